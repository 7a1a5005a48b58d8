/*
 * Carries five text values for one featured item, each behind a getter and setter pair with no
 * validation. Unset fields read as null.
 */
package com.dorlazo.tvnow.data;

public class Featured {
    private String mFeaturedTitle;
    private String mFeaturedPoster;
    /**
     * Stored only as text. Nothing here links it to a channel object, so callers must do any
     * matching.
     */
    private String mFeaturedChannel;
    private String mFeaturedDescription;
    /**
     * Returned exactly as set, with no format check.
     */
    private String mFeaturedUrl;

    public String getFeaturedTitle() {
        return mFeaturedTitle;
    }

    public void setFeaturedTitle(String featuredTitle) {
        mFeaturedTitle = featuredTitle;
    }

    public String getFeaturedPoster() {
        return mFeaturedPoster;
    }

    public void setFeaturedPoster(String featuredPoster) {
        mFeaturedPoster = featuredPoster;
    }

    public String getFeaturedChannel() {
        return mFeaturedChannel;
    }

    public void setFeaturedChannel(String featuredChannel) {
        mFeaturedChannel = featuredChannel;
    }

    public String getFeaturedDescription() {
        return mFeaturedDescription;
    }

    public void setFeaturedDescription(String featuredDescription) {
        mFeaturedDescription = featuredDescription;
    }

    public String getFeaturedUrl() {
        return mFeaturedUrl;
    }

    public void setFeaturedUrl(String featuredUrl) {
        mFeaturedUrl = featuredUrl;
    }
}
