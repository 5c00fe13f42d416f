/*
 * Binds the form_activity layout: a RelativeLayout root with a FrameLayout container and an
 * included toolbar. bind finds the container, then the include's root view, and wraps that view in
 * its own ToolbarHomeDrawerBinding. If a lookup made here fails, bind throws naming the first
 * missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class FormActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holds a nested binding rather than a view, so the toolbar's children are reached through this
   * object.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  private FormActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ToolbarHomeDrawerBinding includeToolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.includeToolbar = includeToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.form_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The include is found by the id set on the include tag, and its root view is what gets
      // passed on to the nested binding.
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The toolbar's own children are resolved inside ToolbarHomeDrawerBinding.bind, so a problem
      // there is raised from that call and not through the missingId path here.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      return new FormActivityBinding((RelativeLayout) rootView, fragmentContainer,
          binding_includeToolbar);
    }
    // Reached only when fragmentContainer or the include root is missing, with id naming whichever
    // was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
