/*
 * Slides a card away while a RecyclerView in the same CoordinatorLayout is scrolled down, and
 * brings it back when the list is scrolled up, using AnimationHelper. The hidden flag stops each
 * direction from restarting its animation on every scroll step.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.util.AnimationHelper;

public class FeedWorkdayBehavior extends CoordinatorLayout.Behavior<CardView> {

    /**
     * True from the moment moveDown starts until moveUp starts; it prevents repeated animations.
     */
    private boolean hidden = false;

    public FeedWorkdayBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CardView child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, CardView child, View directTargetChild, View target, int axes,
            int type) {
        // Accepts any scroll whose axes value is exactly vertical; anything else is left to super.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes,
                type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, CardView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type) {
        // Positive dy, consumed or not, means a downward scroll and hides the card once, with
        // moveDown and 56. Negative dy shows it again with moveUp and 0. A dy of zero changes
        // nothing.
        if (!hidden && (dyUnconsumed > 0 || dyConsumed > 0)) {
            hidden = true;
            AnimationHelper.moveDown(child, 56);
        } else if (hidden && (dyUnconsumed < 0 || dyConsumed < 0)) {
            hidden = false;
            AnimationHelper.moveUp(child, 0);
        }
    }
}
