/*
 * Binds the chat photo preview layout, exposing its zoomable SubsamplingScaleImageView and a
 * ProgressBar under a FrameLayout root. Callers either inflate the layout through one of the two
 * inflate overloads or pass an existing view to bind. Both routes end in bind, which resolves the
 * two children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brabetix.messaging.R;

public final class FragmetChatPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView ivChatPhoto;

  @NonNull
  public final ProgressBar progressBar;

  private FragmetChatPhotoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull SubsamplingScaleImageView ivChatPhoto, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivChatPhoto = ivChatPhoto;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmetChatPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with false lets the inflater size the root from parent's layout params without
   * adding it. addView attaches it only when attachToParent is set, which then needs a non-null
   * parent.
   */
  @NonNull
  public static FragmetChatPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmet_chat_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmetChatPhotoPreviewBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivChatPhoto;
      SubsamplingScaleImageView ivChatPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivChatPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after both lookups succeed, so a missing child is
      // reported before a wrong root type can throw ClassCastException.
      return new FragmetChatPhotoPreviewBinding((FrameLayout) rootView, ivChatPhoto, progressBar);
    }
    // Because id is reassigned before each lookup, a missing progressBar reports R.id.progressBar
    // even though ivChatPhoto was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
