// Stand-in for a Google Analytics tracker: each hit is written to the log under the tag "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    public static final String TAG = "Tracker";

    private final String mTrackingId;
    private String mScreenName;
    private boolean mAdvertisingIdCollection;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Logs the hit with the tracking id and the current screen name, e.g.
     * "UA-1 {action=Play VOD, category=Watching, label=..., screen=..., type=event}".
     */
    public void send(Map<String, String> params) {
        // Unlike the real tracker, nothing goes to Analytics; the hit, with its keys sorted, is
        // only logged.
        Map<String, String> hit = new TreeMap<>(params);
        if (mScreenName != null) {
            hit.put("screen", mScreenName);
        }
        Log.i(TAG, mTrackingId + " " + hit);
    }
}
