/*
 * Tests duties of ForumApplication: weekly clearing of the temp directory at start-up, the Russian
 * locale, the toast for a hardware keyboard, and how long a saved forum choice is kept.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.it.forum.helpers.FileHelper;
import com.it.forum2018.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDutiesTest {
    /**
     * Time spans in milliseconds.
     */
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;
    private final ForumApplication app = (ForumApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startUpClearsTempDirWeeklyInRussian() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("FORUM_APPLICATION", Context.MODE_PRIVATE);
        File old = new File(FileHelper.getTempDir(app), "slides-101.pdf");
        assertTrue(old.createNewFile());

        // A LAST_CLEAR six days old is too recent, so the file survives. Eight days old makes
        // onCreate delete the whole temp directory and reset LAST_CLEAR to the current time.
        prefs.edit().putLong("LAST_CLEAR", System.currentTimeMillis() - 6 * DAY).commit();
        app.onCreate();
        assertTrue(old.exists());

        prefs.edit().putLong("LAST_CLEAR", System.currentTimeMillis() - 8 * DAY).commit();
        app.onCreate();
        assertFalse(old.getParentFile().exists());
        assertTrue(System.currentTimeMillis() - prefs.getLong("LAST_CLEAR", 0) < HOUR);
        // After onCreate the configuration locale is Russian.
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void hardwareKeyboardShowsScannerToast() {
        Configuration config = new Configuration(app.getResources().getConfiguration());
        // A visible hardware keyboard is reported in a toast as a detected barcode scanner.
        config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        app.onConfigurationChanged(config);
        assertEquals(app.getString(R.string.barcode_scanner_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedForumChoiceKeptUnderFiveDays() {
        ForumApplication.saveForumId(2);
        SharedPreferences choice = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // A choice saved one hour short of five days ago is kept. One hour past five days it reads
        // back as 0, so the limit lies at five days.
        choice.edit().putLong("FORUM_USER_CHOICE_DATE", System.currentTimeMillis() - 5 * DAY + HOUR).commit();
        assertEquals(2, ForumApplication.getCurrentForumId());
        choice.edit().putLong("FORUM_USER_CHOICE_DATE", System.currentTimeMillis() - 5 * DAY - HOUR).commit();
        assertEquals(0, ForumApplication.getCurrentForumId());
    }
}
