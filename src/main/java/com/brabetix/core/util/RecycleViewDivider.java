/*
 * Draws a drawable divider under each visible list row, after the rows themselves, spanning the
 * list's width inside its start and end padding. No item offsets are set, so no space is reserved
 * and each divider paints over whatever lies beneath it.
 */
package com.brabetix.core.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.R;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public RecycleViewDivider(Resources resources) {
        // The drawable comes from the app's list_divider resource with no theme, and its intrinsic
        // height sets how thick each divider is.
        mDivider = ResourcesCompat.getDrawable(resources, R.drawable.list_divider, null);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingStart();
        int right = parent.getWidth() - parent.getPaddingEnd();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin, for example bottom 200 plus
            // margin 8 gives top 208, and a 2px drawable ends at 210; the last child gets one too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
