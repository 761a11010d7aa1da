/*
 * Robolectric tests of services built by ServiceFactory. They run against a ForumService that
 * starts before each test and stops after it. The call helper runs one request and blocks until
 * the completion handler fires, so every assertion sees a finished call.
 */
package com.it.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.it.forum.TestSupport;
import com.it.forum.model.Forum;
import com.it.forum.model.ForumDetails;
import com.it.forum.stub.ForumService;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    private ForumService service;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Runs one call and returns what the handler got. */
    private Object call(ServiceFactory.ServiceParams params, Consumer<IService> exec) throws Exception {
        // Slot 0 holds the result and slot 1 marks completion, so a null result still ends the
        // wait.
        final Object[] got = {null, null};
        IService s = ServiceFactory.createService(params);
        s.setOnExecuteCompletedHandler(r -> { got[0] = r; got[1] = true; });
        exec.accept(s);
        TestSupport.waitFor(() -> got[1] != null);
        return got[0];
    }

    @Test
    public void mapsAnswerToAskedType() throws Exception {
        ServiceFactory.ServiceParams p = new ServiceFactory.ServiceParams(activity);
        // ExecObject maps one answer to the given class and ExecObjects maps a list; Exec below
        // returns the raw text "40".
        ForumDetails details = (ForumDetails) call(p, s -> s.ExecObject("FORUM.GETDETAILS", Map.of("forumId", 1), ForumDetails.class, activity));
        assertEquals("ИТ-форум 2018", details.title);
        assertEquals(2, details.getParlors().size());
        ArrayList<?> forums = (ArrayList<?>) call(p, s -> s.ExecObjects("FORUM.GETFORUMS", new Object(), Forum.class, activity));
        assertEquals("Региональная конференция", ((Forum) forums.get(1)).getName());
        assertEquals("40", call(p, s -> s.Exec("_FORUMSTAT", Map.of("forumId", 1), activity)));
        // No toast means none of the three calls reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureGivesNullAndToastUnlessSkippedAndCacheAnswers() throws Exception {
        // The stored address points at port 1, where nothing listens, so only the URL set on the
        // params reaches the server.
        TestSupport.setServiceUrl("http://127.0.0.1:1/ws/webservice.asmx");
        ServiceFactory.ServiceParams p = new ServiceFactory.ServiceParams(activity);
        p.setUrl(service.getUrl());
        p.setCache(true);
        // With caching on, this successful answer is kept and used again below once the server is
        // gone.
        assertEquals("40", call(p, s -> s.Exec("_FORUMSTAT", Map.of("forumId", 1), activity)));

        ServiceFactory.ServiceParams plain = new ServiceFactory.ServiceParams(activity);
        plain.setUrl(service.getUrl());
        assertNull(call(plain, s -> s.Exec("_FORUMSTAT", Map.of("forumId", 99), activity)));
        // Without skipErrors, a failed call gives null and a toast with the generic error line,
        // followed by the server's message.
        assertEquals("Ошибка обращения к серверу\nUnknown forum 99", ShadowToast.getTextOfLatestToast());
        plain.setSkipErrors(true);
        assertNull(call(plain, s -> s.Exec("_FORUMSTAT", Map.of("forumId", 99), activity)));
        // With skipErrors the result is still null, but no new toast appears and the count stays
        // at 1.
        assertEquals(1, ShadowToast.shownToastCount());

        service.stop();
        // With the server stopped, the caching params still return "40" and raise no toast.
        assertEquals("40", call(p, s -> s.Exec("_FORUMSTAT", Map.of("forumId", 1), activity)));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
