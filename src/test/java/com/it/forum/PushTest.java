/*
 * Tests push handling and per-forum device registration. A c2dm RECEIVE broadcast is sent, the
 * GcmIntentService it starts is run by hand, and the notification posted under
 * GcmIntentService.NOTIFICATION_ID is checked. The tests check its text and the screen its
 * PendingIntent opens. The registration test installs a Google Play services package and switches
 * the current forum. The stub service's device set must then follow the switch. Only that test
 * starts the service, which is why tearDown checks for null.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gcm.demo.app.GcmIntentService;
import com.it.forum.model.ForumDetails;
import com.it.forum.stub.ForumService;

import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application and notification manager come from Robolectric's per-test environment, so
     * field initialisers can read them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ForumService service;

    @After
    public void tearDown() throws Exception {
        // The push test never starts the service, so the field stays null there.
        if (service != null) TestSupport.stopService(service);
    }

    @Test
    public void forumChangeMovesRegistrationOnlyWithPlayServices() throws Exception {
        service = TestSupport.startService();
        // The preferences file is named after the package, and the test reads the keys DEVICE_ID1
        // and DEVICE_ID2 from it, one per forum id.
        SharedPreferences ids = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

        Robolectric.buildActivity(ScheduleActivity.class).setup();
        // The schedule loads forum details in the background, so waitFor polls until they are set.
        // The loaded object is kept to switch back to later.
        TestSupport.waitFor(() -> ForumApplication.getForumDetails() != null);
        ForumDetails first = ForumApplication.getForumDetails();

        // Registers a package named com.google.android.gms with the shadow package manager, so the
        // registration checks below run with Play services present.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        ForumDetails second = new ForumDetails();
        second.id = 2;
        ForumApplication.setForumDetails(second);
        // Set.of with one Map.entry expects exactly one registered device: key "_FORUM2", whose id
        // is the one saved under DEVICE_ID2.
        TestSupport.waitFor(() -> service.getDevices().equals(Set.of(Map.entry("_FORUM2", ids.getString("DEVICE_ID2", "")))));
        // Moving to forum 2 must also drop the stored id of forum 1.
        assertFalse(ids.contains("DEVICE_ID1"));

        ForumApplication.setForumDetails(first);
        // Switching back must register under "_FORUM1" again, with the id now saved under
        // DEVICE_ID1, and leave no "_FORUM2" entry.
        TestSupport.waitFor(() -> service.getDevices().equals(Set.of(Map.entry("_FORUM1", ids.getString("DEVICE_ID1", "")))));
    }

    @Test
    public void pushPostsNotificationOpeningItsReportOrSchedule() throws Exception {
        // The "additional" extra carries JSON with FORUMID and REPORTID, and the "alert" extra
        // must become the notification text.
        Notification report = push("{\"FORUMID\":1,\"REPORTID\":101}");
        assertEquals("Доклад начинается", report.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped inside the notification's PendingIntent.
        Intent open = shadowOf(report.contentIntent).getSavedIntent();
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("reportId", 0));
        // a second push while the first is untapped opens its own report
        open = shadowOf(push("{\"FORUMID\":1,\"REPORTID\":102}").contentIntent).getSavedIntent();
        assertEquals(102, open.getIntExtra("reportId", 0));

        // REPORTID 0 names no report, so the notification must open the schedule instead of a
        // report screen.
        open = shadowOf(push("{\"FORUMID\":1,\"REPORTID\":0}").contentIntent).getSavedIntent();
        assertEquals(ScheduleActivity.class.getName(), open.getComponent().getClassName());

        // A RECEIVE intent with neither "alert" nor "additional" must post nothing. The count can
        // be checked because push cancels everything after each earlier call.
        handle(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Posts one push, reads the notification under the fixed id, then cancels all of them. The
     * next call and the empty-intent check therefore start from an empty manager.
     */
    private Notification push(String additional) throws Exception {
        handle(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("alert", "Доклад начинается").putExtra("additional", additional));
        Notification notification = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        manager.cancelAll();
        return notification;
    }

    /** Broadcasts the intent to GcmBroadcastReceiver and runs the service it starts until the intent is handled. */
    private void handle(Intent intent) throws Exception {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver, which queues the service
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services, so the test takes the recorded intent and
        // checks it names GcmIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Builds the service with the recorded intent and runs onStartCommand with flags 0 and
        // startId 1.
        GcmIntentService handler = Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1).get();
        // Handling finishes asynchronously, and the wait ends once the service has stopped itself.
        TestSupport.waitFor(() -> shadowOf(handler).isStoppedBySelf());
    }
}
