/*
 * Binds summary_report_nav_controller, a ConstraintLayout whose one required child is a
 * FragmentContainerView under the ID summary_report_nav_controller. inflate builds the tree and
 * hands it to bind. With a single lookup, bind needs no labelled block. It throws straight away,
 * naming that ID, when the container is absent, and otherwise casts the root and returns the
 * binding.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SummaryReportNavControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView summaryReportNavController;

  private SummaryReportNavControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView summaryReportNavController) {
    this.rootView = rootView;
    this.summaryReportNavController = summaryReportNavController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNavControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNavControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns the ConstraintLayout root, not the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.summary_report_nav_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNavControllerBinding bind(@NonNull View rootView) {
    int id = R.id.summary_report_nav_controller;
    FragmentContainerView summaryReportNavController = ViewBindings.findChildViewById(rootView, id);
    // A null here means the container is absent beneath rootView, and no binding is made.
    if (summaryReportNavController == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires rootView to be a ConstraintLayout, or this throws ClassCastException.
    return new SummaryReportNavControllerBinding((ConstraintLayout) rootView,
        summaryReportNavController);
  }
}
