/*
 * Binds each Forum in the list to a forum_item row that shows its name and period.
 */
package com.it.forum.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.it.core.tools.TextViewTools;
import com.it.forum.model.Forum;
import com.it.forum2018.R;

import java.util.ArrayList;

/**
 * Forum rows: name and period
 */
public class ForumsAdapter extends ArrayAdapter<Forum> {

    public ForumsAdapter(Context context, ArrayList<Forum> forums) {
        super(context, R.layout.forum_item, forums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one, so only new rows are inflated;
        // attachToRoot false leaves adding the view to the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.forum_item, parent, false);
        Forum forum = getItem(position);

        TextViewTools.setText(view, R.id.forum_item_name, forum.getName());
        TextViewTools.setText(view, R.id.forum_item_period, forum.getPeriod());
        return view;
    }
}
