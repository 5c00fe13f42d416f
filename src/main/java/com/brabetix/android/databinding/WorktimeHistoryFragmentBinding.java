/*
 * Binds the worktime_history_fragment layout, whose CoordinatorLayout root holds a progress bar, a
 * RecyclerView, an empty-state RelativeLayout and a text view. inflate produces the tree, and bind
 * resolves the four children in order. bind returns a holder with final fields or throws a
 * NullPointerException for the first absent id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class WorktimeHistoryFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView recyclerWorktimeHistory;

    /**
     * Both this container and tvEmptyWorkday are searched for from the root, so how they are
     * nested in the layout does not matter to bind.
     */
    @NonNull
    public final RelativeLayout rlEmptyView;

    @NonNull
    public final TextView tvEmptyWorkday;

    private WorktimeHistoryFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ProgressBar progress, @NonNull RecyclerView recyclerWorktimeHistory,
            @NonNull RelativeLayout rlEmptyView, @NonNull TextView tvEmptyWorkday) {
        this.rootView = rootView;
        this.progress = progress;
        this.recyclerWorktimeHistory = recyclerWorktimeHistory;
        this.rlEmptyView = rlEmptyView;
        this.tvEmptyWorkday = tvEmptyWorkday;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorktimeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly: the parent only shapes layout params, and addView runs
     * afterwards when attachToParent is true, so that case requires a non-null parent.
     */
    @NonNull
    public static WorktimeHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.worktime_history_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorktimeHistoryFragmentBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // The progress bar is checked first, so when several ids are missing the error names
            // progress before any later one.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recyclerWorktimeHistory;
            RecyclerView recyclerWorktimeHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerWorktimeHistory == null) {
                break missingId;
            }

            id = R.id.rlEmptyView;
            RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (rlEmptyView == null) {
                break missingId;
            }

            id = R.id.tvEmptyWorkday;
            TextView tvEmptyWorkday = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyWorkday == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a CoordinatorLayout throws
            // ClassCastException here, after all children were found.
            return new WorktimeHistoryFragmentBinding((CoordinatorLayout) rootView, progress,
                    recyclerWorktimeHistory, rlEmptyView, tvEmptyWorkday);
        }
        // getResourceName turns the int id into a readable package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
