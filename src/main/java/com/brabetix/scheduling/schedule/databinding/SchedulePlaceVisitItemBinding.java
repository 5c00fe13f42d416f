/*
 * Binds the schedule_place_visit_item layout, whose root is a CardView, to typed view fields. Each
 * inflate overload inflates the layout and passes the root to bind. bind finds five child IDs in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The root also
 * fills itemBackgound, so that field and getRoot share one CardView.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class SchedulePlaceVisitItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final FrameLayout flDetails;

  /**
   * The same CardView as rootView, taken from the root in bind rather than looked up by ID.
   */
  @NonNull
  public final CardView itemBackgound;

  @NonNull
  public final ImageView ivSideColor;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvTimeOfClientVisit;

  private SchedulePlaceVisitItemBinding(@NonNull CardView rootView, @NonNull View bottomView,
      @NonNull FrameLayout flDetails, @NonNull CardView itemBackgound,
      @NonNull ImageView ivSideColor, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvTimeOfClientVisit) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.flDetails = flDetails;
    this.itemBackgound = itemBackgound;
    this.ivSideColor = ivSideColor;
    this.rlContainer = rlContainer;
    this.tvTimeOfClientVisit = tvTimeOfClientVisit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedulePlaceVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the layout_ attributes on the root are not
    // applied until the caller sets LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedulePlaceVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the CardView root instead of
    // parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.schedule_place_visit_item, parent, false);
    // Attaching with a null parent would fail at addView, so parent must be non-null whenever this
    // flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedulePlaceVisitItemBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.fl_details;
      FrameLayout flDetails = ViewBindings.findChildViewById(rootView, id);
      if (flDetails == null) {
        break missingId;
      }

      // The root has no lookup because findChildViewById does not match rootView itself. This cast
      // sits between the fl_details and iv_side_color lookups, so a non-CardView root fails here
      // with ClassCastException.
      CardView itemBackgound = (CardView) rootView;

      id = R.id.iv_side_color;
      ImageView ivSideColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSideColor == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tvTimeOfClientVisit;
      TextView tvTimeOfClientVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOfClientVisit == null) {
        break missingId;
      }

      // All five lookups are non-null at this point, and the root cast has already succeeded for
      // itemBackgound.
      return new SchedulePlaceVisitItemBinding((CardView) rootView, bottomView, flDetails,
          itemBackgound, ivSideColor, rlContainer, tvTimeOfClientVisit);
    }
    // Turns the failed integer ID into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
