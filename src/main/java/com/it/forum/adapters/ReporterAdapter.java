package com.it.forum.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.it.core.tools.TextViewTools;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.util.ArrayList;

/**
 * Reporter rows: name, post, phone and mail; empty fields are hidden
 */
public class ReporterAdapter extends ArrayAdapter<Reporter> {

    public ReporterAdapter(Context context, ArrayList<Reporter> reporters) {
        super(context, R.layout.reporter_item, reporters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.reporter_item, parent, false);
        Reporter reporter = getItem(position);

        TextViewTools.setText(view, R.id.reporter_item_fio, reporter.getFio());
        TextViewTools.setText(view, R.id.reporter_item_post, reporter.getPost());
        TextViewTools.setText(view, R.id.reporter_item_phone, reporter.getPhone());
        TextViewTools.setText(view, R.id.reporter_item_mail, reporter.getMail());
        return view;
    }
}
