/*
 * Binds the tree_arrow_holder layout, a RelativeLayout root holding an arrow ImageView and a
 * main_text TextView. Both inflate overloads inflate and forward to bind, which requires both
 * children and otherwise throws a NullPointerException naming the missing id. The binding keeps
 * these views in final fields for its whole life.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TreeArrowHolderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView mainText;

    private TreeArrowHolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
            @NonNull TextView mainText) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.mainText = mainText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TreeArrowHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TreeArrowHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // LayoutInflater returns the parent when it attaches, so attaching by addView keeps the
        // bound root as the inflated layout itself; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.tree_arrow_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TreeArrowHolderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // The arrow is checked before main_text, so when both are absent, only the arrow's id ends
        // up in the message.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.main_text;
            TextView mainText = ViewBindings.findChildViewById(rootView, id);
            if (mainText == null) {
                break missingId;
            }

            return new TreeArrowHolderBinding((RelativeLayout) rootView, arrow, mainText);
        }
        // Reached only through a break; with arrow present and main_text absent, id is
        // R.id.main_text, and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
