/*
 * Robolectric tests of the Live TV path: the home screen, the toolbar's Live TV action, the
 * channel list, a channel's now-and-next page and the players. The helpers chain together:
 * openLiveTv sets up a fresh MainActivity, openChannel taps a row and takes the ChannelActivity
 * that the tap starts, and playLive taps the live tile's play icon and waits in the player. A test
 * that needs other server replies assigns answer, a function of the request path.
 */
package com.dorlazo.tvnow;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.dorlazo.tvnow.controls.ControlsContainer;
import com.dorlazo.tvnow.exoplayer.ExoPlayerActivity;
import com.dorlazo.tvnow.ui.ChannelActivity;
import com.dorlazo.tvnow.ui.MainActivity;
import com.dorlazo.tvnow.ui.StreamActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends ContentApiTestBase {

    private MainActivity openLiveTv() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a user would, wait for the home screen before leaving it.
        awaitRows(main, R.id.featured_recycler_view, 3);
        return openLiveTv(main);
    }

    /**
     * Works on an activity that is already built and does not wait for home rows. The menu item is
     * awaited before it is fired because the menu may still be empty right after setup. The last
     * wait proves only that the channel list exists, not that it has rows.
     */
    private MainActivity openLiveTv(MainActivity main) throws Exception {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        await(() -> toolbar.getMenu().findItem(R.id.action_live_tv) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_live_tv, 0);
        await(() -> main.findViewById(R.id.channels_recycler_view) != null);
        return main;
    }

    /**
     * index counts the rows laid out on screen, so it runs from 0 to 2 after the three-row wait.
     */
    private ChannelActivity openChannel(int index) throws Exception {
        RecyclerView channels = awaitRows(openLiveTv(), R.id.channels_recycler_view, 3);
        channels.getChildAt(index).performClick();
        return startNext(ChannelActivity.class);
    }

    @Test
    public void liveTvListsTheChannels() throws Exception {
        RecyclerView channels = awaitRows(openLiveTv(), R.id.channels_recycler_view, 3);

        assertEquals("News 24", text(channels.getChildAt(0), R.id.channelNameLabel));
        assertEquals("Live sport", text(channels.getChildAt(1), R.id.showDetailLabel));
        assertEquals("Kids Club", text(channels.getChildAt(2), R.id.channelNameLabel));
    }

    @Test
    public void liveTvWithoutNetworkToasts() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before MainActivity is built so that its very first load already finds no
        // network.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The overload that takes a built activity is used because the no-argument one first waits
        // for three home rows, which this offline test does not expect.
        openLiveTv(Robolectric.buildActivity(MainActivity.class).setup().get());

        // One toast from the home screen, one from Live TV.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Network is unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTvErrorReplyUnreadableReplyAndFailedCallShowTheErrorDialog() throws Exception {
        // Only channels.json gets a 500, so the home screen that openLiveTv waits on still loads.
        answer = path -> path.endsWith("channels.json") ? new MockResponse().setResponseCode(500) : null;
        openLiveTv();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Each dialog is kept so that the next wait can tell a newly shown dialog from it, since
        // getLatestDialog keeps returning the last one shown.
        Dialog errorReply = ShadowDialog.getLatestDialog();

        // Now every path gets an empty JSON object, and the channel screen is built directly,
        // without a tap, so that it requests the data again.
        answer = path -> new MockResponse().setBody("{}");
        Robolectric.buildActivity(ChannelActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != errorReply);
        Dialog unreadableReply = ShadowDialog.getLatestDialog();

        stopServer();
        Robolectric.buildActivity(ChannelActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != unreadableReply);
    }

    @Test
    public void aChannelPageShowsWhatIsOnNowAndNext() throws Exception {
        ChannelActivity channel = openChannel(1);
        assertEquals("Sport One", channel.getSupportActionBar().getTitle());
        // The screen has room for the live tile and one upcoming tile; the rest scroll.
        RecyclerView shows = awaitRows(channel, R.id.nownext_recycler_view, 2);
        assertEquals(3, shows.getAdapter().getItemCount());

        View live = shows.getChildAt(0);
        assertEquals("90 mins", text(live, R.id.showDurationLabel));
        assertEquals("Match Day", text(live, R.id.showNameLabel));
        assertEquals("The big match, live.", text(live, R.id.showDescriptionLabel));
        assertEquals("Highlights", text(shows.getChildAt(1), R.id.nextShowLabel));
        assertEquals("30 mins", text(shows.getChildAt(1), R.id.showDetailLabel));
    }

    /** Taps play on a channel's live tile and waits until the live player plays. */
    private void playLive(int index) throws Exception {
        RecyclerView shows = awaitRows(openChannel(index), R.id.nownext_recycler_view, 2);
        shows.getChildAt(0).findViewById(R.id.playIconImageView).performClick();
        ExoPlayerActivity player = startNext(ExoPlayerActivity.class);
        // The first child of the controls container is the play/pause button; the test takes its
        // reading Pause as the sign that playback runs.
        Button control = (Button) ((ControlsContainer) player.findViewById(R.id.controls_container)).getChildAt(0);
        await(() -> "Pause".contentEquals(control.getText()));
    }

    @Test
    public void playOnTheLiveTilePlaysTheChannelWithOrWithoutAnAd() throws Exception {
        // News 24 has ads on and its own analytics id; the stand-in never fills an ad.
        playLive(0);
        await(() -> requested.contains("/api/tvplayer/media/news24.wav"));
        // hits() doubles as the failure message, so a failed check prints every logged hit. Keys
        // come out sorted, so the trailing comma after the label leaves later keys such as screen
        // and type unchecked.
        assertTrue(hits(), hits().contains("{action=Play Live Channel, category=Watching, label=News 24,"));
        // The UA-NEWS-24 prefix is the tracking id written before each logged hit, so this event
        // came from the channel's own tracker.
        assertTrue(hits(), hits().contains("UA-NEWS-24 {action=Play Live Stream, category=Watching, label=News 24,"));

        // Sport One has ads off and a blank analytics id, so no per-channel event.
        playLive(1);
        await(() -> requested.contains("/api/tvplayer/media/sport.wav"));
        assertTrue(hits(), hits().contains("{action=Play Live Channel, category=Watching, label=Sport One,"));
        // This is matched without the brace and tracking id, so no tracker at all may have logged
        // this event for Sport One.
        assertFalse(hits(), hits().contains("Play Live Stream, category=Watching, label=Sport One"));

        // Leaving the player gives the audio focus back.
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class).setup().pause().get();
        // The player here is freshly built, set up and paused; Robolectric records the last
        // listener given up, and that must be the activity itself.
        assertEquals(player, shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void withoutAStoredChannelTheLivePlayerSaysSoAndCloses() {
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class).create().get();

        assertEquals("This video cannot be played", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void streamActivityPlaysTheStoredChannel() throws Exception {
        // Opening channel 2, Kids Club, stores it as the channel that StreamActivity then plays;
        // the returned ChannelActivity is not needed.
        openChannel(2);
        StreamActivity stream = Robolectric.buildActivity(StreamActivity.class).setup().get();

        ShadowVideoView video = shadowOf((VideoView) stream.findViewById(R.id.channelVideo));
        assertEquals("https://featured.example/api/tvplayer/media/kids.wav", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
