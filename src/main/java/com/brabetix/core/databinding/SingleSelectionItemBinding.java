/*
 * Gives typed access to the views of one single_selection_item row layout. The inflate methods
 * create the tree and pass its root to bind. bind looks up the selection image and two text views
 * by ID, and it exposes the root itself as selectionItemLayout. The first missing child stops
 * binding with a NullPointerException that names that child.
 */
package com.brabetix.core.databinding;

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

import com.brabetix.core.R;

public final class SingleSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView selectionItemId;

  /**
   * Holds the same ConstraintLayout object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout selectionItemLayout;

  @NonNull
  public final TextView selectionItemTv;

  private SingleSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelected, @NonNull TextView selectionItemId,
      @NonNull ConstraintLayout selectionItemLayout, @NonNull TextView selectionItemTv) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.selectionItemId = selectionItemId;
    this.selectionItemLayout = selectionItemLayout;
    this.selectionItemTv = selectionItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards only when asked, so bind always gets the row's
    // own root.
    View root = inflater.inflate(R.layout.single_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's ID, and that ID
    // feeds the exception below.
    missingId: {
      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.selectionItemId;
      TextView selectionItemId = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemId == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, so this step never takes the
      // missing-view path. A root that is not a ConstraintLayout throws ClassCastException
      // instead.
      ConstraintLayout selectionItemLayout = (ConstraintLayout) rootView;

      id = R.id.selection_item_tv;
      TextView selectionItemTv = ViewBindings.findChildViewById(rootView, id);
      if (selectionItemTv == null) {
        break missingId;
      }

      return new SingleSelectionItemBinding((ConstraintLayout) rootView, ivSelected,
          selectionItemId, selectionItemLayout, selectionItemTv);
    }
    // Only reached after a break, so id is always the ID of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
