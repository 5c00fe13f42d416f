/*
 * Keeps a bottom sheet expanded from its first layout. It lets the sheet react to touches and
 * nested scrolls only while setScrollable(true) is in force, and raises the sheet's elevation at
 * the same time. The sheet view is captured on the first onLayoutChild call, and setScrollable
 * depends on that capture.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet that starts expanded and only reacts to touches and scrolling when made scrollable.
 */
public class ExpandedBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean scrollable = false;

    /**
     * Set on the first layout pass. setScrollable dereferences it, so setScrollable must not be
     * called before the sheet has been laid out.
     */
    private V child;

    public ExpandedBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (this.child == null) {
            this.child = child;
            // Runs only on the first layout: the state saved by super is restored as
            // STATE_EXPANDED, so the sheet is expanded before super.onLayoutChild positions it.
            BottomSheetBehavior.SavedState savedState = new BottomSheetBehavior.SavedState(
                    super.onSaveInstanceState(parent, child), BottomSheetBehavior.STATE_EXPANDED);
            super.onRestoreInstanceState(parent, child, savedState);
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // While scrollable is false, super is never called and the touch is left to the sheet's
        // children.
        return scrollable && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes,
            int type) {
        // Same guard for nested scrolls: while not scrollable, scrolling content inside the sheet
        // cannot drag the sheet.
        return scrollable && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (scrollable) {
            // Elevation and translationZ are in pixels: 12 while scrollable, 0 otherwise.
            child.setElevation(12);
            child.setTranslationZ(12);
        } else {
            child.setElevation(0);
            child.setTranslationZ(0);
        }
    }

    @Override
    public boolean getInsetDodgeRect(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull Rect rect) {
        // super still fills rect, but returning false tells CoordinatorLayout the rect is not
        // valid, so views set to dodge insets do not move away from this sheet.
        super.getInsetDodgeRect(parent, child, rect);
        return false;
    }
}
