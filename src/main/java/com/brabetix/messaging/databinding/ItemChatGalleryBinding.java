/*
 * Wraps the chat gallery item layout, which consists of one GallerySquareImageView that serves as
 * both the root and ivGalleryPhoto. Both inflate overloads end in bind, which performs a cast
 * instead of an id lookup.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.messaging.R;
import com.brabetix.messaging.util.view.GallerySquareImageView;

public final class ItemChatGalleryBinding implements ViewBinding {
  @NonNull
  private final GallerySquareImageView rootView;

  @NonNull
  public final GallerySquareImageView ivGalleryPhoto;

  private ItemChatGalleryBinding(@NonNull GallerySquareImageView rootView,
      @NonNull GallerySquareImageView ivGalleryPhoto) {
    this.rootView = rootView;
    this.ivGalleryPhoto = ivGalleryPhoto;
  }

  @Override
  @NonNull
  public GallerySquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false and attachment happens through addView, so a null parent is only
   * acceptable when attachToParent is false.
   */
  @NonNull
  public static ItemChatGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGalleryBinding bind(@NonNull View rootView) {
    // Throws with the parameter name as its message if a caller passes null despite the
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a GallerySquareImageView fails here with ClassCastException; otherwise
    // ivGalleryPhoto and the root are the same instance.
    GallerySquareImageView ivGalleryPhoto = (GallerySquareImageView) rootView;

    return new ItemChatGalleryBinding((GallerySquareImageView) rootView, ivGalleryPhoto);
  }
}
