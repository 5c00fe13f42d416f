/*
 * Holds typed references to the views of the photo_review2 layout, whose root is a FrameLayout.
 * Either inflate overload builds the view tree and hands it to bind, which looks up twelve child
 * views by id in a fixed order and stops at the first one that is absent. Only bind calls the
 * private constructor, so an instance exists only when every field was found. Each field then
 * points at a view inside the tree returned by getRoot.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.PhotoActionsView;
import com.brabetix.android.ui.util.view.PhotoDetailsView;
import com.brabetix.core.ui.view.FlowLayout;

public final class PhotoReview2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SubsamplingScaleImageView imageViewPhoto;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final PhotoActionsView photoActions;

  @NonNull
  public final PhotoDetailsView photoDetails;

  @NonNull
  public final TextView photoTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FlowLayout tags;

  @NonNull
  public final TextView textViewPhotoNote;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  /**
   * Private, so bind is the only way to build one; it receives views that were already checked for
   * null and only stores them.
   */
  private PhotoReview2Binding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull SubsamplingScaleImageView imageViewPhoto, @NonNull LinearLayout info,
      @NonNull PhotoActionsView photoActions, @NonNull PhotoDetailsView photoDetails,
      @NonNull TextView photoTitle, @NonNull ProgressBar progressBar, @NonNull FlowLayout tags,
      @NonNull TextView textViewPhotoNote, @NonNull TextView time, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageViewPhoto = imageViewPhoto;
    this.info = info;
    this.photoActions = photoActions;
    this.photoDetails = photoDetails;
    this.photoTitle = photoTitle;
    this.progressBar = progressBar;
    this.tags = tags;
    this.textViewPhotoNote = textViewPhotoNote;
    this.time = time;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same FrameLayout that bind received, so it is the ancestor of every view held in
   * the fields.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoReview2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root gets no layout params from a parent and is
    // not attached anywhere; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoReview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent, if given,
    // only supplies layout params, and the attach is done by hand below. That way the layout's own
    // root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.photo_review2, parent, false);
    // When attachToParent is true the parent must be non-null; with a null parent the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoReview2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      // ViewBindings.findChildViewById searches the descendants of the root, not the root itself,
      // and returns null when nothing matches, which each check below tests.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageViewPhoto;
      SubsamplingScaleImageView imageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.photo_actions;
      PhotoActionsView photoActions = ViewBindings.findChildViewById(rootView, id);
      if (photoActions == null) {
        break missingId;
      }

      id = R.id.photo_details;
      PhotoDetailsView photoDetails = ViewBindings.findChildViewById(rootView, id);
      if (photoDetails == null) {
        break missingId;
      }

      id = R.id.photo_title;
      TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tags;
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.textViewPhotoNote;
      TextView textViewPhotoNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhotoNote == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; a root of another type fails here with
      // ClassCastException even after all twelve lookups succeeded.
      return new PhotoReview2Binding((FrameLayout) rootView, divider, imageViewPhoto, info,
          photoActions, photoDetails, photoTitle, progressBar, tags, textViewPhotoNote, time,
          toolbar, toolbarLayout);
    }
    // Reached only through a break, so id holds the first id not found. For example, with divider
    // present but imageViewPhoto absent, id is R.id.imageViewPhoto, and getResourceName yields a
    // name in the form package:id/imageViewPhoto for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
