/*
 * Holds the views of the job_content_item layout: a ConstraintLayout root with two image views and
 * a date text. inflate always delegates to bind. bind resolves the three children in a fixed order
 * and throws on the first one that is absent, so no binding exists with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class JobContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCalendarIcon;

  @NonNull
  public final ImageView ivNavigateToClaimScreen;

  @NonNull
  public final TextView tvJobDate;

  private JobContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCalendarIcon, @NonNull ImageView ivNavigateToClaimScreen,
      @NonNull TextView tvJobDate) {
    this.rootView = rootView;
    this.ivCalendarIcon = ivCalendarIcon;
    this.ivNavigateToClaimScreen = ivNavigateToClaimScreen;
    this.tvJobDate = tvJobDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with no parent and no attaching, so no parent layout
   * params are built for the root at inflation.
   */
  @NonNull
  public static JobContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.job_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobContentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Because id is reassigned before each lookup, the break leaves it at the lookup that failed.
    // For example, if the date text and both images were missing, the message would name
    // ivCalendarIcon, the first one checked.
    missingId: {
      id = R.id.ivCalendarIcon;
      ImageView ivCalendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarIcon == null) {
        break missingId;
      }

      id = R.id.ivNavigateToClaimScreen;
      ImageView ivNavigateToClaimScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigateToClaimScreen == null) {
        break missingId;
      }

      id = R.id.tvJobDate;
      TextView tvJobDate = ViewBindings.findChildViewById(rootView, id);
      if (tvJobDate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when all three children were found.
      return new JobContentItemBinding((ConstraintLayout) rootView, ivCalendarIcon,
          ivNavigateToClaimScreen, tvJobDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
