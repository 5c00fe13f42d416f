/*
 * Binds the jobs_on_place screen layout: a ConstraintLayout root with a recycler view,
 * empty-screen texts and an image, a Group, and an included toolbar. inflate always ends in bind,
 * which looks up each child by id in a fixed order and throws at the first one missing. The
 * included toolbar is found as a plain view and then wrapped by ToolbarScheduleBinding.bind, so
 * this binding holds a nested binding rather than the toolbar's views directly.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class JobsOnPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyScreenDetailText;

  @NonNull
  public final ImageView emptyScreenImage;

  @NonNull
  public final TextView emptyScreenTitleText;

  /**
   * Nested binding built from the included layout's root view. The views inside that layout are
   * reached through it, not as fields of this class.
   */
  @NonNull
  public final ToolbarScheduleBinding include;

  /**
   * A ConstraintLayout Group draws nothing itself. Its visibility is applied to the views it
   * references in the layout, so one call can show or hide that whole set together.
   */
  @NonNull
  public final Group placeJobsEmptyScreen;

  @NonNull
  public final RecyclerView rvJobsOnPlaces;

  private JobsOnPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyScreenDetailText, @NonNull ImageView emptyScreenImage,
      @NonNull TextView emptyScreenTitleText, @NonNull ToolbarScheduleBinding include,
      @NonNull Group placeJobsEmptyScreen, @NonNull RecyclerView rvJobsOnPlaces) {
    this.rootView = rootView;
    this.emptyScreenDetailText = emptyScreenDetailText;
    this.emptyScreenImage = emptyScreenImage;
    this.emptyScreenTitleText = emptyScreenTitleText;
    this.include = include;
    this.placeJobsEmptyScreen = placeJobsEmptyScreen;
    this.rvJobsOnPlaces = rvJobsOnPlaces;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobsOnPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobsOnPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jobs_on_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobsOnPlaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.emptyScreenDetailText;
      TextView emptyScreenDetailText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenDetailText == null) {
        break missingId;
      }

      id = R.id.emptyScreenImage;
      ImageView emptyScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenImage == null) {
        break missingId;
      }

      id = R.id.emptyScreenTitleText;
      TextView emptyScreenTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenTitleText == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped only after the null check. Anything
      // thrown by ToolbarScheduleBinding.bind propagates out of this method before the Group and
      // the recycler view are checked.
      ToolbarScheduleBinding binding_include = ToolbarScheduleBinding.bind(include);

      id = R.id.placeJobsEmptyScreen;
      Group placeJobsEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (placeJobsEmptyScreen == null) {
        break missingId;
      }

      id = R.id.rvJobsOnPlaces;
      RecyclerView rvJobsOnPlaces = ViewBindings.findChildViewById(rootView, id);
      if (rvJobsOnPlaces == null) {
        break missingId;
      }

      return new JobsOnPlaceBinding((ConstraintLayout) rootView, emptyScreenDetailText,
          emptyScreenImage, emptyScreenTitleText, binding_include, placeJobsEmptyScreen,
          rvJobsOnPlaces);
    }
    // The id here is the last one assigned before the break. For example, a layout lacking
    // rvJobsOnPlaces reaches this line with that id after the five earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
