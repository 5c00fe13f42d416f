/*
 * Gives typed access to the photo ImageView and overlay View of one
 * brabetix_gallery_horizontal_item_new layout. inflate builds the layout and hands its root to
 * bind. bind looks up ivPhoto and then viewOverlay, and returns an instance only when both exist;
 * otherwise it throws, naming the missing id.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

/**
 * Holds the photo and its overlay for one brabetix_gallery_horizontal_item_new item, rooted at a
 * ConstraintLayout.
 */
public final class BrabetixGalleryHorizontalItemNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewOverlay;

  private BrabetixGalleryHorizontalItemNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps root as the item's own ConstraintLayout
    // while still letting its layout_width and layout_height be resolved against that parent.
    View root = inflater.inflate(R.layout.brabetix_gallery_horizontal_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixGalleryHorizontalItemNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // ivPhoto is checked first, so when both views are missing the exception names ivPhoto.
    missingId: {
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-id error.
      return new BrabetixGalleryHorizontalItemNewBinding((ConstraintLayout) rootView, ivPhoto,
          viewOverlay);
    }
    // Produces a name such as com.brabetix.imageai:id/viewOverlay for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
