/*
 * Plays a live channel: the stream address saved under CHANNEL_URL_KEY in the "MyPrefs" shared
 * preferences goes to a VideoView, which starts as soon as the activity is created. A
 * MediaController anchored to the view provides the playback controls.
 */
package com.dorlazo.tvnow.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorlazo.tvnow.R;

public class StreamActivity extends AppCompatActivity {

    /**
     * These must match the file and key names used when the channel was chosen, or getString
     * returns its null default.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String PREF_CHANNEL_NAME_KEY = "CHANNEL_NAME_KEY";
    public static final String PREF_CHANNEL_URL_KEY = "CHANNEL_URL_KEY";


    String videoUrl;
    SharedPreferences mSharedPreferences;
    private VideoView channelVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);

        mSharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        videoUrl = mSharedPreferences.getString(PREF_CHANNEL_URL_KEY, null);

        channelVideo = (VideoView) findViewById(R.id.channelVideo);

        MediaController mediaController = new MediaController(this);

        mediaController.setAnchorView(channelVideo);
        mediaController.setMediaPlayer(channelVideo);

        Uri playableUrl = Uri.parse(videoUrl);

        channelVideo.setMediaController(mediaController);
        channelVideo.setVideoURI(playableUrl);
        // start may come before the stream is prepared; VideoView begins playback once preparation
        // completes.
        channelVideo.start();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


    }
}
