/*
 * Shows each Reporter in a reporter_item row and loads their photos in the background. The
 * constructor queues every reporter id with a PhotoManager, which calls onImageRequestCompleted as
 * each photo arrives. That callback drops the cached entry and redraws the list, so getView
 * decodes the new file through getPhoto.
 */
package com.it.forum.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.it.core.tools.TextViewTools;
import com.it.forum.ScheduleActivity;
import com.it.forum.helpers.PhotoManager;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reporter rows: photo, name, post, phone and mail; empty fields are hidden. A tap opens the
 * reporter's schedule.
 */
public class ReporterAdapter extends ArrayAdapter<Reporter> implements PhotoManager.OnImageRequestCompleted {
    private PhotoManager mPhotoManager;
    /**
     * Decoded photos by reporter id. A stored null means no file was found at the last check, and
     * it stays until the completion callback removes it.
     */
    private HashMap<Integer, Bitmap> mPhotos = new HashMap<Integer, Bitmap>();

    public ReporterAdapter(Context context, ArrayList<Reporter> reporters) {
        super(context, R.layout.reporter_item, reporters);

        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Reporter reporter : reporters)
            ids.add(reporter.getId());

        // The context must be an Activity, or this cast throws ClassCastException.
        mPhotoManager = new PhotoManager((Activity) context);
        mPhotoManager.setHandler(this);
        mPhotoManager.queuePhotos(ids);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.reporter_item, parent, false);
        final Reporter reporter = getItem(position);

        Bitmap photo = getPhoto(reporter.getId());
        ImageView photoView = (ImageView) view.findViewById(R.id.reporter_item_photo);
        photoView.setImageBitmap(photo);
        // A row without a decoded photo hides the image view, so no empty space is left.
        photoView.setVisibility(photo != null ? View.VISIBLE : View.GONE);

        TextViewTools.setText(view, R.id.reporter_item_fio, reporter.getFio());
        TextViewTools.setText(view, R.id.reporter_item_post, reporter.getPost());
        TextViewTools.setText(view, R.id.reporter_item_phone, reporter.getPhone());
        TextViewTools.setText(view, R.id.reporter_item_mail, reporter.getMail());

        // The listener is set on every bind, so a recycled row opens the schedule of the reporter
        // it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScheduleActivity.class);
                intent.putExtra("TYPE", ScheduleActivity.ScheduleType.REPORTER.getValue());
                intent.putExtra("REPORTERID", reporter.getId());
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The saved photo, decoded once; null while there is none.
     */
    private Bitmap getPhoto(int id) {
        // containsKey rather than a null check, so an id without a photo is not looked up on disk
        // at every bind.
        if (!mPhotos.containsKey(id)) {
            File file = mPhotoManager.pathForPhotoId(id);
            mPhotos.put(id, file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
        return mPhotos.get(id);
    }

    @Override
    public void onImageRequestCompleted(int id, String path) {
        // Removing the entry makes the next getView decode the saved file from disk.
        mPhotos.remove(id);
        notifyDataSetChanged();
    }
}
