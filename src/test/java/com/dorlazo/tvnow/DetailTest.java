/*
 * Tests for the featured title's detail screen and its movie player, each reached by tapping the
 * second of three featured tiles. They check the detail's text, image, up button and analytics
 * hits, and the share chooser. They also check play and pause through the control button and audio
 * focus, the player closing at the end of its media, and the player refusing to open without a
 * stored title.
 */
package com.dorlazo.tvnow;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlazo.tvnow.controls.ControlsContainer;
import com.dorlazo.tvnow.exoplayer.MoviePlayerActivity;
import com.dorlazo.tvnow.ui.DetailActivity;
import com.dorlazo.tvnow.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server, the request log and the helpers come from the base class, and the featured titles
 * come from the server's files.
 */
public class DetailTest extends ContentApiTestBase {

    /** Taps the second of the three featured tiles. */
    private DetailActivity openSecondTitle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three rows must be shown first, because clicking before the adapter is set would
        // find no child.
        RecyclerView grid = awaitRows(main, R.id.featured_recycler_view, 3);
        grid.getChildAt(1).performClick();
        return startNext(DetailActivity.class);
    }

    @Test
    public void tappingATileShowsItsDetail() throws Exception {
        DetailActivity detail = openSecondTitle();

        assertEquals("Mountain Rescue", ((TextView) detail.findViewById(R.id.DetailTitleView)).getText().toString());
        assertEquals("A rescue team high in the Alps.", ((TextView) detail.findViewById(R.id.DetailSummaryView)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.DetailImageView)).getDrawable());
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(hits(), hits().contains("screen=Featured VOD Details, type=screenview"));
        assertTrue(hits(), hits().contains("{action=Viewing VOD detail, category=Viewing, label=Mountain Rescue,"));
    }

    @Test
    public void shareOffersTheTitleThroughAChooser() throws Exception {
        DetailActivity detail = openSecondTitle();
        ((Button) detail.findViewById(R.id.shareBtn)).performClick();

        // The share button starts a chooser that wraps the send intent, so the send intent is read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Watch: A rescue team high in the Alps. on TVNow "
                + "http://play.google.com/store/apps/details?id=com.dorlazo.tvnow - #TVNowApp",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(hits(), hits().contains("{action=Sharing VOD link, category=Sharing, label=Mountain Rescue by Sport One,"));
    }

    @Test
    public void watchPlaysPausesOnRequestAndClosesAtTheEnd() throws Exception {
        openSecondTitle().findViewById(R.id.watchImageView).performClick();
        // The player is built from the intent the watch tap started, so it receives whatever
        // extras the detail screen put there.
        ActivityController<MoviePlayerActivity> controller = Robolectric.buildActivity(MoviePlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MoviePlayerActivity player = controller.get();
        // The control button is the container's first child.
        Button control = (Button) ((ControlsContainer) player.findViewById(R.id.controls_container)).getChildAt(0);

        // The test waits for the label instead of asserting at once, because the player reports
        // its state asynchronously.
        await(() -> "Pause".contentEquals(control.getText()));
        // This proves the player fetched the media file from the test server.
        await(() -> requested.contains("/api/tvplayer/media/clip.wav"));
        assertTrue(hits(), hits().contains("{action=Play VOD, category=Watching, label=Mountain Rescue by Sport One,"));
        // Each tap flips the player's state, and the label follows through onPlayingChanged.
        control.performClick();
        await(() -> "Play".contentEquals(control.getText()));
        control.performClick();
        await(() -> "Pause".contentEquals(control.getText()));

        // Only a lasting loss of audio focus pauses.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("Pause", control.getText().toString());
        // A lasting loss of focus must pause, which the label shows as Play.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        await(() -> "Play".contentEquals(control.getText()));
        // Playback resumes here so the clip can run to its end and the player can finish itself.
        control.performClick();

        // Reaching the end of the media is expected to finish the activity, and the wait fails if
        // it never does.
        await(player::isFinishing);
        controller.pause().stop().destroy();
        // After teardown, the activity itself must be the last listener to give up audio focus.
        assertEquals(player, shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
        assertTrue(hits(), hits().contains("{action=Pause VOD, category=Watching, label=Mountain Rescue by Sport One,"));
        assertTrue(hits(), hits().contains("{action=Stop VOD, category=Watching, label=Mountain Rescue by Sport One,"));
    }

    @Test
    public void withoutAStoredTitleThePlayerSaysSoAndCloses() {
        // The activity is built without an intent and only create is called, because the activity
        // is expected to finish during create.
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class).create().get();

        assertEquals("This video cannot be played", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
