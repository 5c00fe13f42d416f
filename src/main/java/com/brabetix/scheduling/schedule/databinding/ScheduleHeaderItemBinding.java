/*
 * Binds the schedule_header_item layout, whose ConstraintLayout root holds twelve child views: an
 * address text, icon and layout; a not-started icon, text and layout; a status text and layout;
 * plus a place name, a remote check-in text, a schedule icon and a TitleAnswerView description.
 * inflate builds the tree and passes it to bind. bind looks up all twelve by ID in a fixed order
 * and returns them together, or throws for the first one absent. No field is optional, so the
 * layout must contain every one of these IDs.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.TitleAnswerView;
import com.brabetix.scheduling.schedule.R;

public final class ScheduleHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeAddress;

  @NonNull
  public final ImageView placeAddressIcon;

  /**
   * Found by its own ID, separately from placeAddress and placeAddressIcon. bind does not check
   * that those two views sit inside this layout.
   */
  @NonNull
  public final LinearLayout placeAddressLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final ImageView projectNotStartedIcon;

  @NonNull
  public final LinearLayout projectNotStartedLayout;

  @NonNull
  public final TextView projectNotStartedText;

  @NonNull
  public final TextView remoteCheckInTextView;

  /**
   * A TitleAnswerView from the core UI package; the view at scheduleDescription must be of that
   * type or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TitleAnswerView scheduleDescription;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleStatus;

  @NonNull
  public final LinearLayout scheduleStatusLayout;

  /**
   * The order of the arguments matches the order of the lookups in bind. Adding a view means
   * extending the field list, this signature, the lookup block and the final constructor call
   * together.
   */
  private ScheduleHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placeAddress, @NonNull ImageView placeAddressIcon,
      @NonNull LinearLayout placeAddressLayout, @NonNull TextView placeName,
      @NonNull ImageView projectNotStartedIcon, @NonNull LinearLayout projectNotStartedLayout,
      @NonNull TextView projectNotStartedText, @NonNull TextView remoteCheckInTextView,
      @NonNull TitleAnswerView scheduleDescription, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleStatus, @NonNull LinearLayout scheduleStatusLayout) {
    this.rootView = rootView;
    this.placeAddress = placeAddress;
    this.placeAddressIcon = placeAddressIcon;
    this.placeAddressLayout = placeAddressLayout;
    this.placeName = placeName;
    this.projectNotStartedIcon = projectNotStartedIcon;
    this.projectNotStartedLayout = projectNotStartedLayout;
    this.projectNotStartedText = projectNotStartedText;
    this.remoteCheckInTextView = remoteCheckInTextView;
    this.scheduleDescription = scheduleDescription;
    this.scheduleIcon = scheduleIcon;
    this.scheduleStatus = scheduleStatus;
    this.scheduleStatusLayout = scheduleStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by the flag below, so the method
    // returns this header's root and not the parent.
    View root = inflater.inflate(R.layout.schedule_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleHeaderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the lookup that failed. Falling through to the return means all
    // twelve views were found.
    missingId: {
      id = R.id.placeAddress;
      TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      id = R.id.placeAddressIcon;
      ImageView placeAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeAddressIcon == null) {
        break missingId;
      }

      id = R.id.placeAddressLayout;
      LinearLayout placeAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeAddressLayout == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.projectNotStartedIcon;
      ImageView projectNotStartedIcon = ViewBindings.findChildViewById(rootView, id);
      if (projectNotStartedIcon == null) {
        break missingId;
      }

      id = R.id.projectNotStartedLayout;
      LinearLayout projectNotStartedLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectNotStartedLayout == null) {
        break missingId;
      }

      id = R.id.projectNotStartedText;
      TextView projectNotStartedText = ViewBindings.findChildViewById(rootView, id);
      if (projectNotStartedText == null) {
        break missingId;
      }

      id = R.id.remoteCheckInTextView;
      TextView remoteCheckInTextView = ViewBindings.findChildViewById(rootView, id);
      if (remoteCheckInTextView == null) {
        break missingId;
      }

      id = R.id.scheduleDescription;
      TitleAnswerView scheduleDescription = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDescription == null) {
        break missingId;
      }

      // The layout ID here is schedule_icon while the field is scheduleIcon. A rename in the
      // layout must target the underscore ID, or this lookup fails.
      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.scheduleStatus;
      TextView scheduleStatus = ViewBindings.findChildViewById(rootView, id);
      if (scheduleStatus == null) {
        break missingId;
      }

      id = R.id.scheduleStatusLayout;
      LinearLayout scheduleStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleStatusLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even when all twelve children were found.
      return new ScheduleHeaderItemBinding((ConstraintLayout) rootView, placeAddress,
          placeAddressIcon, placeAddressLayout, placeName, projectNotStartedIcon,
          projectNotStartedLayout, projectNotStartedText, remoteCheckInTextView, scheduleDescription,
          scheduleIcon, scheduleStatus, scheduleStatusLayout);
    }
    // Example: if placeName is present but projectNotStartedIcon is absent, id is
    // R.id.projectNotStartedIcon and the message ends with package:id/projectNotStartedIcon. The
    // remaining six views are never searched, so other missing views stay unreported until this
    // one exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
