/*
 * Tests the report details screen and the screens it leads to, against the stub ForumService data.
 * The tests cover bound text and hidden sections, a reload requested from a notification, the
 * presentation download and when it is refused, video links, and grading by report status and
 * forum. open builds a ReportActivity and waits until its title is bound. click picks a menu item
 * and waits for either a started screen or a toast. setUp fixes ANDROID_ID at "dev-1", so
 * submitted grades are stored under that device id.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.it.forum.model.ForumDetails;
import com.it.forum.stub.ForumService;
import com.it.forum.view.TextProgressBar;
import com.it.forum2018.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ForumService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        // The grade test later expects the service to hold exactly Map.of("dev-1", 4), which
        // relies on this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(service);
    }

    /** Starts the report screen and waits until the report is shown. */
    private ReportActivity open(Intent intent) throws Exception {
        final ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The report loads asynchronously, and a non-empty title is taken as the sign that the
        // screen has bound it.
        TestSupport.waitFor(() -> text(a, R.id.report_details_title).length() > 0);
        return a;
    }

    private ReportActivity open(int forumId, int reportId) throws Exception {
        // The forumId and reportId extras pick the report; for example, (1, 101) is the first
        // report of forum 1 in the stub data.
        return open(new Intent(app, ReportActivity.class).putExtra("forumId", forumId).putExtra("reportId", reportId));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a menu item; returns the started intent, or null after a toast. */
    private Intent click(ReportActivity a, int item) throws Exception {
        // Clearing old toasts stops a toast from an earlier click from ending the wait below at
        // once.
        ShadowToast.reset();
        shadowOf(a).clickMenuItem(item);
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        final Intent[] started = new Intent[1];
        // The wait ends on whichever comes first. A toast with no started screen makes the method
        // return null.
        TestSupport.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    @Test
    public void scheduleRowOpensReportWithDetailsAndReporters() throws Exception {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        final ListView rows = (ListView) schedule.findViewById(R.id.schedule_list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Clicks position 1 with id 1, and the resulting intent is reused unchanged to open the
        // report screen.
        rows.performItemClick(null, 1, 1);
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());

        ReportActivity a = open(intent);
        assertEquals("Электронная подпись в мобильных приложениях", text(a, R.id.report_details_title));
        assertEquals("11:30 - 12:30", text(a, R.id.report_details_time));
        assertEquals("Как подписывать данные на телефоне.", text(a, R.id.report_details_full));
        ListView reporters = (ListView) a.findViewById(R.id.report_details_reporters);
        assertEquals(2, reporters.getAdapter().getCount());
        // A child count equal to the adapter count means both reporter rows are laid out, not only
        // present in the adapter.
        assertEquals(2, reporters.getChildCount());

        // Reports 104 and 105 are the cases that must hide the full-text section and the reporters
        // section.
        assertEquals(View.GONE, open(1, 104).findViewById(R.id.report_details_full_layout).getVisibility());
        assertEquals(View.GONE, open(1, 105).findViewById(R.id.report_details_reporters_layout).getVisibility());
    }

    @Test
    public void notificationReloadsForum() throws Exception {
        // A cached forum titled "old" with no reports. Only a fresh load can supply the forum
        // title and report 103 asserted below.
        ForumDetails stale = new ForumDetails();
        stale.id = 1;
        stale.title = "old";
        stale.setReports(new ArrayList<>());
        ForumApplication.setForumDetails(stale);

        // reReadForum asks the screen to fetch the forum again instead of using the cached
        // details.
        ReportActivity a = open(new Intent(app, ReportActivity.class).putExtra("reReadForum", true)
                .putExtra("forumId", 1).putExtra("reportId", 103));
        assertEquals("ИТ-форум 2018", a.getTitle().toString());
        assertEquals("Облачные сервисы", text(a, R.id.report_details_title));
    }

    @Test
    public void presentationOpensDownloadedPdf() throws Exception {
        // Registers a fake viewer for ACTION_VIEW with type application/pdf, so the view intent
        // for the PDF resolves to an activity.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Intent view = click(open(1, 101), R.id.action_presentation);
        // The file is expected in the "temp" folder under the cache directory, named after the
        // report title with a .pdf suffix.
        File file = new File(new File(app.getCacheDir(), "temp"), "Открытие форума.pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data URI must come from FileProvider with the "com.it.forum.fileprovider" authority
        // for that exact file.
        assertEquals(FileProvider.getUriForFile(app, "com.it.forum.fileprovider", file), view.getData());
        assertEquals("application/pdf", view.getType());
        // Reading the file back as UTF-8 shows the downloaded bytes were written, not just named.
        assertEquals("Слайды доклада «Открытие форума»", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void presentationRefusesUnsafeNameOrMissingFile() throws Exception {
        // Reflection reaches the stub's private "data" JSON so the test can edit what the service
        // returns.
        Field data = ForumService.class.getDeclaredField("data");
        data.setAccessible(true);
        // FORUMS[0].REPORTS[0].FILE belongs to report 101. Its FILENAME becomes "../x.pdf", which
        // points outside the temp folder and must be refused.
        JsonNode file = ((JsonNode) data.get(service)).get("FORUMS").get(0).get("REPORTS").get(0).get("FILE");
        ((ObjectNode) file).put("FILENAME", "../x.pdf");

        assertNull(click(open(1, 101), R.id.action_presentation));
        assertEquals(app.getString(R.string.no_presentation), ShadowToast.getTextOfLatestToast());
        // Report 102 is the missing-file case, and it must give the same no_presentation toast.
        assertNull(click(open(1, 102), R.id.action_presentation));
        assertEquals(app.getString(R.string.no_presentation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoOpensLinkOrToasts() throws Exception {
        Intent view = click(open(1, 103), R.id.action_video);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Report 103 carries a video address, which is opened directly with ACTION_VIEW.
        assertEquals(Uri.parse("https://video.example.org/forum/103.mp4"), view.getData());

        // Report 101 has no video, so the menu item only toasts NoVideo.
        assertNull(click(open(1, 101), R.id.action_video));
        assertEquals(app.getString(R.string.NoVideo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gradeSentThenShownWithOthers() throws Exception {
        // For report 101 the grade item opens RatingActivity and passes the forum id.
        Intent rate = click(open(1, 101), R.id.action_grade);
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(1, rate.getIntExtra("forumId", 0));
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, rate).setup().get();
        ((RatingBar) rating.findViewById(R.id.rating_rating_bar)).setRating(4);
        ((EditText) rating.findViewById(R.id.rating_comment)).setText("Полезно");
        // Submits rating 4 with a comment. The next screen starts only after sending, so the wait
        // below also waits for the service to get the grade.
        shadowOf(rating).clickMenuItem(R.id.action_submit);
        final Intent[] grades = new Intent[1];
        TestSupport.waitFor(() -> (grades[0] = shadowOf(rating).getNextStartedActivity()) != null);
        // getGrades maps device id to score for one report; here only "dev-1" has graded report
        // 101.
        assertEquals(Map.of("dev-1", 4), service.getGrades(101));

        final GradeActivity g = Robolectric.buildActivity(GradeActivity.class, grades[0]).setup().get();
        // "7" is the total number of grades, including other devices' stub grades besides the one
        // just sent.
        TestSupport.waitFor(() -> text(g, R.id.grade_count).equals("7"));
        int[] bars = {R.id.grade_one, R.id.grade_two, R.id.grade_three, R.id.grade_four, R.id.grade_five};
        String shown = "";
        for (int bar : bars)
            shown += ((TextProgressBar) g.findViewById(bar)).getText();
        // Bars one to five show 1,0,0,3,3. Read as counts, 1+0+0+3+3 = 7 matches grade_count, and
        // (1·1 + 4·3 + 5·3)/7 = 28/7 = 4.0 matches the average.
        assertEquals("10033", shown);
        assertEquals("4.0", text(g, R.id.grade_result_avg));
        assertEquals(4.0f, ((RatingBar) g.findViewById(R.id.grade_rating)).getRating(), 0.01f);

        // Back from the grades screen must finish it and start the schedule.
        g.onBackPressed();
        assertTrue(g.isFinishing());
        assertEquals(ScheduleActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gradeButtonByStatusAndForum() throws Exception {
        // Report 102 grades through VotingActivity instead, and its extra key is "REPORT_ID", not
        // "reportId".
        Intent vote = click(open(1, 102), R.id.action_grade);
        assertEquals(VotingActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(102, vote.getIntExtra("REPORT_ID", 0));

        // Report 105 cannot be graded, and forum 2 has grading switched off; each must toast its
        // own message and start nothing.
        assertNull(click(open(1, 105), R.id.action_grade));
        assertEquals(app.getString(R.string.cannot_grade), ShadowToast.getTextOfLatestToast());
        assertNull(click(open(2, 201), R.id.action_grade));
        assertEquals(app.getString(R.string.grading_disabled), ShadowToast.getTextOfLatestToast());
    }
}
