/*
 * Gives typed access to the tutorial_schedule_routing layout: a RelativeLayout root holding two
 * required image views, routing_tutorial_arrow and routing_tutorial_title. bind looks them up in
 * that order and breaks out at the first one missing, so only the first absent ID is reported even
 * if both are gone; inflate builds the tree, optionally attaches it, and calls bind.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class TutorialScheduleRoutingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView routingTutorialArrow;

  @NonNull
  public final AppCompatImageView routingTutorialTitle;

  private TutorialScheduleRoutingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView routingTutorialArrow,
      @NonNull AppCompatImageView routingTutorialTitle) {
    this.rootView = rootView;
    this.routingTutorialArrow = routingTutorialArrow;
    this.routingTutorialTitle = routingTutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialScheduleRoutingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialScheduleRoutingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params that fit parent; when
    // attachToParent is true the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_schedule_routing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialScheduleRoutingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.routing_tutorial_arrow;
      AppCompatImageView routingTutorialArrow = ViewBindings.findChildViewById(rootView, id);
      if (routingTutorialArrow == null) {
        break missingId;
      }

      id = R.id.routing_tutorial_title;
      AppCompatImageView routingTutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (routingTutorialTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the layout's root to be a
      // RelativeLayout, matching the type getRoot returns.
      return new TutorialScheduleRoutingBinding((RelativeLayout) rootView, routingTutorialArrow,
          routingTutorialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
