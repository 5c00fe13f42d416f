/*
 * Wraps the places_job_recycler_view_item layout: a ConstraintLayout root holding one required
 * RecyclerView, rvPlacesJob. Both inflate overloads pass through bind, which finds that child and
 * either returns an instance or throws, so callers never see a null rvPlacesJob.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class PlacesJobRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPlacesJob;

  private PlacesJobRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPlacesJob) {
    this.rootView = rootView;
    this.rvPlacesJob = rvPlacesJob;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesJobRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesJobRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps attaching under the flag;
    // with the one-argument overload, parent is null and the view stays detached.
    View root = inflater.inflate(R.layout.places_job_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesJobRecyclerViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvPlacesJob;
      RecyclerView rvPlacesJob = ViewBindings.findChildViewById(rootView, id);
      if (rvPlacesJob == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root of another class throws
      // ClassCastException here instead of the missing-view error.
      return new PlacesJobRecyclerViewItemBinding((ConstraintLayout) rootView, rvPlacesJob);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
