/*
 * The callback through which VideoPlayerView reports playWhenReady changes to VideoControlsView.
 */
package com.dorlazo.tvnow.playerinterfaces;

/**
 * Told whether the player plays, so the controls can follow it.
 */
public interface IPlayerListener {
    void onPlayingChanged(boolean playing);
}
