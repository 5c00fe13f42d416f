/*
 * Wraps the inactive-users header layout, whose single FrameLayout root is also its only exposed
 * view, flContainer. inflate expands R.layout.header_inactive_users and passes the root to bind,
 * which needs no id lookups.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.messaging.R;

public final class HeaderInactiveUsersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private HeaderInactiveUsersBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderInactiveUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static HeaderInactiveUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_inactive_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderInactiveUsersBinding bind(@NonNull View rootView) {
    // Reached only when a caller ignores the @NonNull annotation; the exception message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast twice to the same FrameLayout, so flContainer and getRoot() return one
    // object; a root of any other type throws ClassCastException.
    FrameLayout flContainer = (FrameLayout) rootView;

    return new HeaderInactiveUsersBinding((FrameLayout) rootView, flContainer);
  }
}
