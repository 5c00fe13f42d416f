/*
 * Static helpers that animate Android views: growing a view to its measured height, scaling and
 * swapping FloatingActionButton icons, fading views in and out with visibility changes, shifting
 * views vertically, and starting delayed transitions. Each method starts its animation at once and
 * keeps no state between calls.
 */
package com.brabetix.core.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.core.implementation.AnimationListenerImpl;
import com.brabetix.core.implementation.AnimatorListenerImpl;
import com.brabetix.core.ui.ToolbarSearchViewAbstract;

public class AnimationHelper {
    /**
     * The view must already be attached to a laid-out parent, because its width is used to measure
     * the target height.
     */
    public static void expand(final View v) {
        // Set height to wrap_content
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with the parent's exact width and an unspecified height gives the height the
        // content needs when it wraps at that width.
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px before making the view visible stops the first frame from showing it at
        // full height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT instead of the measured pixels, so
                // later content changes can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setInterpolator(new DecelerateInterpolator());
        // For example, 300 px at density 2 gives a 150 ms animation. A view that measures 0 px
        // gets a zero duration.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks to 20 %, swaps the drawable while the button is small, then grows back with an
     * overshoot, for about 300 ms in total.
     */
    public static void switchFabIcon(final FloatingActionButton fab, @DrawableRes final int drawableId) {
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat("scaleX", .2f),
                PropertyValuesHolder.ofFloat("scaleY", .2f));
        oa1.setDuration(150);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa1.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fab.setImageDrawable(ContextCompat.getDrawable(fab.getContext(), drawableId));
                ObjectAnimator oa2 = ObjectAnimator.ofPropertyValuesHolder(fab,
                        PropertyValuesHolder.ofFloat("scaleX", 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f));
                oa2.setDuration(150);
                oa2.setInterpolator(new AnticipateOvershootInterpolator());
                oa2.start();
            }
        });
        oa1.start();
    }

    public static void expandFab(FloatingActionButton fab) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        oa.setDuration(100);
        // The 200 ms delay postpones show(), since onAnimationStart fires only when the delay
        // ends. The scale grows to 1 from whatever value it has, for example 0 after collapseFab.
        oa.setStartDelay(200);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationStart(Animator animation) {
                fab.show();
            }
        });
        oa.start();
    }

    public static void collapseFab(FloatingActionButton fab) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat("scaleX", 0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f));
        oa.setDuration(100);
        oa.setInterpolator(new DecelerateInterpolator());
        // hide() runs only after the scale reaches 0, so the button shrinks visibly before being
        // hidden.
        oa.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fab.hide();
            }
        });
        oa.start();
    }

    public static void fadeOutView(final View v, float start, float end) {
        fadeOutView(v, start, end, null);
    }

    /**
     * An AlphaAnimation changes only how the view is drawn, not its alpha property, so the view is
     * made GONE at the end to stay hidden.
     */
    public static void fadeOutView(final View v, float start, float end, final ToolbarSearchViewAbstract.ClearTextListener listener) {
        AlphaAnimation fadeOut = new AlphaAnimation(start, end);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                v.requestLayout();
                // The callback runs after the view is already GONE.
                if (listener != null)
                    listener.hideSearchView();
            }
        });

        v.startAnimation(fadeOut);
    }

    public static void fadeOutView(final View v) {
        // This changes the alpha property itself, leaving it at 0. fadeInView(View) resets it
        // before fading in.
        v.animate().alpha(0.00f).setDuration(350)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        v.clearAnimation();
                    }
                }).start();
    }

    public static void fadeInView(final View v, float start, float end, long startOffset) {
        AlphaAnimation fadeIn = new AlphaAnimation(start, end);
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // VISIBLE is set again when the animation ends, startOffset plus 300 ms after
                // starting.
                v.setVisibility(View.VISIBLE);
                v.requestLayout();
            }
        });
        // During the offset the view is already VISIBLE, because the visibility is set before the
        // animation starts.
        fadeIn.setStartOffset(startOffset);

        v.setVisibility(View.VISIBLE);
        v.startAnimation(fadeIn);
    }

    public static void fadeInView(final View v) {
        v.setVisibility(View.VISIBLE);
        // The alpha is reset to a small value first, so a view that fadeOutView(View) left at 0 or
        // at full alpha still fades in.
        v.setAlpha(0.01f);
        v.animate().alpha(1.00f).setDuration(350)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.clearAnimation();
                    }
                }).start();
    }

    public static void moveUp(@NonNull View v, float dp) {
        // The pixel value is truncated. For example, 10 dp at density 2.75 gives 27.5, which
        // becomes 27 px.
        moveUp(v, (int) AnimationHelper.getPixelFromDP(dp, v.getContext()));
    }

    public static void moveUp(@NonNull View v, int translationY) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("translationY", -translationY));
        oa.setDuration(150);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.start();
    }

    public static void moveDown(@NonNull View v, float dp) {
        moveDown(v, (int) AnimationHelper.getPixelFromDP(dp, v.getContext()));
    }

    public static void moveDown(@NonNull View v, int translationY) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("translationY", translationY));
        oa.setDuration(150);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.start();
    }

    public static void alpha(View v, float start, float end) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the end alpha drawn after the animation, while the view's alpha property
        // stays unchanged.
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    private static float getPixelFromDP(float dp, Context ctx) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }


    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        // Changes made to the scene root's children after this call, before the next frame, are
        // animated with the given transition.
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
