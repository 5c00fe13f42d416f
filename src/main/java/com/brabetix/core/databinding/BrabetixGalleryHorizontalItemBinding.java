/*
 * Binds brabetix_gallery_horizontal_item, whose root is itself the only view, an ImageView.
 * inflate builds it and bind casts the root, so rootView and ivPhoto hold the same object.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.core.R;

public final class BrabetixGalleryHorizontalItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivPhoto;

  private BrabetixGalleryHorizontalItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView ivPhoto) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not applied until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the ImageView itself because it is not attached during inflation.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.brabetix_gallery_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException that names rootView, before the cast below
    // can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id is done here. A root that is not an ImageView throws ClassCastException at
    // this cast.
    ImageView ivPhoto = (ImageView) rootView;

    return new BrabetixGalleryHorizontalItemBinding((ImageView) rootView, ivPhoto);
  }
}
