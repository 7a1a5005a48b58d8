/*
 * Plays an on-demand movie full-screen, reading its URL once in onCreate from the private
 * "MyPrefs" preferences and closing with an error toast if none is stored. The controls view and
 * the player view are linked in both directions. onResume prepares the player and takes audio
 * focus, onPause releases both, and onDestroy destroys the player. Each of these callbacks sends a
 * "Watching" event to the single app-wide tracker, labelled "<title> by <channel>" from the title
 * and channel keys as they stand at send time.
 */
package com.dorlazo.tvnow.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.controls.ControlsContainer;
import com.dorlazo.tvnow.controls.VideoControlsView;
import com.dorlazo.tvnow.data.AnalyticsTracking;
import com.dorlazo.tvnow.playerinterfaces.IEndedListener;

/**
 * The player view calls onEnded when the movie ends, and the audio manager calls
 * onAudioFocusChange when focus changes.
 */
public class MoviePlayerActivity extends Activity implements IEndedListener, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "MoviePlayerActivity";
    /**
     * Fetched again from the Application in each lifecycle callback.
     */
    Tracker mTracker;

    public static final String PREF_MOVIE_URL_KEY = "MOVIE_URL_KEY";
    public static final String PREF_MOVIE_CHANNEL_KEY = "MOVIE_CHANNEL_KEY";
    public static final String PREF_MOVIE_TITLE_KEY = "MOVIE_TITLE_KEY";

    /**
     * Same file name as ExoPlayerActivity, so both activities share one store.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    private VideoPlayerView mPlayerView;

    private AudioManager mAudioManager;

    String videoUrl;
    String countryCode;

    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player);

        mPlayerView = (VideoPlayerView) findViewById(R.id.player_view);

        // Set player's controls
        VideoControlsView videoControls = new VideoControlsView(this);
        // User actions flow from the controls to the player view, and player state flows back
        // through setPlayerListener.
        videoControls.setControlsListener(mPlayerView);
        ((ControlsContainer) findViewById(R.id.controls_container)).addView(videoControls);
        mPlayerView.setPlayerListener(videoControls);
        mPlayerView.setEndedListener(this);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Read the movie URL from the shared preferences.

        mSharedPreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        videoUrl = mSharedPreferences.getString(PREF_MOVIE_URL_KEY, null);

        // Only null is rejected, so an empty URL still reaches setUrl.
        if(videoUrl!=null ) {
            mPlayerView.setUrl(videoUrl);
        }else{
            // showError calls finish inside onCreate, so onDestroy runs next and still sends "Stop
            // VOD".
            showError();
        }


    }

    private void showError() {
        Toast.makeText(this, R.string.video_playback_error, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is prepared again on every resume because onPause releases it.
        mPlayerView.preparePlayer();
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Requires the Application to be AnalyticsTracking, or the cast throws.
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Play VOD")
                .setLabel(mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null) + " by " + mSharedPreferences.getString(PREF_MOVIE_CHANNEL_KEY, null))
                .build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here pairs with preparePlayer in onResume.
        mPlayerView.releasePlayer();
        mAudioManager.abandonAudioFocus(this);
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Pause VOD")
                .setLabel(mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null) + " by " + mSharedPreferences.getString(PREF_MOVIE_CHANNEL_KEY, null))
                .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and the Stop event is sent whatever state the player was in.
        mPlayerView.destroyPlayer();
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Stop VOD")
                .setLabel(mSharedPreferences.getString(PREF_MOVIE_TITLE_KEY, null) + " by " + mSharedPreferences.getString(PREF_MOVIE_CHANNEL_KEY, null))
                .build());
    }

    @Override
    public void onEnded() {
        // finish still triggers onPause and onDestroy, so the Pause and Stop events follow.
        finish();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent focus loss pauses playback; transient loss and ducking leave it
        // playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            mPlayerView.onPause();
        }
    }
}
