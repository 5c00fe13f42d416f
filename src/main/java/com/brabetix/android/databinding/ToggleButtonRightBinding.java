/*
 * Wraps the toggle_button_right layout, a lone Button with no children to look up, in a binding
 * that keeps only that root. Inflating goes through either overload to bind, which refuses null
 * and casts the view to Button.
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

public final class ToggleButtonRightBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ToggleButtonRightBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleButtonRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleButtonRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toggle_button_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleButtonRightBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this explicit check is what keeps getRoot from
        // ever returning null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the inflated root is not a Button.
        return new ToggleButtonRightBinding((Button) rootView);
    }
}
