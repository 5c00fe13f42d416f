/*
 * Binds the route_optimized_title layout, a RelativeLayout root holding a button, a container, an
 * icon, a nested RecyclerView and a title, to typed fields. Unlike the other bindings, one field,
 * headerWholeLayout, is the root itself rather than a looked-up child, so it always refers to the
 * same object getRoot() returns. inflate and bind follow the same inflate-then-validate sequence
 * as the rest of the package.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class RouteOptimizedTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEditRoute;

  @NonNull
  public final LinearLayout cardOptimize;

  /**
   * Same object as rootView; changes made through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout headerWholeLayout;

  @NonNull
  public final AppCompatImageView ivTitleTotal;

  /**
   * A nested list inside this header; this class only exposes it, and nothing here sets its
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerNewItems;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvTitle;

  private RouteOptimizedTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEditRoute, @NonNull LinearLayout cardOptimize,
      @NonNull RelativeLayout headerWholeLayout, @NonNull AppCompatImageView ivTitleTotal,
      @NonNull RecyclerView recyclerNewItems, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEditRoute = btnEditRoute;
    this.cardOptimize = cardOptimize;
    this.headerWholeLayout = headerWholeLayout;
    this.ivTitleTotal = ivTitleTotal;
    this.recyclerNewItems = recyclerNewItems;
    this.rlContainer = rlContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteOptimizedTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteOptimizedTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root for bind, with parent used only
    // for layout parameters.
    View root = inflater.inflate(R.layout.route_optimized_title, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteOptimizedTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_edit_route;
      Button btnEditRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRoute == null) {
        break missingId;
      }

      id = R.id.card_optimize;
      LinearLayout cardOptimize = ViewBindings.findChildViewById(rootView, id);
      if (cardOptimize == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is cast directly, so a non-RelativeLayout root
      // throws ClassCastException here, after btn_edit_route and card_optimize were found but
      // before the remaining four are checked.
      RelativeLayout headerWholeLayout = (RelativeLayout) rootView;

      id = R.id.iv_title_total;
      AppCompatImageView ivTitleTotal = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleTotal == null) {
        break missingId;
      }

      id = R.id.recycler_new_items;
      RecyclerView recyclerNewItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNewItems == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts yield the same
      // reference.
      return new RouteOptimizedTitleBinding((RelativeLayout) rootView, btnEditRoute, cardOptimize,
          headerWholeLayout, ivTitleTotal, recyclerNewItems, rlContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
