/*
 * Gives every Animator.AnimatorListener callback an empty body, so a subclass overrides only the
 * events it reacts to.
 */
package com.brabetix.core.implementation;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

/**
 * Animator.AnimatorListener with empty callbacks; subclasses override only those they need.
 */
public abstract class AnimatorListenerImpl implements AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    /**
     * A cancelled animator still reports onAnimationEnd afterwards, so handlers written only for
     * the end also run on cancel.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
