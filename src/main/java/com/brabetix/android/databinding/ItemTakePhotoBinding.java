/*
 * Binds the item_take_photo layout, a ConstraintLayout root with a remove button and a photo
 * preview image. Either inflate overload builds the tree and calls bind. bind looks up the button
 * first and the preview second. It returns an instance only when both exist, and that instance's
 * two fields stay fixed for its lifetime.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ItemTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is declared as AppCompatImageView, so the view with this id in the layout must be
   * that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView btnRemovePhoto;

  @NonNull
  public final ImageView ivPhotoPreview;

  private ItemTakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnRemovePhoto, @NonNull ImageView ivPhotoPreview) {
    this.rootView = rootView;
    this.btnRemovePhoto = btnRemovePhoto;
    this.ivPhotoPreview = ivPhotoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTakePhotoBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnRemovePhoto;
      AppCompatImageView btnRemovePhoto = ViewBindings.findChildViewById(rootView, id);
      // A missing button stops the search before the preview is looked up, so only the first
      // missing id is ever reported.
      if (btnRemovePhoto == null) {
        break missingId;
      }

      id = R.id.ivPhotoPreview;
      ImageView ivPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoPreview == null) {
        break missingId;
      }

      return new ItemTakePhotoBinding((ConstraintLayout) rootView, btnRemovePhoto, ivPhotoPreview);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
