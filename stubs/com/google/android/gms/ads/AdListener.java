// Stand-in for Google Mobile Ads' AdListener: callbacks of an ad; callers override onAdClosed.
package com.google.android.gms.ads;

/**
 * Told about an ad's life. Subclasses override what they need.
 */
public class AdListener {

    /**
     * Called once a shown ad is closed. Does nothing by itself.
     */
    public void onAdClosed() {
    }
}
