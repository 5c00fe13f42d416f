/*
 * Wraps the fragment_preview_products layout and exposes six child views: three linear layouts, a
 * list and two text views. inflate creates the view tree from the layout resource and hands it to
 * bind. bind can also be called on its own for a view inflated elsewhere. bind resolves the
 * children in declaration order and constructs the binding only when every one is found, so
 * callers never see a field set to null.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class FragmentPreviewProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsTakenLayout;

  @NonNull
  public final LinearLayout bottomInfoLayout;

  @NonNull
  public final LinearLayout noIssuesLayout;

  @NonNull
  public final RecyclerView rvResolveIssues;

  @NonNull
  public final TextView tvActionsTaken;

  @NonNull
  public final TextView tvNumberOfActionsTaken;

  private FragmentPreviewProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsTakenLayout, @NonNull LinearLayout bottomInfoLayout,
      @NonNull LinearLayout noIssuesLayout, @NonNull RecyclerView rvResolveIssues,
      @NonNull TextView tvActionsTaken, @NonNull TextView tvNumberOfActionsTaken) {
    this.rootView = rootView;
    this.actionsTakenLayout = actionsTakenLayout;
    this.bottomInfoLayout = bottomInfoLayout;
    this.noIssuesLayout = noIssuesLayout;
    this.rvResolveIssues = rvResolveIssues;
    this.tvActionsTaken = tvActionsTaken;
    this.tvNumberOfActionsTaken = tvNumberOfActionsTaken;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false, which yields a detached root with no
    // layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview_products, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor and lands on the error path, where id
    // identifies the view that was not found.
    missingId: {
      id = R.id.actions_taken_layout;
      LinearLayout actionsTakenLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsTakenLayout == null) {
        break missingId;
      }

      id = R.id.bottom_info_layout;
      LinearLayout bottomInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoLayout == null) {
        break missingId;
      }

      id = R.id.no_issues_layout;
      LinearLayout noIssuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noIssuesLayout == null) {
        break missingId;
      }

      id = R.id.rv_resolve_issues;
      RecyclerView rvResolveIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvResolveIssues == null) {
        break missingId;
      }

      // Example: a layout that has all three linear layouts and the list but lacks
      // tv_actions_taken breaks here, so the message names tv_actions_taken and
      // tv_number_of_actions_taken is never checked.
      id = R.id.tv_actions_taken;
      TextView tvActionsTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvActionsTaken == null) {
        break missingId;
      }

      id = R.id.tv_number_of_actions_taken;
      TextView tvNumberOfActionsTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfActionsTaken == null) {
        break missingId;
      }

      return new FragmentPreviewProductsBinding((ConstraintLayout) rootView, actionsTakenLayout,
          bottomInfoLayout, noIssuesLayout, rvResolveIssues, tvActionsTaken, tvNumberOfActionsTaken);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
