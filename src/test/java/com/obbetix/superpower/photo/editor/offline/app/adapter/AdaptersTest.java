/*
 * Calls three adapters directly, with no screen around them. It creates a pager page and destroys
 * it, loads assets, and creates and binds one holder each from FramesAdapter and IconAdapter, then
 * clicks it. The checks confirm that the bound view reaches the shared listener and carries its
 * position as its tag.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetix.superpower.photo.editor.offline.app.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The adapters that no screen uses yet, driven as a caller would drive them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Test
    public void adaptersBindTheirItemsIntoTheirLayouts() {
        // Robolectric does not create the manifest's providers, so Picasso's provider is set up by
        // hand before any adapter runs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener record the clicked view, because a
        // captured local variable must be effectively final.
        final View[] clicked = new View[1];
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        };
        String idea = "file:///android_asset/tatto_ideas/01_circle.png";

        FrameLayout pager = new FrameLayout(context);
        BannerPagerAdapter banners = new BannerPagerAdapter(context, Arrays.asList(idea));
        Object page = banners.instantiateItem(pager, 0);
        // instantiateItem puts the page into pager as child 0 and returns that page as its key
        // object.
        assertTrue(banners.isViewFromObject(pager.getChildAt(0), page));
        assertNotNull(((View) page).findViewById(R.id.iv_banner));
        banners.destroyItem(pager, 0, page);
        assertEquals(0, pager.getChildCount());
        assertNotNull(banners.loadBitmapFromAssets(context, "tatto_ideas/01_circle.png"));
        assertNull(banners.loadBitmapFromAssets(context, "tatto_ideas/missing.png"));

        RecyclerView parent = new RecyclerView(context);
        FramesAdapter frames = new FramesAdapter(context, Arrays.asList(R.drawable.ic_place_holder))
                .setOnClickListener(listener);
        FramesAdapter.FramesHolders frame = frames.createViewHolder(parent, 0);
        frames.bindViewHolder(frame, 0);
        frame.ivFrame.performClick();
        assertSame(frame.ivFrame, clicked[0]);
        // The tag holds the position that was bound, here 0.
        assertEquals(0, frame.ivFrame.getTag());

        IconAdapter icons = new IconAdapter(context, Arrays.asList("", idea)).setOnClickListener(listener);
        IconAdapter.IconHolders icon = icons.createViewHolder(parent, 0);
        // Position 1 is the asset URL; the empty string at position 0 is never bound, so the tag
        // checked below is 1.
        icons.bindViewHolder(icon, 1);
        icon.rlSquare.performClick();
        assertSame(icon.rlSquare, clicked[0]);
        assertEquals(1, icon.rlSquare.getTag());
        assertNotNull(icon.ivIcon);
    }
}
