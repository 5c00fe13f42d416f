/*
 * Wraps the project_schedule_visit_item layout, whose root is a CardView, and exposes fourteen
 * views, one of which, itemBackgound, is that root itself. Both inflate overloads end in bind,
 * which looks up the thirteen other children one by one in field order and throws on the first
 * absent one, so a returned binding has every field set. The root is cast rather than looked up,
 * so it goes through no null check.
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

import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.scheduling.schedule.R;

public final class ProjectScheduleVisitItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RoundColoredBackgroundLabelView brandNameRoundedLabel;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final FlowLayout flowLayoutLabels;

  /**
   * Refers to the same object as rootView and getRoot.
   */
  @NonNull
  public final CardView itemBackgound;

  @NonNull
  public final AppCompatImageView ivProgress;

  /**
   * Typed as a plain View, so whatever view class sits under iv_side_color is accepted.
   */
  @NonNull
  public final View ivSideColor;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final RoundColoredBackgroundLabelView materialsRequiredRoundedLabel;

  @NonNull
  public final RoundColoredBackgroundLabelView priorityRoundedLabel;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvClientAddress;

  @NonNull
  public final TextView tvClientName;

  @NonNull
  public final TextView tvDateOfClientVisit;

  @NonNull
  public final TextView tvTimeOfClientVisit;

  /**
   * The constructor is private, so instances come only from bind once all lookups have passed.
   */
  private ProjectScheduleVisitItemBinding(@NonNull CardView rootView,
      @NonNull RoundColoredBackgroundLabelView brandNameRoundedLabel, @NonNull ImageView chevron,
      @NonNull FlowLayout flowLayoutLabels, @NonNull CardView itemBackgound,
      @NonNull AppCompatImageView ivProgress, @NonNull View ivSideColor,
      @NonNull LinearLayout llDetails,
      @NonNull RoundColoredBackgroundLabelView materialsRequiredRoundedLabel,
      @NonNull RoundColoredBackgroundLabelView priorityRoundedLabel,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvClientAddress,
      @NonNull TextView tvClientName, @NonNull TextView tvDateOfClientVisit,
      @NonNull TextView tvTimeOfClientVisit) {
    this.rootView = rootView;
    this.brandNameRoundedLabel = brandNameRoundedLabel;
    this.chevron = chevron;
    this.flowLayoutLabels = flowLayoutLabels;
    this.itemBackgound = itemBackgound;
    this.ivProgress = ivProgress;
    this.ivSideColor = ivSideColor;
    this.llDetails = llDetails;
    this.materialsRequiredRoundedLabel = materialsRequiredRoundedLabel;
    this.priorityRoundedLabel = priorityRoundedLabel;
    this.rlContainer = rlContainer;
    this.tvClientAddress = tvClientAddress;
    this.tvClientName = tvClientName;
    this.tvDateOfClientVisit = tvDateOfClientVisit;
    this.tvTimeOfClientVisit = tvTimeOfClientVisit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectScheduleVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectScheduleVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.project_schedule_visit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectScheduleVisitItemBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break the message names the first missing view;
    // for example, with flowLayoutLabels and ll_details both absent, only flowLayoutLabels is
    // reported.
    int id;
    missingId: {
      id = R.id.brandNameRoundedLabel;
      RoundColoredBackgroundLabelView brandNameRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (brandNameRoundedLabel == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.flowLayoutLabels;
      FlowLayout flowLayoutLabels = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutLabels == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root itself is taken by cast
      // instead; a root that is not a CardView throws ClassCastException here, before iv_progress
      // is looked up.
      CardView itemBackgound = (CardView) rootView;

      // Several ids from here on are snake_case, such as iv_progress and ll_details, and the error
      // message shows that form rather than the field name.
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

      id = R.id.materialsRequiredRoundedLabel;
      // Custom label views are assigned by cast, so a different view class under this id throws
      // ClassCastException rather than the missing-view error.
      RoundColoredBackgroundLabelView materialsRequiredRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialsRequiredRoundedLabel == null) {
        break missingId;
      }

      id = R.id.priorityRoundedLabel;
      RoundColoredBackgroundLabelView priorityRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (priorityRoundedLabel == null) {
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

      id = R.id.tvDateOfClientVisit;
      TextView tvDateOfClientVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfClientVisit == null) {
        break missingId;
      }

      id = R.id.tvTimeOfClientVisit;
      TextView tvTimeOfClientVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOfClientVisit == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as itemBackgound, so both fields refer to the
      // same CardView.
      return new ProjectScheduleVisitItemBinding((CardView) rootView, brandNameRoundedLabel,
          chevron, flowLayoutLabels, itemBackgound, ivProgress, ivSideColor, llDetails,
          materialsRequiredRoundedLabel, priorityRoundedLabel, rlContainer, tvClientAddress,
          tvClientName, tvDateOfClientVisit, tvTimeOfClientVisit);
    }
    // getResourceName returns the package:type/entry name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
