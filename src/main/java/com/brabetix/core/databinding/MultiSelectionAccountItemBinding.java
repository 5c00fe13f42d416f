/*
 * Binds the multi_selection_account_item layout, a ConstraintLayout root holding a Barrier, a
 * CheckBox, a TextView, an ImageView and a second TextView, plus selectionItemLayout, which is the
 * root itself. Both inflate overloads pass the new tree to bind. bind finds each child by ID in a
 * fixed order, casts the root once it is reached, and either builds the binding or throws naming
 * the first missing ID.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class MultiSelectionAccountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierIcon;

  @NonNull
  public final CheckBox selectionItemCb;

  @NonNull
  public final TextView selectionItemIconTv;

  @NonNull
  public final ImageView selectionItemIv;

  /**
   * Refers to the same object as rootView, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout selectionItemLayout;

  @NonNull
  public final TextView selectionItemTv;

  private MultiSelectionAccountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierIcon, @NonNull CheckBox selectionItemCb,
      @NonNull TextView selectionItemIconTv, @NonNull ImageView selectionItemIv,
      @NonNull ConstraintLayout selectionItemLayout, @NonNull TextView selectionItemTv) {
    this.rootView = rootView;
    this.barrierIcon = barrierIcon;
    this.selectionItemCb = selectionItemCb;
    this.selectionItemIconTv = selectionItemIconTv;
    this.selectionItemIv = selectionItemIv;
    this.selectionItemLayout = selectionItemLayout;
    this.selectionItemTv = selectionItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectionAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectionAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout params, so attachToParent
    // true requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.multi_selection_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectionAccountItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // Lookups run barrier_icon, selection_item_cb, selection_item_icon_tv, selection_item_iv,
      // then selection_item_tv; for example, if the checkbox and both text views are missing, only
      // selection_item_cb is reported.
      id = R.id.barrier_icon;
      Barrier barrierIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrierIcon == null) {
        break missingId;
      }

      id = R.id.selection_item_cb;
      CheckBox selectionItemCb = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemCb == null) {
        break missingId;
      }

      id = R.id.selection_item_icon_tv;
      TextView selectionItemIconTv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemIconTv == null) {
        break missingId;
      }

      id = R.id.selection_item_iv;
      ImageView selectionItemIv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemIv == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so this step never breaks and leaves id
      // unchanged; a root that is not a ConstraintLayout throws ClassCastException here, before
      // selection_item_tv is even searched.
      ConstraintLayout selectionItemLayout = (ConstraintLayout) rootView;

      id = R.id.selection_item_tv;
      TextView selectionItemTv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemTv == null) {
        break missingId;
      }

      return new MultiSelectionAccountItemBinding((ConstraintLayout) rootView, barrierIcon,
          selectionItemCb, selectionItemIconTv, selectionItemIv, selectionItemLayout,
          selectionItemTv);
    }
    // id names the lookup that broke out, because selectionItemLayout, the only step without a
    // lookup, never reassigns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
