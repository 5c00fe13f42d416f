/*
 * Binds the form_visibility_activity layout to typed fields: a RelativeLayout root holding a
 * Toolbar and a RecyclerView. Both inflate overloads inflate the layout, optionally add it to a
 * parent, and hand the root to bind. bind finds each required child by id and either builds the
 * holder or throws, naming the first id it could not find.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class FormVisibilityActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar formsVisibilityToolbar;

  @NonNull
  public final RecyclerView rvFormTemplateVisibility;

  private FormVisibilityActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar formsVisibilityToolbar, @NonNull RecyclerView rvFormTemplateVisibility) {
    this.rootView = rootView;
    this.formsVisibilityToolbar = formsVisibilityToolbar;
    this.rvFormTemplateVisibility = rvFormTemplateVisibility;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormVisibilityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormVisibilityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the new root; attaching is left to
    // the step below so that bind receives the layout's root, not the parent.
    View root = inflater.inflate(R.layout.form_visibility_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormVisibilityActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The Toolbar is checked first, so when both children are absent the message names the
      // Toolbar's id.
      id = R.id.formsVisibilityToolbar;
      Toolbar formsVisibilityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (formsVisibilityToolbar == null) {
        break missingId;
      }

      id = R.id.rvFormTemplateVisibility;
      RecyclerView rvFormTemplateVisibility = ViewBindings.findChildViewById(rootView, id);
      if (rvFormTemplateVisibility == null) {
        break missingId;
      }

      return new FormVisibilityActivityBinding((RelativeLayout) rootView, formsVisibilityToolbar,
          rvFormTemplateVisibility);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
