/*
 * Binds the feed_new_activity layout, whose root is a CoordinatorLayout holding one RecyclerView
 * and two included layouts. The included layouts are exposed as their own binding objects rather
 * than as raw views. inflate always ends in bind, which checks the three ids in order and throws
 * naming the first absent one.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

public final class FeedNewActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as BuildFormsWebBinding, so the included layout's views are reached through this
   * object's fields, not through this class.
   */
  @NonNull
  public final BuildFormsWebBinding emptyView;

  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final RecyclerView rvActivities;

  private FeedNewActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BuildFormsWebBinding emptyView,
      @NonNull ToolbarHomeDrawerBinding includeToolbar, @NonNull RecyclerView rvActivities) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.includeToolbar = includeToolbar;
    this.rvActivities = rvActivities;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root is returned rather than the parent. Attaching happens below,
    // only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_new_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNewActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs right after its include root is found and before the next lookup, so
      // it works on the included subtree alone. id stays R.id.empty_view while it runs.
      BuildFormsWebBinding binding_emptyView = BuildFormsWebBinding.bind(emptyView);

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      id = R.id.rv_activities;
      RecyclerView rvActivities = ViewBindings.findChildViewById(rootView, id);
      if (rvActivities == null) {
        break missingId;
      }

      return new FeedNewActivityBinding((CoordinatorLayout) rootView, binding_emptyView,
          binding_includeToolbar, rvActivities);
    }
    // If rv_activities is the absent view, id still holds R.id.rv_activities, the last value set,
    // so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
