/*
 * Binds the summary matrix layout. inflate builds the view tree from its layout resource and
 * passes the root to bind, which looks up eight child views by ID and keeps them beside the
 * ConstraintLayout root: two ConstraintLayouts, two ImageViews, the TableView and three TextViews.
 * Lookups stop at the first absent ID, which is turned into a resource name and reported in a
 * NullPointerException, so a binding exists only when every view is present.
 */
package com.brabetix.forms.databinding;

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

import com.brabetix.forms.R;
import com.brabetix.forms.matrix.tableview.TableView;

public final class ActivitySummaryMatrixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyScreen;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TableView matrixLayout;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvItemAnsweredCount;

  private ActivitySummaryMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyScreen, @NonNull ConstraintLayout clHeader,
      @NonNull ImageView imageView, @NonNull ImageView ivClose, @NonNull TableView matrixLayout,
      @NonNull TextView textView2, @NonNull TextView tvHeader, @NonNull TextView tvItemAnsweredCount) {
    this.rootView = rootView;
    this.clEmptyScreen = clEmptyScreen;
    this.clHeader = clHeader;
    this.imageView = imageView;
    this.ivClose = ivClose;
    this.matrixLayout = matrixLayout;
    this.textView2 = textView2;
    this.tvHeader = tvHeader;
    this.tvItemAnsweredCount = tvItemAnsweredCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySummaryMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true, so inflation uses parent
    // only for layout params and the view is added explicitly next. A null parent with a true flag
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_summary_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummaryMatrixBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was missing.
    // With clEmptyScreen and clHeader found but imageView absent, id ends as R.id.imageView and
    // the later five views are never searched.
    missingId: {
      id = R.id.clEmptyScreen;
      ConstraintLayout clEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyScreen == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.matrixLayout;
      TableView matrixLayout = ViewBindings.findChildViewById(rootView, id);
      if (matrixLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvItemAnsweredCount;
      TextView tvItemAnsweredCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnsweredCount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a rootView of another type fails
      // here with ClassCastException, even after all lookups have succeeded.
      return new ActivitySummaryMatrixBinding((ConstraintLayout) rootView, clEmptyScreen, clHeader,
          imageView, ivClose, matrixLayout, textView2, tvHeader, tvItemAnsweredCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
