/*
 * Binds the schedule_tasks_item layout, a ConstraintLayout that holds a title TextView and a
 * RecyclerView. bind finds itemTitle, then rvTasksList, and throws a NullPointerException naming
 * the first missing ID. Both inflate overloads go through bind, so every instance has both views
 * set.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ScheduleTasksItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RecyclerView rvTasksList;

  private ScheduleTasksItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTitle, @NonNull RecyclerView rvTasksList) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.rvTasksList = rvTasksList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTasksItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so LayoutParams from the layout's root attributes are not applied until the
    // view is added with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleTasksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the ConstraintLayout root is returned. parent, when given,
    // only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.schedule_tasks_item, parent, false);
    // parent must be non-null when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTasksItemBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    // If itemTitle is missing, rvTasksList is never looked up and the error names itemTitle.
    missingId: {
      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.rvTasksList;
      RecyclerView rvTasksList = ViewBindings.findChildViewById(rootView, id);
      if (rvTasksList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new ScheduleTasksItemBinding((ConstraintLayout) rootView, itemTitle, rvTasksList);
    }
    // Converts the failed ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
