/*
 * Binds the more_menu_list_item layout, a ConstraintLayout root holding a FrameLayout, three image
 * views and a name TextView. The inflate overloads create the tree and pass it to bind. bind looks
 * up the five children by ID in a fixed order and either constructs the binding or throws for the
 * first one missing. Each field keeps the reference found at bind time and is never reassigned.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class MoreMenuListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameMenuIcon;

  @NonNull
  public final ImageView ivMoreMenuExternalLink;

  @NonNull
  public final ImageView ivMoreMenuListIcon;

  @NonNull
  public final ImageView ivStatusDot;

  @NonNull
  public final TextView tvMoreMenuListName;

  private MoreMenuListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameMenuIcon, @NonNull ImageView ivMoreMenuExternalLink,
      @NonNull ImageView ivMoreMenuListIcon, @NonNull ImageView ivStatusDot,
      @NonNull TextView tvMoreMenuListName) {
    this.rootView = rootView;
    this.frameMenuIcon = frameMenuIcon;
    this.ivMoreMenuExternalLink = ivMoreMenuExternalLink;
    this.ivMoreMenuListIcon = ivMoreMenuListIcon;
    this.ivStatusDot = ivStatusDot;
    this.tvMoreMenuListName = tvMoreMenuListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the caller must place
    // getRoot() in a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.more_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreMenuListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    // Order is frameMenuIcon, ivMoreMenuExternalLink, ivMoreMenuListIcon, ivStatusDot,
    // tvMoreMenuListName; for example, with only ivStatusDot and tvMoreMenuListName absent, the
    // error names ivStatusDot.
    missingId: {
      id = R.id.frameMenuIcon;
      FrameLayout frameMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameMenuIcon == null) {
        break missingId;
      }

      id = R.id.ivMoreMenuExternalLink;
      ImageView ivMoreMenuExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreMenuExternalLink == null) {
        break missingId;
      }

      id = R.id.ivMoreMenuListIcon;
      ImageView ivMoreMenuListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreMenuListIcon == null) {
        break missingId;
      }

      id = R.id.ivStatusDot;
      ImageView ivStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusDot == null) {
        break missingId;
      }

      id = R.id.tvMoreMenuListName;
      TextView tvMoreMenuListName = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreMenuListName == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all five lookups succeed, so a root of another type
      // that still contains every child fails with ClassCastException here.
      return new MoreMenuListItemBinding((ConstraintLayout) rootView, frameMenuIcon,
          ivMoreMenuExternalLink, ivMoreMenuListIcon, ivStatusDot, tvMoreMenuListName);
    }
    // id holds the ID whose lookup triggered the break, since each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
