/*
 * Wraps the inflated activity_image_ai layout in one object whose final fields hold its toolbar,
 * buttons, progress bar, labels and fragment container, so callers reach each view without
 * repeated lookups. Both inflate methods end in bind, and bind can also be called on a view tree
 * that already exists. bind looks up each required child by id in a fixed order. If one is absent,
 * it throws at once rather than returning a partly filled object. Once built, the object holds no
 * other state, and its fields are never reassigned.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.databinding.ToolbarBinding;
import com.brabetix.imageai.R;

/**
 * Every field is final and set once in the private constructor, which only bind calls, so an
 * instance exists only after all of its views were found.
 */
public final class ActivityImageAiBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. imageAiMainLayout refers to this same
   * object, because bind passes the root cast to ConstraintLayout for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsTakenLayout;

  @NonNull
  public final ProgressBar aplProgressBar;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button doneNonRealTimeButton;

  @NonNull
  public final FrameLayout fragmentContainerLayout;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so changing it shows
   * or hides them together.
   */
  @NonNull
  public final Group headerGroup;

  @NonNull
  public final ConstraintLayout imageAiMainLayout;

  /**
   * Holds a nested binding rather than a view; bind builds it with ToolbarBinding.bind from the
   * root of the included toolbar.
   */
  @NonNull
  public final ToolbarBinding includedToolbar;

  @NonNull
  public final ImageView ivSteps;

  @NonNull
  public final RelativeLayout nextStepBtn;

  @NonNull
  public final LinearLayout nextStepLayout;

  @NonNull
  public final RelativeLayout submitProgressLayout;

  @NonNull
  public final TextView tvActionsTaken;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCaptureLocations;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNumberOfActionsTaken;

  @NonNull
  public final TextView tvSteps;

  /**
   * Nothing is checked here, so the non-null fields rely on bind having checked each view before
   * this runs.
   */
  private ActivityImageAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsTakenLayout, @NonNull ProgressBar aplProgressBar,
      @NonNull RelativeLayout backButton, @NonNull Button clearAllButton,
      @NonNull Button doneButton, @NonNull Button doneNonRealTimeButton,
      @NonNull FrameLayout fragmentContainerLayout, @NonNull Group headerGroup,
      @NonNull ConstraintLayout imageAiMainLayout, @NonNull ToolbarBinding includedToolbar,
      @NonNull ImageView ivSteps, @NonNull RelativeLayout nextStepBtn,
      @NonNull LinearLayout nextStepLayout, @NonNull RelativeLayout submitProgressLayout,
      @NonNull TextView tvActionsTaken, @NonNull TextView tvBack,
      @NonNull TextView tvCaptureLocations, @NonNull TextView tvNext,
      @NonNull TextView tvNumberOfActionsTaken, @NonNull TextView tvSteps) {
    this.rootView = rootView;
    this.actionsTakenLayout = actionsTakenLayout;
    this.aplProgressBar = aplProgressBar;
    this.backButton = backButton;
    this.clearAllButton = clearAllButton;
    this.doneButton = doneButton;
    this.doneNonRealTimeButton = doneNonRealTimeButton;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.headerGroup = headerGroup;
    this.imageAiMainLayout = imageAiMainLayout;
    this.includedToolbar = includedToolbar;
    this.ivSteps = ivSteps;
    this.nextStepBtn = nextStepBtn;
    this.nextStepLayout = nextStepLayout;
    this.submitProgressLayout = submitProgressLayout;
    this.tvActionsTaken = tvActionsTaken;
    this.tvBack = tvBack;
    this.tvCaptureLocations = tvCaptureLocations;
    this.tvNext = tvNext;
    this.tvNumberOfActionsTaken = tvNumberOfActionsTaken;
    this.tvSteps = tvSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the new root gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityImageAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, and parent, when not null, only
    // supplies its layout parameters. Attaching by hand below means bind always receives the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_image_ai, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding these ids; each lookup searches within rootView
   * for the given id.
   */
  @NonNull
  public static ActivityImageAiBinding bind(@NonNull View rootView) {
    // Leaves the missingId block as soon as a required view is not found.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the view that was
      // not found. For example, if actions_taken_layout is present but apl_progress_bar is absent,
      // the block is left after the second lookup with id equal to R.id.apl_progress_bar, and that
      // name goes into the exception.
      id = R.id.actions_taken_layout;
      LinearLayout actionsTakenLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsTakenLayout == null) {
        break missingId;
      }

      id = R.id.apl_progress_bar;
      ProgressBar aplProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aplProgressBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clear_all_button;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_non_real_time_button;
      Button doneNonRealTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (doneNonRealTimeButton == null) {
        break missingId;
      }

      id = R.id.fragment_container_layout;
      FrameLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.header_group;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      // The main layout is the root itself, not a child, so it needs no lookup and cannot be
      // missing; the cast throws ClassCastException if the root is another type.
      ConstraintLayout imageAiMainLayout = (ConstraintLayout) rootView;

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Only the presence of the include's root is checked here; whatever the toolbar needs inside
      // it is left to ToolbarBinding.bind.
      ToolbarBinding includedToolbarBinding = ToolbarBinding.bind(includedToolbar);

      id = R.id.iv_steps;
      ImageView ivSteps = ViewBindings.findChildViewById(rootView, id);
      if (ivSteps == null) {
        break missingId;
      }

      id = R.id.next_step_btn;
      RelativeLayout nextStepBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextStepBtn == null) {
        break missingId;
      }

      id = R.id.next_step_layout;
      LinearLayout nextStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextStepLayout == null) {
        break missingId;
      }

      id = R.id.submit_progress_layout;
      RelativeLayout submitProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitProgressLayout == null) {
        break missingId;
      }

      id = R.id.tv_actions_taken;
      TextView tvActionsTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvActionsTaken == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_capture_locations;
      TextView tvCaptureLocations = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureLocations == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_number_of_actions_taken;
      TextView tvNumberOfActionsTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfActionsTaken == null) {
        break missingId;
      }

      id = R.id.tv_steps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded.
      return new ActivityImageAiBinding((ConstraintLayout) rootView, actionsTakenLayout,
          aplProgressBar, backButton, clearAllButton, doneButton, doneNonRealTimeButton,
          fragmentContainerLayout, headerGroup, imageAiMainLayout, includedToolbarBinding, ivSteps,
          nextStepBtn, nextStepLayout, submitProgressLayout, tvActionsTaken, tvBack,
          tvCaptureLocations, tvNext, tvNumberOfActionsTaken, tvSteps);
    }
    // Reached only through a break. getResourceName expands the id into its full resource name for
    // the message, and only the first missing view is reported even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
