/*
 * Slides a floating action button off the bottom of the screen while content scrolls down and back
 * while it scrolls up. The hidden flag records the last direction, so each direction starts only
 * one animation however many scroll events arrive. Any vertical nested scroll is accepted so these
 * callbacks reach the button.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {

    private boolean hidden = false;

    /**
     * The (Context, AttributeSet) constructor lets a layout XML name this behavior for the button.
     */
    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only an exact vertical-axis value matches here; any other axes value is left to the
        // parent behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Both consumed and unconsumed deltas count, so the button still hides when the list is
        // already at its end and cannot scroll further.
        if ((dyUnconsumed > 0 || dyConsumed > 0) && !hidden) {
            hidden = true;
            int marginBottom = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Moving by bottom margin plus height takes the button fully off screen, for example
            // 16 + 56 = 72 px; moving up to 0 restores its laid-out position.
            AnimationHelper.moveDown(child, marginBottom+child.getHeight());
        } else if ((dyUnconsumed < 0 || dyConsumed < 0) && hidden) {
            hidden = false;
            AnimationHelper.moveUp(child, 0);
        }
    }
}
