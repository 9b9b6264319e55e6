// Stand-in for Google Mobile Ads' InterstitialAd: loading succeeds at once, showing closes at once.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad without a network. loadAd makes an ad ready; show uses it up and tells the
 * listener it was closed, before show returns.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    /** The context is not needed by the stand-in. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** An ad is loaded at once. */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * If loaded: no longer loaded, then the listener's onAdClosed is called (it may load again).
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
