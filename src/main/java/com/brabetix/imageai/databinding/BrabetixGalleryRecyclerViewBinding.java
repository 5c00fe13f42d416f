/*
 * Wraps brabetix_gallery_recycler_view, whose root is itself the ImageView, so bind performs no
 * child lookup. bind checks the root for null, casts it and stores the same object twice, as the
 * root and as ivPhoto. This class has no missing-id path; the only failures are the null check and
 * the cast.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.imageai.R;

/**
 * The root of brabetix_gallery_recycler_view is the ImageView itself, so ivPhoto and getRoot() are
 * the same object.
 */
public final class BrabetixGalleryRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivPhoto;

  private BrabetixGalleryRecyclerViewBinding(@NonNull ImageView rootView,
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
  public static BrabetixGalleryRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brabetix_gallery_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryRecyclerViewBinding bind(@NonNull View rootView) {
    // Without a lookup step, nothing else would reject a null root, so the check is explicit and
    // the message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than an ImageView throws ClassCastException here.
    ImageView ivPhoto = (ImageView) rootView;

    return new BrabetixGalleryRecyclerViewBinding((ImageView) rootView, ivPhoto);
  }
}
