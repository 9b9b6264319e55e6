/*
 * Shows a RecyclerView list of drawable resource ids, each loaded by Picasso and cropped to fit
 * its cell. Taps go through one shared View.OnClickListener given by setOnClickListener. The
 * listener finds out which item was tapped from the position stored as the image view's tag.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.util.List;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FramesHolders> {

    private Context context;
    private List<Integer> itemList;
    private View.OnClickListener mOnClickListener;
    private boolean delete;

    public FramesAdapter(Context context, List<Integer> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after construction. The listener must be set before
     * items bind, because onBindViewHolder attaches it only when it is non-null.
     */
    public FramesAdapter setOnClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
        return this;
    }

    @Override
    public FramesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, null);
        return new FramesHolders(layoutView);
    }


    public class FramesHolders extends RecyclerView.ViewHolder  {
        public ImageView ivFrame;

        public FramesHolders(View itemView) {
            super(itemView);
            ivFrame = itemView.findViewById(R.id.iv_frame);


        }
    }

    @Override
    public void onBindViewHolder(FramesHolders holder, final int position) {
        Picasso.get()
                .load(itemList.get(position))
                .centerCrop(Gravity.CENTER)
                .fit()
                .into(holder.ivFrame);

        // The tag is set again on every bind because recycled holders move to new positions.
        holder.ivFrame.setTag(position);
        if (mOnClickListener != null)
            holder.ivFrame.setOnClickListener(mOnClickListener);

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

}
