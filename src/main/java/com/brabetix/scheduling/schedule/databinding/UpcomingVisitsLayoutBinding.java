/*
 * Gives typed access to the upcoming_visits_layout views under a CoordinatorLayout root. bind
 * looks up the add button, the included toolbar and the list in turn, and stops at the first
 * missing id. The included toolbar is bound by ToolbarScheduleBinding.bind, so a view missing
 * inside it throws from there with that id's name. The binding holds views only and keeps no other
 * state.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.scheduling.schedule.R;

/**
 * Views of the upcoming_visits_layout layout: the included schedule toolbar, the list of visits
 * and the add button.
 */
public final class UpcomingVisitsLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabNewSchedule;

  /**
   * This nested binding covers the included layout; its root is the view found under
   * included_toolbar.
   */
  @NonNull
  public final ToolbarScheduleBinding includedToolbar;

  @NonNull
  public final RecyclerView rvScheduleList;

  private UpcomingVisitsLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabNewSchedule, @NonNull ToolbarScheduleBinding includedToolbar,
      @NonNull RecyclerView rvScheduleList) {
    this.rootView = rootView;
    this.fabNewSchedule = fabNewSchedule;
    this.includedToolbar = includedToolbar;
    this.rvScheduleList = rvScheduleList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingVisitsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingVisitsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upcoming_visits_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingVisitsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fabNewSchedule;
      FloatingActionButton fabNewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (fabNewSchedule == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // The view is looked up as a plain View because the id belongs to the include. Its real type
      // comes from the included layout's root, which the nested bind casts to AppBarLayout.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The include is bound before the list lookup, so a broken toolbar layout is reported ahead
      // of a missing rv_schedule_list.
      ToolbarScheduleBinding binding_includedToolbar = ToolbarScheduleBinding.bind(includedToolbar);

      id = R.id.rv_schedule_list;
      RecyclerView rvScheduleList = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleList == null) {
        break missingId;
      }

      // The cast fails if the root is not a CoordinatorLayout.
      return new UpcomingVisitsLayoutBinding((CoordinatorLayout) rootView, fabNewSchedule,
          binding_includedToolbar, rvScheduleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
