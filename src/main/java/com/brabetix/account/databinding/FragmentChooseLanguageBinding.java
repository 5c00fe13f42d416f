/*
 * Binds the fragment_choose_language layout to two typed fields: the included toolbar, wrapped in
 * its own binding, and the rv_languages RecyclerView. Both inflate overloads end in bind, which
 * looks up the toolbar first and the list second. bind builds the binding only when both exist.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class FragmentChooseLanguageBinding implements ViewBinding {
    public final ToolbarHomeDrawerBinding includeToolbar;
    /**
     * The language list; this class sets neither an adapter nor a layout manager on it, so the
     * caller has to supply them.
     */
    public final RecyclerView rvLanguages;
    private final LinearLayout rootView;

    private FragmentChooseLanguageBinding(LinearLayout rootView, ToolbarHomeDrawerBinding includeToolbar, RecyclerView rvLanguages) {
        this.rootView = rootView;
        this.includeToolbar = includeToolbar;
        this.rvLanguages = rvLanguages;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentChooseLanguageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with parent for layout params but not attached; addView attaches it
     * afterwards when asked, which needs a non-null parent.
     */
    public static FragmentChooseLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_choose_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChooseLanguageBinding bind(View rootView) {
        // id always holds the view looked up last, so a failure reports the missing one
        int id = R.id.include_toolbar;
        View findChildViewById = ViewBindings.findChildViewById(rootView, id);
        if (findChildViewById != null) {
            ToolbarHomeDrawerBinding includeToolbar = ToolbarHomeDrawerBinding.bind(findChildViewById);
            id = R.id.rv_languages;
            RecyclerView rvLanguages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvLanguages != null) {
                // The root is cast to LinearLayout only here, after both lookups have succeeded.
                return new FragmentChooseLanguageBinding((LinearLayout) rootView, includeToolbar, rvLanguages);
            }
        }
        // The message names the first missing ID: include_toolbar if the toolbar was absent,
        // otherwise rv_languages.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
