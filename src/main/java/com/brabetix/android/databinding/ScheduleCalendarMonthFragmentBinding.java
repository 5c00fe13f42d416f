/*
 * Binds the schedule_calendar_month_fragment layout, rooted at a ConstraintLayout, exposing the
 * calendar, the floating action button, a custom swipe-to-refresh container and a nested binding
 * for the included toolbar. bind checks the required ids in a fixed order and wraps the included
 * toolbar view in its own binding before building the holder. A missing view ends the walk with a
 * NullPointerException naming that id. inflate only creates the tree before handing it to bind.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;
import com.brabetix.core.ui.view.CustomSwipeToRefreshLayout;
import com.syvono.collapsiblecalendarview.widget.CollapsibleCalendar;

/**
 * The type Schedule calendar month fragment binding.
 */
public final class ScheduleCalendarMonthFragmentBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final CollapsibleCalendar calendarView;

  @NonNull
  public final FloatingActionButton fabNewSchedule;

  /**
   * Holds a binding object rather than a view, so the toolbar's inner views are reached through
   * that binding's fields.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding includeToolbar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout;

  @NonNull
  public final CustomSwipeToRefreshLayout swipeRefreshLayout;

  private ScheduleCalendarMonthFragmentBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull CollapsibleCalendar calendarView, @NonNull FloatingActionButton fabNewSchedule,
      @NonNull ToolbarHomeDrawerBinding includeToolbar,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout,
      @NonNull CustomSwipeToRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.fabNewSchedule = fabNewSchedule;
    this.includeToolbar = includeToolbar;
    this.scheduleDayMainLayout = scheduleDayMainLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleCalendarMonthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleCalendarMonthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout parameters here. Attachment happens in the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.schedule_calendar_month_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleCalendarMonthFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report exactly which required
    // view was absent.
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

      id = R.id.include_toolbar;
      // The included layout is fetched as a plain View because its inner structure is resolved by
      // its own binding class.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view. Any
      // exception it throws propagates out of this method unchanged.
      ToolbarHomeDrawerBinding binding_includeToolbar = ToolbarHomeDrawerBinding.bind(includeToolbar);

      // The root itself is not reachable through findChildViewById, so it is cast. The result is
      // the same object later passed as rootView.
      androidx.constraintlayout.widget.ConstraintLayout scheduleDayMainLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.swipe_refresh_layout;
      CustomSwipeToRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ScheduleCalendarMonthFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          calendarView, fabNewSchedule, binding_includeToolbar, scheduleDayMainLayout,
          swipeRefreshLayout);
    }
    // id still holds the value set just before the failed lookup, giving a message such as the
    // resource name of swipe_refresh_layout when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
