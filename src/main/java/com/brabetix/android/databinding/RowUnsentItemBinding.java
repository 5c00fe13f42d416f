/*
 * Wraps the row_unsent_item layout so callers reach its image and text views through typed fields
 * instead of repeated lookups. Either inflate overload creates the view tree and passes it to
 * bind. bind resolves each required child and builds the holder, and it can also be called
 * directly on a view already inflated from the same layout. All fields are final and set once in
 * the private constructor, so a holder always reflects the single tree it was built from.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The type Row unsent item binding.
 */
public final class RowUnsentItemBinding implements ViewBinding {
  /**
   * Top of the bound tree, and the same object as wholeUnsentLayout, because bind uses the cast
   * root for both.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteUnsent;

  @NonNull
  public final ImageView editUnsent;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivActivityType;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout wholeUnsentLayout;

  private RowUnsentItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull ImageView deleteUnsent, @NonNull ImageView editUnsent,
      @NonNull androidx.appcompat.widget.AppCompatImageView ivActivityType,
      @NonNull TextView tvDetails, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout wholeUnsentLayout) {
    this.rootView = rootView;
    this.deleteUnsent = deleteUnsent;
    this.editUnsent = editUnsent;
    this.ivActivityType = ivActivityType;
    this.tvDetails = tvDetails;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.wholeUnsentLayout = wholeUnsentLayout;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowUnsentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowUnsentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attachment
    // is done by addView below, so a null parent with attachToParent true fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_unsent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowUnsentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the resource id before its lookup, so breaking out of this labeled block
    // leaves id naming the first absent child. For example, if editUnsent and tvTime are both
    // missing, only editUnsent is reported.
    missingId: {
      id = R.id.deleteUnsent;
      ImageView deleteUnsent = ViewBindings.findChildViewById(rootView, id);
      if (deleteUnsent == null) {
        break missingId;
      }

      id = R.id.editUnsent;
      ImageView editUnsent = ViewBindings.findChildViewById(rootView, id);
      if (editUnsent == null) {
        break missingId;
      }

      id = R.id.ivActivityType;
      androidx.appcompat.widget.AppCompatImageView ivActivityType = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityType == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // findChildViewById searches the root's children rather than the root itself, so the
      // root-level layout is taken by casting. A root of another type throws ClassCastException
      // instead of the missing-view error.
      androidx.constraintlayout.widget.ConstraintLayout wholeUnsentLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      return new RowUnsentItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, deleteUnsent,
          editUnsent, ivActivityType, tvDetails, tvTime, tvTitle, wholeUnsentLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
