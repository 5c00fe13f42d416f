/*
 * Binds the matrix_layout layout: a ConstraintLayout root holding a TextView cornerView and three
 * RecyclerViews, firstColumn, recyclerView and titleView. inflate creates the root and calls bind.
 * bind resolves the four ids in that order and either builds the holder or throws, naming the
 * first id it could not find.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MatrixLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cornerView;

  @NonNull
  public final RecyclerView firstColumn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView titleView;

  private MatrixLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cornerView,
      @NonNull RecyclerView firstColumn, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView titleView) {
    this.rootView = rootView;
    this.cornerView = cornerView;
    this.firstColumn = firstColumn;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the layout root; passing parent still gives the
    // root layout params from it.
    View root = inflater.inflate(R.layout.matrix_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The TextView is checked before the lists, so with every child absent the message names
      // cornerView.
      id = R.id.cornerView;
      TextView cornerView = ViewBindings.findChildViewById(rootView, id);
      if (cornerView == null) {
        break missingId;
      }

      id = R.id.firstColumn;
      // The three RecyclerView fields share one type, so only their ids tell them apart; swapping
      // ids in the layout would bind each field to the other list without any error.
      RecyclerView firstColumn = ViewBindings.findChildViewById(rootView, id);
      if (firstColumn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      RecyclerView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws even though all four
      // children were found.
      return new MatrixLayoutBinding((ConstraintLayout) rootView, cornerView, firstColumn,
          recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
