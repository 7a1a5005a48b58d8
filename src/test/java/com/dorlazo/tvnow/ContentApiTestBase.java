/*
 * A Robolectric base for tests against a local MockWebServer, which is started before each test
 * and shut down after it. Every request path is recorded in requested. The dispatcher asks the
 * test's answer function first and falls back to the server's file responses when it returns null.
 * The static helpers wait for conditions, read list rows, start the activity the app launched
 * last, and collect analytics hits from the log.
 */
package com.dorlazo.tvnow;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.ContentApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the content API stand-in's files for each test; a test may answer some paths itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContentApiTestBase {

    /**
     * The list is written on the server's dispatch thread and read on the test thread, which is
     * why it is a copy-on-write list.
     */
    protected final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * The field is volatile so that a replacement set mid-test is seen by the next dispatch. The
     * default returns null, so every path goes to the file responses.
     */
    protected volatile Function<String, MockResponse> answer = path -> null;
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        final ContentApiServer files = new ContentApiServer();
        server = ContentApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                MockResponse response = answer.apply(request.getPath());
                return response != null ? response : files.dispatch(request);
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // This fails with "timed out" when ContentApiServer.idleUntil returns false.
        assertTrue("timed out", ContentApiServer.idleUntil(condition));
    }

    /** Waits until the list shows the given number of rows. */
    protected static RecyclerView awaitRows(Activity activity, int id, int rows) throws InterruptedException {
        // The view is checked for existence first, because a fragment's list may not be inflated
        // yet when waiting starts.
        await(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getChildCount() == rows);
        return (RecyclerView) activity.findViewById(id);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Builds and starts the activity that the app asked for last, which must be of this class. */
    protected static <T extends Activity> T startNext(Class<T> activityClass) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class name is the assertion message, so a failure names the activity that was
        // actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(activityClass.getName()));
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Every analytics hit logged so far, one line each. */
    protected static String hits() {
        // The lines are joined with newlines, so a pattern that spans several hits needs the (?s)
        // flag.
        return ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }
}
