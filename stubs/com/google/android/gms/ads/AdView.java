// Stand-in for Google Mobile Ads' AdView: an empty View that layouts can hold; no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner slot. It draws nothing and loading changes nothing on screen.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing visible: the stand-in has no ads to show.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
