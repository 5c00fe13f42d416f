package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.MultipleSelectionView;

/**
 * A view binding class for the "form_multiple_selection" layout file.
 * It contains references to the views in the layout file.
 */
public final class FormMultipleSelectionBinding implements ViewBinding {
    /**
     * rootView and multipleSelectionMainView always hold the same view, because bind passes the
     * one root object for both fields.
     */
    @NonNull
    private final MultipleSelectionView rootView; // The root view of the layout file

    @NonNull
    public final MultipleSelectionView multipleSelectionMainView; // The MultipleSelectionView at the root of the layout file

    // Private constructor for the class. Takes references to the views in the layout file as parameters.
    private FormMultipleSelectionBinding(@NonNull MultipleSelectionView rootView,
                                         @NonNull MultipleSelectionView multipleSelectionMainView) {
        this.rootView = rootView;
        this.multipleSelectionMainView = multipleSelectionMainView;
    }

    // Method to get the root view of the layout file
    @NonNull
    @Override
    public MultipleSelectionView getRoot() {
        return rootView;
    }

    // Method to inflate the layout file and return a reference to the FormMultipleSelectionBinding class
    @NonNull
    public static FormMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // Method to inflate the layout file and return a reference to the FormMultipleSelectionBinding class
    @NonNull
    public static FormMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can resolve the root's layout params against
        // it; false keeps it from attaching, so the view is added at most once below.
        View root = inflater.inflate(R.layout.form_multiple_selection, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Method to bind the views in the layout file to the FormMultipleSelectionBinding class
    @NonNull
    public static FormMultipleSelectionBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null from a Java caller is rejected here, with
        // the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout root must itself be a MultipleSelectionView; any other view type throws
        // ClassCastException here.
        MultipleSelectionView multipleSelectionMainView = (MultipleSelectionView) rootView;

        return new FormMultipleSelectionBinding((MultipleSelectionView) rootView, multipleSelectionMainView);
    }
}
