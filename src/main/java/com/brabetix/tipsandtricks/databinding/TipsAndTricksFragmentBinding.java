/*
 * Holds typed references to the views of the tips_and_tricks_fragment layout: a LinearLayout root
 * with a toolbar include, empty-screen, search and article containers, two lists, two progress
 * bars and three text views. Callers either inflate the layout, which then calls bind, or call
 * bind on a view they already have. bind looks up each required view by id beneath the root, stops
 * at the first one that is absent and throws a NullPointerException naming it. When all of them
 * are present it builds the binding, whose fields are final and never change afterwards.
 */
package com.brabetix.tipsandtricks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;
import com.brabetix.tipsandtricks.R;

public final class TipsAndTricksFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout emptyScreenLayout;

    /**
     * Not a raw view: the view found under include_toolbar is wrapped by
     * ToolbarHomeDrawerBinding.bind, so the toolbar's children are reached through this nested
     * binding.
     */
    @NonNull
    public final ToolbarHomeDrawerBinding includeToolbar;

    @NonNull
    public final TextView middleText;

    @NonNull
    public final TextView noInternet;

    @NonNull
    public final TextView numberOfItemsFound;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressBarSearch;

    @NonNull
    public final RecyclerView rvSearchItems;

    @NonNull
    public final RecyclerView rvTipsAndTricksItems;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final RelativeLayout sectionArticleLayout;

    /**
     * Private, so instances come only from bind, after every argument has been found; it only
     * stores the references.
     */
    private TipsAndTricksFragmentBinding(@NonNull LinearLayout rootView,
                                         @NonNull RelativeLayout emptyScreenLayout,
                                         @NonNull ToolbarHomeDrawerBinding includeToolbar,
                                         @NonNull TextView middleText, @NonNull TextView noInternet,
                                         @NonNull TextView numberOfItemsFound,
                                         @NonNull ProgressBar progressBar,
                                         @NonNull ProgressBar progressBarSearch,
                                         @NonNull RecyclerView rvSearchItems,
                                         @NonNull RecyclerView rvTipsAndTricksItems,
                                         @NonNull RelativeLayout searchLayout,
                                         @NonNull RelativeLayout sectionArticleLayout) {
        this.rootView = rootView;
        this.emptyScreenLayout = emptyScreenLayout;
        this.includeToolbar = includeToolbar;
        this.middleText = middleText;
        this.noInternet = noInternet;
        this.numberOfItemsFound = numberOfItemsFound;
        this.progressBar = progressBar;
        this.progressBarSearch = progressBarSearch;
        this.rvSearchItems = rvSearchItems;
        this.rvTipsAndTricksItems = rvTipsAndTricksItems;
        this.searchLayout = searchLayout;
        this.sectionArticleLayout = sectionArticleLayout;
    }

    /**
     * Returns the LinearLayout that inflate created or that was passed to bind; this is the view
     * to add to the screen.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the root's layout params are not
     * resolved against any container; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static TipsAndTricksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsAndTricksFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true, so the
        // layout's own root is returned rather than parent; parent is still passed so its layout
        // params apply.
        View root = inflater.inflate(R.layout.tips_and_tricks_fragment, parent, false);
        // Attaching is done here by hand, so parent must be non-null whenever attachToParent is
        // true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsAndTricksFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Each step stores the id before its lookup, so on a break id holds exactly the first
        // absent view; the order below decides which one is reported when several are missing.
        missingId: {
            id = R.id.emptyScreenLayout;
            RelativeLayout emptyScreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyScreenLayout == null) {
                break missingId;
            }

            id = R.id.include_toolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Wraps the found include root in its own binding before the next lookup, so the field
            // gets a ToolbarHomeDrawerBinding rather than a View.
            ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

            id = R.id.middle_text;
            TextView middleText = ViewBindings.findChildViewById(rootView, id);
            if (middleText == null) {
                break missingId;
            }

            id = R.id.no_internet;
            TextView noInternet = ViewBindings.findChildViewById(rootView, id);
            if (noInternet == null) {
                break missingId;
            }

            id = R.id.numberOfItemsFound;
            TextView numberOfItemsFound = ViewBindings.findChildViewById(rootView, id);
            if (numberOfItemsFound == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressBarSearch;
            ProgressBar progressBarSearch = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSearch == null) {
                break missingId;
            }

            id = R.id.rvSearchItems;
            RecyclerView rvSearchItems = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchItems == null) {
                break missingId;
            }

            id = R.id.rvTipsAndTricksItems;
            RecyclerView rvTipsAndTricksItems = ViewBindings.findChildViewById(rootView, id);
            if (rvTipsAndTricksItems == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.sectionArticleLayout;
            RelativeLayout sectionArticleLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionArticleLayout == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout
            // only now, so a missing child is reported before a root of the wrong type could fail
            // the cast.
            return new TipsAndTricksFragmentBinding((LinearLayout) rootView, emptyScreenLayout,
                    binding_includeToolbar, middleText, noInternet, numberOfItemsFound, progressBar,
                    progressBarSearch, rvSearchItems, rvTipsAndTricksItems, searchLayout,
                    sectionArticleLayout);
        }
        // Turns the int id into its resource name for a readable message; for example, if
        // no_internet is absent, id is R.id.no_internet and the message ends in that entry's name,
        // in the package:type/entry form getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
