/*
 * Drives two voting flows against the local forum service, with the device id fixed to dev-1. In
 * the first, a vote is cast for a report, the My votes screen shows it, and leaving that screen
 * closes voting. In the second, bulletin votes are cast from the schedule's side menu, once
 * through the scanner and once by typing codes on the bulletin processing screen. Results between
 * screens are handed over with receiveResult, and every popup or text that depends on a service
 * answer is awaited with TestSupport.waitFor.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.it.forum.stub.ForumService;
import com.it.forum2018.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ForumService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        // Votes are recorded under this device id, as the getVotes(1, "dev-1") check below shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(service);
    }

    @Test
    public void voteShowsMyVotesAndCloses() throws Exception {
        Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("forumId", 1).putExtra("reportId", 102)).setup().get();
        // The report screen loads the forum details into ForumApplication; the voting screen is
        // opened only after they are there.
        TestSupport.waitFor(() -> ForumApplication.getForumDetails() != null);

        final Activity voting = Robolectric.buildActivity(VotingActivity.class,
                new Intent(app, VotingActivity.class).putExtra("REPORT_ID", 102)).setup().get();
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Voting ends by opening My votes for a result, and the wait for that intent also gives
        // the vote time to reach the service.
        TestSupport.waitFor(() -> (started[0] = shadowOf(voting).getNextStartedActivityForResult()) != null);
        assertEquals(List.of(102), service.getVotes(1, "dev-1"));

        Intent intent = started[0].intent;
        assertEquals(MyVotesActivity.class.getName(), intent.getComponent().getClassName());
        MyVotesActivity myVotes = Robolectric.buildActivity(MyVotesActivity.class, intent).setup().get();
        ListView rows = (ListView) myVotes.findViewById(R.id.my_votes_list);
        assertEquals(1, rows.getAdapter().getCount());
        // Each My votes row is the report title, a line break, then its reporters joined by a
        // comma and a space.
        assertEquals("Электронная подпись в мобильных приложениях\nСмирнова Анна Викторовна, Попова Мария Андреевна",
                rows.getAdapter().getItem(0));

        myVotes.onBackPressed();
        // Leaving My votes with back sets RESULT_OK, and handing that result to the voting screen
        // makes it finish.
        assertEquals(Activity.RESULT_OK, shadowOf(myVotes).getResultCode());
        shadowOf(voting).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(voting.isFinishing());
    }

    /** Waits for a new popup; progress dialogs are alert dialogs too. */
    private static AlertDialog popupAfter(AlertDialog previous) throws Exception {
        // The identity comparison means a new popup counts even when its contents equal those of
        // the previous one; passing null accepts the first non-progress popup.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void bulletinVotesByScanAndByTypedCode() throws Exception {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        final ListView rows = (ListView) schedule.findViewById(R.id.schedule_list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        ViewGroup drawer = (ViewGroup) ((ViewGroup) schedule.findViewById(android.R.id.content)).getChildAt(0);
        // The menu is found by layout position: it is the second child of the content root's first
        // child.
        ListView menu = (ListView) drawer.getChildAt(1);
        int pos = 0;
        // The menu position is looked up by item id 205, so the test does not depend on the menu's
        // order.
        while (menu.getAdapter().getItemId(pos) != 205)
            pos++;

        menu.performItemClick(null, pos, 205);
        ShadowActivity.IntentForResult scan = shadowOf(schedule).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result, with the item id 205 as the request code.
        assertEquals(205, scan.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ((EditText) capture.findViewById(R.id.capture_code)).setText("A1B2C3");
        capture.findViewById(R.id.capture_done).performClick();
        // The field is not empty, so the scanner finishes with RESULT_OK and the typed code as
        // SCAN_RESULT.
        assertTrue(capture.isFinishing());
        Intent scanned = shadowOf(capture).getResultIntent();
        shadowOf(schedule).receiveResult(scan.intent, shadowOf(capture).getResultCode(), scanned);
        AlertDialog popup = popupAfter(null);
        assertEquals(app.getString(R.string.your_vote_has_been_saved), shadowOf(popup).getTitle().toString());
        assertEquals(app.getString(R.string.you_voted_report) + "\nЭлектронная подпись в мобильных приложениях"
                + "\nСмирнова Анна Викторовна, Попова Мария Андреевна", shadowOf(popup).getMessage().toString());

        // Delivering the same scanned code a second time gives the failure popup instead of a
        // second saved vote.
        shadowOf(schedule).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
        assertEquals(app.getString(R.string.failed_to_process_bulletin), shadowOf(popupAfter(popup)).getMessage().toString());

        // A long press on the same item opens the typed-code screen instead of the scanner.
        menu.getOnItemLongClickListener().onItemLongClick(menu, null, pos, 205);
        Intent processing = shadowOf(schedule).getNextStartedActivity();
        assertEquals(BulletinProcessingActivity.class.getName(), processing.getComponent().getClassName());
        final BulletinProcessingActivity b = Robolectric.buildActivity(BulletinProcessingActivity.class, processing).setup().get();
        final TextView result = (TextView) b.findViewById(R.id.activity_bulletin_processing_result_text_view);
        EditText barcode = (EditText) b.findViewById(R.id.activity_bulletin_processing_barcode_edit_text);
        barcode.setText("D4E5F6");
        // The keyboard's Done action submits the typed code; the result text is filled in later,
        // hence the wait.
        barcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor(() -> result.getText().length() > 0);
        assertEquals(app.getString(R.string.bulletin_processed_vote_given_for) + "\nБезопасность данных"
                + "\nПопова Мария Андреевна, Волков Дмитрий Павлович", result.getText().toString());
        assertEquals(app.getResources().getColor(com.it.core.R.color.green), result.getCurrentTextColor());
        // A processed code clears the field for the next bulletin.
        assertEquals("", barcode.getText().toString());

        barcode.setText("000000");
        barcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A code the service does not accept gives the failure text in the pale red colour.
        TestSupport.waitFor(() -> result.getText().toString().equals(app.getString(R.string.failed_to_process_bulletin)));
        assertEquals(app.getResources().getColor(com.it.core.R.color.red_pale), result.getCurrentTextColor());
    }
}
