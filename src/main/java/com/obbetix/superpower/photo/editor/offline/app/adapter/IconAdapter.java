/*
 * Shows icons from a list of URI strings, where an empty string stands for an add-sticker tile.
 * Picasso fits each image inside its cell. The whole square container carries the item's position
 * as its tag and the shared click listener, so a tap handler reads the tag to learn which item was
 * chosen.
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

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolders> {

    private Context mContext;
    private List<String> itemList = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private boolean landScape = false;

    public IconAdapter(Context context, List<String> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    /**
     * Returns this for chaining. Set it before items bind, because onBindViewHolder attaches it
     * only when it is non-null.
     */
    public IconAdapter setOnClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
        return this;
    }

    public IconAdapter setLandScape(boolean landScapes) {
        landScape = landScapes;
        return this;
    }

    @Override
    public IconHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(IconHolders holder, int position) {
        String item = itemList.get(position);
        // An empty string shows the bundled ic_add_sticker drawable. That tile still gets a
        // position tag and the click listener, like any other item.
        if (item.isEmpty()) {
            Picasso.get().load(R.drawable.ic_add_sticker)
                    .fit()
                    .into(holder.ivIcon);
        } else {
            Picasso.get().load(Uri.parse(item))
                    .fit()
                    .centerInside()
                    .into(holder.ivIcon);
        }
        // The tag is the position, whereas IdeasAdapter tags with the item string.
        holder.rlSquare.setTag(position);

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
