/*
 * A SurfaceView that owns an ExoPlayer for one URL, takes play and pause requests from the
 * controls and passes the player's state back out. setUrl must come before preparePlayer, which
 * builds the player, attaches it to this surface and starts loading. releasePlayer frees the
 * player, and destroyPlayer also drops the listeners. Play and pause are ignored while no player
 * exists.
 */
package com.dorlazo.tvnow.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dorlazo.tvnow.playerinterfaces.IControlsListener;
import com.dorlazo.tvnow.playerinterfaces.IEndedListener;
import com.dorlazo.tvnow.playerinterfaces.IPlayerListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * Renders an ExoPlayer on this surface. The player is built in preparePlayer and freed in
 * releasePlayer, so it lives only while the activity is resumed.
 */
public class VideoPlayerView extends SurfaceView implements IControlsListener, Player.Listener {

    /**
     * This is null before preparePlayer and after releasePlayer, and every use checks for that.
     */
    private ExoPlayer mPlayer;
    private String mUrl;
    private IPlayerListener mPlayerListener;
    private IEndedListener mEndedListener;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlayerListener(IPlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    public void setEndedListener(IEndedListener endedListener) {
        mEndedListener = endedListener;
    }

    /**
     * Builds the player for the stored URL and plays it once it is ready.
     */
    public void preparePlayer() {
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.setVideoSurfaceView(this);
        // The listener is added before setPlayWhenReady, so the change to true is reported and the
        // controls switch to Pause.
        mPlayer.addListener(this);
        mPlayer.setMediaItem(MediaItem.fromUri(mUrl));
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            // Clearing the field makes a second release do nothing and makes later play or pause
            // requests be ignored.
            mPlayer = null;
        }
    }

    /**
     * Frees the player and lets go of the listeners, for when the activity is destroyed.
     */
    public void destroyPlayer() {
        releasePlayer();
        mPlayerListener = null;
        mEndedListener = null;
    }

    @Override
    public void onPlay() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    @Override
    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // This reports the intent to play rather than whether frames are moving, so the label
        // flips at once even while buffering.
        if (mPlayerListener != null) {
            mPlayerListener.onPlayingChanged(playWhenReady);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the ended state is passed on; the idle, buffering and ready states are ignored.
        if (playbackState == Player.STATE_ENDED && mEndedListener != null) {
            mEndedListener.onEnded();
        }
    }
}
