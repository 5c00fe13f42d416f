/*
 * Callback for the keyboard showing or hiding, carrying one immutable event per change.
 */
package com.brabetix.core.ui.keyboard;

/**
 * Told when the keyboard shows or hides, with the content height before and after the window resized.
 */
interface KeyboardVisibilityChangedListener {

    void onKeyboardVisibilityChanged(KeyboardVisibilityChangedEvent event);

    /**
     * Holds only what the sender passes in. The two heights let a receiver work out how far the
     * content shrank or grew: for example, 1200 before and 800 after means 400 pixels.
     */
    final class KeyboardVisibilityChangedEvent {

        private final boolean visible;
        private final int contentHeight;
        private final int contentHeightBeforeResize;

        KeyboardVisibilityChangedEvent(boolean visible, int contentHeight, int contentHeightBeforeResize) {
            this.visible = visible;
            this.contentHeight = contentHeight;
            this.contentHeightBeforeResize = contentHeightBeforeResize;
        }

        boolean isVisible() {
            return visible;
        }

        int getContentHeight() {
            return contentHeight;
        }

        int getContentHeightBeforeResize() {
            return contentHeightBeforeResize;
        }
    }
}
