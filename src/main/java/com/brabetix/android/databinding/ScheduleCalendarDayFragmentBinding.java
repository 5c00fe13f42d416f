/*
 * Binds the schedule_calendar_day_fragment layout, rooted at a SwipeRefreshLayout, to typed fields
 * for its label, list, scroll view and two holder layouts. inflate builds the tree and delegates
 * to bind. bind confirms that each required descendant exists and returns a holder whose fields
 * stay fixed. If a view is missing, it throws with the name of the first missing id. The root and
 * swipeRefreshLayout end up as the same object, so getRoot and that field are interchangeable.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The type Schedule calendar day fragment binding.
 */
public final class ScheduleCalendarDayFragmentBinding implements ViewBinding {
  /**
   * Shares its object with swipeRefreshLayout; getRoot returns this one.
   */
  @NonNull
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

  @NonNull
  public final TextView anyTimeTv;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mainDayHolderLayout;

  @NonNull
  public final RecyclerView rvAnyTimeVisits;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollViewLayout;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout;

  private ScheduleCalendarDayFragmentBinding(
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView,
      @NonNull TextView anyTimeTv,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout mainDayHolderLayout,
      @NonNull RecyclerView rvAnyTimeVisits,
      @NonNull androidx.core.widget.NestedScrollView scrollViewLayout,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout) {
    this.rootView = rootView;
    this.anyTimeTv = anyTimeTv;
    this.mainDayHolderLayout = mainDayHolderLayout;
    this.rvAnyTimeVisits = rvAnyTimeVisits;
    this.scrollViewLayout = scrollViewLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.timelineHolderLayout = timelineHolderLayout;
  }

  @Override
  @NonNull
  public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleCalendarDayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleCalendarDayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below rather than to the inflater. That means
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.schedule_calendar_day_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleCalendarDayFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id of the view that
    // was not found. Only the first missing view in this order is reported, even when several are
    // absent.
    missingId: {
      id = R.id.any_time_tv;
      TextView anyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (anyTimeTv == null) {
        break missingId;
      }

      id = R.id.main_day_holder_layout;
      androidx.constraintlayout.widget.ConstraintLayout mainDayHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDayHolderLayout == null) {
        break missingId;
      }

      id = R.id.rv_any_time_visits;
      RecyclerView rvAnyTimeVisits = ViewBindings.findChildViewById(rootView, id);
      if (rvAnyTimeVisits == null) {
        break missingId;
      }

      id = R.id.scroll_view_layout;
      androidx.core.widget.NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      // This cast does not touch id, so the later timeline_holder_layout lookup still reports
      // correctly. A root that is not a SwipeRefreshLayout throws ClassCastException here, before
      // that lookup runs.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;

      id = R.id.timeline_holder_layout;
      androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineHolderLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; both casts refer to the same object.
      return new ScheduleCalendarDayFragmentBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView,
          anyTimeTv, mainDayHolderLayout, rvAnyTimeVisits, scrollViewLayout, swipeRefreshLayout,
          timelineHolderLayout);
    }
    // The message carries the full resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
