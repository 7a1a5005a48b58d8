/*
 * A FrameLayout inflated from XML that holds the player's controls and adds no behaviour of its
 * own.
 */
package com.dorlazo.tvnow.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the player's controls over the video.
 */
public class ControlsContainer extends FrameLayout {

    public ControlsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
