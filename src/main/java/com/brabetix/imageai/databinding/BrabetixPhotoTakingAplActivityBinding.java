/*
 * Binds the 22 views with ids in brabetix_photo_taking_apl_activity, among them a CameraX
 * PreviewView, to typed public fields. Either inflate overload builds the layout and passes its
 * root to bind. bind looks the ids up one after another in a fixed order and stops at the first
 * that is absent. It then throws a NullPointerException naming that id; otherwise it passes all 22
 * views to the private constructor. The instance holds no other state, and each field keeps the
 * view it was given for the instance's whole life.
 */
package com.brabetix.imageai.databinding;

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
import com.brabetix.imageai.R;

/**
 * Holds typed references to the 22 views with ids in brabetix_photo_taking_apl_activity, rooted at a
 * RelativeLayout. All fields are non-null once bind returns.
 */
public final class BrabetixPhotoTakingAplActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout editableImageLayout;

  @NonNull
  public final ImageView ivAreaOfInterest;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDeleteLastPhoto;

  /**
   * A LinearLayout despite the iv prefix, so ImageView methods such as setImageBitmap are not
   * available on it.
   */
  @NonNull
  public final LinearLayout ivFullPreview;

  /**
   * ShapeableImageView is the Material subclass of ImageView, so every ImageView call works here
   * and a shape appearance can also be applied.
   */
  @NonNull
  public final ShapeableImageView ivGallery;

  @NonNull
  public final ImageView ivLastSavedPicture;

  /**
   * A TextView despite the iv prefix; ivWideAngleZoom below is a TextView as well.
   */
  @NonNull
  public final TextView ivStandardZoom;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final TextView ivWideAngleZoom;

  @NonNull
  public final LinearLayout llImageProcess;

  /**
   * Declared as appcompat's LinearLayoutCompat, which extends ViewGroup and not
   * android.widget.LinearLayout, so it cannot be assigned to a LinearLayout variable.
   */
  @NonNull
  public final LinearLayoutCompat llZoomControls;

  @NonNull
  public final RelativeLayout rlCameraControls;

  /**
   * A RelativeLayout despite the rv prefix, not a RecyclerView.
   */
  @NonNull
  public final RelativeLayout rvCropButtonsLayout;

  @NonNull
  public final TextView tvAddAnother;

  @NonNull
  public final TextView tvCancelCrop;

  @NonNull
  public final TextView tvCropExplanation;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvDoneCrop;

  @NonNull
  public final TextView tvPhotoTakingProcess;

  @NonNull
  public final TextView tvRetake;

  /**
   * PreviewView is the CameraX widget that shows a camera feed; nothing appears until a Preview
   * use case is given this view's surface provider.
   */
  @NonNull
  public final PreviewView viewFinder;

  /**
   * Only bind calls this, and only after all 22 lookups succeeded, so no argument is null.
   * Parameter order matches the field order and the argument list in bind, so adding a view means
   * changing all three in step.
   */
  private BrabetixPhotoTakingAplActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout editableImageLayout, @NonNull ImageView ivAreaOfInterest,
      @NonNull ImageView ivClose, @NonNull ImageView ivDeleteLastPhoto,
      @NonNull LinearLayout ivFullPreview, @NonNull ShapeableImageView ivGallery,
      @NonNull ImageView ivLastSavedPicture, @NonNull TextView ivStandardZoom,
      @NonNull ImageView ivTakePhoto, @NonNull TextView ivWideAngleZoom,
      @NonNull LinearLayout llImageProcess, @NonNull LinearLayoutCompat llZoomControls,
      @NonNull RelativeLayout rlCameraControls, @NonNull RelativeLayout rvCropButtonsLayout,
      @NonNull TextView tvAddAnother, @NonNull TextView tvCancelCrop,
      @NonNull TextView tvCropExplanation, @NonNull TextView tvDone, @NonNull TextView tvDoneCrop,
      @NonNull TextView tvPhotoTakingProcess, @NonNull TextView tvRetake,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.editableImageLayout = editableImageLayout;
    this.ivAreaOfInterest = ivAreaOfInterest;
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
    this.rvCropButtonsLayout = rvCropButtonsLayout;
    this.tvAddAnother = tvAddAnother;
    this.tvCancelCrop = tvCancelCrop;
    this.tvCropExplanation = tvCropExplanation;
    this.tvDone = tvDone;
    this.tvDoneCrop = tvDoneCrop;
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
  public static BrabetixPhotoTakingAplActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root tag's layout_width and layout_height are not applied until the
    // view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrabetixPhotoTakingAplActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the layout's RelativeLayout and not
    // the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.brabetix_photo_taking_apl_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrabetixPhotoTakingAplActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks follow alphabetical order of field name. When several views are missing, only
      // the first in that order is reported: with ivClose and tvDone both absent, the message
      // names ivClose.
      id = R.id.editableImageLayout;
      LinearLayout editableImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (editableImageLayout == null) {
        break missingId;
      }

      id = R.id.ivAreaOfInterest;
      ImageView ivAreaOfInterest = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaOfInterest == null) {
        break missingId;
      }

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
      LinearLayout ivFullPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFullPreview == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      // The lookup's generic result is cast to the variable type on assignment, so if the layout
      // declared this id on a plain ImageView, this line would throw ClassCastException rather
      // than take the missing-id path.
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
      // A TextView here, matching the field, even though the id starts with iv.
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
      // The variable must be LinearLayoutCompat to match the layout tag; declaring it as
      // LinearLayout would fail the cast at runtime.
      LinearLayoutCompat llZoomControls = ViewBindings.findChildViewById(rootView, id);
      if (llZoomControls == null) {
        break missingId;
      }

      id = R.id.rlCameraControls;
      RelativeLayout rlCameraControls = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraControls == null) {
        break missingId;
      }

      id = R.id.rvCropButtonsLayout;
      RelativeLayout rvCropButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvCropButtonsLayout == null) {
        break missingId;
      }

      id = R.id.tvAddAnother;
      TextView tvAddAnother = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAnother == null) {
        break missingId;
      }

      id = R.id.tvCancelCrop;
      TextView tvCancelCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCrop == null) {
        break missingId;
      }

      id = R.id.tvCropExplanation;
      TextView tvCropExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvCropExplanation == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvDoneCrop;
      TextView tvDoneCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvDoneCrop == null) {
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
      // Last of the 22 lookups; reaching the return below means every view was found.
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root itself is not looked up by id, only cast, so a root tag other than RelativeLayout
      // fails here with ClassCastException.
      return new BrabetixPhotoTakingAplActivityBinding((RelativeLayout) rootView,
          editableImageLayout, ivAreaOfInterest, ivClose, ivDeleteLastPhoto, ivFullPreview,
          ivGallery, ivLastSavedPicture, ivStandardZoom, ivTakePhoto, ivWideAngleZoom,
          llImageProcess, llZoomControls, rlCameraControls, rvCropButtonsLayout, tvAddAnother,
          tvCancelCrop, tvCropExplanation, tvDone, tvDoneCrop, tvPhotoTakingProcess, tvRetake,
          viewFinder);
    }
    // Yields a name such as com.brabetix.imageai:id/viewFinder when only the preview view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
