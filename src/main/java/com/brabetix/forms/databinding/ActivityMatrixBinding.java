/*
 * Binds the matrix screen layout. inflate creates the view tree from the layout resource and
 * passes its root to bind, which resolves six child views by ID in the order the fields are
 * declared and stores them next to the ConstraintLayout root. The toolbar child is not kept as a
 * plain view; it is wrapped in its own ToolbarBinding, so callers reach its widgets through
 * includedToolbar. All fields are final and set once in the private constructor, so a binding only
 * comes from inflate or bind.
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

import com.brabetix.core.databinding.ToolbarBinding;
import com.brabetix.forms.R;
import com.brabetix.forms.matrix.tableview.TableView;

public final class ActivityMatrixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding includedToolbar;

  @NonNull
  public final ImageView ivSummaryArrow;

  @NonNull
  public final TableView matrixLayout;

  @NonNull
  public final ConstraintLayout rlSummaryView;

  @NonNull
  public final TextView tvSummaryMatrixNumbers;

  @NonNull
  public final TextView tvSummaryTitle;

  private ActivityMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding includedToolbar, @NonNull ImageView ivSummaryArrow,
      @NonNull TableView matrixLayout, @NonNull ConstraintLayout rlSummaryView,
      @NonNull TextView tvSummaryMatrixNumbers, @NonNull TextView tvSummaryTitle) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.ivSummaryArrow = ivSummaryArrow;
    this.matrixLayout = matrixLayout;
    this.rlSummaryView = rlSummaryView;
    this.tvSummaryMatrixNumbers = tvSummaryMatrixNumbers;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's layout attributes that need a
    // parent are not turned into layout params, and the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view.
    // The addView below does the attaching, and it requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatrixBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.includedToolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The included toolbar is found as a plain View and handed to ToolbarBinding.bind before the
      // remaining lookups, so the binding holds a typed wrapper instead of the raw view.
      ToolbarBinding binding_includedToolbar = ToolbarBinding.bind(includedToolbar);

      id = R.id.ivSummaryArrow;
      ImageView ivSummaryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryArrow == null) {
        break missingId;
      }

      id = R.id.matrixLayout;
      TableView matrixLayout = ViewBindings.findChildViewById(rootView, id);
      if (matrixLayout == null) {
        break missingId;
      }

      id = R.id.rlSummaryView;
      ConstraintLayout rlSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (rlSummaryView == null) {
        break missingId;
      }

      id = R.id.tvSummaryMatrixNumbers;
      TextView tvSummaryMatrixNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryMatrixNumbers == null) {
        break missingId;
      }

      id = R.id.tvSummaryTitle;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      return new ActivityMatrixBinding((ConstraintLayout) rootView, binding_includedToolbar,
          ivSummaryArrow, matrixLayout, rlSummaryView, tvSummaryMatrixNumbers, tvSummaryTitle);
    }
    // This is reached only through a break. For an absent matrixLayout, the message ends in the
    // resource name id/matrixLayout, because getResourceName returns the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
