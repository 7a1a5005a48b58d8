/*
 * Holds one programme entry as five mutable fields. Paired setters and getters read and write them
 * with no checks, conversion or defaults beyond Java's null and zero.
 */
package com.dorlazo.tvnow.data;

public class ChannelNowNext {
    private String mShowName;
    private String mShowDescription;
    /**
     * The value is stored as given, with no unit or time zone applied here, and reads as 0 until
     * it is set.
     */
    private long mShowTime;
    private String mShowPoster;
    private long mShowDuration;


    public String getShowName() {
        return mShowName;
    }

    public void setShowName(String showName) {
        mShowName = showName;
    }

    public String getShowDescription() {
        return mShowDescription;
    }

    public void setShowDescription(String showDescription) {
        mShowDescription = showDescription;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public void setShowTime(long showTime) {
        mShowTime = showTime;
    }

    public String getShowPoster() {
        return mShowPoster;
    }

    public void setShowPoster(String showPoster) {
        mShowPoster = showPoster;
    }

    public long getShowDuration() {
        return mShowDuration;
    }

    public void setShowDuration(long showDuration) {
        mShowDuration = showDuration;
    }
}
