// Stand-in for Google Analytics, which no registry serves: hands out trackers that log their hits.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;
    private final Logger mLogger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * This only logs; the real call registers callbacks that send activity screen hits.
     */
    public void enableAutoActivityReports(Application application) {
        Log.i(Tracker.TAG, "automatic activity reports on for " + application.getPackageName());
    }

    public Logger getLogger() {
        return mLogger;
    }
}
