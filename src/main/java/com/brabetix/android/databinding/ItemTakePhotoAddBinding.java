/*
 * Binds the item_take_photo_add layout, a ConstraintLayout root holding one AppCompatImageView.
 * inflate creates the view tree and passes it to bind, which looks up the image by id and either
 * returns the binding or throws with the missing id's name.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ItemTakePhotoAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTakePhotoBackground;

  private ItemTakePhotoAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTakePhotoBackground) {
    this.rootView = rootView;
    this.ivTakePhotoBackground = ivTakePhotoBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTakePhotoAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTakePhotoAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, so a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_take_photo_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTakePhotoAddBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivTakePhotoBackground;
      // The lookup searches only inside the children of rootView, so a view carrying this id on
      // the root itself would not be found.
      AppCompatImageView ivTakePhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhotoBackground == null) {
        break missingId;
      }

      return new ItemTakePhotoAddBinding((ConstraintLayout) rootView, ivTakePhotoBackground);
    }
    // With a single lookup, id can only be R.id.ivTakePhotoBackground here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
