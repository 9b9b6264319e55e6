/*
 * Feeds a ViewPager one page per string in the list. Each page inflates item_banner, and Picasso
 * loads the string into its image view, showing a placeholder while loading and on failure. The
 * page View itself is the key object the pager tracks, which is why isViewFromObject compares
 * identity and destroyItem removes that same View. A helper also decodes a Bitmap from the app's
 * assets.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.io.InputStream;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<String> mListData;
    private Context mContext;

    public BannerPagerAdapter(Context mContext, List<String> listData) {
        this.mContext = mContext;
        this.mListData = listData;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The page is inflated with attachToRoot false and then added by hand, since a
        // PagerAdapter must put each page into the container itself and return it.
        View layout = inflater.inflate(R.layout.item_banner, container, false);
        ImageView ivBanner = layout.findViewById(R.id.iv_banner);
        Picasso.get()
                .load(mListData.get(position))
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .into(ivBanner);
        container.addView(layout);
        Log.e("bannerData", mListData.get(position));
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null if the asset can't be opened or decoded. The stream is closed in finally on
     * both paths, and a failure while closing is ignored.
     */
    public Bitmap loadBitmapFromAssets(Context ctx, String pathInAssets) {
        InputStream istr = null;
        try {
            istr = ctx.getAssets().open(pathInAssets);
            return BitmapFactory.decodeStream(istr);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (istr != null) istr.close();
            } catch (Exception e) {
            }
        }
    }


}
