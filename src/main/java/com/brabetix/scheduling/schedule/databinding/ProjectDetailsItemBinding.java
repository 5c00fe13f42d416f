/*
 * Wraps the project_details_item layout: a ConstraintLayout root with two required TextViews,
 * tvTileText and tvTileValue. Both inflate overloads end in bind, which checks the two children in
 * that order and throws on the first missing one.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ProjectDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTileText;

  @NonNull
  public final TextView tvTileValue;

  private ProjectDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTileText, @NonNull TextView tvTileValue) {
    this.rootView = rootView;
    this.tvTileText = tvTileText;
    this.tvTileValue = tvTileValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below attaches only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.project_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDetailsItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so if tvTileText is found but tvTileValue is not, id
    // equals R.id.tvTileValue at the break and the message names tvTileValue.
    int id;
    missingId: {
      id = R.id.tvTileText;
      TextView tvTileText = ViewBindings.findChildViewById(rootView, id);
      if (tvTileText == null) {
        break missingId;
      }

      id = R.id.tvTileValue;
      TextView tvTileValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTileValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view error.
      return new ProjectDetailsItemBinding((ConstraintLayout) rootView, tvTileText, tvTileValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
