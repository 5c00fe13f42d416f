/*
 * Provides typed access to one worktime_history_item row under a ConstraintLayout root: a date,
 * plus time, pause and mileage values, each paired with a label. inflate builds the row and
 * attaches it to a parent only when asked. bind resolves the seven text views in declaration
 * order. The root is exposed twice, through getRoot() and wholeHistoryItem. A missing child aborts
 * binding with a NullPointerException that names it.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class WorktimeHistoryItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textWorktimeDate;

    @NonNull
    public final TextView tvWorkingMileage;

    @NonNull
    public final TextView tvWorkingMileageLabel;

    @NonNull
    public final TextView tvWorkingPause;

    @NonNull
    public final TextView tvWorkingPauseLabel;

    @NonNull
    public final TextView tvWorkingTime;

    @NonNull
    public final TextView tvWorkingTimeLabel;

    /**
     * Holds the same instance as rootView: bind casts the root for it instead of searching, so
     * this reference can never be reported missing.
     */
    @NonNull
    public final ConstraintLayout wholeHistoryItem;

    /**
     * Stores the references unchanged; rootView and wholeHistoryItem arrive as the same object.
     */
    private WorktimeHistoryItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textWorktimeDate, @NonNull TextView tvWorkingMileage,
            @NonNull TextView tvWorkingMileageLabel, @NonNull TextView tvWorkingPause,
            @NonNull TextView tvWorkingPauseLabel, @NonNull TextView tvWorkingTime,
            @NonNull TextView tvWorkingTimeLabel, @NonNull ConstraintLayout wholeHistoryItem) {
        this.rootView = rootView;
        this.textWorktimeDate = textWorktimeDate;
        this.tvWorkingMileage = tvWorkingMileage;
        this.tvWorkingMileageLabel = tvWorkingMileageLabel;
        this.tvWorkingPause = tvWorkingPause;
        this.tvWorkingPauseLabel = tvWorkingPauseLabel;
        this.tvWorkingTime = tvWorkingTime;
        this.tvWorkingTimeLabel = tvWorkingTimeLabel;
        this.wholeHistoryItem = wholeHistoryItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorktimeHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with attachToParent false lets the inflater build LayoutParams for the
     * parent's type without adding the view. attachToParent true adds it via addView and needs a
     * non-null parent.
     */
    @NonNull
    public static WorktimeHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.worktime_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorktimeHistoryItemBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // Value views and their label views are looked up alternately in this order, so the
            // first absent one in this sequence is the one reported.
            id = R.id.textWorktimeDate;
            TextView textWorktimeDate = ViewBindings.findChildViewById(rootView, id);
            if (textWorktimeDate == null) {
                break missingId;
            }

            id = R.id.tvWorkingMileage;
            TextView tvWorkingMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingMileage == null) {
                break missingId;
            }

            id = R.id.tv_working_mileage_label;
            TextView tvWorkingMileageLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingMileageLabel == null) {
                break missingId;
            }

            id = R.id.tvWorkingPause;
            TextView tvWorkingPause = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingPause == null) {
                break missingId;
            }

            id = R.id.tv_working_pause_label;
            TextView tvWorkingPauseLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingPauseLabel == null) {
                break missingId;
            }

            id = R.id.tvWorkingTime;
            TextView tvWorkingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingTime == null) {
                break missingId;
            }

            id = R.id.tv_working_time_label;
            TextView tvWorkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkingTimeLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, before the
            // constructor runs.
            ConstraintLayout wholeHistoryItem = (ConstraintLayout) rootView;

            return new WorktimeHistoryItemBinding((ConstraintLayout) rootView, textWorktimeDate,
                    tvWorkingMileage, tvWorkingMileageLabel, tvWorkingPause, tvWorkingPauseLabel,
                    tvWorkingTime, tvWorkingTimeLabel, wholeHistoryItem);
        }
        // Example: if the layout has no tvWorkingPause, the three earlier lookups succeed and id
        // is left at R.id.tvWorkingPause. The exception text is then the prefix followed by that
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
