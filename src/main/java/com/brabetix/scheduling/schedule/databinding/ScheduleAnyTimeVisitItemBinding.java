/*
 * Binds the schedule_any_time_visit_item layout: a FrameLayout root holding a bottom view, a
 * chevron, a side-color image, a details LinearLayout, a RelativeLayout container and three text
 * views. bind looks up seven children by ID in a fixed order and throws, naming the first one
 * absent. The eighth field, itemBackgound, is the root itself rather than a child, so it and
 * getRoot return the same FrameLayout object.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ScheduleAnyTimeVisitItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so a view of any type at bottom_view satisfies bind.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView chevron;

  /**
   * Same object as rootView, so changes made through this field, such as its background or
   * padding, apply to the whole item.
   */
  @NonNull
  public final FrameLayout itemBackgound;

  @NonNull
  public final ImageView ivSideColor;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvClientAddress;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvTimeOfClientVisit;

  private ScheduleAnyTimeVisitItemBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomView, @NonNull ImageView chevron, @NonNull FrameLayout itemBackgound,
      @NonNull ImageView ivSideColor, @NonNull LinearLayout llDetails,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvClientAddress,
      @NonNull TextView tvClientName, @NonNull TextView tvTimeOfClientVisit) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.chevron = chevron;
    this.itemBackgound = itemBackgound;
    this.ivSideColor = ivSideColor;
    this.llDetails = llDetails;
    this.rlContainer = rlContainer;
    this.tvClientAddress = tvClientAddress;
    this.tvClientName = tvClientName;
    this.tvTimeOfClientVisit = tvTimeOfClientVisit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleAnyTimeVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleAnyTimeVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the flag below, so the returned
    // root is the item itself and not the parent.
    View root = inflater.inflate(R.layout.schedule_any_time_visit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleAnyTimeVisitItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // The root is used directly instead of looked up by ID, so this step sets no id and cannot
      // trigger the missing-view exception. It still requires the root to be a FrameLayout, or the
      // cast throws ClassCastException.
      FrameLayout itemBackgound = (FrameLayout) rootView;

      id = R.id.iv_side_color;
      ImageView ivSideColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSideColor == null) {
        break missingId;
      }

      id = R.id.ll_details;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tvClientAddress;
      TextView tvClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClientAddress == null) {
        break missingId;
      }

      id = R.id.tvClientName;
      TextView tvClientName = ViewBindings.findChildViewById(rootView, id);
      if (tvClientName == null) {
        break missingId;
      }

      id = R.id.tvTimeOfClientVisit;
      TextView tvTimeOfClientVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOfClientVisit == null) {
        break missingId;
      }

      // The root and itemBackgound are passed as the same reference, cast to FrameLayout in both
      // places.
      return new ScheduleAnyTimeVisitItemBinding((FrameLayout) rootView, bottomView, chevron,
          itemBackgound, ivSideColor, llDetails, rlContainer, tvClientAddress, tvClientName,
          tvTimeOfClientVisit);
    }
    // id holds the last ID set before the break. Example: if tvClientName is absent but the
    // earlier views exist, id is R.id.tvClientName. The message then ends with
    // package:id/tvClientName, and tvTimeOfClientVisit is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
