/*
 * Binds the toolbar_home_drawer layout: an AppBarLayout root holding a check-in ribbon, two kinds
 * of search view, a Toolbar, and a warning TextView. The inflate methods build the tree and pass
 * its root to bind. bind casts the root to expose it as appbar, then looks up the five children in
 * a fixed order. It throws a NullPointerException naming the first child that is missing. The
 * search views and the ribbon are this module's own view classes, so those lookups also need the
 * views in the layout to be of those types.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.core.R;
import com.brabetix.core.ui.RibbonCheckedInAtView;
import com.brabetix.core.ui.ToolbarSearchView;
import com.brabetix.core.ui.ToolbarSearchViewTipsAndTricks;

public final class ToolbarHomeDrawerBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as the module's RibbonCheckedInAtView, so callers use that class's own API instead of a
   * plain View.
   */
  @NonNull
  public final RibbonCheckedInAtView ribbonCheckedIn;

  @NonNull
  public final ToolbarSearchView searchView;

  /**
   * Kept separate from searchView; each field refers to a different view ID in the same layout.
   */
  @NonNull
  public final ToolbarSearchViewTipsAndTricks searchViewTipsAndTricks;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView warningBar;

  private ToolbarHomeDrawerBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RibbonCheckedInAtView ribbonCheckedIn, @NonNull ToolbarSearchView searchView,
      @NonNull ToolbarSearchViewTipsAndTricks searchViewTipsAndTricks, @NonNull Toolbar toolbar,
      @NonNull TextView warningBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ribbonCheckedIn = ribbonCheckedIn;
    this.searchView = searchView;
    this.searchViewTipsAndTricks = searchViewTipsAndTricks;
    this.toolbar = toolbar;
    this.warningBar = warningBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHomeDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHomeDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens only through the addView below when requested.
    View root = inflater.inflate(R.layout.toolbar_home_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHomeDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break out of this block with id set to the missing view. For example, if
    // ribbonCheckedIn and searchView are found but searchViewTipsAndTricks is not, id is
    // R.id.searchViewTipsAndTricks when the message is built.
    missingId: {
      // The cast happens before id is first assigned, so it never takes the missing-view path. A
      // root of another type fails with ClassCastException.
      AppBarLayout appbar = (AppBarLayout) rootView;

      id = R.id.ribbonCheckedIn;
      RibbonCheckedInAtView ribbonCheckedIn = ViewBindings.findChildViewById(rootView, id);
      if (ribbonCheckedIn == null) {
        break missingId;
      }

      id = R.id.searchView;
      ToolbarSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchViewTipsAndTricks;
      ToolbarSearchViewTipsAndTricks searchViewTipsAndTricks = ViewBindings.findChildViewById(rootView, id);
      if (searchViewTipsAndTricks == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warningBar;
      TextView warningBar = ViewBindings.findChildViewById(rootView, id);
      if (warningBar == null) {
        break missingId;
      }

      return new ToolbarHomeDrawerBinding((AppBarLayout) rootView, appbar, ribbonCheckedIn,
          searchView, searchViewTipsAndTricks, toolbar, warningBar);
    }
    // Only reached after a break, so id is always set; getResourceName makes the exception name
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
