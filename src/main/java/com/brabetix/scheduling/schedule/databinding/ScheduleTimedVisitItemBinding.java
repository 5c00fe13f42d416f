/*
 * Binds the schedule_timed_visit_item layout, whose root is a CardView, to typed fields for its
 * eight child views. Each inflate overload inflates the layout and passes the root to bind. bind
 * looks up the children one by one and throws a NullPointerException naming the first missing ID.
 * The root is also stored as itemBackgound, so that field and getRoot refer to the same object.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ScheduleTimedVisitItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * The same object as rootView, set from the cast root rather than found by ID.
   */
  @NonNull
  public final CardView itemBackgound;

  /**
   * The view with this ID must be an AppCompatImageView or a subclass, because the assignment in
   * bind casts the found view to that type and throws ClassCastException otherwise.
   */
  @NonNull
  public final AppCompatImageView ivProgress;

  /**
   * Typed as plain View in this binding, unlike the ImageView with the same ID in the place item
   * bindings, so only View methods are available through this field.
   */
  @NonNull
  public final View ivSideColor;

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

  private ScheduleTimedVisitItemBinding(@NonNull CardView rootView, @NonNull ImageView chevron,
      @NonNull CardView itemBackgound, @NonNull AppCompatImageView ivProgress,
      @NonNull View ivSideColor, @NonNull LinearLayout llDetails,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvClientAddress,
      @NonNull TextView tvClientName, @NonNull TextView tvTimeOfClientVisit) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.itemBackgound = itemBackgound;
    this.ivProgress = ivProgress;
    this.ivSideColor = ivSideColor;
    this.llDetails = llDetails;
    this.rlContainer = rlContainer;
    this.tvClientAddress = tvClientAddress;
    this.tvClientName = tvClientName;
    this.tvTimeOfClientVisit = tvTimeOfClientVisit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTimedVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored, so the caller sets
    // LayoutParams when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleTimedVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the CardView root instead of parent.
    // parent only provides LayoutParams.
    View root = inflater.inflate(R.layout.schedule_timed_visit_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTimedVisitItemBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    // Lookups run in this order: chevron, iv_progress, iv_side_color, ll_details, rl_container,
    // tvClientAddress, tvClientName, tvTimeOfClientVisit. If both tvClientName and chevron are
    // absent, the error names chevron, because it is checked first.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // The root is cast here, right after chevron is found, so a root that is not a CardView
      // throws ClassCastException before the remaining lookups run.
      CardView itemBackgound = (CardView) rootView;

      id = R.id.iv_progress;
      AppCompatImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_side_color;
      View ivSideColor = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all eight lookups are non-null. The root cast cannot fail here because
      // it already succeeded for itemBackgound.
      return new ScheduleTimedVisitItemBinding((CardView) rootView, chevron, itemBackgound,
          ivProgress, ivSideColor, llDetails, rlContainer, tvClientAddress, tvClientName,
          tvTimeOfClientVisit);
    }
    // Reports the failed ID as its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
