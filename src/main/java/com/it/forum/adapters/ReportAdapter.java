/*
 * Binds each Report to a report_item row that shows its time string, its title and the names of
 * all its reporters on one line.
 */
package com.it.forum.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.it.core.tools.TextViewTools;
import com.it.forum.model.Report;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.util.ArrayList;

/**
 * Schedule rows: time, title and reporters of each report
 */
public class ReportAdapter extends ArrayAdapter<Report> {

    public ReportAdapter(Context context, ArrayList<Report> reports) {
        super(context, R.layout.report_item, reports);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.report_item, parent, false);
        Report report = getItem(position);

        // The separator goes only between names, so A, B and C give "A, B, C" with no trailing
        // comma. A null reporter list leaves an empty string, which is set like any other text.
        StringBuilder reporters = new StringBuilder();
        if (report.getReporters() != null) {
            for (Reporter reporter : report.getReporters()) {
                reporters.append(reporters.length() > 0 ? ", " : "").append(reporter.getFio());
            }
        }

        TextViewTools.setText(view, R.id.report_item_time, report.getTimeString());
        TextViewTools.setText(view, R.id.report_item_title, report.getTitle());
        TextViewTools.setText(view, R.id.report_item_reporters, reporters.toString());
        return view;
    }
}
