/*
 * Binds the schedule_header_holder_fragment layout, rooted at a ConstraintLayout, exposing the
 * calendar, the floating action button, a FrameLayout container and a nested binding for the
 * included toolbar. inflate builds the tree and delegates to bind. bind looks up each required
 * view in order, wraps the toolbar in its own binding and returns a holder with fixed fields. A
 * missing view ends the lookup with a NullPointerException naming the id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;
import com.syvono.collapsiblecalendarview.widget.CollapsibleCalendar;

/**
 * The type Schedule header holder fragment binding.
 */
public final class ScheduleHeaderHolderFragmentBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final CollapsibleCalendar calendarView;

  @NonNull
  public final FloatingActionButton fabNewSchedule;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A binding rather than a view, so the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout;

  private ScheduleHeaderHolderFragmentBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull CollapsibleCalendar calendarView, @NonNull FloatingActionButton fabNewSchedule,
      @NonNull FrameLayout fragmentContainer, @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.fabNewSchedule = fabNewSchedule;
    this.fragmentContainer = fragmentContainer;
    this.includeToolbar = includeToolbar;
    this.scheduleDayMainLayout = scheduleDayMainLayout;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleHeaderHolderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller is responsible for adding the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleHeaderHolderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the branch below adds the root and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.schedule_header_holder_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleHeaderHolderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup means a break leaves id pointing at the first required view
    // that was not found.
    missingId: {
      id = R.id.calendarView;
      CollapsibleCalendar calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.fab_new_schedule;
      FloatingActionButton fabNewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (fabNewSchedule == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Fetched as a plain View, because its inner views are resolved by the toolbar's own
      // binding.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Reached only when includeToolbar is non-null, and any exception from this nested bind
      // leaves this method as is.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      // The root cannot be found by findChildViewById, which searches below it, so it is cast and
      // reused for rootView.
      androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      return new ScheduleHeaderHolderFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          calendarView, fabNewSchedule, fragmentContainer, binding_includeToolbar,
          scheduleDayMainLayout);
    }
    // Reports the resource name of the last id assigned, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
