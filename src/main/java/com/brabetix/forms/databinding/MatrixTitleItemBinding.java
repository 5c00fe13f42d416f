/*
 * Binds the matrix_title_item layout, whose FrameLayout root also serves as columnHeaderContainer
 * and holds two TextViews. bind casts the root, then finds column_header_textView and tvShowMore
 * in that order. It throws with the name of the first id it could not find.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MatrixTitleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout columnHeaderContainer;

  @NonNull
  public final TextView columnHeaderTextView;

  @NonNull
  public final TextView tvShowMore;

  private MatrixTitleItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout columnHeaderContainer, @NonNull TextView columnHeaderTextView,
      @NonNull TextView tvShowMore) {
    this.rootView = rootView;
    this.columnHeaderContainer = columnHeaderContainer;
    this.columnHeaderTextView = columnHeaderTextView;
    this.tvShowMore = tvShowMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matrix_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixTitleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The container is the root itself, cast rather than searched, so it cannot be missing; no
      // id is set for it, and every break below follows an assignment to id.
      FrameLayout columnHeaderContainer = (FrameLayout) rootView;

      // The id name differs from the field name, so renaming column_header_textView in the layout
      // means changing this reference, not the field.
      id = R.id.column_header_textView;
      TextView columnHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextView == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      TextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMore == null) {
        break missingId;
      }

      // rootView and columnHeaderContainer are passed the same FrameLayout, so getRoot and
      // columnHeaderContainer return one object.
      return new MatrixTitleItemBinding((FrameLayout) rootView, columnHeaderContainer,
          columnHeaderTextView, tvShowMore);
    }
    // If only tvShowMore is absent, id holds R.id.tvShowMore and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
