/*
 * Binds the route_new_item layout, whose root is a LinearLayout, to eight typed children: a card,
 * two icons, a relative container and four text views. inflate produces the tree, and bind checks
 * that every child exists before building the holder. RouteRecyclerPlaceOptimizedBinding looks up
 * these same eight ids and eight more, so a change to one of the shared ids affects both bindings.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class RouteNewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivVisit;

  @NonNull
  public final RelativeLayout rlRecyclerPlace;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvPlaceAddress;

  @NonNull
  public final TextView tvPlaceName;

  @NonNull
  public final TextView tvScheduledTime;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private RouteNewItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivVisit,
      @NonNull RelativeLayout rlRecyclerPlace, @NonNull TextView tvNew,
      @NonNull TextView tvPlaceAddress, @NonNull TextView tvPlaceName,
      @NonNull TextView tvScheduledTime) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivArrow = ivArrow;
    this.ivVisit = ivVisit;
    this.rlRecyclerPlace = rlRecyclerPlace;
    this.tvNew = tvNew;
    this.tvPlaceAddress = tvPlaceAddress;
    this.tvPlaceName = tvPlaceName;
    this.tvScheduledTime = tvScheduledTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteNewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.route_new_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteNewItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Ids here mix camelCase (cardView) and underscore forms (iv_arrow); bind uses each exactly as
    // declared in R.id, so renaming one in the layout breaks its lookup.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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

      id = R.id.tv_scheduled_time;
      TextView tvScheduledTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduledTime == null) {
        break missingId;
      }

      // If the root is not a LinearLayout this cast throws ClassCastException, which happens only
      // after all eight children were found.
      return new RouteNewItemBinding((LinearLayout) rootView, cardView, ivArrow, ivVisit,
          rlRecyclerPlace, tvNew, tvPlaceAddress, tvPlaceName, tvScheduledTime);
    }
    // The message carries the full resource name of the child whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
