/*
 * Binds the toolbar_orders layout, an AppBarLayout root holding a Toolbar and two custom search
 * views, to typed fields. The view under id searchViewProductGroups is typed as the
 * tips-and-tricks search view. Both inflate overloads end in bind, which resolves the three
 * children in order and throws with the first missing id's name. The public appbar field and the
 * private root are the same object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.ToolbarSearchViewOrders;
import com.brabetix.core.ui.ToolbarSearchViewTipsAndTricks;

public final class ToolbarOrdersBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Same object as rootView: bind fills both from a single cast of the root view.
     */
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ToolbarSearchViewOrders searchView;

    @NonNull
    public final ToolbarSearchViewTipsAndTricks searchViewProductGroups;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarOrdersBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull ToolbarSearchViewOrders searchView,
            @NonNull ToolbarSearchViewTipsAndTricks searchViewProductGroups,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.searchView = searchView;
        this.searchViewProductGroups = searchViewProductGroups;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarOrdersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent without attaching and is added through addView
        // only when requested; a null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.toolbar_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarOrdersBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // The app bar is the root itself, so it is cast rather than looked up; this runs
            // first, so a root of the wrong type throws ClassCastException before any id is
            // checked.
            AppBarLayout appbar = (AppBarLayout) rootView;
            id = R.id.searchView;
            ToolbarSearchViewOrders searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.searchViewProductGroups;
            ToolbarSearchViewTipsAndTricks searchViewProductGroups = ViewBindings.findChildViewById(rootView, id);
            if (searchViewProductGroups == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarOrdersBinding((AppBarLayout) rootView, appbar, searchView,
                    searchViewProductGroups, toolbar);
        }
        // id still holds the failed lookup, e.g. R.id.toolbar when both search views were found,
        // which getResourceName turns into the package:id/toolbar form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
