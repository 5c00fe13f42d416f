/*
 * Binds the worktime_set layout: a ScrollView root with start and end containers, time and mileage
 * inputs, dividers, titles, a progress bar and an included toolbar. inflate produces the tree, and
 * bind resolves sixteen child ids in order before constructing the holder. The included toolbar is
 * not kept as a view: its root is found by id and handed to ToolbarHomeDrawerBinding.bind, and the
 * resulting nested binding is stored. Binding stops with a NullPointerException naming the first
 * child that is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.TitleTextView;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class WorktimeSetBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * divider and divider2 are typed as plain View, so a view of any class under those ids binds.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    @NonNull
    public final EditText etMileage;

    @NonNull
    public final EditText etMileageEnd;

    @NonNull
    public final EditText etTime;

    @NonNull
    public final EditText etTimeEnd;

    /**
     * A nested binding built by ToolbarHomeDrawerBinding.bind from the view with id
     * include_toolbar, not that view itself.
     */
    @NonNull
    public final ToolbarHomeDrawerBinding includeToolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout rlEndContainer;

    @NonNull
    public final RelativeLayout rlStartContainer;

    @NonNull
    public final TextView textTimeEnd;

    /**
     * bind assigns lookup results to TitleTextView, so a view of another class under
     * text_title_end or text_title_start fails with ClassCastException.
     */
    @NonNull
    public final TitleTextView textTitleEnd;

    @NonNull
    public final TitleTextView textTitleStart;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textViewMileage;

    @NonNull
    public final TextView textViewMileageEnd;

    /**
     * Takes seventeen positional parameters in a fixed order. Swapping two views of the same type,
     * such as etTime and etTimeEnd, would still compile but would store each in the other's field.
     */
    private WorktimeSetBinding(@NonNull ScrollView rootView, @NonNull View divider,
            @NonNull View divider2, @NonNull EditText etMileage, @NonNull EditText etMileageEnd,
            @NonNull EditText etTime, @NonNull EditText etTimeEnd,
            @NonNull ToolbarHomeDrawerBinding includeToolbar, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout rlEndContainer, @NonNull RelativeLayout rlStartContainer,
            @NonNull TextView textTimeEnd, @NonNull TitleTextView textTitleEnd,
            @NonNull TitleTextView textTitleStart, @NonNull TextView textView1,
            @NonNull TextView textViewMileage, @NonNull TextView textViewMileageEnd) {
        this.rootView = rootView;
        this.divider = divider;
        this.divider2 = divider2;
        this.etMileage = etMileage;
        this.etMileageEnd = etMileageEnd;
        this.etTime = etTime;
        this.etTimeEnd = etTimeEnd;
        this.includeToolbar = includeToolbar;
        this.progressBar = progressBar;
        this.rlEndContainer = rlEndContainer;
        this.rlStartContainer = rlStartContainer;
        this.textTimeEnd = textTimeEnd;
        this.textTitleEnd = textTitleEnd;
        this.textTitleStart = textTitleStart;
        this.textView1 = textView1;
        this.textViewMileage = textViewMileage;
        this.textViewMileageEnd = textViewMileageEnd;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WorktimeSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true calls addView on the parent, so it needs a non-null parent; otherwise
     * the parent only supplies layout params to the inflater.
     */
    @NonNull
    public static WorktimeSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.worktime_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorktimeSetBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // Sixteen ids are checked in this order; the first missing one ends the block and is
            // the only one reported.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.etMileage;
            EditText etMileage = ViewBindings.findChildViewById(rootView, id);
            if (etMileage == null) {
                break missingId;
            }

            id = R.id.etMileageEnd;
            EditText etMileageEnd = ViewBindings.findChildViewById(rootView, id);
            if (etMileageEnd == null) {
                break missingId;
            }

            id = R.id.etTime;
            EditText etTime = ViewBindings.findChildViewById(rootView, id);
            if (etTime == null) {
                break missingId;
            }

            id = R.id.etTimeEnd;
            EditText etTimeEnd = ViewBindings.findChildViewById(rootView, id);
            if (etTimeEnd == null) {
                break missingId;
            }

            // The include's root is looked up as a plain View and checked for null before it is
            // passed on, so the nested bind runs only when the include exists.
            id = R.id.include_toolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // The nested binding is built before the remaining lookups, so that work is already
            // done even when a later id in this layout turns out to be missing.
            ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rlEndContainer;
            RelativeLayout rlEndContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlEndContainer == null) {
                break missingId;
            }

            id = R.id.rlStartContainer;
            RelativeLayout rlStartContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlStartContainer == null) {
                break missingId;
            }

            id = R.id.text_time_end;
            TextView textTimeEnd = ViewBindings.findChildViewById(rootView, id);
            if (textTimeEnd == null) {
                break missingId;
            }

            id = R.id.text_title_end;
            TitleTextView textTitleEnd = ViewBindings.findChildViewById(rootView, id);
            if (textTitleEnd == null) {
                break missingId;
            }

            id = R.id.text_title_start;
            TitleTextView textTitleStart = ViewBindings.findChildViewById(rootView, id);
            if (textTitleStart == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textViewMileage;
            TextView textViewMileage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMileage == null) {
                break missingId;
            }

            id = R.id.textViewMileageEnd;
            TextView textViewMileageEnd = ViewBindings.findChildViewById(rootView, id);
            if (textViewMileageEnd == null) {
                break missingId;
            }

            // binding_includeToolbar, not the include's View, fills includeToolbar; the ScrollView
            // cast throws ClassCastException if the root has another type.
            return new WorktimeSetBinding((ScrollView) rootView, divider, divider2, etMileage,
                    etMileageEnd, etTime, etTimeEnd, binding_includeToolbar, progressBar,
                    rlEndContainer, rlStartContainer, textTimeEnd, textTitleEnd, textTitleStart,
                    textView1, textViewMileage, textViewMileageEnd);
        }
        // Example: with every view present except textViewMileageEnd, fifteen lookups succeed and
        // id holds R.id.textViewMileageEnd, so the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
