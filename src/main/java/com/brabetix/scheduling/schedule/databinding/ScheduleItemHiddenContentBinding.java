/*
 * Binds the schedule_item_hidden_content layout: a LinearLayout root holding three
 * RoundColoredBackgroundLabelView labels, a FlowLayout, a tasks LinearLayout and five text views.
 * bind checks these ten children by ID in a fixed order and throws for the first one absent. The
 * eleventh field, llHidden, is the root itself, so llHidden and getRoot return the same
 * LinearLayout object.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.scheduling.schedule.R;

public final class ScheduleItemHiddenContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three label fields share the RoundColoredBackgroundLabelView type from the core UI
   * package. A view of another type at any of their IDs makes bind throw ClassCastException.
   */
  @NonNull
  public final RoundColoredBackgroundLabelView brandNameRoundedLabel;

  /**
   * Only the FlowLayout itself is bound. Any views placed inside it are outside this binding and
   * must be reached through the FlowLayout.
   */
  @NonNull
  public final FlowLayout flowLayoutLabels;

  /**
   * Same object as rootView, so showing, hiding or resizing through this field affects the whole
   * hidden section.
   */
  @NonNull
  public final LinearLayout llHidden;

  /**
   * A separate child found by the ll_tasks ID, distinct from the root that llHidden refers to.
   */
  @NonNull
  public final LinearLayout llTasks;

  @NonNull
  public final RoundColoredBackgroundLabelView materialsRequiredRoundedLabel;

  @NonNull
  public final RoundColoredBackgroundLabelView priorityRoundedLabel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvScheduleNote;

  @NonNull
  public final TextView tvShowTasks;

  @NonNull
  public final TextView tvTaskCount;

  private ScheduleItemHiddenContentBinding(@NonNull LinearLayout rootView,
      @NonNull RoundColoredBackgroundLabelView brandNameRoundedLabel,
      @NonNull FlowLayout flowLayoutLabels, @NonNull LinearLayout llHidden,
      @NonNull LinearLayout llTasks, @NonNull RoundColoredBackgroundLabelView materialsRequiredRoundedLabel,
      @NonNull RoundColoredBackgroundLabelView priorityRoundedLabel, @NonNull TextView tvDuration,
      @NonNull TextView tvProjectName, @NonNull TextView tvScheduleNote,
      @NonNull TextView tvShowTasks, @NonNull TextView tvTaskCount) {
    this.rootView = rootView;
    this.brandNameRoundedLabel = brandNameRoundedLabel;
    this.flowLayoutLabels = flowLayoutLabels;
    this.llHidden = llHidden;
    this.llTasks = llTasks;
    this.materialsRequiredRoundedLabel = materialsRequiredRoundedLabel;
    this.priorityRoundedLabel = priorityRoundedLabel;
    this.tvDuration = tvDuration;
    this.tvProjectName = tvProjectName;
    this.tvScheduleNote = tvScheduleNote;
    this.tvShowTasks = tvShowTasks;
    this.tvTaskCount = tvTaskCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleItemHiddenContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are not resolved against a
    // container until the caller adds getRoot() to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleItemHiddenContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching by the flag below keeps the return
    // value as this section's root rather than the parent.
    View root = inflater.inflate(R.layout.schedule_item_hidden_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleItemHiddenContentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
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

      // The root is used directly instead of looked up by ID, so this step leaves id unchanged and
      // cannot cause the missing-view exception. It does require the root to be a LinearLayout, or
      // the cast throws ClassCastException.
      LinearLayout llHidden = (LinearLayout) rootView;

      id = R.id.ll_tasks;
      LinearLayout llTasks = ViewBindings.findChildViewById(rootView, id);
      if (llTasks == null) {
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

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tv_schedule_note;
      TextView tvScheduleNote = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleNote == null) {
        break missingId;
      }

      id = R.id.tv_show_tasks;
      TextView tvShowTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTasks == null) {
        break missingId;
      }

      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }

      // The root and llHidden are passed as the same reference, cast to LinearLayout in both
      // places.
      return new ScheduleItemHiddenContentBinding((LinearLayout) rootView, brandNameRoundedLabel,
          flowLayoutLabels, llHidden, llTasks, materialsRequiredRoundedLabel, priorityRoundedLabel,
          tvDuration, tvProjectName, tvScheduleNote, tvShowTasks, tvTaskCount);
    }
    // Example: if brandNameRoundedLabel is absent, the first lookup breaks with id set to
    // R.id.brandNameRoundedLabel. The message ends with package:id/brandNameRoundedLabel, and none
    // of the other nine views is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
