/*
 * Binds the multi_selection_form_item layout, a ConstraintLayout root holding a CheckBox and a
 * TextView, with selectionItemLayout pointing at the root itself. Both inflate overloads end in
 * bind, which looks up the two children by ID, casts the root between those lookups, and builds
 * the binding or throws naming the first missing ID.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class MultiSelectionFormItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox selectionItemCb;

  /**
   * The same object as rootView, kept under its own name next to the child fields.
   */
  @NonNull
  public final ConstraintLayout selectionItemLayout;

  @NonNull
  public final TextView selectionItemTv;

  private MultiSelectionFormItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox selectionItemCb, @NonNull ConstraintLayout selectionItemLayout,
      @NonNull TextView selectionItemTv) {
    this.rootView = rootView;
    this.selectionItemCb = selectionItemCb;
    this.selectionItemLayout = selectionItemLayout;
    this.selectionItemTv = selectionItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectionFormItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectionFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent serves only for layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multi_selection_form_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectionFormItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // The checkbox is checked first, so when both children are missing the error names
      // selection_item_cb.
      id = R.id.selection_item_cb;
      CheckBox selectionItemCb = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemCb == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a non-ConstraintLayout root throws
      // ClassCastException even when selection_item_tv is missing, and the missing-ID message is
      // never reached.
      ConstraintLayout selectionItemLayout = (ConstraintLayout) rootView;

      id = R.id.selection_item_tv;
      TextView selectionItemTv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemTv == null) {
        break missingId;
      }

      return new MultiSelectionFormItemBinding((ConstraintLayout) rootView, selectionItemCb,
          selectionItemLayout, selectionItemTv);
    }
    // getResourceName turns the failing ID into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
