/*
 * Holds typed references to the views of the routing_activity layout: a coordinator root, an
 * included toolbar, a map container, a progress bar and a places list. inflate builds the view
 * tree and passes it to bind, which finds every child by ID and either returns a filled instance
 * or throws, naming the first child it could not find. All references are final and set once in
 * the private constructor.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class RoutingActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included toolbar is wrapped in its own binding, so its inner views are reached through
   * this field.
   */
  @NonNull
  public final ToolbarScheduleBinding includeToolbar;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerPlaces;

  private RoutingActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarScheduleBinding includeToolbar, @NonNull FrameLayout map,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerPlaces) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.map = map;
    this.progress = progress;
    this.recyclerPlaces = recyclerPlaces;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params for that container. Attaching
    // happens separately below, so the caller's flag decides it. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.routing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's ID. The return
    // inside runs only if all four lookups succeed.
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarScheduleBinding binding_includeToolbar = ToolbarScheduleBinding.bind(includeToolbar);

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_places;
      RecyclerView recyclerPlaces = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPlaces == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new RoutingActivityBinding((CoordinatorLayout) rootView, binding_includeToolbar, map,
          progress, recyclerPlaces);
    }
    // Example: if the map child is absent, id is R.id.map and the message ends with a name of the
    // form package:id/map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
