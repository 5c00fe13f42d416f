/*
 * Binds the project_scheduled_jobs_fragment layout to typed references: inflate builds the view
 * tree and hands its root to bind, which looks up five required children by id and wraps them with
 * the root in one immutable holder. Callers read the public final fields and getRoot(); nothing
 * here sets text or visibility. The other binding classes here follow the same inflate-then-bind
 * sequence and use the same failure message.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ProjectScheduledJobsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), typed as the ConstraintLayout that bind casts
   * it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyScreenDetailText;

  @NonNull
  public final ImageView emptyScreenImage;

  @NonNull
  public final TextView emptyScreenTitleText;

  @NonNull
  public final RecyclerView rvProjectScheduledVisits;

  @NonNull
  public final LinearLayout scheduledVisitsEmptyScreen;

  private ProjectScheduledJobsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyScreenDetailText, @NonNull ImageView emptyScreenImage,
      @NonNull TextView emptyScreenTitleText, @NonNull RecyclerView rvProjectScheduledVisits,
      @NonNull LinearLayout scheduledVisitsEmptyScreen) {
    this.rootView = rootView;
    this.emptyScreenDetailText = emptyScreenDetailText;
    this.emptyScreenImage = emptyScreenImage;
    this.emptyScreenTitleText = emptyScreenTitleText;
    this.rvProjectScheduledVisits = rvProjectScheduledVisits;
    this.scheduledVisitsEmptyScreen = scheduledVisitsEmptyScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectScheduledJobsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and the root is inflated without a
    // parent to resolve its layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectScheduledJobsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; attaching, if wanted, is done separately below.
    View root = inflater.inflate(R.layout.project_scheduled_jobs_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectScheduledJobsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup that returns null breaks out of this block with id still holding that child's
    // id; the return below runs only when all five are found.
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

      id = R.id.rvProjectScheduledVisits;
      RecyclerView rvProjectScheduledVisits = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectScheduledVisits == null) {
        break missingId;
      }

      id = R.id.scheduledVisitsEmptyScreen;
      LinearLayout scheduledVisitsEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (scheduledVisitsEmptyScreen == null) {
        break missingId;
      }

      // The cast runs after every lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once all five children were found.
      return new ProjectScheduledJobsFragmentBinding((ConstraintLayout) rootView,
          emptyScreenDetailText, emptyScreenImage, emptyScreenTitleText, rvProjectScheduledVisits,
          scheduledVisitsEmptyScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
