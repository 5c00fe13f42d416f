/*
 * Inflates or wraps the activity_rest_period_review layout and exposes its toolbar include and
 * RecyclerView as final fields beside the ConstraintLayout root. Both inflate overloads end in
 * bind. bind resolves each required child by id, wraps the toolbar view in a ToolbarBinding, and
 * throws if any child is absent, so a returned instance never holds a null field.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityRestPeriodReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding restPeriodToolbar;

  @NonNull
  public final RecyclerView rvRestPeriods;

  /**
   * Private, so instances come only from bind or from the inflate overloads that delegate to it.
   */
  private ActivityRestPeriodReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding restPeriodToolbar, @NonNull RecyclerView rvRestPeriods) {
    this.rootView = rootView;
    this.restPeriodToolbar = restPeriodToolbar;
    this.rvRestPeriods = rvRestPeriods;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestPeriodReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestPeriodReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a parent, when given, only supplies layout parameters, and
    // the explicit addView below does any attaching. Passing attachToParent as true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_rest_period_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestPeriodReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.restPeriodToolbar;
      View restPeriodToolbar = ViewBindings.findChildViewById(rootView, id);
      if (restPeriodToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_restPeriodToolbar = ToolbarBinding.bind(restPeriodToolbar);

      id = R.id.rvRestPeriods;
      RecyclerView rvRestPeriods = ViewBindings.findChildViewById(rootView, id);
      if (rvRestPeriods == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a root that is not a
      // ConstraintLayout passes every lookup and then throws ClassCastException here.
      return new ActivityRestPeriodReviewBinding((ConstraintLayout) rootView,
          binding_restPeriodToolbar, rvRestPeriods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
