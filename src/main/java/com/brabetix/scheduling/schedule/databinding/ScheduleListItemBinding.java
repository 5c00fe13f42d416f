/*
 * Holds typed references to the views of the schedule_list_item layout so callers can use them
 * without repeated lookups. Each inflate overload builds the layout and passes its root to bind,
 * and a caller with an already inflated view can call bind directly. bind resolves all twelve
 * child IDs in a fixed order and calls the private constructor only after every lookup succeeds,
 * so a returned binding has every field set. If a layout lacks any of those views, bind throws a
 * NullPointerException that names the first missing ID instead of returning a partial binding.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.scheduling.schedule.R;

public final class ScheduleListItemBinding implements ViewBinding {
  /**
   * The root of the inflated layout, reachable only through getRoot. Its ConstraintLayout type
   * comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper from the layout. It is bound like any other child, so bind fails if
   * it is absent.
   */
  @NonNull
  public final Barrier barrierFlowLayout;

  @NonNull
  public final RoundColoredBackgroundLabelView brandNameRoundedLabel;

  @NonNull
  public final FlowLayout flowLayoutLabels;

  @NonNull
  public final RoundColoredBackgroundLabelView materialsRequiredRoundedLabel;

  @NonNull
  public final TextView placeAddressTv;

  @NonNull
  public final TextView placeNameTv;

  @NonNull
  public final RoundColoredBackgroundLabelView priorityRoundedLabel;

  @NonNull
  public final RoundColoredBackgroundLabelView remoteCheckInRoundedLabel;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final RelativeLayout scheduleIconLayout;

  @NonNull
  public final TextView scheduleTimeTv;

  @NonNull
  public final RoundColoredBackgroundLabelView unplannedVisitRoundedLabel;

  private ScheduleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierFlowLayout,
      @NonNull RoundColoredBackgroundLabelView brandNameRoundedLabel,
      @NonNull FlowLayout flowLayoutLabels,
      @NonNull RoundColoredBackgroundLabelView materialsRequiredRoundedLabel,
      @NonNull TextView placeAddressTv, @NonNull TextView placeNameTv,
      @NonNull RoundColoredBackgroundLabelView priorityRoundedLabel,
      @NonNull RoundColoredBackgroundLabelView remoteCheckInRoundedLabel,
      @NonNull ImageView scheduleIcon, @NonNull RelativeLayout scheduleIconLayout,
      @NonNull TextView scheduleTimeTv,
      @NonNull RoundColoredBackgroundLabelView unplannedVisitRoundedLabel) {
    this.rootView = rootView;
    this.barrierFlowLayout = barrierFlowLayout;
    this.brandNameRoundedLabel = brandNameRoundedLabel;
    this.flowLayoutLabels = flowLayoutLabels;
    this.materialsRequiredRoundedLabel = materialsRequiredRoundedLabel;
    this.placeAddressTv = placeAddressTv;
    this.placeNameTv = placeNameTv;
    this.priorityRoundedLabel = priorityRoundedLabel;
    this.remoteCheckInRoundedLabel = remoteCheckInRoundedLabel;
    this.scheduleIcon = scheduleIcon;
    this.scheduleIconLayout = scheduleIconLayout;
    this.scheduleTimeTv = scheduleTimeTv;
    this.unplannedVisitRoundedLabel = unplannedVisitRoundedLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater drops the
   * layout_ attributes on the layout's root, so the caller must supply LayoutParams before adding
   * the view anywhere.
   */
  @NonNull
  public static ScheduleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which is the view bind expects. Passing parent still gives the root LayoutParams of
    // the parent's type.
    View root = inflater.inflate(R.layout.schedule_list_item, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it just as inflating with attachToRoot true
      // would, while root still refers to the layout's view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the children of rootView, not rootView itself, so each ID must
   * belong to a view inside the root. Each assignment also casts to the declared type, so a view
   * of another class throws ClassCastException.
   */
  @NonNull
  public static ScheduleListItemBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    // Breaking out of this labelled block skips the return and drops to the error path with id
    // still holding the failed ID. For example, if place_name_tv is absent, the five earlier
    // lookups succeed and the block exits with id equal to R.id.place_name_tv.
    missingId: {
      id = R.id.barrierFlowLayout;
      Barrier barrierFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (barrierFlowLayout == null) {
        break missingId;
      }

      id = R.id.brandNameRoundedLabel;
      RoundColoredBackgroundLabelView brandNameRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (brandNameRoundedLabel == null) {
        break missingId;
      }

      id = R.id.flowLayoutLabels;
      FlowLayout flowLayoutLabels = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutLabels == null) {
        break missingId;
      }

      id = R.id.materialsRequiredRoundedLabel;
      RoundColoredBackgroundLabelView materialsRequiredRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialsRequiredRoundedLabel == null) {
        break missingId;
      }

      id = R.id.place_address_tv;
      TextView placeAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (placeAddressTv == null) {
        break missingId;
      }

      id = R.id.place_name_tv;
      TextView placeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (placeNameTv == null) {
        break missingId;
      }

      id = R.id.priorityRoundedLabel;
      RoundColoredBackgroundLabelView priorityRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (priorityRoundedLabel == null) {
        break missingId;
      }

      id = R.id.remoteCheckInRoundedLabel;
      RoundColoredBackgroundLabelView remoteCheckInRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (remoteCheckInRoundedLabel == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_icon_layout;
      RelativeLayout scheduleIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIconLayout == null) {
        break missingId;
      }

      id = R.id.schedule_time_tv;
      TextView scheduleTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeTv == null) {
        break missingId;
      }

      id = R.id.unplannedVisitRoundedLabel;
      RoundColoredBackgroundLabelView unplannedVisitRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (unplannedVisitRoundedLabel == null) {
        break missingId;
      }

      // This point is reached only when all twelve lookups returned non-null. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ScheduleListItemBinding((ConstraintLayout) rootView, barrierFlowLayout,
          brandNameRoundedLabel, flowLayoutLabels, materialsRequiredRoundedLabel, placeAddressTv,
          placeNameTv, priorityRoundedLabel, remoteCheckInRoundedLabel, scheduleIcon,
          scheduleIconLayout, scheduleTimeTv, unplannedVisitRoundedLabel);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in id/
    // followed by the entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
