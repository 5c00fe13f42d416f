/*
 * Wraps the project_details_view layout, whose LinearLayout root carries fifteen required views
 * plus an included toolbar exposed as a nested ToolbarScheduleBinding. Both inflate overloads end
 * in bind, which looks the children up one by one in field order and throws on the first absent
 * one, so every field of a returned instance is set. The toolbar is the one child not stored as a
 * view: bind finds its root and hands it to ToolbarScheduleBinding.bind. No data is set on any
 * view here.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.TitleAnswerView;
import com.brabetix.scheduling.schedule.R;

public final class ProjectDetailsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPriorityMaterials;

  @NonNull
  public final LinearLayout llProjectInfo;

  @NonNull
  public final RoundColoredBackgroundLabelView projectMaterialsLabel;

  @NonNull
  public final RoundColoredBackgroundLabelView projectPriorityLabel;

  @NonNull
  public final RecyclerView rvProjectDetails;

  @NonNull
  public final RecyclerView rvTasksList;

  @NonNull
  public final TitleAnswerView tavProjectDescription;

  @NonNull
  public final TitleAnswerView tavProjectMaterials;

  @NonNull
  public final TabLayout tlJobs;

  /**
   * Holds a binding rather than a view; the toolbar's root view is reached through its getRoot, as
   * ViewBinding requires.
   */
  @NonNull
  public final ToolbarScheduleBinding toolbarLayout;

  @NonNull
  public final TextView tvProjectBrand;

  @NonNull
  public final TextView tvProjectDate;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvTasksTitle;

  @NonNull
  public final TextView viewMoreFewerDetails;

  @NonNull
  public final ViewPager2 vpJobs;

  private ProjectDetailsViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPriorityMaterials, @NonNull LinearLayout llProjectInfo,
      @NonNull RoundColoredBackgroundLabelView projectMaterialsLabel,
      @NonNull RoundColoredBackgroundLabelView projectPriorityLabel,
      @NonNull RecyclerView rvProjectDetails, @NonNull RecyclerView rvTasksList,
      @NonNull TitleAnswerView tavProjectDescription, @NonNull TitleAnswerView tavProjectMaterials,
      @NonNull TabLayout tlJobs, @NonNull ToolbarScheduleBinding toolbarLayout,
      @NonNull TextView tvProjectBrand, @NonNull TextView tvProjectDate,
      @NonNull TextView tvProjectName, @NonNull TextView tvTasksTitle,
      @NonNull TextView viewMoreFewerDetails, @NonNull ViewPager2 vpJobs) {
    // The constructor is private, so instances come only from bind, after every lookup has passed.
    this.rootView = rootView;
    this.llPriorityMaterials = llPriorityMaterials;
    this.llProjectInfo = llProjectInfo;
    this.projectMaterialsLabel = projectMaterialsLabel;
    this.projectPriorityLabel = projectPriorityLabel;
    this.rvProjectDetails = rvProjectDetails;
    this.rvTasksList = rvTasksList;
    this.tavProjectDescription = tavProjectDescription;
    this.tavProjectMaterials = tavProjectMaterials;
    this.tlJobs = tlJobs;
    this.toolbarLayout = toolbarLayout;
    this.tvProjectBrand = tvProjectBrand;
    this.tvProjectDate = tvProjectDate;
    this.tvProjectName = tvProjectName;
    this.tvTasksTitle = tvTasksTitle;
    this.viewMoreFewerDetails = viewMoreFewerDetails;
    this.vpJobs = vpJobs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView only when attachToParent is true,
    // so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.project_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDetailsViewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; after a break it names the view that was absent, and views
    // later in the order are never checked.
    int id;
    missingId: {
      id = R.id.llPriorityMaterials;
      LinearLayout llPriorityMaterials = ViewBindings.findChildViewById(rootView, id);
      if (llPriorityMaterials == null) {
        break missingId;
      }

      id = R.id.llProjectInfo;
      LinearLayout llProjectInfo = ViewBindings.findChildViewById(rootView, id);
      if (llProjectInfo == null) {
        break missingId;
      }

      id = R.id.projectMaterialsLabel;
      // findChildViewById returns a generic view, so the assignment casts: a view of another class
      // under this id throws ClassCastException instead of counting as missing.
      RoundColoredBackgroundLabelView projectMaterialsLabel = ViewBindings.findChildViewById(rootView, id);
      if (projectMaterialsLabel == null) {
        break missingId;
      }

      id = R.id.projectPriorityLabel;
      RoundColoredBackgroundLabelView projectPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (projectPriorityLabel == null) {
        break missingId;
      }

      id = R.id.rvProjectDetails;
      RecyclerView rvProjectDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectDetails == null) {
        break missingId;
      }

      id = R.id.rvTasksList;
      RecyclerView rvTasksList = ViewBindings.findChildViewById(rootView, id);
      if (rvTasksList == null) {
        break missingId;
      }

      id = R.id.tavProjectDescription;
      TitleAnswerView tavProjectDescription = ViewBindings.findChildViewById(rootView, id);
      if (tavProjectDescription == null) {
        break missingId;
      }

      id = R.id.tavProjectMaterials;
      TitleAnswerView tavProjectMaterials = ViewBindings.findChildViewById(rootView, id);
      if (tavProjectMaterials == null) {
        break missingId;
      }

      id = R.id.tlJobs;
      TabLayout tlJobs = ViewBindings.findChildViewById(rootView, id);
      if (tlJobs == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // The included toolbar is found as a plain View because only its root is needed here.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarScheduleBinding.bind runs before the remaining lookups, so an exception it throws
      // leaves this method before any check on tvProjectBrand or the views after it.
      ToolbarScheduleBinding binding_toolbarLayout = ToolbarScheduleBinding.bind(toolbarLayout);

      id = R.id.tvProjectBrand;
      TextView tvProjectBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectBrand == null) {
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

      id = R.id.tvTasksTitle;
      TextView tvTasksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTasksTitle == null) {
        break missingId;
      }

      id = R.id.viewMoreFewerDetails;
      TextView viewMoreFewerDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreFewerDetails == null) {
        break missingId;
      }

      id = R.id.vpJobs;
      // ViewPager2 and TabLayout are bound separately; nothing here connects the pager to the
      // tabs.
      ViewPager2 vpJobs = ViewBindings.findChildViewById(rootView, id);
      if (vpJobs == null) {
        break missingId;
      }

      // The root is cast only after all sixteen children pass, and the nested binding, not the raw
      // toolbar view, is passed on.
      return new ProjectDetailsViewBinding((LinearLayout) rootView, llPriorityMaterials,
          llProjectInfo, projectMaterialsLabel, projectPriorityLabel, rvProjectDetails, rvTasksList,
          tavProjectDescription, tavProjectMaterials, tlJobs, binding_toolbarLayout, tvProjectBrand,
          tvProjectDate, tvProjectName, tvTasksTitle, viewMoreFewerDetails, vpJobs);
    }
    // The message gives the failing id's full resource name, for example package:id/tvTasksTitle
    // when tvTasksTitle is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
