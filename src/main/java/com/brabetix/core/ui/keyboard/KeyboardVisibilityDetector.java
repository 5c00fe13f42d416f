/*
 * Detects the soft keyboard being shown or hidden by checking a resizable layout's height before
 * each draw, and reports every change to a listener. listen hooks a Detector onto the
 * non-resizable layout's pre-draw pass and unhooks it when the holder detaches.
 */
package com.brabetix.core.ui.keyboard;

import android.view.ViewTreeObserver;

final class KeyboardVisibilityDetector {

    static void listen(ActivityViewHolder viewHolder, KeyboardVisibilityChangedListener listener) {
        Detector detector = new Detector(viewHolder, listener);
        viewHolder.getNonResizableLayout().getViewTreeObserver().addOnPreDrawListener(detector);
        viewHolder.onDetach(
                () ->
                        viewHolder
                                .getNonResizableLayout()
                                .getViewTreeObserver()
                                .removeOnPreDrawListener(detector));
    }

    private static final class Detector implements ViewTreeObserver.OnPreDrawListener {

        private final ActivityViewHolder viewHolder;
        private final KeyboardVisibilityChangedListener listener;
        private int previousHeight;

        Detector(
                ActivityViewHolder viewHolder, KeyboardVisibilityChangedListener listener) {
            // -1 means no height has been seen yet, so the first measurement is only recorded and
            // not reported.
            this.previousHeight = -1;
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public boolean onPreDraw() {
            // Returning false cancels the current draw pass whenever the height changed, including
            // the first recording, so the frame is drawn again after the listener has reacted.
            boolean noChange = !detect();
            return noChange;
        }

        private boolean detect() {
            int layoutHeight = viewHolder.getResizableLayout().getHeight();
            if (layoutHeight == previousHeight) {
                return false;
            } else if (previousHeight != -1) {
                // detect keyboard visibility
                int layoutTop = viewHolder.getResizableLayout().getTop();
                // The keyboard counts as visible when the layout is shorter than the space below
                // its top in the non-resizable layout; for example, 2000 tall with top 100 leaves
                // 1900, so a height of 1200 means shown.
                boolean keyboardVisible =
                        layoutHeight < viewHolder.getNonResizableLayout().getHeight() - layoutTop;

                KeyboardVisibilityChangedListener.KeyboardVisibilityChangedEvent event =
                        new KeyboardVisibilityChangedListener.KeyboardVisibilityChangedEvent(
                                keyboardVisible, layoutHeight, previousHeight);
                listener.onKeyboardVisibilityChanged(event);
            }
            previousHeight = layoutHeight;
            return true;
        }
    }
}
