/*
 * Installs a CommentsBottomSheetBehavior on a bottom sheet's coordinator parent, then sets a
 * pinned layout's bottom padding from the screen height and the sheet's peek height, shrinking it
 * as the sheet slides up. addPinView compares real and usable display heights; when they differ it
 * reads window insets, now or once the decor view attaches, in calculateInsets, which also follows
 * navigation bar changes, and both paths end in calculateRemainingPartOfBottomSheetBehavior. The
 * listeners share slideOffset, navigationBottom and peekHeightScreenHeightDiff. Hiding the sheet
 * dismisses the dialog, and setDialogCollapsed collapses it after a delay.
 */
package com.brabetix.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class BottomSheetDialogPinViewHelper {
    /**
     * Stays null when the constructor gets a null sheet, and then addPinView and
     * setDialogCollapsed do nothing.
     */
    private CommentsBottomSheetBehavior bottomSheetBehavior;
    /**
     * Latest offset from onSlide, used by the navigation bar listener to reapply padding at the
     * sheet's current position.
     */
    private float slideOffset = 0.0f;
    private int navigationBottom = -1;
    private int differenceBetweenRealMetricsAndMetricsHeight = 0;
    /**
     * Bottom padding while the sheet is at peek height; slide and navigation bar changes scale or
     * shift it.
     */
    private int peekHeightScreenHeightDiff;

    public BottomSheetDialogPinViewHelper(View bottomSheet) {
        if (bottomSheet != null) {
            // The sheet's parent must carry CoordinatorLayout params, or this cast throws
            // ClassCastException.
            View coordinatorLayout = ((View) bottomSheet.getParent());
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            this.bottomSheetBehavior = new CommentsBottomSheetBehavior(bottomSheet.getContext(), null);
            coordinatorLayoutParams.setBehavior(bottomSheetBehavior);
        }
    }

    public void addPinView(Dialog dialog, RelativeLayout pinnedLayout, Activity activity, @LayoutRes int viewPin) {
        if (pinnedLayout != null && bottomSheetBehavior != null) {
            View view = View.inflate(pinnedLayout.getContext(), viewPin, null);
            view.measure(0, 0);

            DisplayMetrics realMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

            DisplayMetrics metricsNormal = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metricsNormal);

            // getMetrics excludes system decoration and getRealMetrics does not, so a smaller
            // usable height means part of the screen is reserved.
            if (metricsNormal.heightPixels < realMetrics.heightPixels) {

                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                // Root insets are null until the decor view is attached, so the work is deferred
                // to the attach callback.
                if (windowInsets != null) {
                    calculateInsets(windowInsets, realMetrics, metricsNormal, activity, pinnedLayout, dialog);
                } else {
                    activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            calculateInsets(activity.getWindow().getDecorView().getRootWindowInsets(), realMetrics, metricsNormal, activity, pinnedLayout, dialog);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }

            } else {
                calculateRemainingPartOfBottomSheetBehavior(realMetrics, pinnedLayout, dialog);
            }
        }
    }

    private void calculateInsets(WindowInsets windowInsets, DisplayMetrics realMetrics, DisplayMetrics metricsNormal, Activity activity, RelativeLayout pinnedLayout, Dialog dialog) {
        // The height gap is recorded only when a bottom system inset exists; otherwise it keeps
        // its earlier value.
        if (windowInsets.getSystemWindowInsetBottom() != 0) {
            differenceBetweenRealMetricsAndMetricsHeight = realMetrics.heightPixels - metricsNormal.heightPixels;
        }

        navigationBottom = windowInsets.getSystemWindowInsetBottom() > 0 ? 0 : 3;

        final int heightDifference = realMetrics.heightPixels - metricsNormal.heightPixels;

        // When the reported value changes, the height gap is added to the base padding for a
        // non-zero value and removed for zero, then scaled by slideOffset; base 400, gap 100, new
        // value 3 and offset 0.5 give 500 and padding 250.
        NavigationBarHelper.INSTANCE.addNavigationBarIsActiveListener(activity, integer -> {
            if (navigationBottom != integer) {
                navigationBottom = integer;
                if (integer != 0) {
                    peekHeightScreenHeightDiff = peekHeightScreenHeightDiff + heightDifference;
                } else {
                    peekHeightScreenHeightDiff = peekHeightScreenHeightDiff - heightDifference;
                }

                pinnedLayout.setPadding(0, 0, 0, (int) (peekHeightScreenHeightDiff - (peekHeightScreenHeightDiff * slideOffset)));
            }
            return Unit.INSTANCE;
        });

        calculateRemainingPartOfBottomSheetBehavior(realMetrics, pinnedLayout, dialog);
    }

    private void calculateRemainingPartOfBottomSheetBehavior(DisplayMetrics realMetrics, RelativeLayout pinnedLayout, Dialog dialog) {
        // Example: real height 2000 and status bar 50 give 1950, peek 2000/1.7 = 1176, and with no
        // gap padding 1950 - 1176 = 774.
        int realHeightWithoutStatusBar = realMetrics.heightPixels - getStatusBarHeight();

        pinnedLayout.measure(0, 0);

        // Peek height is a fixed fraction of the full real screen height
        int viewPinHeight = (int) (realMetrics.heightPixels / 1.7);

        // A non-zero gap loses 55 pixels before it is taken off the padding.
        if (differenceBetweenRealMetricsAndMetricsHeight != 0) {
            differenceBetweenRealMetricsAndMetricsHeight = differenceBetweenRealMetricsAndMetricsHeight - 55;
        }

        peekHeightScreenHeightDiff = realHeightWithoutStatusBar - viewPinHeight - differenceBetweenRealMetricsAndMetricsHeight;
        bottomSheetBehavior.setPeekHeight(viewPinHeight);

        pinnedLayout.setPadding(0, 0, 0, peekHeightScreenHeightDiff);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging or swiping the sheet to hidden dismisses the whole dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    dialog.dismiss();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                BottomSheetDialogPinViewHelper.this.slideOffset = slideOffset;
                // Only positive offsets shrink the padding linearly, reaching 0 when fully
                // expanded; negative offsets while hiding leave it unchanged.
                if (slideOffset > 0) {
                    pinnedLayout.setPadding(0, 0, 0, (int) (peekHeightScreenHeightDiff - (peekHeightScreenHeightDiff * slideOffset)));
                }

            }
        });
    }

    private int getStatusBarHeight() {
        // The Context comes from Koin, not from the activity, to resolve the platform
        // "status_bar_height" dimension; an unknown id leaves the result 0.
        Lazy<Context> contextInstance = KoinJavaComponent.inject(Context.class);
        int result = 0;
        int resourceId = contextInstance.getValue().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = contextInstance.getValue().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setDialogCollapsed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the collapse is applied 500 ms later and skipped if already collapsed.
        new Handler().postDelayed(() -> {
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 500);
    }
}
