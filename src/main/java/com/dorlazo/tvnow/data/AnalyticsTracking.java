/*
 * An Application subclass that builds one Google Analytics tracker on the first request and
 * returns the same instance afterwards.
 */
package com.dorlazo.tvnow.data;

import android.app.Application;

import com.dorlazo.tvnow.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class. It hands every screen the one app-wide tracker.
 */
public class AnalyticsTracking extends Application {

    private Tracker mTracker;

    /**
     * It is synchronized so that two first calls on different threads cannot each build a tracker.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
