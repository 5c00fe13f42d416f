/*
 * Binds the application_settings_fragment layout to two typed fields: the included toolbar,
 * wrapped in its own binding, and a SettingsSwitchView with ID placeListNoteVisibility. inflate
 * builds the view tree and passes it to bind, which looks both up in that order. bind refuses to
 * build a binding if either one is missing.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.account.util.view.SettingsSwitchView;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class ApplicationSettingsFragmentBinding implements ViewBinding {
    public final ToolbarHomeDrawerBinding includeToolbar;
    public final SettingsSwitchView placeListNoteVisibility;
    private final LinearLayout rootView;

    private ApplicationSettingsFragmentBinding(LinearLayout rootView, ToolbarHomeDrawerBinding includeToolbar, SettingsSwitchView placeListNoteVisibility) {
        this.rootView = rootView;
        this.includeToolbar = includeToolbar;
        this.placeListNoteVisibility = placeListNoteVisibility;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ApplicationSettingsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses parent only for layout params; attaching happens afterwards by addView, so
     * attachToParent true needs a non-null parent.
     */
    public static ApplicationSettingsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.application_settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ApplicationSettingsFragmentBinding bind(View rootView) {
        // id always holds the view looked up last, so a failure reports the missing one
        int id = R.id.include_toolbar;
        View findChildViewById = ViewBindings.findChildViewById(rootView, id);
        if (findChildViewById != null) {
            // Wrapping happens before the switch lookup, so the toolbar binding is built even when
            // the switch turns out to be missing.
            ToolbarHomeDrawerBinding includeToolbar = ToolbarHomeDrawerBinding.bind(findChildViewById);
            id = R.id.placeListNoteVisibility;
            SettingsSwitchView placeListNoteVisibility = (SettingsSwitchView) ViewBindings.findChildViewById(rootView, id);
            if (placeListNoteVisibility != null) {
                return new ApplicationSettingsFragmentBinding((LinearLayout) rootView, includeToolbar, placeListNoteVisibility);
            }
        }
        // If the toolbar is absent, the second lookup never runs and the message names
        // include_toolbar; if only the switch is absent, it names placeListNoteVisibility.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
