/*
 * Toggles a view between shown and gone with a slide animation loaded from resources, and
 * separately spins a view half a turn. showOrHideContent chooses the direction from the view's
 * current state and hands the animation to slideUpOrDown, while rotateView stands alone and keeps
 * its final angle after it ends.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.brabetix.core.R;

public class AnimationUtil {
    // SLIDE UP OR DOWN CONTENT
    public static void showOrHideContent(Context context, final View view) {
        // isShown is also false when any ancestor is not visible, so such a view takes the show
        // branch and is made VISIBLE.
        if (view.isShown()) {
            slideUpOrDown(context.getApplicationContext(), view, false);
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set before the slide starts so the slide-down animation runs on a
            // visible view.
            view.setVisibility(View.VISIBLE);
            slideUpOrDown(context.getApplicationContext(), view, true);
        }
    }

    public static void rotateView(View view, boolean showContent) {
        RotateAnimation rotateAnimation = null;

        // Showing turns 180 to 360 degrees and hiding turns 0 to 180, both about the view's centre
        // (0.5 of its own size).
        if (showContent)
            rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        else
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillEnabled(true);
        // Fill-after holds the end angle once the 300 ms ends, so after a hide the view stays
        // turned 180 degrees.
        rotateAnimation.setFillAfter(true);

        view.startAnimation(rotateAnimation);
    }

    // SLIDE UP OR DOWN CONTENT
    private static void slideUpOrDown(final Context context, final View view, boolean show) {
        Animation animationSliding = null;

        // Showing loads slide_down and hiding loads slide_up.
        if (show)
            animationSliding = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        else
            animationSliding = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        if (animationSliding != null) {
            animationSliding.reset();

            if (view != null) {
                view.clearAnimation();
                view.startAnimation(animationSliding);
            }
        }
    }
}
