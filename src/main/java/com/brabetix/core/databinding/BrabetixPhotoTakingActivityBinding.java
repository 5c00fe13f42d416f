/*
 * Binds brabetix_photo_taking_activity. inflate builds the tree from the layout and passes its
 * root to bind, which finds each view by id in field order. The views are one CameraX PreviewView,
 * five ImageViews, a Material ShapeableImageView, six TextViews and three containers. The
 * constructor runs only after every lookup succeeds, and the first missing id becomes a
 * NullPointerException. The RelativeLayout root is taken by cast, never by id.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.brabetix.core.R;

/**
 * Holds typed references to the sixteen child views of brabetix_photo_taking_activity under a
 * RelativeLayout root. bind returns an instance only when every one of them is present, so no
 * field is ever null.
 */
public final class BrabetixPhotoTakingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDeleteLastPhoto;

  @NonNull
  public final ImageView ivFullPreview;

  /**
   * Typed as ShapeableImageView, so a plain ImageView at this id throws ClassCastException in bind
   * rather than being reported as missing.
   */
  @NonNull
  public final ShapeableImageView ivGallery;

  @NonNull
  public final ImageView ivLastSavedPicture;

  /**
   * Typed as a TextView, as ivWideAngleZoom is too; code using either field gets a TextView.
   */
  @NonNull
  public final TextView ivStandardZoom;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final TextView ivWideAngleZoom;

  /**
   * A plain LinearLayout. LinearLayoutCompat below does not extend LinearLayout, so the layout
   * must use the exact class each field names.
   */
  @NonNull
  public final LinearLayout llImageProcess;

  @NonNull
  public final LinearLayoutCompat llZoomControls;

  /**
   * A RelativeLayout nested under the RelativeLayout root. Unlike the root, it is found by id.
   */
  @NonNull
  public final RelativeLayout rlCameraControls;

  @NonNull
  public final TextView tvAddAnother;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvPhotoTakingProcess;

  @NonNull
  public final TextView tvRetake;

  /**
   * Checked last in bind, so the error names viewFinder only when all fifteen earlier views are
   * present.
   */
  @NonNull
  public final PreviewView viewFinder;

  private BrabetixPhotoTakingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivDeleteLastPhoto,
      @NonNull ImageView ivFullPreview, @NonNull ShapeableImageView ivGallery,
      @NonNull ImageView ivLastSavedPicture, @NonNull TextView ivStandardZoom,
      @NonNull ImageView ivTakePhoto, @NonNull TextView ivWideAngleZoom,
      @NonNull LinearLayout llImageProcess, @NonNull LinearLayoutCompat llZoomControls,
      @NonNull RelativeLayout rlCameraControls, @NonNull TextView tvAddAnother,
      @NonNull TextView tvDone, @NonNull TextView tvPhotoTakingProcess,
      @NonNull TextView tvRetake, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDeleteLastPhoto = ivDeleteLastPhoto;
    this.ivFullPreview = ivFullPreview;
    this.ivGallery = ivGallery;
    this.ivLastSavedPicture = ivLastSavedPicture;
    this.ivStandardZoom = ivStandardZoom;
    this.ivTakePhoto = ivTakePhoto;
    this.ivWideAngleZoom = ivWideAngleZoom;
    this.llImageProcess = llImageProcess;
    this.llZoomControls = llZoomControls;
    this.rlCameraControls = rlCameraControls;
    this.tvAddAnother = tvAddAnother;
    this.tvDone = tvDone;
    this.tvPhotoTakingProcess = tvPhotoTakingProcess;
    this.tvRetake = tvRetake;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrabetixPhotoTakingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root are not applied until it is
    // placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixPhotoTakingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so the return value is the layout root, not parent.
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.brabetix_photo_taking_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixPhotoTakingActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss. If ivGallery and tvRetake are both
      // absent, id still holds ivGallery's value when the block exits, so the message names
      // ivGallery.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDeleteLastPhoto;
      ImageView ivDeleteLastPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteLastPhoto == null) {
        break missingId;
      }

      id = R.id.ivFullPreview;
      ImageView ivFullPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFullPreview == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ShapeableImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivLastSavedPicture;
      ImageView ivLastSavedPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivLastSavedPicture == null) {
        break missingId;
      }

      id = R.id.ivStandardZoom;
      // Assigning the found view to a TextView casts it, so a view of another class at this id
      // throws ClassCastException instead of the missing-view error.
      TextView ivStandardZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardZoom == null) {
        break missingId;
      }

      id = R.id.ivTakePhoto;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.ivWideAngleZoom;
      TextView ivWideAngleZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivWideAngleZoom == null) {
        break missingId;
      }

      id = R.id.llImageProcess;
      LinearLayout llImageProcess = ViewBindings.findChildViewById(rootView, id);
      if (llImageProcess == null) {
        break missingId;
      }

      id = R.id.llZoomControls;
      LinearLayoutCompat llZoomControls = ViewBindings.findChildViewById(rootView, id);
      if (llZoomControls == null) {
        break missingId;
      }

      id = R.id.rlCameraControls;
      RelativeLayout rlCameraControls = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraControls == null) {
        break missingId;
      }

      id = R.id.tvAddAnother;
      TextView tvAddAnother = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAnother == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvPhotoTakingProcess;
      TextView tvPhotoTakingProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTakingProcess == null) {
        break missingId;
      }

      id = R.id.tvRetake;
      TextView tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only now, after all sixteen lookups have passed.
      return new BrabetixPhotoTakingActivityBinding((RelativeLayout) rootView, ivClose,
          ivDeleteLastPhoto, ivFullPreview, ivGallery, ivLastSavedPicture, ivStandardZoom,
          ivTakePhoto, ivWideAngleZoom, llImageProcess, llZoomControls, rlCameraControls,
          tvAddAnother, tvDone, tvPhotoTakingProcess, tvRetake, viewFinder);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName turns it
    // into a package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
