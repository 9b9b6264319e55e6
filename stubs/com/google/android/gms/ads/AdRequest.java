// Stand-in for Google Mobile Ads' AdRequest: an empty request, nothing is sent anywhere.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing, since the stand-in ads never reach a network.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an AdRequest. Test device ids are accepted and ignored.
     */
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
