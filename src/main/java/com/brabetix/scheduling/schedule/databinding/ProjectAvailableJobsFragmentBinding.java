/*
 * Wraps the project_available_jobs_fragment layout, whose RelativeLayout root holds five required
 * views: the rvProjectJobs list, a jobsEmptyScreen LinearLayout, and an image and two texts named
 * for the empty screen. Inflation goes through bind, which looks each child up in turn and throws
 * on the first absent one, so a returned binding has every field set. Nothing here chooses whether
 * the list or the empty views are shown.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ProjectAvailableJobsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyScreenDetailText;

  @NonNull
  public final ImageView emptyScreenImage;

  @NonNull
  public final TextView emptyScreenTitleText;

  @NonNull
  public final LinearLayout jobsEmptyScreen;

  @NonNull
  public final RecyclerView rvProjectJobs;

  private ProjectAvailableJobsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyScreenDetailText, @NonNull ImageView emptyScreenImage,
      @NonNull TextView emptyScreenTitleText, @NonNull LinearLayout jobsEmptyScreen,
      @NonNull RecyclerView rvProjectJobs) {
    this.rootView = rootView;
    this.emptyScreenDetailText = emptyScreenDetailText;
    this.emptyScreenImage = emptyScreenImage;
    this.emptyScreenTitleText = emptyScreenTitleText;
    this.jobsEmptyScreen = jobsEmptyScreen;
    this.rvProjectJobs = rvProjectJobs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectAvailableJobsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectAvailableJobsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; the one-argument overload passes
    // null and false, so its view comes back detached.
    View root = inflater.inflate(R.layout.project_available_jobs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectAvailableJobsFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id whose
    // lookup failed; lookups run in field order, so if both emptyScreenImage and rvProjectJobs are
    // missing, only emptyScreenImage is named.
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

      id = R.id.jobsEmptyScreen;
      LinearLayout jobsEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (jobsEmptyScreen == null) {
        break missingId;
      }

      id = R.id.rvProjectJobs;
      RecyclerView rvProjectJobs = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectJobs == null) {
        break missingId;
      }

      // A root of another class passes all the lookups but throws ClassCastException at this cast.
      return new ProjectAvailableJobsFragmentBinding((RelativeLayout) rootView,
          emptyScreenDetailText, emptyScreenImage, emptyScreenTitleText, jobsEmptyScreen,
          rvProjectJobs);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
