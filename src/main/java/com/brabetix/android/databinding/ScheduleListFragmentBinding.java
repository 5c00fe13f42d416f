/*
 * Binds the schedule_list_fragment layout, rooted at a SwipeRefreshLayout, to typed fields for a
 * RecyclerView and a group of image and text views. inflate creates the tree and passes it to
 * bind. bind checks every required descendant in a fixed order and constructs a holder whose
 * fields never change. If a view is absent, it throws with the name of the first missing id. The
 * root and swipeRefreshLayout are the same object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The type Schedule list fragment binding.
 */
public final class ScheduleListFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; identical to swipeRefreshLayout.
   */
  @NonNull
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView emptyImageIv;

  @NonNull
  public final TextView emptyNoVisitsTextTv;

  @NonNull
  public final TextView emptyNoVisitsTv;

  @NonNull
  public final LinearLayout groupEmptyVisits;

  @NonNull
  public final RecyclerView rvScheduleList;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  private ScheduleListFragmentBinding(
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView,
      @NonNull ImageView emptyImageIv, @NonNull TextView emptyNoVisitsTextTv,
      @NonNull TextView emptyNoVisitsTv, @NonNull LinearLayout groupEmptyVisits,
      @NonNull RecyclerView rvScheduleList,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyImageIv = emptyImageIv;
    this.emptyNoVisitsTextTv = emptyNoVisitsTextTv;
    this.emptyNoVisitsTv = emptyNoVisitsTv;
    this.groupEmptyVisits = groupEmptyVisits;
    this.rvScheduleList = rvScheduleList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root must be added to a container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout parameters. The addView below performs the
    // attachment and throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.schedule_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, breaking out of this block leaves it naming the
    // missing view. If empty_no_visits_tv and rv_schedule_list are both absent, only
    // empty_no_visits_tv is reported.
    missingId: {
      id = R.id.empty_image_iv;
      ImageView emptyImageIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageIv == null) {
        break missingId;
      }

      id = R.id.empty_no_visits_text_tv;
      TextView emptyNoVisitsTextTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoVisitsTextTv == null) {
        break missingId;
      }

      id = R.id.empty_no_visits_tv;
      TextView emptyNoVisitsTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyNoVisitsTv == null) {
        break missingId;
      }

      id = R.id.groupEmptyVisits;
      LinearLayout groupEmptyVisits = ViewBindings.findChildViewById(rootView, id);
      if (groupEmptyVisits == null) {
        break missingId;
      }

      id = R.id.rv_schedule_list;
      RecyclerView rvScheduleList = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleList == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only its
      // descendants. Another root type throws ClassCastException.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;

      return new ScheduleListFragmentBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView,
          emptyImageIv, emptyNoVisitsTextTv, emptyNoVisitsTv, groupEmptyVisits, rvScheduleList,
          swipeRefreshLayout);
    }
    // Builds the message from the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
