/*
 * The play and pause requests that VideoControlsView sends to VideoPlayerView.
 */
package com.dorlazo.tvnow.playerinterfaces;

/**
 * What the controls ask of the player.
 */
public interface IControlsListener {
    void onPlay();

    void onPause();
}
