// Stand-in for Google Analytics' logger: it only keeps the level that it is given.
package com.google.android.gms.analytics;

public class Logger {

    private int mLogLevel;

    /**
     * The level is kept but changes no output, unlike the real logger.
     */
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }
}
