// Stand-in for the mobile ads request: it carries nothing, since the stand-in never fills an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This Builder has no setters, unlike the real one, which has addKeyword and addTestDevice.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
