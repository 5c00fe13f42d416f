/*
 * Adds spaceSize before the first item and after the last item of a RecyclerView, with no space
 * between items.
 */
package com.brabetix.android.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceSize;

    public HorizontalSpaceItemDecoration(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With a single item both tests hold, so that item gets space on both sides.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spaceSize;
        } else {
            outRect.left = 0;
        }
        // Without an adapter, the right edge stays 0.
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = spaceSize;
        } else {
            outRect.right = 0;
        }
    }
}
