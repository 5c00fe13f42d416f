/*
 * Connects the photo viewer layout to typed references. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up the zoomable image view and the
 * progress bar by ID, then stores them with the root in an instance whose fields are final. A
 * layout missing either child fails at once with a NullPointerException naming the resource ID,
 * instead of yielding a half-filled binding.
 */
package com.brabetix.files.databinding;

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
import com.brabetix.files.R;

public final class FragmentFilesPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView ivChatPhoto;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentFilesPhotoViewerBinding(@NonNull FrameLayout rootView,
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
  public static FragmentFilesPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params; the
    // attaching is done by hand below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_files_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesPhotoViewerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Lookups run in field order, and a break out of this block leaves id at the first absent
    // view; for example, if ivChatPhoto is found but progressBar is not, id is R.id.progressBar.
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

      return new FragmentFilesPhotoViewerBinding((FrameLayout) rootView, ivChatPhoto, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
