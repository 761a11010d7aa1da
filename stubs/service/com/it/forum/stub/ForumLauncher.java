package com.it.forum.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.it.forum.ScheduleActivity;
import com.it.forum2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launcher standing in for the phone's home screen: starts the forum service stand-in, points the
 * app's service address at it, starts ScheduleActivity as the launcher icon does (Robolectric has
 * already created ForumApplication), waits for the schedule and prints what the screen shows.
 * Run: mvn -q test -Dtest=ForumLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ForumLauncher {

    @Test
    public void launch() throws Exception {
        ForumService service = new ForumService();
        service.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("webServiceAddressPref", service.getUrl()).commit();
            // Robolectric's buildActivity(Class) starts the activity with a plain intent naming
            // only the class. The home screen's intent also carries the MAIN action and the
            // LAUNCHER category.
            ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.schedule_list);
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (list.getAdapter() == null) {
                throw new AssertionError("the schedule did not load from " + service.getUrl());
            }

            System.out.println("Title:  " + activity.getTitle());
            Spinner days = (Spinner) activity.findViewById(R.id.schedule_day_selector);
            StringBuilder dayList = new StringBuilder();
            for (int i = 0; i < days.getCount(); i++) {
                dayList.append(i == days.getSelectedItemPosition() ? " [" : "  ").append(days.getItemAtPosition(i))
                        .append(i == days.getSelectedItemPosition() ? "]" : "");
            }
            // The side menu marks the parlor shown with an icon.
            ViewGroup drawer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            ListView menu = (ListView) drawer.getChildAt(1);
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                TextView item = (TextView) menu.getAdapter().getView(i, null, menu);
                if (item.getCompoundDrawables()[2] != null) {
                    System.out.println("Parlor: " + item.getText());
                }
            }
            System.out.println("Days:  " + dayList);
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                System.out.println("  " + text(row, R.id.report_item_time) + "  " + text(row, R.id.report_item_title)
                        + "  (" + text(row, R.id.report_item_reporters) + ")");
            }
        } finally {
            service.stop();
        }
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
