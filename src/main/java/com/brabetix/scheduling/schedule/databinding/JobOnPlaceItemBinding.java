/*
 * Gives typed access to the views of the job_on_place_item layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and always passes it to bind. bind looks up
 * eighteen children by id in a fixed order, stops at the first one that is absent and throws;
 * otherwise it builds the binding in one constructor call. The root is exposed twice, through
 * getRoot and through wholeJobLayout, so code may use either to reach the same object.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.scheduling.schedule.R;

public final class JobOnPlaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundColoredBackgroundLabelView brandNameRoundedLabel;

  @NonNull
  public final FlowLayout flowLayoutLabels;

  /**
   * Guideline is a ConstraintLayout helper that positions other children and draws nothing. It is
   * bound here only because it carries an id in the layout, and bind still fails if either
   * guideline is absent.
   */
  @NonNull
  public final Guideline guidelinePlaceAddress;

  @NonNull
  public final Guideline guidelinePlaceName;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivPlaceIcon;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final RoundColoredBackgroundLabelView materialsRequiredRoundedLabel;

  @NonNull
  public final RoundColoredBackgroundLabelView priorityRoundedLabel;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvDistanceInfo;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPayment;

  @NonNull
  public final TextView tvPlaceId;

  @NonNull
  public final TextView tvPlaceInfo;

  @NonNull
  public final TextView tvPlaceName;

  @NonNull
  public final TextView tvProjectDate;

  @NonNull
  public final TextView tvProjectName;

  /**
   * This is not a separate child: bind assigns the root itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout wholeJobLayout;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   * The parameters follow the field order.
   */
  private JobOnPlaceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundColoredBackgroundLabelView brandNameRoundedLabel,
      @NonNull FlowLayout flowLayoutLabels, @NonNull Guideline guidelinePlaceAddress,
      @NonNull Guideline guidelinePlaceName, @NonNull ImageView ivLocation,
      @NonNull ImageView ivPlaceIcon, @NonNull ImageView ivTime,
      @NonNull RoundColoredBackgroundLabelView materialsRequiredRoundedLabel,
      @NonNull RoundColoredBackgroundLabelView priorityRoundedLabel, @NonNull TextView tvBonus,
      @NonNull TextView tvDistanceInfo, @NonNull TextView tvDuration, @NonNull TextView tvPayment,
      @NonNull TextView tvPlaceId, @NonNull TextView tvPlaceInfo, @NonNull TextView tvPlaceName,
      @NonNull TextView tvProjectDate, @NonNull TextView tvProjectName,
      @NonNull ConstraintLayout wholeJobLayout) {
    this.rootView = rootView;
    this.brandNameRoundedLabel = brandNameRoundedLabel;
    this.flowLayoutLabels = flowLayoutLabels;
    this.guidelinePlaceAddress = guidelinePlaceAddress;
    this.guidelinePlaceName = guidelinePlaceName;
    this.ivLocation = ivLocation;
    this.ivPlaceIcon = ivPlaceIcon;
    this.ivTime = ivTime;
    this.materialsRequiredRoundedLabel = materialsRequiredRoundedLabel;
    this.priorityRoundedLabel = priorityRoundedLabel;
    this.tvBonus = tvBonus;
    this.tvDistanceInfo = tvDistanceInfo;
    this.tvDuration = tvDuration;
    this.tvPayment = tvPayment;
    this.tvPlaceId = tvPlaceId;
    this.tvPlaceInfo = tvPlaceInfo;
    this.tvPlaceName = tvPlaceName;
    this.tvProjectDate = tvProjectDate;
    this.tvProjectName = tvProjectName;
    this.wholeJobLayout = wholeJobLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent, so the root gets no parent layout params until a container
   * adds it.
   */
  @NonNull
  public static JobOnPlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToRoot false lets the inflater build layout params for the root
   * and still return the root itself for bind. Attaching is then done by hand, which requires a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static JobOnPlaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.job_on_place_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on any view already inflated from this layout, as inflate does. It only reads
   * the tree and changes no view.
   */
  @NonNull
  public static JobOnPlaceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The eighteen lookups run in alphabetical order of id name, so the message names the earliest
    // missing view in that order. For example, with tvBonus and ivTime both absent, bind stops at
    // ivTime, the seventh lookup, and never checks tvBonus.
    missingId: {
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

      id = R.id.guidelinePlaceAddress;
      Guideline guidelinePlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlaceAddress == null) {
        break missingId;
      }

      id = R.id.guidelinePlaceName;
      Guideline guidelinePlaceName = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlaceName == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ivPlaceIcon;
      ImageView ivPlaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceIcon == null) {
        break missingId;
      }

      id = R.id.ivTime;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.materialsRequiredRoundedLabel;
      RoundColoredBackgroundLabelView materialsRequiredRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (materialsRequiredRoundedLabel == null) {
        break missingId;
      }

      id = R.id.priorityRoundedLabel;
      RoundColoredBackgroundLabelView priorityRoundedLabel = ViewBindings.findChildViewById(rootView, id);
      if (priorityRoundedLabel == null) {
        break missingId;
      }

      id = R.id.tvBonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tvDistanceInfo;
      TextView tvDistanceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceInfo == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPayment;
      TextView tvPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPayment == null) {
        break missingId;
      }

      id = R.id.tvPlaceId;
      TextView tvPlaceId = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceId == null) {
        break missingId;
      }

      id = R.id.tvPlaceInfo;
      TextView tvPlaceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceInfo == null) {
        break missingId;
      }

      id = R.id.tvPlaceName;
      TextView tvPlaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceName == null) {
        break missingId;
      }

      id = R.id.tvProjectDate;
      TextView tvProjectDate = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectDate == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      // wholeJobLayout is taken directly from the root rather than looked up among its children,
      // so its id is never checked. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast before the constructor runs.
      ConstraintLayout wholeJobLayout = (ConstraintLayout) rootView;

      return new JobOnPlaceItemBinding((ConstraintLayout) rootView, brandNameRoundedLabel,
          flowLayoutLabels, guidelinePlaceAddress, guidelinePlaceName, ivLocation, ivPlaceIcon,
          ivTime, materialsRequiredRoundedLabel, priorityRoundedLabel, tvBonus, tvDistanceInfo,
          tvDuration, tvPayment, tvPlaceId, tvPlaceInfo, tvPlaceName, tvProjectDate, tvProjectName,
          wholeJobLayout);
    }
    // This line is reached only through a break. The id then names the failing lookup, and
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
