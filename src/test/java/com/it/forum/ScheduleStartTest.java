/*
 * Checks, under Robolectric, how the schedule screen starts. With the local forum service running,
 * it shows the forum title, a two-day selector and the first day's reports. With nothing listening
 * at the service address, it opens the exception screen. Each check first polls with
 * TestSupport.waitFor, because the service answers arrive later.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.it.core.activity.ExceptionActivity;
import com.it.forum.stub.ForumService;
import com.it.forum2018.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleStartTest {
    private ForumService service;

    @After
    public void tearDown() throws Exception {
        // Only the first test starts a service; the second leaves the field null, and this check
        // skips the stop call for it.
        if (service != null) TestSupport.stopService(service);
    }

    @Test
    public void startShowsFirstParlorsFirstDay() throws Exception {
        service = TestSupport.startService();

        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.schedule_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        assertEquals("ИТ-форум 2018", activity.getTitle().toString());
        Spinner days = (Spinner) activity.findViewById(R.id.schedule_day_selector);
        // The service data has two forum days, and position 0 is the first day in dd.MM.yyyy form.
        assertEquals(2, days.getCount());
        assertEquals("05.03.2018", days.getItemAtPosition(0));
        assertEquals(2, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.report_item_title);
        // The adapter's first row stands for the activity's item 0, report 101, and its title view
        // shows that item's title.
        assertEquals(101, activity.items.get(0).getId());
        assertEquals(activity.items.get(0).getTitle(), title.getText().toString());
    }

    @Test
    public void unreachableServiceOpensExceptionScreen() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port. Closing the socket right away leaves that port with no
        // listener, so the app's request to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        TestSupport.setServiceUrl("http://127.0.0.1:" + closedPort + "/ws/webservice.asmx");

        Robolectric.buildActivity(ScheduleActivity.class).setup();
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the started intent out, since a lambda cannot
        // assign a local variable.
        TestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ExceptionActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
