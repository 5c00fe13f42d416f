/*
 * Wraps the toggle_button_clear layout, whose root is itself a Button with no looked-up children,
 * in a binding whose only state is that root. Both inflate overloads inflate the layout and hand
 * it to bind, which checks for null and then casts.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class ToggleButtonClearBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ToggleButtonClearBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleButtonClearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleButtonClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toggle_button_clear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleButtonClearBinding bind(@NonNull View rootView) {
        // Without this check, a null would pass the cast and yield a binding whose getRoot returns
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a Button.
        return new ToggleButtonClearBinding((Button) rootView);
    }
}
