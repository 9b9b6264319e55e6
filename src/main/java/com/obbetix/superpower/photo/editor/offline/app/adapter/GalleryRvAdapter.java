/*
 * Lists image files in a grid and supports deleting several at once. In delete mode each cell
 * shows a checkbox, and ticking it toggles the file in deleteList. deleteSelected removes every
 * selected file from disk and from the list and then leaves delete mode. clearList drops the
 * selection and leaves delete mode without deleting anything. Every mode change redraws all cells,
 * so checkboxes appear or hide together.
 */
package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryRvAdapter extends RecyclerView.Adapter<GalleryRvHolders> {

    private Context context;
    private List<File> itemList;
    private View.OnClickListener mOnClickListener;
    private boolean delete;
    private List<File> deleteList = new ArrayList<>();

    public GalleryRvAdapter(Context context, List<File> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    public GalleryRvAdapter setOnClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
        return this;
    }

    /**
     * Adds without checking for an existing entry, while the checkbox toggle removes a file that
     * is already present.
     */
    public void addFile(File file) {
        deleteList.add(file);
    }

    public void clearList() {
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    public List<File> getDeleteList() {
        return deleteList;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.delete = deleteMode;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return delete;
    }

    /**
     * Each selected file is removed from itemList whatever boolean File.delete returns. Matching
     * uses File.equals, so an entry matches when its path is equal.
     */
    public void deleteSelected() {

        for (File f : deleteList) {
            f.delete();
            itemList.remove(f);
        }
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    @Override
    public GalleryRvHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new GalleryRvHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(GalleryRvHolders holder, final int position) {
        Picasso.get()
                .load(Uri.fromFile(itemList.get(position)))
                .centerCrop(Gravity.CENTER)
                .fit()
                .into(holder.ivGallery);
        holder.ivGallery.setTag(position);
        holder.acCheckBoxDelete.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        // A recycled view keeps its last tick, so each bind shows whether this file is selected.
        holder.acCheckBoxDelete.setChecked(deleteList.contains(itemList.get(position)));

        // The checkbox listener is attached only when a click listener was set, so without
        // setOnClickListener ticking a box changes no selection.
        if (mOnClickListener != null) {
            holder.ivGallery.setOnClickListener(mOnClickListener);
            holder.acCheckBoxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this cell was bound. Every path that changes
                    // itemList or the mode calls notifyDataSetChanged, so cells rebind with
                    // current positions.
                    final File file = itemList.get(position);
                    if (deleteList.contains(file)) {
                        deleteList.remove(file);
                    } else {
                        deleteList.add(file);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }
}
