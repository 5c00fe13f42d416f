/*
 * Holds direct references to the views of the feed_horizontal_activity_item layout so callers can
 * reach them without repeated lookups. Callers get an instance by inflating the layout through one
 * of the two inflate methods, which both end in bind, or by passing an already inflated root to
 * bind. bind finds each required child by id under the root and throws as soon as one is absent,
 * so every public field of a returned instance is non-null. The root is a CardView and is exposed
 * both through getRoot and as feedHorizontalCard.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedHorizontalActivityItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View activityTopColor;

  /**
   * Same object as the root view: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CardView feedHorizontalCard;

  @NonNull
  public final ImageView imageFeedAction;

  @NonNull
  public final AppCompatImageView imageFeedComments;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final LinearLayout llFeedComments;

  @NonNull
  public final RelativeLayout rlFeedActivity;

  @NonNull
  public final TextView textDocumentStatus;

  @NonNull
  public final TextView textFeedBody;

  @NonNull
  public final TextView textFeedComments;

  @NonNull
  public final TextView textFeedFooter;

  @NonNull
  public final TextView textFeedHeader;

  private FeedHorizontalActivityItemBinding(@NonNull CardView rootView,
      @NonNull View activityTopColor, @NonNull CardView feedHorizontalCard,
      @NonNull ImageView imageFeedAction, @NonNull AppCompatImageView imageFeedComments,
      @NonNull ImageView ivPopup, @NonNull LinearLayout llFeedComments,
      @NonNull RelativeLayout rlFeedActivity, @NonNull TextView textDocumentStatus,
      @NonNull TextView textFeedBody, @NonNull TextView textFeedComments,
      @NonNull TextView textFeedFooter, @NonNull TextView textFeedHeader) {
    this.rootView = rootView;
    this.activityTopColor = activityTopColor;
    this.feedHorizontalCard = feedHorizontalCard;
    this.imageFeedAction = imageFeedAction;
    this.imageFeedComments = imageFeedComments;
    this.ivPopup = ivPopup;
    this.llFeedComments = llFeedComments;
    this.rlFeedActivity = rlFeedActivity;
    this.textDocumentStatus = textDocumentStatus;
    this.textFeedBody = textFeedBody;
    this.textFeedComments = textFeedComments;
    this.textFeedFooter = textFeedFooter;
    this.textFeedHeader = textFeedHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHorizontalActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHorizontalActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout params
    // are built for it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.feed_horizontal_activity_item, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedHorizontalActivityItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.activity_top_color;
      View activityTopColor = ViewBindings.findChildViewById(rootView, id);
      if (activityTopColor == null) {
        break missingId;
      }

      // The root must be a CardView; any other type throws ClassCastException here, but only after
      // the first lookup succeeded, so a wrong root that also lacks activity_top_color reports the
      // missing id instead.
      CardView feedHorizontalCard = (CardView) rootView;

      id = R.id.image_feed_action;
      ImageView imageFeedAction = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedAction == null) {
        break missingId;
      }

      id = R.id.image_feed_comments;
      AppCompatImageView imageFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedComments == null) {
        break missingId;
      }

      id = R.id.iv_popup;
      ImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      id = R.id.ll_feed_comments;
      LinearLayout llFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (llFeedComments == null) {
        break missingId;
      }

      id = R.id.rl_feed_activity;
      RelativeLayout rlFeedActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedActivity == null) {
        break missingId;
      }

      id = R.id.text_document_status;
      TextView textDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentStatus == null) {
        break missingId;
      }

      id = R.id.text_feed_body;
      TextView textFeedBody = ViewBindings.findChildViewById(rootView, id);
      if (textFeedBody == null) {
        break missingId;
      }

      id = R.id.text_feed_comments;
      TextView textFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (textFeedComments == null) {
        break missingId;
      }

      id = R.id.text_feed_footer;
      TextView textFeedFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFeedFooter == null) {
        break missingId;
      }

      id = R.id.text_feed_header;
      TextView textFeedHeader = ViewBindings.findChildViewById(rootView, id);
      if (textFeedHeader == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new FeedHorizontalActivityItemBinding((CardView) rootView, activityTopColor,
          feedHorizontalCard, imageFeedAction, imageFeedComments, ivPopup, llFeedComments,
          rlFeedActivity, textDocumentStatus, textFeedBody, textFeedComments, textFeedFooter,
          textFeedHeader);
    }
    // id still holds the first lookup that failed: if every view up to text_feed_body is present
    // but text_feed_body is not, the message names text_feed_body and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
