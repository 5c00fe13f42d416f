/*
 * Binds brabetix_gallery_recycler_view, a layout whose root is a lone ImageView. bind casts that
 * root and stores it twice, as rootView and as ivPhoto.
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

public final class BrabetixGalleryRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivPhoto;

  private BrabetixGalleryRecyclerViewBinding(@NonNull ImageView rootView, @NonNull ImageView ivPhoto) {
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
    // A null parent means the root's layout_ attributes wait until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the ImageView root, not parent, since attaching is done by hand afterwards. A
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.brabetix_gallery_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryRecyclerViewBinding bind(@NonNull View rootView) {
    // This fails fast with a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The photo view is the root itself, so nothing is searched. A root of another class throws
    // ClassCastException.
    ImageView ivPhoto = (ImageView) rootView;

    return new BrabetixGalleryRecyclerViewBinding((ImageView) rootView, ivPhoto);
  }
}
