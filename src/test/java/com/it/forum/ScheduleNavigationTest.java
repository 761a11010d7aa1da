/*
 * Tests the schedule screen: the side menu and drawer, day and parlor choice, pull-to-refresh, one
 * reporter's schedule, a service address set by QR code, an address change on resume, forum choice
 * and a menu pick while offline. The static helpers are package-visible and work on any activity.
 * drawer takes the first child under android.R.id.content as the DrawerLayout, and menu takes that
 * layout's second child as the menu ListView. tap and settle move simulated time forward so drawer
 * animations can end.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.it.core.tools.PreferenceHelper;
import com.it.forum.model.Report;
import com.it.forum.stub.ForumService;
import com.it.forum2018.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class ScheduleNavigationTest {
    private ForumService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(service);
    }

    /** Starts the schedule and waits until it lists reports. */
    static ActivityController<ScheduleActivity> start(Intent intent) throws Exception {
        ActivityController<ScheduleActivity> c = Robolectric.buildActivity(ScheduleActivity.class, intent).setup();
        ListView list = (ListView) c.get().findViewById(R.id.schedule_list);
        // The adapter is set once reports have arrived, so waiting for it means the list is
        // filled.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return c;
    }

    /** Ids of the listed reports. */
    static String reports(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.schedule_list);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            ids.append(ids.length() > 0 ? "," : "").append(((Report) list.getAdapter().getItem(i)).getId());
        return ids.toString();
    }

    static ListView menu(Activity a) {
        return (ListView) drawer(a).getChildAt(1);
    }

    static DrawerLayout drawer(Activity a) {
        return (DrawerLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the side menu item with that id. */
    static void tap(Activity a, long id) {
        ListView menu = menu(a);
        // Clicks every row whose id matches and passes a freshly built row view, then lets the
        // drawer settle.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (menu.getAdapter().getItemId(i) == id)
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, id);
        settle(a);
    }

    /** Lets the drawer finish sliding: frames pass and the screen is drawn. */
    static void settle(Activity a) {
        // Drawing the decor view onto a 1×1 bitmap each step lets the drawer's slide advance. 50
        // steps of 20 ms give one second of simulated time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    static String started() {
        // Reads the next start recorded at the application level, so a start from any activity is
        // found.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sideMenuShowsSectionsAndHandlesTapAndLongPress() throws Exception {
        ScheduleActivity a = start(null).get();
        ListView menu = menu(a);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            rows.append(((TextView) menu.getAdapter().getView(i, null, menu)).getText()).append(':')
                    .append(menu.getAdapter().getItemId(i)).append(' ');
        // Rows with id -1 are section headers, the two parlors have ids 0 and 1, and the extra
        // items run from 201 to 205.
        assertEquals("Залы:-1 Большой зал:0 Малый зал:1 Дополнительно:-1 Участие:201 Докладчики:202 Как нас найти:203 "
                + "Выбрать форум:204 Голосовать:205 ", rows.toString());
        TextView current = (TextView) menu.getAdapter().getView(1, null, menu);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Only the current parlor, row
        // 1, carries the check mark.
        assertEquals(R.drawable.ic_action_accept_white, shadowOf(current.getCompoundDrawables()[2]).getCreatedFromResId());
        assertNull(((TextView) menu.getAdapter().getView(2, null, menu)).getCompoundDrawables()[2]);

        drawer(a).openDrawer(menu);
        settle(a);
        assertTrue(drawer(a).isDrawerOpen(menu));
        // A tap must close the open drawer and start ReportersActivity.
        tap(a, 202);
        assertFalse(drawer(a).isDrawerOpen(menu));
        assertEquals(ReportersActivity.class.getName(), started());
        // A long press on row 8 (id 205) must leave the drawer open while starting
        // BulletinProcessingActivity.
        menu.getOnItemLongClickListener().onItemLongClick(menu, null, 8, 205);
        settle(a);
        assertTrue(drawer(a).isDrawerOpen(menu));
        assertEquals(BulletinProcessingActivity.class.getName(), started());
    }

    @Test
    public void dayButtonsSpinnerAndParlorPickChangeReports() throws Exception {
        ScheduleActivity a = start(null).get();
        View prev = a.findViewById(R.id.schedule_prev_date), next = a.findViewById(R.id.schedule_next_date);
        Spinner days = (Spinner) a.findViewById(R.id.schedule_day_selector);
        // On the first day "previous" is hidden. "Next" moves to the second day and hides itself,
        // because no later day exists.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        next.performClick();
        assertEquals("105,106", reports(a));
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals("101,102", reports(a));
        // A spinner selection reaches the screen asynchronously, so the list is polled instead of
        // read at once.
        days.setSelection(1);
        TestSupport.waitFor(() -> reports(a).equals("105,106"));

        // Parlor 1 lists only report 107 on 06.03.2018. The spinner follows that date, and the
        // check mark moves to row 2.
        tap(a, 1);
        assertEquals("107", reports(a));
        assertEquals("06.03.2018", days.getSelectedItem());
        assertNotNull(((TextView) menu(a).getAdapter().getView(2, null, menu(a))).getCompoundDrawables()[2]);

        // With parlor 0's dates emptied, choosing it lists nothing and keeps "next" hidden.
        ForumApplication.getForumDetails().parlors.get(0).setDates(new ArrayList<>());
        tap(a, 0);
        assertEquals("", reports(a));
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    @Test
    public void pullDownRereadsForumAndEndsRefresh() throws Exception {
        ScheduleActivity a = start(null).get();
        // Setting the title to "old" makes the later fresh title prove that the forum was read
        // again.
        ForumApplication.getForumDetails().title = "old";
        PullToRefreshLayout layout = (PullToRefreshLayout) a.findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from y=50 to y=300 over 100 ms simulates a pull of 250 pixels, which must start a
        // refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(layout.isRefreshing());
        TestSupport.waitFor(() -> !layout.isRefreshing());
        assertEquals("ИТ-форум 2018", a.getTitle().toString());
    }

    @Test
    public void tappedReporterScheduleListsHisReportsAndUpFinishes() throws Exception {
        // Clicks the second reporter's row from the reporters screen built in SideMenuScreensTest.
        ListView reporters = SideMenuScreensTest.reporters();
        reporters.getChildAt(1).performClick();
        // Parlor 0's dates are emptied first. The reporter's schedule must still list 102 and 107
        // and hide the date panel.
        ForumApplication.getForumDetails().parlors.get(0).setDates(new ArrayList<>());
        ScheduleActivity a = start(shadowOf((Activity) reporters.getContext()).getNextStartedActivity()).get();
        assertEquals("102,107", reports(a));
        assertEquals(View.GONE, a.findViewById(R.id.schedule_date_panel).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.schedule_list);
        // Position 1 is report 107, so the started report screen must receive that id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(107, shadowOf(a).getNextStartedActivity().getIntExtra("reportId", 0));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrCodeStoresServiceAddressOrDefault() throws Exception {
        ScheduleActivity a = start(null).get();
        String url = service.getUrl();
        // A scan result whose "iturl" query parameter holds the service address stores that
        // address, then finishes the screen and restarts the schedule.
        a.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://forum.example/app?iturl=" + url));
        assertEquals(url, PreferenceHelper.getWebServiceUrl());
        assertTrue(a.isFinishing());
        assertEquals(ScheduleActivity.class.getName(), started());

        a.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "not a forum"));
        assertEquals("https://forum.example/ws/webservice.asmx", PreferenceHelper.getWebServiceUrl());
    }

    @Test
    public void changedAddressResetsForumOnResume() throws Exception {
        ActivityController<ScheduleActivity> c = start(null);
        assertEquals(1, ForumApplication.getCurrentForumId());
        c.pause();
        // The address changes while the screen is paused. On resume the cached forum is cleared,
        // the forum id falls to 0 and the schedule restarts.
        TestSupport.setServiceUrl("https://forum.example/ws/webservice.asmx");
        c.resume();
        assertNull(ForumApplication.getForumDetails());
        assertEquals(0, ForumApplication.getCurrentForumId());
        assertTrue(c.get().isFinishing());
        assertEquals(ScheduleActivity.class.getName(), started());
    }

    @Test
    public void forumPickShowsThatForum() throws Exception {
        ScheduleActivity a = start(null).get();
        tap(a, 204);
        // The forum list is started for a result, so it is read from
        // getNextStartedActivityForResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ForumsActivity forums = Robolectric.buildActivity(ForumsActivity.class, pick).setup().get();
        ListView list = (ListView) forums.findViewById(R.id.forums_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.forum_item_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.forum_item_period)).getText()).append('|');
        }
        // Each row shows the forum name and its period as dd.MM.yy - dd.MM.yy.
        assertEquals("ИТ-форум 2018 05.03.18 - 06.03.18|Региональная конференция 15.05.18 - 15.05.18|", rows.toString());
        // Choosing the second row must make forum 2 current and close the list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TestSupport.waitFor(forums::isFinishing);
        assertEquals(2, ForumApplication.getCurrentForumId());

        // Even a cancelled result makes the schedule restart with the forum now current, which
        // shows forum 2's reports 201 and 202.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ScheduleActivity b = start(shadowOf(a).getNextStartedActivity()).get();
        assertEquals("Региональная конференция", b.getTitle().toString());
        assertEquals("201,202", reports(b));
    }

    @Test
    public void menuPickWithoutNetworkShowsToast() throws Exception {
        ScheduleActivity a = start(null).get();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a menu pick must only toast no_connection_message and start no
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, 202);
        assertEquals(a.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
