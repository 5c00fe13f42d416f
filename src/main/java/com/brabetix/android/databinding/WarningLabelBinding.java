/*
 * Builds a typed holder for the warning_label layout: a RelativeLayout root with two divider views
 * and a text view. inflate creates the view tree and hands it to bind. bind resolves the three
 * children in order and throws a NullPointerException naming the first one that is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class WarningLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so a view of any class under this id binds without a cast failure.
     */
    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerUpper;

    @NonNull
    public final TextView text;

    private WarningLabelBinding(@NonNull RelativeLayout rootView, @NonNull View dividerBottom,
            @NonNull View dividerUpper, @NonNull TextView text) {
        this.rootView = rootView;
        this.dividerBottom = dividerBottom;
        this.dividerUpper = dividerUpper;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WarningLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it goes to the inflater only for layout params. The view is added by
     * hand when attachToParent is true, so that case needs a non-null parent.
     */
    @NonNull
    public static WarningLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.warning_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WarningLabelBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            id = R.id.dividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.dividerUpper;
            View dividerUpper = ViewBindings.findChildViewById(rootView, id);
            if (dividerUpper == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null; the cast throws
            // ClassCastException if the root is not a RelativeLayout.
            return new WarningLabelBinding((RelativeLayout) rootView, dividerBottom, dividerUpper,
                    text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
