/*
 * Shows the image names from the "tatto_ideas" asset folder in a RecyclerView, with a banner ad
 * above them. Tapping an item returns that item's tag to the calling activity as an OK result
 * under EXTRA_IMAGE_PATH. Before finishing, it asks the base class to show an interstitial ad. If
 * the ad is shown, the result is set when the ad closes; otherwise it is set at once.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbetix.superpower.photo.editor.offline.app.adapter.IdeasAdapter;
import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class IdeasActivity extends InterstitialAdActivity implements View.OnClickListener{

    IdeasAdapter rcAdapter;
    public static final String EXTRA_IMAGE_PATH = "image_path";
    List<String> rowListItem = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_ideas);
        getSupportActionBar().hide();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        // The list must be filled before displayList, because the adapter is built from it there.
        rowListItem = createIconList("tatto_ideas");
        displayList();
    }

    /** Create Icon List for Recyclerview **/
    private List<String> createIconList(String folder) {
        return FileUtils.getAssetItems(this, folder);
    }

    /** This method will fillup the gallery list with images **/
    public void displayList() {
        // get a reference to recyclerView
        RecyclerView rc_view = findViewById(R.id.rvIdeas);
        // pass context and data to the custom adapter
        rcAdapter = new IdeasAdapter(this, rowListItem).setLandScape(false);

        rcAdapter.setOnClickListener(this);
        rc_view.setAdapter(rcAdapter);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag becomes the returned path; the cast expects the adapter to have
        // tagged each item with a String.
        String icon = (String) v.getTag();
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_PATH, icon);
        // A true return means an ad was loaded and is now showing. The result and finish then wait
        // for this onAdClosed, which the base class's own ad listener forwards.
        boolean shown = showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // With no loaded ad, the callback above never fires, so the result is set and the activity
        // finished here.
        if (!shown) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
