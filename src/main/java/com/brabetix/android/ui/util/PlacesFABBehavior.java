/*
 * Moves a view out of the way of a Snackbar through AnimationHelper. The view moves up by the
 * Snackbar's height each time the Snackbar changes, and moves back when the Snackbar is removed.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.brabetix.core.util.AnimationHelper;

public class PlacesFABBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create the behavior from a
     * layout; the arguments are unused.
     */
    public PlacesFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Called again on each change of the Snackbar, so the height is read fresh each time; true
        // reports that the child was changed.
        AnimationHelper.moveUp(child, dependency.getHeight());
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Passing 0 returns the view to its place once the Snackbar is gone.
        AnimationHelper.moveDown(child, 0);
    }

    @Override
    public boolean getInsetDodgeRect(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull Rect rect) {
        // Returning false keeps this view out of the areas that other views dodge.
        super.getInsetDodgeRect(parent, child, rect);
        return false;
    }
}
