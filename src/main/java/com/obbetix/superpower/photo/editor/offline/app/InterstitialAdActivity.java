/*
 * Base activity that creates one interstitial ad in onCreate, starts loading it at once and lets
 * subclasses show it. The ad's own listener loads a fresh ad after each close and then forwards
 * the close to the listener from the latest show call. Subclasses must call super.onCreate before
 * showing, since mInterstitialAd is null until then.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdActivity extends AppCompatActivity {


    public interface AdClosedListener {
        void onAdClosed();
    }

    InterstitialAd mInterstitialAd;
    /**
     * Listener from the latest show call; each call replaces it, even when no ad ends up shown.
     */
    AdListener adListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A closed interstitial can't be shown again, so the next one is requested before
                // the caller is told.
                requestNewInterstitial();
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    protected boolean showInterstitialAd(AdListener adListener) {
        this.adListener = adListener;
        // Returns false if loading hasn't finished or has failed; the caller must then carry on
        // without the ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    protected boolean showInterstitialAdWithListener(AdListener adListener) {
        this.adListener = adListener;
        // Behaves the same as showInterstitialAd.
        return showInterstitialAd(adListener);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
