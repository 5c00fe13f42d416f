/*
 * Animates an activity's content view between its old and new heights whenever the soft keyboard
 * resizes the window, instead of letting the view jump. listen connects a
 * KeyboardVisibilityDetector to the activity's views and cancels any running animation on detach.
 * Each visibility event restarts the animation through animateHeight.
 */
package com.brabetix.core.ui.keyboard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class FluidContentResizer {

    private final Interpolator interpolator;
    private ValueAnimator heightAnimator;

    public FluidContentResizer() {
        // Starting with an idle animator lets the first event, or an early detach, call cancel
        // without a null check.
        this.heightAnimator = new ObjectAnimator();
        this.interpolator = new FastOutSlowInInterpolator();
    }

    public void listen(Activity activity) {
        ActivityViewHolder holder = ActivityViewHolder.createFrom(activity);
        KeyboardVisibilityDetector.listen(holder, event -> animateHeight(holder, event));
        holder.onDetach(() -> heightAnimator.cancel());
    }

    private void animateHeight(ActivityViewHolder holder,
            KeyboardVisibilityChangedListener.KeyboardVisibilityChangedEvent event) {
        ViewGroup contentView = holder.getContentView();
        // The view is first snapped back to its pre-resize height so the animation starts from
        // what was on screen; for example, 1800 before and 1000 after shrinks the view from 1800
        // to 1000 over 200 ms.
        setViewHeight(contentView, event.getContentHeightBeforeResize());

        // Cancelling stops an earlier animation from writing heights while the new one runs.
        heightAnimator.cancel();
        heightAnimator =
                ObjectAnimator.ofInt(
                        event.getContentHeightBeforeResize(), event.getContentHeight());
        heightAnimator.setInterpolator(interpolator);
        heightAnimator.setDuration(200);
        heightAnimator.addUpdateListener(
                animation -> {
                    int animatedValue = (int) animation.getAnimatedValue();
                    setViewHeight(contentView, animatedValue);
                });
        heightAnimator.start();
    }

    private void setViewHeight(ViewGroup view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
