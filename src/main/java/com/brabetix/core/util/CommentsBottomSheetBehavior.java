/*
 * A bottom sheet behavior that never accepts nested scrolls, so scrolling content inside the sheet
 * does not drag or collapse it. The constructor taking Context and AttributeSet lets layout XML
 * attach it.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class CommentsBottomSheetBehavior<V extends View>
        extends BottomSheetBehavior<V> {
    public CommentsBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull V child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type) {
        // Returning false means the CoordinatorLayout sends no further nested scroll events from
        // this gesture to the sheet.
        return false;
    }
}
