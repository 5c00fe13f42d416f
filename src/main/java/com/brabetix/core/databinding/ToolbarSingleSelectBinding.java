/*
 * Binds the toolbar_single_select layout: an AppBarLayout root holding a ToolbarSearchView and a
 * Toolbar. SingleSelectSearchActivityBinding uses it for its include, so the checks here also run
 * whenever that screen is bound. bind casts the root to expose it as appbar, then looks up the
 * search view and the toolbar in order. A missing child throws a NullPointerException right away,
 * naming its resource.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.core.R;
import com.brabetix.core.ui.ToolbarSearchView;

public final class ToolbarSingleSelectBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * The same AppBarLayout object as rootView, taken by casting the root instead of searching for a
   * child.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ToolbarSearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarSingleSelectBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ToolbarSearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the root handed to bind is always the layout's own
    // AppBarLayout.
    View root = inflater.inflate(R.layout.toolbar_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSingleSelectBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before children are checked.
    AppBarLayout appbar = (AppBarLayout) rootView;

    int id = R.id.searchView;
    ToolbarSearchView searchView = ViewBindings.findChildViewById(rootView, id);
    // Throws immediately, so the toolbar lookup below runs only after searchView is found.
    if (searchView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both lookups have passed by this point, so each field given to the constructor is non-null.
    return new ToolbarSingleSelectBinding((AppBarLayout) rootView, appbar, searchView, toolbar);
  }
}
