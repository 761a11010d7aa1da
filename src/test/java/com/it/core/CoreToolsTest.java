/*
 * Robolectric tests for core helpers: session id storage in obscured preferences, the text and
 * visibility rules of TextViewTools, and UpdateHelper's check against a local ForumService. The
 * update tests share checkForUpdate, which starts the service and stores its URL under the update
 * address preference. tearDown stops the service only when a test started one.
 */
package com.it.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.core.security.ObscuredSharedPreferences;
import com.it.core.session.Session;
import com.it.core.tools.FileHelper;
import com.it.core.tools.TextViewTools;
import com.it.core.tools.UpdateHelper;
import com.it.forum.TestSupport;
import com.it.forum.stub.ForumService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set only by checkForUpdate and null in the other tests, which is why tearDown checks it.
     */
    private ForumService service;

    @After
    public void tearDown() {
        if (service != null) service.stop();
    }

    @Test
    public void sessionIdStoredObscured() throws Exception {
        Session.setId("session-7f3a");
        assertEquals("session-7f3a", Session.getId());
        // Reading through ObscuredSharedPreferences returns the plain id. The raw XML file must
        // still contain the key but not the value.
        assertEquals("session-7f3a", ObscuredSharedPreferences.getSharedPreferences(app).getString("SESSION_ID", null));
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/OBSCURED_PREFERENCES.xml").toPath()), UTF_8);
        assertTrue(stored.contains("SESSION_ID"));
        assertFalse(stored.contains("session-7f3a"));
    }

    @Test
    public void textViewTools() {
        LinearLayout root = new LinearLayout(activity);
        TextView first = new TextView(activity), second = new TextView(activity);
        first.setId(1);
        second.setId(2);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);

        // The last two arguments wrap the value as a prefix and a suffix, and non-empty text
        // leaves the view visible.
        TextViewTools.setText(root, 1, "75", "Заполнено ", "%");
        assertEquals("Заполнено 75%", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        TextViewTools.setHtmlText(second, "<b>ИТ</b>-форум");
        // The tags are rendered, not shown, so only the plain text is left.
        assertEquals("ИТ-форум", second.getText().toString());

        TextViewTools.clearTextFields(activity, new int[] {1, 2});
        assertEquals("", first.getText().toString() + second.getText());
        // Empty text and null HTML both hide their view, so both fields end up GONE.
        TextViewTools.setText(activity, 1, "");
        TextViewTools.setHtmlText(second, null);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void oldVersionDownloadsAndInstallsUpdate() throws Exception {
        checkForUpdate();
        // The installer intent must be the next activity the application started. It points at
        // Forum.apk in the core temp directory, with the package-archive MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(FileHelper.getTempDir(), "Forum.apk"), apk);
        // The file must hold exactly the bytes the service served for version 1.2.
        assertEquals("Forum application package 1.2", new String(Files.readAllBytes(apk.toPath()), UTF_8));
    }

    @Test
    public void currentVersionGetsNoUpdate() throws Exception {
        // With the installed versionName equal to the offered 1.2, nothing is started and no apk
        // is written.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        checkForUpdate();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(FileHelper.getTempDir(), "Forum.apk").exists());
    }

    /** Asks the stand-in for an update and waits until every dialog (check, download) has closed. */
    private void checkForUpdate() throws Exception {
        service = new ForumService();
        service.start();
        // This key differs from the web service address key, so only the update check is sent to
        // the local service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("updateServiceAddressPref", service.getUrl()).commit();
        UpdateHelper.checkForUpdate(activity, "1.2");
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }
}
