/*
 * Tests for the home screen's featured list as served by the test server. They cover its rows and
 * toolbar menu, pull to refresh loading a replacement list, and the toast when there is no
 * network. They also cover the error dialog on an error reply, an unreadable list or a failed
 * call, the absence of a crash when an error reply lands after leaving home, and the screen view
 * and timing hits.
 */
package com.dorlazo.tvnow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.dorlazo.tvnow.ui.HomeFragment;
import com.dorlazo.tvnow.ui.MainActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ContentApiTestBase {

    /**
     * Two titles in the featured.json shape, which pull to refresh swaps in for the three-row
     * list.
     */
    static final String TWO_TITLES = "{\"application\": \"TVNow\", \"featured\": ["
            + "{\"title\": \"Late Show\", \"poster_path\": \"https://featured.example/api/tvplayer/posters/city.png\", \"channel\": \"News 24\", \"overview\": \"o\", \"url\": \"u\"},"
            + "{\"title\": \"Early Show\", \"poster_path\": \"https://featured.example/api/tvplayer/posters/city.png\", \"channel\": \"Kids Club\", \"overview\": \"o\", \"url\": \"u\"}]}";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsOneTilePerFeaturedTitleAndTheMenu() throws Exception {
        MainActivity activity = start();
        // Three is the number of titles in the server's featured.json.
        RecyclerView grid = awaitRows(activity, R.id.featured_recycler_view, 3);

        assertEquals("Harbour Lights", text(grid.getChildAt(0), R.id.featuredTitleView));
        assertEquals("News 24", text(grid.getChildAt(0), R.id.channelTitleView));
        assertEquals("City Kitchens", text(grid.getChildAt(2), R.id.featuredTitleView));
        // The progress bar must be hidden once the list is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.featuredProgressBar).getVisibility());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Live TV", toolbar.getMenu().findItem(R.id.action_live_tv).getTitle());
        assertEquals("TV Guide", toolbar.getMenu().findItem(R.id.action_tv_guide).getTitle());
    }

    @Test
    public void pullToRefreshShowsTheNewList() throws Exception {
        MainActivity activity = start();
        RecyclerView grid = awaitRows(activity, R.id.featured_recycler_view, 3);
        // The answer is set after the first load, so only the refresh receives the two-title
        // reply.
        answer = path -> path.endsWith("featured.json") ? new MockResponse().setBody(TWO_TITLES) : null;

        View swipe = activity.findViewById(R.id.featuredSwipeRefresh);
        long time = SystemClock.uptimeMillis();
        // All events share one timestamp. The drag runs from y 10 to y 800 in forty moves of 20
        // pixels, which is far enough to start the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 800, 0));

        // Under Robolectric the spinner's view animation never reports its end to the view, and that
        // end is where the layout calls its refresh listener: report it as a device would.
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(swipe)).onAnimationEnd(null);

        // Two children mean the adapter was replaced with the new list.
        await(() -> grid.getChildCount() == 2);
        assertEquals("Late Show", text(grid.getChildAt(0), R.id.featuredTitleView));
        assertEquals("Kids Club", text(grid.getChildAt(1), R.id.channelTitleView));
    }

    @Test
    public void noNetworkShowsAToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ContentRequest's connectivity check report no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();

        assertEquals("Network is unavailable", ShadowToast.getTextOfLatestToast());
        // No request may reach the server while offline.
        assertTrue(requested.isEmpty());
    }

    @Test
    public void anErrorReplyOrAnUnreadableListShowsTheErrorDialog() throws Exception {
        // Every path gets a 500, including featured.json.
        answer = path -> new MockResponse().setResponseCode(500);
        start();

        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog errorReply = ShadowDialog.getLatestDialog();
        assertEquals("Oops! Sorry!", shadowOf((AlertDialog) errorReply).getTitle());

        // A 200 reply with no application key, which the test expects to fail parsing.
        answer = path -> new MockResponse().setBody("{\"featured\": []}");
        start();
        // A new dialog, rather than the earlier one, shows that the second failure came from
        // parsing.
        await(() -> ShadowDialog.getLatestDialog() != errorReply);
    }

    @Test
    public void anErrorReplyAfterLeavingTheHomeScreenIsDropped() throws Exception {
        // This holds the featured.json reply until the test has left the home screen.
        Semaphore leftHome = new Semaphore(0);
        answer = path -> {
            if (!path.endsWith("featured.json")) return null;
            // This blocks the server's dispatch thread rather than the test thread, so the app
            // keeps running while the reply waits.
            leftHome.acquireUninterruptibly();
            return new MockResponse().setResponseCode(500);
        };
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on background threads are collected instead of ending the run, and
        // the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity main = start();
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_live_tv, 0);
            // The test waits for the channel list of the Live TV screen, opened through the
            // toolbar item, before letting the held reply go.
            await(() -> main.findViewById(R.id.channels_recycler_view) != null);
            leftHome.release();

            // This waits until HomeFragment logs that its response callback ran.
            await(() -> ShadowLog.getLogsForTag(HomeFragment.TAG).stream().anyMatch(log -> log.msg.contains("Response Call")));
            // It then waits for the OkHttp threads to end, so any crash on them has been recorded.
            await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp https:")));
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void aFailedCallShowsTheErrorDialog() throws Exception {
        // With the server stopped, the call fails outright instead of getting a reply.
        stopServer();
        start();

        await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void sendsTheFeaturedScreenViewAndTimingHit() {
        start();

        assertTrue(hits(), hits().contains("screen=Featured, type=screenview"));
        // The (?s) flag lets .* cross the newlines between hits, and the value must be digits.
        assertTrue(hits(), hits().matches("(?s).*category=Listing Featured VODs, label=Display Duration, type=timing, value=\\d+, variable=duration.*"));
    }
}
