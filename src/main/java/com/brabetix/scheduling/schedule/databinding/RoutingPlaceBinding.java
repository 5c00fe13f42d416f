/*
 * Holds typed references to six child views of the routing_place layout, whose root is a CardView:
 * an arrow image, a visited icon, a relative layout and three text views. Both inflate overloads
 * end in bind. bind checks the children in a fixed order and throws for the first one absent. So a
 * layout missing two of these views reports only the one checked earlier.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class RoutingPlaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * The field is typed as AppCompatImageView, so the view at ivVisited must be that type or a
   * subclass. Any other type makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivVisited;

  @NonNull
  public final RelativeLayout rlRecyclerPlace;

  @NonNull
  public final TextView tvPlaceAddress;

  @NonNull
  public final TextView tvPlaceName;

  @NonNull
  public final TextView tvTime;

  private RoutingPlaceBinding(@NonNull CardView rootView, @NonNull ImageView ivArrow,
      @NonNull AppCompatImageView ivVisited, @NonNull RelativeLayout rlRecyclerPlace,
      @NonNull TextView tvPlaceAddress, @NonNull TextView tvPlaceName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivVisited = ivVisited;
    this.rlRecyclerPlace = rlRecyclerPlace;
    this.tvPlaceAddress = tvPlaceAddress;
    this.tvPlaceName = tvPlaceName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutingPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent and never attaches, so the root's layout_ attributes are not
    // resolved against any container. The caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutingPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.routing_place, parent, false);
    // Attaching here, not inside inflater.inflate, keeps the returned root as the card itself.
    // Inflating with attach set to true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutingPlaceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The block is left early only by break, so reaching the code after it means some view was
    // missing.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivVisited;
      AppCompatImageView ivVisited = ViewBindings.findChildViewById(rootView, id);
      if (ivVisited == null) {
        break missingId;
      }

      id = R.id.rl_recycler_place;
      RelativeLayout rlRecyclerPlace = ViewBindings.findChildViewById(rootView, id);
      if (rlRecyclerPlace == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reaching this point means all six lookups returned non-null. The cast requires the root to
      // be a CardView.
      return new RoutingPlaceBinding((CardView) rootView, ivArrow, ivVisited, rlRecyclerPlace,
          tvPlaceAddress, tvPlaceName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
