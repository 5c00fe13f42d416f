/*
 * Binds the toolbar_login layout, whose root is itself an AppBarLayout containing a Toolbar.
 * inflate passes the root to bind. Because bind needs only one child lookup, it checks that id
 * directly instead of using a labeled block.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.login.R;

public final class ToolbarLoginBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarLoginBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_login, parent, false);
    // parent must be non-null here; attaching is done manually so that bind receives the
    // AppBarLayout root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLoginBinding bind(@NonNull View rootView) {
    // The root view doubles as appbar, so rootView and appbar refer to the same object. The cast
    // runs before the toolbar lookup, so a root of another type throws ClassCastException before
    // any missing-view check.
    AppBarLayout appbar = (AppBarLayout) rootView;

    int id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    // A missing toolbar throws at once, with the resource name of R.id.toolbar in the message.
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToolbarLoginBinding((AppBarLayout) rootView, appbar, toolbar);
  }
}
