/*
 * Binds the tutorial_routing layout: a FrameLayout root with two required children, the
 * FrameLayout fl_tutorial_route_item and the LinearLayout ll_tutorial_optimize. bind resolves them
 * in that order and builds the binding only when both exist; the inflate overloads create the tree
 * and delegate to bind.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class TutorialRoutingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTutorialRouteItem;

  @NonNull
  public final LinearLayout llTutorialOptimize;

  private TutorialRoutingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTutorialRouteItem, @NonNull LinearLayout llTutorialOptimize) {
    this.rootView = rootView;
    this.flTutorialRouteItem = flTutorialRouteItem;
    this.llTutorialOptimize = llTutorialOptimize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialRoutingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialRoutingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; adding the root to it is left to
    // the explicit step below.
    View root = inflater.inflate(R.layout.tutorial_routing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialRoutingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.fl_tutorial_route_item;
      FrameLayout flTutorialRouteItem = ViewBindings.findChildViewById(rootView, id);
      if (flTutorialRouteItem == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it pointing at the view being checked. Example: if
      // fl_tutorial_route_item is found but ll_tutorial_optimize is not, the break leaves id at
      // R.id.ll_tutorial_optimize and the message names that view.
      id = R.id.ll_tutorial_optimize;
      LinearLayout llTutorialOptimize = ViewBindings.findChildViewById(rootView, id);
      if (llTutorialOptimize == null) {
        break missingId;
      }

      return new TutorialRoutingBinding((FrameLayout) rootView, flTutorialRouteItem, llTutorialOptimize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
