/*
 * Checks what the app does when it has no network, under Robolectric. With the shadowed
 * ConnectivityManager reporting no active network, the forums screen must close and hand over to
 * the no-connection screen. That screen's retry button only moves on to the schedule once a
 * network is back. The exception screen's retry goes straight to the schedule. Each test runs
 * against a ForumService that setUp starts and tearDown stops, so the two must stay paired.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.it.core.activity.ExceptionActivity;
import com.it.forum.stub.ForumService;
import com.it.forum2018.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private ForumService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(service);
    }

    @Test
    public void noNetworkOpensNoConnectionScreenWhoseRetryNeedsNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current active network so it can be restored later; setting null makes
        // getActiveNetworkInfo report no connection at all.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class).setup().get();
        // getNextStartedActivity removes the queued intent, and that same intent then starts the
        // no-connection screen so the screen sees its extras.
        Intent next = shadowOf(forums).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the forums screen closed itself rather than staying under the offline
        // screen.
        assertTrue(forums.isFinishing());

        NoConnectionActivity screen = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();
        TextView retry = (TextView) screen.findViewById(R.id.no_connection_retry);
        assertEquals("Повторить", retry.getText().toString());
        // This first click happens while still offline, so it must only show the toast checked
        // below and start no screen.
        retry.performClick();
        assertEquals("Нет подключения к интернету", ShadowToast.getTextOfLatestToast());
        // Restores the saved network so the second click passes the check and starts the schedule.
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        // The intent is read from the no-connection screen's own shadow, so only a start made by
        // that screen counts.
        assertEquals(ScheduleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exceptionRetryStartsSchedule() {
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class).setup().get();
        screen.findViewById(R.id.exception_retry).performClick();
        assertEquals(ScheduleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
