/*
 * A button that mirrors the player's play state and turns taps into play or pause requests. The
 * player reports its state through onPlayingChanged, which stores it in mPlaying and swaps the
 * label. onClick then reads mPlaying to choose which request to send to the listener.
 */
package com.dorlazo.tvnow.controls;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorlazo.tvnow.R;
import com.dorlazo.tvnow.playerinterfaces.IControlsListener;
import com.dorlazo.tvnow.playerinterfaces.IPlayerListener;

/**
 * A play/pause button. It reads "Pause" while the player plays and "Play" otherwise.
 */
public class VideoControlsView extends Button implements IPlayerListener, View.OnClickListener {

    private IControlsListener mControlsListener;
    /**
     * This is the last state the player reported. It stays false until the first report, so a
     * first tap asks to play.
     */
    private boolean mPlaying;

    public VideoControlsView(Context context) {
        super(context);
        setText(R.string.play);
        setOnClickListener(this);
    }

    public void setControlsListener(IControlsListener controlsListener) {
        mControlsListener = controlsListener;
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        mPlaying = playing;
        setText(playing ? R.string.pause : R.string.play);
    }

    @Override
    public void onClick(View v) {
        if (mPlaying) {
            mControlsListener.onPause();
        } else {
            mControlsListener.onPlay();
        }
    }
}
