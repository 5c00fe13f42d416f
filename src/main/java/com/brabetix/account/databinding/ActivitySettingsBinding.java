/*
 * Binds the activity_settings layout, whose only required child is the settings_fragment_layout
 * FrameLayout, to a typed field; inflate creates the view tree and bind finds and checks that
 * child.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;

public final class ActivitySettingsBinding implements ViewBinding {
    public final FrameLayout settingsFragmentLayout;
    private final RelativeLayout rootView;

    private ActivitySettingsBinding(RelativeLayout rootView, FrameLayout settingsFragmentLayout) {
        this.rootView = rootView;
        this.settingsFragmentLayout = settingsFragmentLayout;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so layout params come from parent, then adds the
     * root itself; attachToParent true requires a non-null parent.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A single lookup: if the FrameLayout is missing, the exception names
     * settings_fragment_layout; otherwise the root is cast to RelativeLayout.
     */
    public static ActivitySettingsBinding bind(View rootView) {
        int id = R.id.settings_fragment_layout;
        FrameLayout settingsFragmentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (settingsFragmentLayout != null) {
            return new ActivitySettingsBinding((RelativeLayout) rootView, settingsFragmentLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
