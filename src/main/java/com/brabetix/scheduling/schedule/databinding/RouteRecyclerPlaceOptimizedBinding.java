/*
 * Binds the route_recycler_place_optimized layout, a LinearLayout root, to sixteen typed children,
 * the most of any binding here. It covers the same eight ids as RouteNewItemBinding, cardView
 * through tv_scheduled_time, plus a three-dots frame, a car icon, a route-info container, a
 * TimelineView from a separate library package and four more text views. inflate builds the tree,
 * and bind resolves the children one by one and builds the holder only when none is missing, so
 * callers never see a partly filled binding.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.library.timelineview.TimelineView;
import com.brabetix.scheduling.schedule.R;

public final class RouteRecyclerPlaceOptimizedBinding implements ViewBinding {
  /**
   * Private and returned by getRoot(); it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout flThreeDots;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivCar;

  @NonNull
  public final ImageView ivVisit;

  @NonNull
  public final RelativeLayout rlRecyclerPlace;

  @NonNull
  public final RelativeLayout rlRouteInfo;

  /**
   * TimelineView is a library view; bind assigns whatever view has R.id.timeline to this type, so
   * a view of another class under that id throws ClassCastException.
   */
  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvPlaceAddress;

  @NonNull
  public final TextView tvPlaceName;

  @NonNull
  public final TextView tvRouteDistance;

  @NonNull
  public final TextView tvRouteDuration;

  @NonNull
  public final TextView tvRouteUnknown;

  @NonNull
  public final TextView tvScheduledTime;

  @NonNull
  public final TextView tvUpdatedTime;

  /**
   * Seventeen parameters in the order bind passes them; since most are TextView or ImageView,
   * swapping two same-typed arguments would still compile, so the order here and in the call must
   * stay in step.
   */
  private RouteRecyclerPlaceOptimizedBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull FrameLayout flThreeDots, @NonNull ImageView ivArrow,
      @NonNull AppCompatImageView ivCar, @NonNull ImageView ivVisit,
      @NonNull RelativeLayout rlRecyclerPlace, @NonNull RelativeLayout rlRouteInfo,
      @NonNull TimelineView timeline, @NonNull TextView tvNew, @NonNull TextView tvPlaceAddress,
      @NonNull TextView tvPlaceName, @NonNull TextView tvRouteDistance,
      @NonNull TextView tvRouteDuration, @NonNull TextView tvRouteUnknown,
      @NonNull TextView tvScheduledTime, @NonNull TextView tvUpdatedTime) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.flThreeDots = flThreeDots;
    this.ivArrow = ivArrow;
    this.ivCar = ivCar;
    this.ivVisit = ivVisit;
    this.rlRecyclerPlace = rlRecyclerPlace;
    this.rlRouteInfo = rlRouteInfo;
    this.timeline = timeline;
    this.tvNew = tvNew;
    this.tvPlaceAddress = tvPlaceAddress;
    this.tvPlaceName = tvPlaceName;
    this.tvRouteDistance = tvRouteDistance;
    this.tvRouteDuration = tvRouteDuration;
    this.tvRouteUnknown = tvRouteUnknown;
    this.tvScheduledTime = tvScheduledTime;
    this.tvUpdatedTime = tvUpdatedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteRecyclerPlaceOptimizedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteRecyclerPlaceOptimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind requires;
    // parent only informs layout parameters.
    View root = inflater.inflate(R.layout.route_recycler_place_optimized, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteRecyclerPlaceOptimizedBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Example: with sixteen lookups, if timeline (the eighth) and tv_updated_time (the sixteenth)
    // are both absent, the first seven succeed, the break leaves id as R.id.timeline, the last
    // eight are skipped, and only timeline is named; tv_updated_time is reported only after the
    // layout is corrected and bind runs again.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fl_three_dots;
      FrameLayout flThreeDots = ViewBindings.findChildViewById(rootView, id);
      if (flThreeDots == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours use underscores; bind uses the R.id names
      // exactly, so the layout ids must match these spellings.
      id = R.id.ivCar;
      AppCompatImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_visit;
      ImageView ivVisit = ViewBindings.findChildViewById(rootView, id);
      if (ivVisit == null) {
        break missingId;
      }

      id = R.id.rl_recycler_place;
      RelativeLayout rlRecyclerPlace = ViewBindings.findChildViewById(rootView, id);
      if (rlRecyclerPlace == null) {
        break missingId;
      }

      id = R.id.rl_route_info;
      RelativeLayout rlRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlRouteInfo == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_place_address;
      TextView tvPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceAddress == null) {
        break missingId;
      }

      id = R.id.tv_place_name;
      TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceName == null) {
        break missingId;
      }

      id = R.id.tv_route_distance;
      TextView tvRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDistance == null) {
        break missingId;
      }

      id = R.id.tv_route_duration;
      TextView tvRouteDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDuration == null) {
        break missingId;
      }

      id = R.id.tv_route_unknown;
      TextView tvRouteUnknown = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteUnknown == null) {
        break missingId;
      }

      id = R.id.tv_scheduled_time;
      TextView tvScheduledTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduledTime == null) {
        break missingId;
      }

      id = R.id.tv_updated_time;
      TextView tvUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast runs only after all
      // sixteen children were found.
      return new RouteRecyclerPlaceOptimizedBinding((LinearLayout) rootView, cardView, flThreeDots,
          ivArrow, ivCar, ivVisit, rlRecyclerPlace, rlRouteInfo, timeline, tvNew, tvPlaceAddress,
          tvPlaceName, tvRouteDistance, tvRouteDuration, tvRouteUnknown, tvScheduledTime,
          tvUpdatedTime);
    }
    // Resolves the failed id to its full resource name so the message names the child rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
