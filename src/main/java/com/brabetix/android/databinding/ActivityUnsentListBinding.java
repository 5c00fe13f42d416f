/*
 * Wraps the activity_unsent_list layout: a RecyclerView, an ImageView, a title TextView, a
 * ConstraintLayout Group and an included toolbar. inflate builds the tree and hands it to bind.
 * bind finds each child beneath the ConstraintLayout root and fails with a NullPointerException
 * naming the first absent id. A returned binding therefore never has a null field.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityUnsentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyScreenImage;

  @NonNull
  public final TextView emptyScreenTitleText;

  /**
   * A ConstraintLayout Group is itself a View in the hierarchy, so it is found by id like the
   * other children.
   */
  @NonNull
  public final Group groupUnsentEmptyScreen;

  @NonNull
  public final RecyclerView rvUnsentItems;

  @NonNull
  public final ToolbarBinding toolbarIncluded;

  private ActivityUnsentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyScreenImage, @NonNull TextView emptyScreenTitleText,
      @NonNull Group groupUnsentEmptyScreen, @NonNull RecyclerView rvUnsentItems,
      @NonNull ToolbarBinding toolbarIncluded) {
    this.rootView = rootView;
    this.emptyScreenImage = emptyScreenImage;
    this.emptyScreenTitleText = emptyScreenTitleText;
    this.groupUnsentEmptyScreen = groupUnsentEmptyScreen;
    this.rvUnsentItems = rvUnsentItems;
    this.toolbarIncluded = toolbarIncluded;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnsentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnsentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unsent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnsentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emptyScreenImage;
      // findChildViewById searches the root's descendants but not the root itself, so an id placed
      // on the root element would not satisfy this lookup.
      ImageView emptyScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenImage == null) {
        break missingId;
      }

      id = R.id.emptyScreenTitleText;
      TextView emptyScreenTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenTitleText == null) {
        break missingId;
      }

      id = R.id.groupUnsentEmptyScreen;
      // The declared variable type fixes the expected class; a view with this id but of another
      // type raises ClassCastException rather than yielding null.
      Group groupUnsentEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (groupUnsentEmptyScreen == null) {
        break missingId;
      }

      id = R.id.rvUnsentItems;
      RecyclerView rvUnsentItems = ViewBindings.findChildViewById(rootView, id);
      if (rvUnsentItems == null) {
        break missingId;
      }

      id = R.id.toolbarIncluded;
      View toolbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIncluded == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarIncluded = ToolbarBinding.bind(toolbarIncluded);

      // All five lookups have passed at this point; the constructor only stores the references.
      return new ActivityUnsentListBinding((ConstraintLayout) rootView, emptyScreenImage,
          emptyScreenTitleText, groupUnsentEmptyScreen, rvUnsentItems, binding_toolbarIncluded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
