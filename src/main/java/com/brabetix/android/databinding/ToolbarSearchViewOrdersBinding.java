/*
 * Binds the toolbar_search_view_orders layout, a FrameLayout root holding a clear-button image and
 * an EditText for search text. Either inflate overload, or a direct call to bind, yields the
 * binding. bind looks up button_clear and then text_search, and builds the instance only when both
 * exist.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ToolbarSearchViewOrdersBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView buttonClear;

    @NonNull
    public final EditText textSearch;

    private ToolbarSearchViewOrdersBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView buttonClear, @NonNull EditText textSearch) {
        this.rootView = rootView;
        this.buttonClear = buttonClear;
        this.textSearch = textSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarSearchViewOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and with no parent; the caller attaches getRoot() later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarSearchViewOrdersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so the inflated root is what
        // gets bound either way; true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.toolbar_search_view_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarSearchViewOrdersBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // The lookup order decides which id is reported: with both children absent, the block is
        // left at the first null, so only button_clear is named.
        missingId: {
            id = R.id.button_clear;
            AppCompatImageView buttonClear = ViewBindings.findChildViewById(rootView, id);
            if (buttonClear == null) {
                break missingId;
            }

            id = R.id.text_search;
            EditText textSearch = ViewBindings.findChildViewById(rootView, id);
            if (textSearch == null) {
                break missingId;
            }

            // The FrameLayout cast happens only after both lookups succeed, so a root of another
            // type that has both children throws ClassCastException here.
            return new ToolbarSearchViewOrdersBinding((FrameLayout) rootView, buttonClear,
                    textSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
