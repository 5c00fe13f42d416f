/*
 * A bottom sheet behavior that can be frozen with lock(true). While locked, touch, fling, nested
 * pre-scroll and scroll-stop events are ignored and report nothing handled. While unlocked they go
 * to BottomSheetBehavior, and a NullPointerException thrown there is caught and treated as not
 * handled.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Changed only through lock(); read at the start of each touch and scroll callback.
     */
    private boolean lock = false;

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning false leaves the gesture to the sheet's children, so the sheet cannot be
        // dragged.
        if (lock) {
            return false;
        } else {
            try {
                return super.onInterceptTouchEvent(parent, child, event);
            }catch (NullPointerException e){
                return false;
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        if (!lock) {
            getState();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        // While locked, the stop event is dropped, so BottomSheetBehavior's end-of-scroll handling
        // does not run.
        if (lock) {

        } else {
            try {
                super.onStopNestedScroll(coordinatorLayout, child, target, type);
            }catch (NullPointerException e){

            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        // While locked, this behavior does not change consumed, so the scrolling child keeps the
        // whole scroll.
        if (lock) {

        } else {
            try {
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            }catch (NullPointerException e){

            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // While locked, false leaves the fling to the scrolling child.
        if (lock) {
            return false;
        } else {
            try {
                return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
            }catch (NullPointerException e){
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // While locked, false means the sheet does not consume the touch.
        if (lock) {
            return false;
        } else {
            try {
                return super.onTouchEvent(parent, child, event);
            }catch (NullPointerException e){
                return false;
            }
        }
    }
}
