/*
 * Holds a guide channel's name and poster as two text fields with plain getter and setter pairs.
 * Both start null and are stored unchecked.
 */
package com.dorlazo.tvnow.data;

public class TVGuideChannels {
    private String mTVGuideChannelName;
    private String mTVGuideChannelPoster;


    public String getTVGuideChannelName() {
        return mTVGuideChannelName;
    }

    public void setTVGuideChannelName(String TVGuideChannelName) {
        mTVGuideChannelName = TVGuideChannelName;
    }

    public String getTVGuideChannelPoster() {
        return mTVGuideChannelPoster;
    }

    public void setTVGuideChannelPoster(String TVGuideChannelPoster) {
        mTVGuideChannelPoster = TVGuideChannelPoster;
    }
}
