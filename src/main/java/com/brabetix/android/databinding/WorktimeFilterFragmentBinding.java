/*
 * Turns the worktime_filter_fragment layout into a holder of typed references: apply and clear
 * buttons, from and to date inputs, and two text views. Callers either inflate, which builds the
 * tree from the layout and passes it on, or call bind on an already inflated root. bind checks six
 * child ids one after another and constructs the holder only when all of them resolve. Otherwise
 * it throws a NullPointerException with the resource name of the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class WorktimeFilterFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonApplyFilter;

    @NonNull
    public final Button buttonClearFilter;

    /**
     * The date inputs are held as EditText, and bind assigns lookup results to this type, so a
     * view of another class under etFromDate or etToDate fails with ClassCastException.
     */
    @NonNull
    public final EditText etFromDate;

    @NonNull
    public final EditText etToDate;

    @NonNull
    public final TextView filterPredefinedValues;

    @NonNull
    public final TextView tvDateDivider;

    /**
     * Private, so instances come only from bind and every field is non-null by the time a caller
     * sees it.
     */
    private WorktimeFilterFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonApplyFilter, @NonNull Button buttonClearFilter,
            @NonNull EditText etFromDate, @NonNull EditText etToDate,
            @NonNull TextView filterPredefinedValues, @NonNull TextView tvDateDivider) {
        this.rootView = rootView;
        this.buttonApplyFilter = buttonApplyFilter;
        this.buttonClearFilter = buttonClearFilter;
        this.etFromDate = etFromDate;
        this.etToDate = etToDate;
        this.filterPredefinedValues = filterPredefinedValues;
        this.tvDateDivider = tvDateDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root's layout attributes yield no LayoutParams from a
     * container, and nothing is attached.
     */
    @NonNull
    public static WorktimeFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WorktimeFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.worktime_filter_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorktimeFilterFragmentBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // id is reassigned before every lookup; a new lookup added without updating it would
            // make the error name the wrong view.
            id = R.id.buttonApplyFilter;
            Button buttonApplyFilter = ViewBindings.findChildViewById(rootView, id);
            if (buttonApplyFilter == null) {
                break missingId;
            }

            id = R.id.buttonClearFilter;
            Button buttonClearFilter = ViewBindings.findChildViewById(rootView, id);
            if (buttonClearFilter == null) {
                break missingId;
            }

            id = R.id.etFromDate;
            EditText etFromDate = ViewBindings.findChildViewById(rootView, id);
            if (etFromDate == null) {
                break missingId;
            }

            id = R.id.etToDate;
            EditText etToDate = ViewBindings.findChildViewById(rootView, id);
            if (etToDate == null) {
                break missingId;
            }

            id = R.id.filterPredefinedValues;
            TextView filterPredefinedValues = ViewBindings.findChildViewById(rootView, id);
            if (filterPredefinedValues == null) {
                break missingId;
            }

            id = R.id.tv_date_divider;
            TextView tvDateDivider = ViewBindings.findChildViewById(rootView, id);
            if (tvDateDivider == null) {
                break missingId;
            }

            return new WorktimeFilterFragmentBinding((LinearLayout) rootView, buttonApplyFilter,
                    buttonClearFilter, etFromDate, etToDate, filterPredefinedValues, tvDateDivider);
        }
        // Example: a layout lacking tv_date_divider passes the first five lookups and breaks with
        // id equal to R.id.tv_date_divider, so the message ends with that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
