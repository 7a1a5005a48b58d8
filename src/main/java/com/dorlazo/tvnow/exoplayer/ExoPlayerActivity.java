/*
 * Plays a live channel full-screen, taking the stream URL and an optional per-channel analytics id
 * from the private "MyPrefs" preferences, which onCreate reads once. onCreate links the controls
 * view and the player view to each other, and closes with an error toast if no URL is stored.
 * onResume prepares the player and takes audio focus, onPause releases both, and onDestroy
 * destroys the player. Each of these three callbacks sends a "Watching" event to the app-wide
 * tracker, labelled with the channel name. onResume and onPause also send the event to a
 * per-channel tracker when a non-blank channel id is stored.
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

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.controls.ControlsContainer;
import com.dorlazo.tvnow.controls.VideoControlsView;
import com.dorlazo.tvnow.data.AnalyticsTracking;
import com.dorlazo.tvnow.playerinterfaces.IEndedListener;

/**
 * The player view calls onEnded when playback ends, and the audio manager calls onAudioFocusChange
 * when focus changes.
 */
public class ExoPlayerActivity extends Activity implements IEndedListener, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "ExoPlayerActivity";
    /**
     * The app-wide tracker, fetched again from the Application in each lifecycle callback.
     */
    Tracker mTracker;

    /**
     * Replaced with a new Tracker each time startTrackingChannel runs.
     */
    Tracker cTracker;

    /**
     * Holds whatever getChannelTracker last returned.
     */
    Tracker mCTracker;

    /**
     * The name key is read each time an event is sent, so the label uses the value stored at that
     * moment.
     */
    public static final String PREF_CHANNEL_URL_KEY = "CHANNEL_URL_KEY";
    public static final String PREF_CHANNEL_NAME_KEY = "CHANNEL_NAME_KEY";
    public static final String PREF_CHANNEL_GA_KEY = "CHANNEL_GA_KEY";

    /**
     * MoviePlayerActivity uses the same file name, so both activities read one store.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    private VideoPlayerView mPlayerView;

    private AudioManager mAudioManager;

    String videoUrl;
    /**
     * May be null or blank, in which case only the app-wide tracker receives events.
     */
    String channel_ga;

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
        // Controls pass user actions to the player view, and the player view reports its state
        // back to the controls.
        videoControls.setControlsListener(mPlayerView);
        ((ControlsContainer) findViewById(R.id.controls_container)).addView(videoControls);
        mPlayerView.setPlayerListener(videoControls);
        mPlayerView.setEndedListener(this);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Read the channel stream URL and its analytics id from the shared preferences.

        mSharedPreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        videoUrl = mSharedPreferences.getString(PREF_CHANNEL_URL_KEY,null);
        channel_ga = mSharedPreferences.getString(PREF_CHANNEL_GA_KEY, null);

        // Only null is rejected, so an empty string still reaches setUrl.
        if(videoUrl!=null ) {
            mPlayerView.setUrl(videoUrl);
        }else{
            // showError calls finish here, so Android goes straight to onDestroy, which still
            // sends the Stop event.
            showError();
        }


    }

    private void showError() {
        Toast.makeText(this, R.string.video_playback_error, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Builds a new tracker from channel_ga and turns on automatic activity reports for the whole
     * application on every call.
     */
    private void startTrackingChannel() {
        // Get an instance of the GoogleAnalytics object.
        GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(this);
        // Use the GoogleAnalytics object to build the Tracker.
        cTracker = mGaInstance.newTracker(channel_ga);
        // Enable automatic activity tracking for your app
        mGaInstance.enableAutoActivityReports(getApplication());
        // Enable verbose GoogleAnalytics logging to help with debugging.
        mGaInstance.getLogger().setLogLevel(0);
    }

    /**
     * Nothing is cached, so each call from onResume or onPause builds a new tracker.
     */
    public Tracker getChannelTracker() {

        startTrackingChannel();
        return cTracker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is prepared again on every resume because onPause releases it.
        mPlayerView.preparePlayer();
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // The cast throws ClassCastException unless the app's Application class is
        // AnalyticsTracking.
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Play Live Channel")
                .setLabel(mSharedPreferences.getString(PREF_CHANNEL_NAME_KEY, null))
                .build());

        // For example, an id of "   " trims to length 0, so no per-channel event is sent.
        if(channel_ga != null && channel_ga.trim().length()!=0) {
            mCTracker = getChannelTracker();
            mCTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Watching")
                    .setAction("Play Live Stream")
                    .setLabel(mSharedPreferences.getString(PREF_CHANNEL_NAME_KEY, null))
                    .build());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with preparePlayer in onResume, so the player is held only while the activity is
        // in the foreground.
        mPlayerView.releasePlayer();
        mAudioManager.abandonAudioFocus(this);
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Pause Live Channel")
                .setLabel(mSharedPreferences.getString(PREF_CHANNEL_NAME_KEY, null))
                .build());

        if(channel_ga != null && channel_ga.trim().length()!=0) {
            mCTracker = getChannelTracker();
            mCTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Watching")
                    .setAction("Pause Live Stream")
                    .setLabel(mSharedPreferences.getString(PREF_CHANNEL_NAME_KEY, null))
                    .build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.destroyPlayer();
        mTracker = ((AnalyticsTracking) getApplication()).getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Watching")
                .setAction("Stop Live Channel")
                .setLabel(mSharedPreferences.getString(PREF_CHANNEL_NAME_KEY, null))
                .build());
    }

    @Override
    public void onEnded() {
        // finish still runs onPause and onDestroy, which send the Pause and Stop events.
        finish();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss pauses playback; transient loss and ducking are ignored, and
        // nothing here resumes playback when focus returns.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            mPlayerView.onPause();
        }
    }
}
