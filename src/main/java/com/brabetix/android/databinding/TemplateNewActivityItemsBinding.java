/*
 * Inflates template_new_activity_items and holds typed references to a draft label, activity icon,
 * check image, inner RelativeLayout and name text. The FrameLayout root is also exposed as
 * flBackground. bind checks the five children in a fixed order and throws with the resource name
 * of the first one missing. The holder is built only once all five are found.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateNewActivityItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView draft;

  /**
   * Same object as the root view; bind assigns the cast root instead of looking it up.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivActivityIcon;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Found by ID below the root, so it is a different view from the root.
   */
  @NonNull
  public final RelativeLayout rlNewActivity;

  @NonNull
  public final TextView tvActivityName;

  private TemplateNewActivityItemsBinding(@NonNull FrameLayout rootView, @NonNull TextView draft,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivActivityIcon,
      @NonNull ImageView ivCheck, @NonNull RelativeLayout rlNewActivity,
      @NonNull TextView tvActivityName) {
    this.rootView = rootView;
    this.draft = draft;
    this.flBackground = flBackground;
    this.ivActivityIcon = ivActivityIcon;
    this.ivCheck = ivCheck;
    this.rlNewActivity = rlNewActivity;
    this.tvActivityName = tvActivityName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateNewActivityItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateNewActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only lends layout parameters and the inflated view
    // is what bind receives.
    View root = inflater.inflate(R.layout.template_new_activity_items, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateNewActivityItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // draft is looked up before the root is cast, so a missing draft is reported even when the
      // root is not a FrameLayout.
      id = R.id.draft;
      TextView draft = ViewBindings.findChildViewById(rootView, id);
      if (draft == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout, before any of the
      // remaining children are checked.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.iv_activity_icon;
      ImageView ivActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityIcon == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // If a view with this ID exists but is not a RelativeLayout, assigning the generic lookup's
      // result throws ClassCastException instead of reaching the missing-ID message.
      id = R.id.rl_new_activity;
      RelativeLayout rlNewActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlNewActivity == null) {
        break missingId;
      }

      id = R.id.tv_activity_name;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      return new TemplateNewActivityItemsBinding((FrameLayout) rootView, draft, flBackground,
          ivActivityIcon, ivCheck, rlNewActivity, tvActivityName);
    }
    // id still holds the lookup that failed, so the message names exactly one missing child, the
    // first in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
