/*
 * Binds the toolbar_messaging layout, whose AppBarLayout root contains a ToolbarSearchView and a
 * Toolbar; inflate builds the tree and bind collects those views into one holder.
 * SelectUserActivityBinding also calls bind on its included toolbar view, so a failure here
 * surfaces while that screen is being bound.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.core.ui.ToolbarSearchView;
import com.brabetix.messaging.R;

public final class ToolbarMessagingBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, since bind casts the root itself into this field.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ToolbarSearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarMessagingBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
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
  public static ToolbarMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMessagingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Casting first means a root that is not an AppBarLayout throws ClassCastException before
      // any child lookup runs.
      AppBarLayout appbar = (AppBarLayout) rootView;

      // searchView is checked before toolbar, so if both are absent the message names searchView.
      id = R.id.searchView;
      ToolbarSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarMessagingBinding((AppBarLayout) rootView, appbar, searchView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of whichever id was left in id by the lookup that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
