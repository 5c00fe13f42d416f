/*
 * Keeps a floating action button just above the card with id card_worktime by shifting the button
 * along with that card's translation.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;

public class FeedFABBehavior extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior from a
     * layout; both arguments are unused.
     */
    public FeedFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency.getId() == R.id.card_worktime;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // The offset is the card's translation minus its height, capped at 0, so the button only
        // ever moves up. A card of height 56 at translation 0 gives -56; the same card moved down
        // by 56 gives 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
