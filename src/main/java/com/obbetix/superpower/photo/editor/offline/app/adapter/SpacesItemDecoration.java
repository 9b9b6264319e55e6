package com.obbetix.superpower.photo.editor.offline.app.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Custom {@link RecyclerView.ItemDecoration} to space individual {@link RecyclerView.ViewHolder}s in a {@link
 * RecyclerView}. This {@link RecyclerView.ItemDecoration} also negotiates the edge to edge spacing between {@link
 * RecyclerView.ViewHolder}s, as well as the outer spacing around them.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpace;

    public SpacesItemDecoration(int space) {
        // Integer division, so an odd space loses one pixel: 5 gives 2.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets padding only when it differs, so repeated offset queries do not reset it each time.
        // With space 16, each item gets 8 on every side, giving 16 between items. The parent
        // padding adds 8 to the 8 offset, giving 16 at the outer edges.
        if (parent.getPaddingLeft() != halfSpace) {
            parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
            // Lets items scroll into the padded area instead of being clipped at it.
            parent.setClipToPadding(false);
        }

        outRect.top = halfSpace;
        outRect.bottom = halfSpace;
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
