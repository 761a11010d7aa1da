package com.it.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.it.forum.stub.ForumService;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the app's Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the forum service stand-in and points the app's service address at it. */
    public static ForumService startService() throws Exception {
        ForumService service = new ForumService();
        service.start();
        setServiceUrl(service.getUrl());
        return service;
    }

    /**
     * Stops the service once the app's queued background tasks (such as a push registration saving
     * its id) have run, so that none is cut off by the next test's reset and holds up its tasks.
     */
    public static void stopService(ForumService service) throws Exception {
        CountDownLatch queueDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queueDone::countDown);
        waitFor(() -> queueDone.getCount() == 0);
        service.stop();
    }

    /** Stores the web service address that the app reads. */
    public static void setServiceUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("webServiceAddressPref", url).commit();
    }

    /** Runs the main looper until the condition holds (service calls answer on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
