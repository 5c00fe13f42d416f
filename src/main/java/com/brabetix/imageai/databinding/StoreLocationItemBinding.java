/*
 * Holds typed references to the views of one store location row, so callers reach each child
 * without repeated lookups. Both inflate overloads build the row from the store_location_item
 * layout and pass its root to bind. bind looks up every child by id and builds the binding only
 * when all are found; otherwise it throws and names the first id it could not find. The fields are
 * final and are set once by the private constructor, so a binding always points at the views found
 * at bind time.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class StoreLocationItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the supplied root to this type, so the layout's
   * outermost element must be a ConstraintLayout or a ClassCastException follows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierButtons;

  @NonNull
  public final Barrier barrierPhotoStatus;

  @NonNull
  public final Button btnResubmitPhotos;

  @NonNull
  public final Button btnRetakePhotos;

  @NonNull
  public final Button btnTakeAPhoto;

  @NonNull
  public final View dividerAddAnotherLocation;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final LinearLayout llPhotoErrorStatus;

  @NonNull
  public final LinearLayout llPhotoStatus;

  @NonNull
  public final ProgressBar photosProgressBar;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final TextView tvCategories;

  @NonNull
  public final TextView tvPhotoErrorStatus;

  @NonNull
  public final TextView tvPhotoErrorStatusSubtitle;

  @NonNull
  public final TextView tvPhotoStatus;

  @NonNull
  public final TextView tvStoreLocationTitle;

  private StoreLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierButtons, @NonNull Barrier barrierPhotoStatus,
      @NonNull Button btnResubmitPhotos, @NonNull Button btnRetakePhotos,
      @NonNull Button btnTakeAPhoto, @NonNull View dividerAddAnotherLocation,
      @NonNull ImageView ivCheckmark, @NonNull ImageView ivPopup, @NonNull ImageView ivWarning,
      @NonNull LinearLayout llPhotoErrorStatus, @NonNull LinearLayout llPhotoStatus,
      @NonNull ProgressBar photosProgressBar, @NonNull RecyclerView rvPhotos,
      @NonNull TextView tvCategories, @NonNull TextView tvPhotoErrorStatus,
      @NonNull TextView tvPhotoErrorStatusSubtitle, @NonNull TextView tvPhotoStatus,
      @NonNull TextView tvStoreLocationTitle) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.barrierPhotoStatus = barrierPhotoStatus;
    this.btnResubmitPhotos = btnResubmitPhotos;
    this.btnRetakePhotos = btnRetakePhotos;
    this.btnTakeAPhoto = btnTakeAPhoto;
    this.dividerAddAnotherLocation = dividerAddAnotherLocation;
    this.ivCheckmark = ivCheckmark;
    this.ivPopup = ivPopup;
    this.ivWarning = ivWarning;
    this.llPhotoErrorStatus = llPhotoErrorStatus;
    this.llPhotoStatus = llPhotoStatus;
    this.photosProgressBar = photosProgressBar;
    this.rvPhotos = rvPhotos;
    this.tvCategories = tvCategories;
    this.tvPhotoErrorStatus = tvPhotoErrorStatus;
    this.tvPhotoErrorStatusSubtitle = tvPhotoErrorStatusSubtitle;
    this.tvPhotoStatus = tvPhotoStatus;
    this.tvStoreLocationTitle = tvStoreLocationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ parameters on the layout's root element are not resolved
    // against any parent, and the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards. With attach
    // set to true, LayoutInflater would return the parent rather than the row, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.store_location_item, parent, false);
    // When attachToParent is true, parent is dereferenced here, so callers must pass a non-null
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLocationItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id just tried.
    // Reaching the return therefore means that all 18 children were found.
    missingId: {
      id = R.id.barrier_buttons;
      // The generic return adapts to the declared type. A view that has this id but a different
      // class fails with a ClassCastException here rather than taking the null branch.
      Barrier barrierButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierButtons == null) {
        break missingId;
      }

      id = R.id.barrier_photo_status;
      Barrier barrierPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (barrierPhotoStatus == null) {
        break missingId;
      }

      id = R.id.btn_resubmit_photos;
      Button btnResubmitPhotos = ViewBindings.findChildViewById(rootView, id);
      if (btnResubmitPhotos == null) {
        break missingId;
      }

      id = R.id.btn_retake_photos;
      Button btnRetakePhotos = ViewBindings.findChildViewById(rootView, id);
      if (btnRetakePhotos == null) {
        break missingId;
      }

      id = R.id.btn_take_a_photo;
      Button btnTakeAPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakeAPhoto == null) {
        break missingId;
      }

      id = R.id.divider_add_another_location;
      View dividerAddAnotherLocation = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddAnotherLocation == null) {
        break missingId;
      }

      id = R.id.iv_checkmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.iv_popup;
      ImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.ll_photo_error_status;
      LinearLayout llPhotoErrorStatus = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoErrorStatus == null) {
        break missingId;
      }

      id = R.id.ll_photo_status;
      LinearLayout llPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoStatus == null) {
        break missingId;
      }

      id = R.id.photos_progress_bar;
      ProgressBar photosProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (photosProgressBar == null) {
        break missingId;
      }

      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tv_categories;
      TextView tvCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvCategories == null) {
        break missingId;
      }

      id = R.id.tv_photo_error_status;
      TextView tvPhotoErrorStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoErrorStatus == null) {
        break missingId;
      }

      id = R.id.tv_photo_error_status_subtitle;
      TextView tvPhotoErrorStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoErrorStatusSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_photo_status;
      TextView tvPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoStatus == null) {
        break missingId;
      }

      id = R.id.tv_store_location_title;
      TextView tvStoreLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreLocationTitle == null) {
        break missingId;
      }

      // Every lookup above succeeded, so the root is cast and all 18 views are handed to the
      // constructor in declaration order.
      return new StoreLocationItemBinding((ConstraintLayout) rootView, barrierButtons,
          barrierPhotoStatus, btnResubmitPhotos, btnRetakePhotos, btnTakeAPhoto,
          dividerAddAnotherLocation, ivCheckmark, ivPopup, ivWarning, llPhotoErrorStatus,
          llPhotoStatus, photosProgressBar, rvPhotos, tvCategories, tvPhotoErrorStatus,
          tvPhotoErrorStatusSubtitle, tvPhotoStatus, tvStoreLocationTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry form. For example, if
    // iv_popup is absent, the message ends in id/iv_popup.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces a mismatch between layout and binding at bind time, instead of as a
    // null view later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
