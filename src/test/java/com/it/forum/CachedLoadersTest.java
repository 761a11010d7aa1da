/*
 * Tests the loaders that fetch forum data and keep it in internal storage, plus PhotoManager, a
 * task's progress dialog and the parlors list deserializer. Each test gets a ForumService started
 * before it and stopped after it. Callbacks write into results by slot number, and tests wait
 * until the expected number of slots is filled.
 */
package com.it.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.it.forum.InternalStorageSerializer.InternalStorageObjectType;
import com.it.forum.InternalStorageSerializer.InternalStorageParams;
import com.it.forum.helpers.FileHelper;
import com.it.forum.helpers.ForumDatesHelper;
import com.it.forum.helpers.ParlorHelper;
import com.it.forum.helpers.PhotoManager;
import com.it.forum.helpers.ReportHelper;
import com.it.forum.model.Parlor;
import com.it.forum.model.Report;
import com.it.forum.stub.ForumService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CachedLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A TreeMap keeps the slots in key order, so values() lists them from 0 to 4 whatever order
     * the callbacks arrive in.
     */
    private final Map<Integer, Object> results = new TreeMap<>();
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
    public void loadersFetchThenServeFromCache() throws Exception {
        ReportHelper.ScheduleArgs byParlor = new ReportHelper.ScheduleArgs(), byReporter = new ReportHelper.ScheduleArgs();
        byParlor.forumId = byReporter.forumId = 1;
        byParlor.method = byReporter.method = "FORUM.GETSCHEDULE";
        byParlor.date = new SimpleDateFormat("dd.MM.yyyy").parse("05.03.2018");
        byParlor.parlorId = 11;
        byReporter.reporterid = 4;
        List<String> expected = List.of("[11, 12]", "[05.03.2018, 06.03.2018]", "[101, 102]", "[102, 107]", "Иванов Пётр Сергеевич");

        // The first pass goes to the server, so the test waits until all five slots are filled.
        loadAll(byParlor, byReporter);
        TestSupport.waitFor(() -> results.size() == 5);
        assertEquals(expected, new ArrayList<>(results.values()));

        // With the server stopped, the second pass must give the same values without any wait. So
        // those values come from storage, and they are delivered before loadAll returns.
        service.stop();
        results.clear();
        loadAll(byParlor, byReporter);
        assertEquals(expected, new ArrayList<>(results.values()));
    }

    @Test
    public void staleOrEmptyParlorCacheIsReloaded() throws Exception {
        Parlor fake = new Parlor();
        fake.setId(99);
        InternalStorageSerializer.saveObjects(app, parlorKey(2), new ArrayList<>(List.of(fake)));
        // Every stored file is made 25 hours old, which makes forum 2's parlor cache stale. Forum
        // 1 is saved afterwards, so its cache is fresh but empty.
        for (File file : app.getFilesDir().listFiles())
            file.setLastModified(System.currentTimeMillis() - 25 * 3600000L);
        InternalStorageSerializer.saveObjects(app, parlorKey(1), new ArrayList<Parlor>());

        new ParlorHelper(r -> results.put(2, ids(r, Parlor::getId))).getResult(app, 2);
        new ParlorHelper(r -> results.put(1, ids(r, Parlor::getId))).getResult(app, 1);
        TestSupport.waitFor(() -> results.size() == 2);
        // Both are reloaded: fake parlor 99 is replaced by 21, and the empty list by 11 and 12.
        assertEquals("{1=[11, 12], 2=[21]}", results.toString());
    }

    @Test
    public void photosDownloadedToTempDirWithUiThreadCalls() throws Exception {
        PhotoManager photos = new PhotoManager(Robolectric.buildActivity(Activity.class).setup().get());
        photos.setHandler((id, path) -> {
            // Each callback must arrive on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.put(id, path);
        });
        // Three ids are queued, but the assertion below expects only 4 and 9 to be reported.
        photos.queuePhotos(new ArrayList<>(List.of(4, 9, 3)));
        TestSupport.waitFor(() -> results.size() == 2);

        File dir = FileHelper.getTempDir(app);
        // Photos are saved as <id>.img in the forum temp directory.
        assertEquals(Map.of(4, dir + "/4.img", 9, dir + "/9.img"), results);
        // pathForPhotoId finds the saved file, which decodes to an image 16 pixels wide.
        assertEquals(16, BitmapFactory.decodeFile(photos.pathForPhotoId(9).getPath()).getWidth());
    }

    @Test
    public void taskWithoutListenerDismissesItsProgress() throws Exception {
        // No completion handler is set, and the task must still dismiss the progress dialog it
        // showed.
        ItWebService task = new ItWebService();
        ItWebService.ServiceParams params = task.createParams(Robolectric.buildActivity(Activity.class).setup().get(),
                "__PARLORS", Map.of("forumId", 1));
        params.setIsArray(true);
        params.setResultType(Parlor.class);
        task.execute(params);
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parlorsListDeserializerReadsArray() throws Exception {
        // An array under parlors, with upper-case ID and NAME keys, comes back as a list of Parlor
        // objects.
        Holder holder = new ObjectMapper().readValue("{\"parlors\":[{\"ID\":11,\"NAME\":\"Большой зал\"}]}", Holder.class);
        assertEquals("Большой зал", holder.parlors.get(0).getName());
    }

    public static class Holder {
        @JsonDeserialize(using = JsonParlorsListDeserializer.class)
        public List<Parlor> parlors;
    }

    /**
     * Fills slots 0 to 4. They hold the parlors of forum 1, the dates of parlor 11, the reports by
     * parlor, the reports by reporter, and the first reporter's name in the first parlor report.
     */
    private void loadAll(ReportHelper.ScheduleArgs byParlor, ReportHelper.ScheduleArgs byReporter) {
        new ParlorHelper(r -> results.put(0, ids(r, Parlor::getId))).getResult(app, 1);
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        new ForumDatesHelper(r -> results.put(1, ids(r, day::format))).getResult(app, 1, 11);
        new ReportHelper(r -> {
            results.put(2, ids(r, Report::getId));
            results.put(4, r.get(0).getReporters().get(0).getFio());
        }).getResult(app, byParlor);
        new ReportHelper(r -> results.put(3, ids(r, Report::getId))).getResult(app, byReporter);
    }

    /**
     * Maps each element through key and prints the list, so reports 101 and 102 with Report::getId
     * give "[101, 102]".
     */
    private static <T> String ids(List<T> list, Function<T, Object> key) {
        return list.stream().map(key).collect(Collectors.toList()).toString();
    }

    /**
     * Builds a PARLOR storage key with the forum id as text under "forum".
     */
    private static InternalStorageParams parlorKey(int forum) {
        InternalStorageParams params = new InternalStorageParams();
        params.type = InternalStorageObjectType.PARLOR;
        params.params = new HashMap<>();
        params.params.put("forum", Integer.toString(forum));
        return params;
    }
}
