/*
 * Binds the feed_billboard_item layout, whose root is a CardView holding two image views and four
 * text views found by id. The inflate overloads feed the inflated root to bind, which checks all
 * six children in order. It then either builds the binding or throws with the name of the first
 * one missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedBillboardItemBinding implements ViewBinding {
  /**
   * The CardView at the layout root, returned by getRoot; bind casts to it only after every child
   * lookup has succeeded.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final AppCompatImageView imageMessage;

  @NonNull
  public final TextView textFeedDate;

  @NonNull
  public final TextView textFeedMessage;

  @NonNull
  public final TextView textFeedName;

  @NonNull
  public final TextView textFeedTitle;

  private FeedBillboardItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageFeedAvatar, @NonNull AppCompatImageView imageMessage,
      @NonNull TextView textFeedDate, @NonNull TextView textFeedMessage,
      @NonNull TextView textFeedName, @NonNull TextView textFeedTitle) {
    this.rootView = rootView;
    this.imageFeedAvatar = imageFeedAvatar;
    this.imageMessage = imageMessage;
    this.textFeedDate = textFeedDate;
    this.textFeedMessage = textFeedMessage;
    this.textFeedName = textFeedName;
    this.textFeedTitle = textFeedTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBillboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBillboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; attaching is done by hand below,
    // and with attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.feed_billboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBillboardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label lets each failed lookup jump past the return to the shared throw, with id holding
    // the one that failed: if image_message is missing, the message names image_message even when
    // text_feed_title is missing too.
    missingId: {
      id = R.id.image_feed_avatar;
      AppCompatImageView imageFeedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedAvatar == null) {
        break missingId;
      }

      id = R.id.image_message;
      AppCompatImageView imageMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageMessage == null) {
        break missingId;
      }

      id = R.id.text_feed_date;
      TextView textFeedDate = ViewBindings.findChildViewById(rootView, id);
      if (textFeedDate == null) {
        break missingId;
      }

      id = R.id.text_feed_message;
      TextView textFeedMessage = ViewBindings.findChildViewById(rootView, id);
      if (textFeedMessage == null) {
        break missingId;
      }

      id = R.id.text_feed_name;
      TextView textFeedName = ViewBindings.findChildViewById(rootView, id);
      if (textFeedName == null) {
        break missingId;
      }

      id = R.id.text_feed_title;
      TextView textFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFeedTitle == null) {
        break missingId;
      }

      // The cast to CardView is the last check; a root of another type throws ClassCastException
      // even when all six children were found.
      return new FeedBillboardItemBinding((CardView) rootView, imageFeedAvatar, imageMessage,
          textFeedDate, textFeedMessage, textFeedName, textFeedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
