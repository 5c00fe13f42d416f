/*
 * Wraps the toggle_button_left layout, whose root view is a single Button, in a binding that holds
 * only that root. Each inflate overload inflates and forwards to bind, which rejects null and
 * casts the view.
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

public final class ToggleButtonLeftBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ToggleButtonLeftBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleButtonLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleButtonLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toggle_button_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleButtonLeftBinding bind(@NonNull View rootView) {
        // A null view is stopped here, because the cast below would let null through into the
        // binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root type other than Button fails here with ClassCastException.
        return new ToggleButtonLeftBinding((Button) rootView);
    }
}
