/*
 * Wraps the worktime_history_nav_controller layout, a ConstraintLayout root holding one
 * FragmentContainerView. inflate creates the tree, and bind looks up that single container,
 * throwing a NullPointerException with its resource name if it is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class WorktimeHistoryNavControllerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only a view reference; this class does nothing with the fragments shown inside it.
     */
    @NonNull
    public final FragmentContainerView worktimeNavHostFragment;

    private WorktimeHistoryNavControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView worktimeNavHostFragment) {
        this.rootView = rootView;
        this.worktimeNavHostFragment = worktimeNavHostFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorktimeHistoryNavControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only for layout params. addView attaches the view afterwards
     * when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static WorktimeHistoryNavControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.worktime_history_nav_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorktimeHistoryNavControllerBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // With a single lookup, any failure here always reports worktime_nav_host_fragment.
            id = R.id.worktime_nav_host_fragment;
            FragmentContainerView worktimeNavHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (worktimeNavHostFragment == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new WorktimeHistoryNavControllerBinding((ConstraintLayout) rootView,
                    worktimeNavHostFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
