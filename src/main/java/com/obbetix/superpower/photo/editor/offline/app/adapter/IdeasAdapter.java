/*
 * Works the same way as IconAdapter, but it inflates item_ideas and loads non-empty URIs with fit
 * alone, without centerInside, so each image is resized to the cell's exact bounds. It also tags
 * the container with the item string itself rather than its position. A tap handler therefore
 * reads the URI string, or an empty string for the add tile, straight from the tag.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.util.ArrayList;
import java.util.List;

public class IdeasAdapter extends RecyclerView.Adapter<IdeasAdapter.IconHolders> {

    private Context mContext;
    private List<String> itemList = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private boolean landScape = false;

    public IdeasAdapter(Context context, List<String> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    /**
     * Returns this for chaining. Set it before items bind, because onBindViewHolder attaches it
     * only when it is non-null.
     */
    public IdeasAdapter setOnClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
        return this;
    }

    public IdeasAdapter setLandScape(boolean landScapes) {
        landScape = landScapes;
        return this;
    }

    @Override
    public IconHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ideas, null);
        return new IconHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(IconHolders holder, int position) {
        String item = itemList.get(position);
        if (item.isEmpty()) {
            Picasso.get().load(R.drawable.ic_add_sticker)
                    .fit()
                    .into(holder.ivIcon);
        } else {
            Picasso.get().load(Uri.parse(item))
                    .fit()
                    .into(holder.ivIcon);
        }
        // Because the tag is the string, two items with equal URIs get the same tag, and a handler
        // can't tell them apart by the tag alone.
        holder.rlSquare.setTag(itemList.get(position));

        if (mOnClickListener != null)
            holder.rlSquare.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    class IconHolders extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout rlSquare;


        public IconHolders(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            rlSquare = itemView.findViewById(R.id.rlIcon);

        }
    }
}
