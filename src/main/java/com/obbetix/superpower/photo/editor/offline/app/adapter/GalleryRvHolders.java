/*
 * Caches a gallery cell's image view and delete checkbox, looked up once per inflated item view,
 * so GalleryRvAdapter can rebind them without calling findViewById each time.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obbetix.superpower.photo.editor.offline.app.R;

public class GalleryRvHolders extends RecyclerView.ViewHolder {

    public ImageView ivGallery;
    public AppCompatCheckBox acCheckBoxDelete;

    public GalleryRvHolders(View itemView) {
        super(itemView);
        ivGallery = itemView.findViewById(R.id.ivGallery);
        acCheckBoxDelete = itemView.findViewById(R.id.acCheckBoxDelete);
    }
}
