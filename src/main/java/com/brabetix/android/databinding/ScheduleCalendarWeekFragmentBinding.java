/*
 * Binds the schedule_calendar_week_fragment layout, rooted at a SwipeRefreshLayout, to typed
 * fields for its label, chevron button, list, scroll view and two holder layouts. inflate creates
 * the tree and delegates to bind. bind checks each required descendant in a fixed order and builds
 * an immutable holder, or throws naming the first id it could not find. The root appears twice in
 * the holder, as rootView and as swipeRefreshLayout, and both refer to one object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The type Schedule calendar week fragment binding.
 */
public final class ScheduleCalendarWeekFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as swipeRefreshLayout.
   */
  @NonNull
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

  @NonNull
  public final TextView anyTimeTv;

  @NonNull
  public final ImageButton chevronIb;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mainWeekHolderLayout;

  @NonNull
  public final RecyclerView rvAnyTimeVisits;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollViewLayout;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout;

  private ScheduleCalendarWeekFragmentBinding(
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView,
      @NonNull TextView anyTimeTv, @NonNull ImageButton chevronIb,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout mainWeekHolderLayout,
      @NonNull RecyclerView rvAnyTimeVisits,
      @NonNull androidx.core.widget.NestedScrollView scrollViewLayout,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout) {
    this.rootView = rootView;
    this.anyTimeTv = anyTimeTv;
    this.chevronIb = chevronIb;
    this.mainWeekHolderLayout = mainWeekHolderLayout;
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
  public static ScheduleCalendarWeekFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleCalendarWeekFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters, and attachment is done by
    // addView below. A null parent combined with attachToParent true therefore throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.schedule_calendar_week_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleCalendarWeekFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id naming the missing
    // view. For example, if chevron_ib and timeline_holder_layout are both absent, the exception
    // names chevron_ib, since it is checked first.
    missingId: {
      id = R.id.any_time_tv;
      TextView anyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (anyTimeTv == null) {
        break missingId;
      }

      id = R.id.chevron_ib;
      ImageButton chevronIb = ViewBindings.findChildViewById(rootView, id);
      if (chevronIb == null) {
        break missingId;
      }

      id = R.id.main_week_holder_layout;
      androidx.constraintlayout.widget.ConstraintLayout mainWeekHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainWeekHolderLayout == null) {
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

      // findChildViewById looks only beneath the root, so the root is cast instead of looked up. A
      // root of another type throws ClassCastException here.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;

      // Although this lookup follows the cast, id is reassigned first, so a missing
      // timeline_holder_layout is still reported under its own name.
      id = R.id.timeline_holder_layout;
      androidx.constraintlayout.widget.ConstraintLayout timelineHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineHolderLayout == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object already held in swipeRefreshLayout.
      return new ScheduleCalendarWeekFragmentBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView,
          anyTimeTv, chevronIb, mainWeekHolderLayout, rvAnyTimeVisits, scrollViewLayout,
          swipeRefreshLayout, timelineHolderLayout);
    }
    // Converts the stored id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
