package com.brabetix.core.implementation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Animation.AnimationListener with empty callbacks; subclasses override only those they need.
 */
public abstract class AnimationListenerImpl implements AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
