/*
 * Wraps the fragment_image_ai_step_two layout, exposing one linear layout and one list as typed
 * fields. Both inflate overloads end in bind, which requires both children and a ConstraintLayout
 * root; otherwise it throws instead of returning a partial binding.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class FragmentImageAiStepTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noIssuesLayout;

  @NonNull
  public final RecyclerView rvResolveIssues;

  private FragmentImageAiStepTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noIssuesLayout, @NonNull RecyclerView rvResolveIssues) {
    this.rootView = rootView;
    this.noIssuesLayout = noIssuesLayout;
    this.rvResolveIssues = rvResolveIssues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageAiStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageAiStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the root to it is left to the attachToParent
    // branch below.
    View root = inflater.inflate(R.layout.fragment_image_ai_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageAiStepTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.no_issues_layout;
      // Lookups stop at the first null. If no_issues_layout is missing, rv_resolve_issues is never
      // searched and the message names no_issues_layout.
      LinearLayout noIssuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noIssuesLayout == null) {
        break missingId;
      }

      id = R.id.rv_resolve_issues;
      RecyclerView rvResolveIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvResolveIssues == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new FragmentImageAiStepTwoBinding((ConstraintLayout) rootView, noIssuesLayout,
          rvResolveIssues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
