// Stands in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout, not served): a layout of two
// children, the secondary (first child, e.g. a delete button) lying under the main one (second child) at the right
// edge; dragging the main view left reveals it. Opens/closes by drag, fling or call, with or without animation.
// It takes no XML attributes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed .. 1 fully open. */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    /** Reports settled open/closed states to ViewBinderHelper. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private View mainView;
    private View secondaryView;
    private boolean opened;
    private boolean lockDrag;
    private int offset; // main view's left, from -secondary width (open) to 0 (closed)
    private SwipeListener swipeListener;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !lockDrag && child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Only leftward drags are allowed, so the secondary view is always revealed from
                // the right edge; the library also offers left, top and bottom drag edges, which
                // this stub lacks.
                return Math.max(-range(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = current();
                if (swipeListener != null && range() > 0) swipeListener.onSlide(SwipeRevealLayout.this, -offset / (float) range());
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fling counts when it beats ViewDragHelper's minimum velocity; the library
                // instead compares against its own configurable fling velocity.
                boolean open = xvel < -dragHelper.getMinVelocity() || (xvel <= dragHelper.getMinVelocity() && -current() > range() / 2);
                settle(open, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                int now = current();
                if (state == ViewDragHelper.STATE_IDLE && range() > 0 && (now == 0 || now == -range())) {
                    setOpenedState(now != 0);
                }
            }
        });
    }

    /** Where the main view is now, relative to its closed position (abort() reports a position it has not moved to). */
    private int current() {
        return mainView == null ? 0 : mainView.getLeft() - getPaddingLeft();
    }

    private int range() {
        return secondaryView == null ? 0 : secondaryView.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        if (secondaryView != null) {
            // The secondary view stays fixed under the main one, as in the library's normal mode;
            // its same-level mode, where both slide together, is not imitated.
            secondaryView.layout(right - secondaryView.getMeasuredWidth(), top, right, top + secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            int left = getPaddingLeft();
            mainView.layout(left, top, left + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
            if (opened) offset = -range();
            mainView.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) return super.onTouchEvent(event);
        // The library asks its parent not to intercept once a horizontal drag passes a set
        // distance; this stub never calls requestDisallowInterceptTouchEvent.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private void settle(boolean open, boolean animation) {
        if (mainView == null) findChildren();
        if (mainView == null) return;
        int target = open ? -range() : 0;
        if (animation && isLaidOut() && dragHelper.smoothSlideViewTo(mainView, getPaddingLeft() + target, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        mainView.offsetLeftAndRight(target - current());
        offset = target;
        setOpenedState(open);
        if (swipeListener != null) swipeListener.onSlide(this, open ? 1f : 0f);
    }

    private void setOpenedState(boolean open) {
        boolean changed = opened != open;
        opened = open;
        if (changed && swipeListener != null) {
            if (open) swipeListener.onOpened(this); else swipeListener.onClosed(this);
        }
        if (stateListener != null) stateListener.onStateChanged(this, open);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }
}
