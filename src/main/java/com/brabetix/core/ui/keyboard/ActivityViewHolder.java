package com.brabetix.core.ui.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The views of an activity's window that keyboard resizing concerns: the decor view, which keeps its size, the layout
 * the window resizes when the keyboard shows, and the content view inside it.
 */
final class ActivityViewHolder {

    private final ViewGroup nonResizableLayout;
    private final ViewGroup resizableLayout;
    private final ViewGroup contentView;

    private ActivityViewHolder(ViewGroup nonResizableLayout, ViewGroup resizableLayout, ViewGroup contentView) {
        this.nonResizableLayout = nonResizableLayout;
        this.resizableLayout = resizableLayout;
        this.contentView = contentView;
    }

    static ActivityViewHolder createFrom(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(Window.ID_ANDROID_CONTENT);
        ViewGroup actionBarRootLayout = (ViewGroup) contentView.getParent();
        ViewGroup resizableLayout = (ViewGroup) actionBarRootLayout.getParent();
        return new ActivityViewHolder(decorView, resizableLayout, contentView);
    }

    ViewGroup getNonResizableLayout() {
        return nonResizableLayout;
    }

    ViewGroup getResizableLayout() {
        return resizableLayout;
    }

    ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Runs the action once the window's views are detached.
     */
    void onDetach(Runnable onDetach) {
        nonResizableLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetach.run();
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
