/*
 * Bundles eight text values for one channel behind getter and setter pairs. Every field starts
 * null, and each setter overwrites its field without validation, so callers must cope with null
 * from any getter.
 */
package com.dorlazo.tvnow.data;

public class Channels {
    private String mChannelName;
    /**
     * The accessors for this field and the next two use the plural Channels prefix, unlike the
     * name accessors, so callers must match that spelling.
     */
    private String mChannelsDescription;
    private String mChannelsPoster;
    private String mChannelsUrl;
    private String mChannelGa;
    private String mAdUnit;
    /**
     * Kept as free-form text; nothing here restricts or interprets its values.
     */
    private String mAdStatus;
    /**
     * Stored and returned independently of the ad unit field above.
     */
    private String mAdUnitInt;

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public String getChannelsDescription() {
        return mChannelsDescription;
    }

    public void setChannelsDescription(String channelsDescription) {
        mChannelsDescription = channelsDescription;
    }

    public String getChannelsPoster() {
        return mChannelsPoster;
    }

    public void setChannelsPoster(String channelsPoster) {
        mChannelsPoster = channelsPoster;
    }

    public String getChannelsUrl() {
        return mChannelsUrl;
    }

    public void setChannelsUrl(String channelsUrl) {
        mChannelsUrl = channelsUrl;
    }

    public String getChannelGa() {
        return mChannelGa;
    }

    public void setChannelGa(String channelGa) {
        mChannelGa = channelGa;
    }

    public String getAdUnit() {
        return mAdUnit;
    }

    public void setAdUnit(String adUnit) {
        mAdUnit = adUnit;
    }

    public String getAdStatus() {
        return mAdStatus;
    }

    public void setAdStatus(String adStatus) {
        mAdStatus = adStatus;
    }

    public String getAdUnitInt() {
        return mAdUnitInt;
    }

    public void setAdUnitInt(String adUnitInt) {
        mAdUnitInt = adUnitInt;
    }
}
