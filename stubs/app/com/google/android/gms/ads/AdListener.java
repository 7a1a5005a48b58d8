// Stand-in for the mobile ads listener: told when an interstitial fails to load or closes.
package com.google.android.gms.ads;

/**
 * Unlike the real AdListener, this stub has no onAdLoaded or onAdOpened callback.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
