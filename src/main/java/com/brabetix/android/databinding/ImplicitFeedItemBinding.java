/*
 * Binds the feed-item card layout, whose root is a CardView, to typed references for four
 * constraint barriers, a colour strip view, four image views and nine text views. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves eighteen children in a
 * fixed order and throws at the first one absent. The card itself is exposed twice: as the private
 * root returned by getRoot and as the public cvImplicitFeedItem field, both holding the same
 * CardView.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ImplicitFeedItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The barriers are ConstraintLayout helpers, but they are bound like any other child, so a
   * layout without them fails in bind.
   */
  @NonNull
  public final Barrier barrierDetails;

  @NonNull
  public final Barrier barrierFeedDetails;

  @NonNull
  public final Barrier barrierPlaceDetails;

  @NonNull
  public final Barrier barrierPopupAndStatus;

  /**
   * Same object as rootView. It is public so callers can reach the card under this name, while
   * getRoot returns it through the ViewBinding interface.
   */
  @NonNull
  public final CardView cvImplicitFeedItem;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fiTopColor;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final ImageView ivFiActivityIcon;

  @NonNull
  public final AppCompatImageView ivFiaPhoto;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final TextView textDocumentStatus;

  @NonNull
  public final TextView textFeedClientAddress;

  @NonNull
  public final TextView textFeedClientName;

  @NonNull
  public final TextView textFeedDate;

  @NonNull
  public final TextView textFeedName;

  @NonNull
  public final TextView textFeedNoCheckIn;

  @NonNull
  public final TextView tvActivityPhotoTags;

  @NonNull
  public final TextView tvActivityText;

  @NonNull
  public final TextView tvActivityTextDetail;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * constructor only stores the references.
   */
  private ImplicitFeedItemBinding(@NonNull CardView rootView, @NonNull Barrier barrierDetails,
      @NonNull Barrier barrierFeedDetails, @NonNull Barrier barrierPlaceDetails,
      @NonNull Barrier barrierPopupAndStatus, @NonNull CardView cvImplicitFeedItem,
      @NonNull View fiTopColor, @NonNull AppCompatImageView imageFeedAvatar,
      @NonNull ImageView ivFiActivityIcon, @NonNull AppCompatImageView ivFiaPhoto,
      @NonNull ImageView ivPopup, @NonNull TextView textDocumentStatus,
      @NonNull TextView textFeedClientAddress, @NonNull TextView textFeedClientName,
      @NonNull TextView textFeedDate, @NonNull TextView textFeedName,
      @NonNull TextView textFeedNoCheckIn, @NonNull TextView tvActivityPhotoTags,
      @NonNull TextView tvActivityText, @NonNull TextView tvActivityTextDetail) {
    this.rootView = rootView;
    this.barrierDetails = barrierDetails;
    this.barrierFeedDetails = barrierFeedDetails;
    this.barrierPlaceDetails = barrierPlaceDetails;
    this.barrierPopupAndStatus = barrierPopupAndStatus;
    this.cvImplicitFeedItem = cvImplicitFeedItem;
    this.fiTopColor = fiTopColor;
    this.imageFeedAvatar = imageFeedAvatar;
    this.ivFiActivityIcon = ivFiActivityIcon;
    this.ivFiaPhoto = ivFiaPhoto;
    this.ivPopup = ivPopup;
    this.textDocumentStatus = textDocumentStatus;
    this.textFeedClientAddress = textFeedClientAddress;
    this.textFeedClientName = textFeedClientName;
    this.textFeedDate = textFeedDate;
    this.textFeedName = textFeedName;
    this.textFeedNoCheckIn = textFeedNoCheckIn;
    this.tvActivityPhotoTags = tvActivityPhotoTags;
    this.tvActivityText = tvActivityText;
    this.tvActivityTextDetail = tvActivityTextDetail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImplicitFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImplicitFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the card gets layout params from the parent. Attaching
    // is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.implicit_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImplicitFeedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the lookups below decides the error. If, for example, both iv_popup and
    // tv_activity_text are absent, the exception names iv_popup, because the block is left at the
    // first miss and id then holds that id.
    missingId: {
      id = R.id.barrier_details;
      Barrier barrierDetails = ViewBindings.findChildViewById(rootView, id);
      if (barrierDetails == null) {
        break missingId;
      }

      id = R.id.barrierFeedDetails;
      Barrier barrierFeedDetails = ViewBindings.findChildViewById(rootView, id);
      if (barrierFeedDetails == null) {
        break missingId;
      }

      id = R.id.barrierPlaceDetails;
      Barrier barrierPlaceDetails = ViewBindings.findChildViewById(rootView, id);
      if (barrierPlaceDetails == null) {
        break missingId;
      }

      id = R.id.barrierPopupAndStatus;
      Barrier barrierPopupAndStatus = ViewBindings.findChildViewById(rootView, id);
      if (barrierPopupAndStatus == null) {
        break missingId;
      }

      // Taken as the root itself by cast, with no lookup or null check.
      // ViewBindings.findChildViewById searches only beneath the root, so it could not return the
      // root. id is left unchanged because nothing here can fail as a missing view.
      CardView cvImplicitFeedItem = (CardView) rootView;

      id = R.id.fi_top_color;
      View fiTopColor = ViewBindings.findChildViewById(rootView, id);
      if (fiTopColor == null) {
        break missingId;
      }

      id = R.id.image_feed_avatar;
      AppCompatImageView imageFeedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedAvatar == null) {
        break missingId;
      }

      id = R.id.iv_fi_activity_icon;
      ImageView ivFiActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFiActivityIcon == null) {
        break missingId;
      }

      id = R.id.iv_fia_photo;
      AppCompatImageView ivFiaPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFiaPhoto == null) {
        break missingId;
      }

      id = R.id.iv_popup;
      ImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      id = R.id.text_document_status;
      TextView textDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentStatus == null) {
        break missingId;
      }

      id = R.id.text_feed_client_address;
      TextView textFeedClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (textFeedClientAddress == null) {
        break missingId;
      }

      id = R.id.text_feed_client_name;
      TextView textFeedClientName = ViewBindings.findChildViewById(rootView, id);
      if (textFeedClientName == null) {
        break missingId;
      }

      id = R.id.text_feed_date;
      TextView textFeedDate = ViewBindings.findChildViewById(rootView, id);
      if (textFeedDate == null) {
        break missingId;
      }

      id = R.id.text_feed_name;
      TextView textFeedName = ViewBindings.findChildViewById(rootView, id);
      if (textFeedName == null) {
        break missingId;
      }

      id = R.id.text_feed_no_check_in;
      TextView textFeedNoCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (textFeedNoCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_activity_photo_tags;
      TextView tvActivityPhotoTags = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityPhotoTags == null) {
        break missingId;
      }

      id = R.id.tv_activity_text;
      TextView tvActivityText = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityText == null) {
        break missingId;
      }

      id = R.id.tv_activity_text_detail;
      TextView tvActivityTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTextDetail == null) {
        break missingId;
      }

      // rootView is cast to CardView for both the root field and cvImplicitFeedItem, so both
      // fields refer to one view. A root of another type would already have thrown at the earlier
      // cast.
      return new ImplicitFeedItemBinding((CardView) rootView, barrierDetails, barrierFeedDetails,
          barrierPlaceDetails, barrierPopupAndStatus, cvImplicitFeedItem, fiTopColor,
          imageFeedAvatar, ivFiActivityIcon, ivFiaPhoto, ivPopup, textDocumentStatus,
          textFeedClientAddress, textFeedClientName, textFeedDate, textFeedName, textFeedNoCheckIn,
          tvActivityPhotoTags, tvActivityText, tvActivityTextDetail);
    }
    // The resource name has the form package:type/entry, such as one ending in id/text_feed_date.
    // In a crash log this is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
