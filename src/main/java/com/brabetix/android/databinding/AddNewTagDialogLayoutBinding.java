/*
 * Binds the add_new_tag_dialog_layout view tree: three TextViews and an EditText under a
 * ConstraintLayout root. Callers either inflate it, possibly into a parent, or hand an existing
 * tree to bind. Both inflate paths end in bind, which makes sure all four children exist before it
 * returns. The binding holds no other state and only keeps references to views inside its root.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class AddNewTagDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogAddNewTagCancelButton;

  @NonNull
  public final TextView dialogAddNewTagCreateButton;

  @NonNull
  public final EditText dialogAddNewTagEditText;

  @NonNull
  public final TextView dialogAddNewTagTitle;

  private AddNewTagDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogAddNewTagCancelButton, @NonNull TextView dialogAddNewTagCreateButton,
      @NonNull EditText dialogAddNewTagEditText, @NonNull TextView dialogAddNewTagTitle) {
    this.rootView = rootView;
    this.dialogAddNewTagCancelButton = dialogAddNewTagCancelButton;
    this.dialogAddNewTagCreateButton = dialogAddNewTagCreateButton;
    this.dialogAddNewTagEditText = dialogAddNewTagEditText;
    this.dialogAddNewTagTitle = dialogAddNewTagTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact View passed to bind, not a copy, so the tree shown on screen is the one
    // these fields point into.
    return rootView;
  }

  @NonNull
  public static AddNewTagDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewTagDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_new_tag_dialog_layout, parent, false);
    // addView appends root as the parent's last child with the layout parameters set up during
    // inflation; a null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewTagDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialogAddNewTagCancelButton;
      // Lookups run in order: cancel, create, edit text, title. If several children are absent,
      // only the first in this order is reported.
      TextView dialogAddNewTagCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddNewTagCancelButton == null) {
        break missingId;
      }

      id = R.id.dialogAddNewTagCreateButton;
      TextView dialogAddNewTagCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddNewTagCreateButton == null) {
        break missingId;
      }

      id = R.id.dialogAddNewTagEditText;
      EditText dialogAddNewTagEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddNewTagEditText == null) {
        break missingId;
      }

      id = R.id.dialogAddNewTagTitle;
      TextView dialogAddNewTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddNewTagTitle == null) {
        break missingId;
      }

      // The root's class is not checked until this cast, so a root of another class passes every
      // lookup and then fails with ClassCastException.
      return new AddNewTagDialogLayoutBinding((ConstraintLayout) rootView,
          dialogAddNewTagCancelButton, dialogAddNewTagCreateButton, dialogAddNewTagEditText,
          dialogAddNewTagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
