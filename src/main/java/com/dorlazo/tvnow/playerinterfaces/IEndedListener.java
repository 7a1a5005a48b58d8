/*
 * The callback that VideoPlayerView fires once playback reaches the ended state.
 */
package com.dorlazo.tvnow.playerinterfaces;

/**
 * Told when the player reaches the end of its media.
 */
public interface IEndedListener {
    void onEnded();
}
