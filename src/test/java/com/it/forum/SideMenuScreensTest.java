/*
 * Checks the screens reached from the schedule's side menu: the reporters list with photos and
 * texts, the map place, the participation ring and the drive page. The local forum service is
 * started before each test and stopped after it. Most screens are built from the intent that pick
 * returns for a menu item id. For reporters, the rows helper flattens every adapter row into one
 * text line, so a single assertion covers the whole list.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.forum.stub.ForumService;
import com.it.forum2018.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Screens opened from the schedule's side menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {
    private ForumService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(service);
    }

    /** Starts the schedule, picks the side menu item and returns the screen it opens. */
    static Intent pick(long id) throws Exception {
        ScheduleActivity a = ScheduleNavigationTest.start(null).get();
        ScheduleNavigationTest.tap(a, id);
        // The schedule activity's next started intent is the screen that the tapped item opened;
        // it is null if the item started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the reporters screen from the side menu and waits until reporter 4's row shows the photo. */
    static ListView reporters() throws Exception {
        ReportersActivity a = Robolectric.buildActivity(ReportersActivity.class, pick(202)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.reporters_list);
        // Row index 1 is the second reporter, whose photo shows as ff3366cc in the expected text.
        // Polling until that photo is visible keeps rows from reading the list too early.
        TestSupport.waitFor(() -> list.getChildCount() > 1 && photo(list.getChildAt(1)).getVisibility() == View.VISIBLE);
        return list;
    }

    static ImageView photo(View row) {
        return (ImageView) row.findViewById(R.id.reporter_item_photo);
    }

    /** Each row: the photo's colour (or -) and the visible texts. */
    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for every
            // index, including rows not on screen.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.append(photo(row).getVisibility() == View.VISIBLE
                    ? Integer.toHexString(((BitmapDrawable) photo(row).getDrawable()).getBitmap().getPixel(8, 8)) : "-");
            // Child 0 is skipped, and every later visible child is read as a TextView. Hidden ones
            // are left out, which is why the last expected row has no phone number.
            for (int j = 1; j < row.getChildCount(); j++)
                if (row.getChildAt(j).getVisibility() == View.VISIBLE)
                    rows.append("; ").append(((TextView) row.getChildAt(j)).getText());
            rows.append("\n");
        }
        return rows.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportersListsEveryReporterOfTheForumWithPhotos() throws Exception {
        assertEquals("-; Иванов Пётр Сергеевич; Директор по ИТ; +7 900 000-00-03; ivanov@example.org\n"
                + "ff3366cc; Смирнова Анна Викторовна; Ведущий аналитик; +7 900 000-00-04; smirnova@example.org\n"
                + "-; Кузнецов Олег Иванович; Архитектор; +7 900 000-00-07; kuznetsov@example.org\n"
                + "ffcc6633; Попова Мария Андреевна; Руководитель проекта; +7 900 000-00-09; popova@example.org\n"
                + "-; Волков Дмитрий Павлович; Инженер; volkov@example.org\n", rows(reporters()));
    }

    @Test
    public void mapShowsForumPlace() throws Exception {
        MapActivity a = Robolectric.buildActivity(MapActivity.class, pick(203)).setup().get();
        // The fragment's view is a TextView that lists the camera and the markers; zoom prints as
        // the float 15.0.
        TextView map = (TextView) a.getFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Target: 55.7502, 37.5397\nZoom: 15.0\nMarker: Москва, Экспоцентр at 55.7502, 37.5397", map.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void participationOfCurrentForumIsDrawn() throws Exception {
        // Forum 2 is saved as the current forum before the participation screen opens.
        ForumApplication.saveForumId(2);
        ParticipantActivity a = Robolectric.buildActivity(ParticipantActivity.class, pick(201)).setup().get();
        View frame = a.findViewById(R.id.participant_frame);
        TestSupport.waitFor(() -> frame.getBackground() != null);
        Bitmap ring = ((BitmapDrawable) frame.getBackground()).getBitmap();
        // 75 %: the green arc runs clockwise from the top past the bottom left, not into the top left
        assertEquals(Color.GREEN, ring.getPixel(47, 203));
        // The top-left corner stays dark grey, outside the 75 % arc.
        assertEquals(Color.DKGRAY, ring.getPixel(47, 47));
    }

    @Test
    public void googleDriveLoadsGivenPage() {
        String ref = "https://drive.example/file/d/1/view";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoogleDriveActivity.class).putExtra("ref", ref);
        GoogleDriveActivity a = Robolectric.buildActivity(GoogleDriveActivity.class, i).setup().get();
        // The WebView shadow records the loaded address without fetching anything.
        assertEquals(ref, shadowOf((WebView) a.findViewById(R.id.drive_content)).getLastLoadedUrl());
    }
}
