/*
 * Binds the children of the feed_horizontal_activity_image layout, whose root is a CardView. Nine
 * children are looked up by ID. feedHorizontalCard is not looked up: it is the root itself, so
 * that field and getRoot return the same object. Instances come from inflate, which calls bind, or
 * from bind directly, and bind throws on the first ID it cannot find in its fixed order.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedHorizontalActivityImageBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView; it is the same object as feedHorizontalCard.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View activityTopColor;

  /**
   * Set in bind by casting the root rather than by an ID lookup, so it can never be reported as
   * missing.
   */
  @NonNull
  public final CardView feedHorizontalCard;

  @NonNull
  public final ImageView feedHorizontalImage;

  @NonNull
  public final AppCompatImageView imageFeedComments;

  @NonNull
  public final ImageView imageScrim;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final LinearLayout llFeedComments;

  @NonNull
  public final TextView textFeedComments;

  @NonNull
  public final TextView tvPhotoNote;

  @NonNull
  public final TextView tvPhotoTags;

  private FeedHorizontalActivityImageBinding(@NonNull CardView rootView,
      @NonNull View activityTopColor, @NonNull CardView feedHorizontalCard,
      @NonNull ImageView feedHorizontalImage, @NonNull AppCompatImageView imageFeedComments,
      @NonNull ImageView imageScrim, @NonNull ImageView ivPopup,
      @NonNull LinearLayout llFeedComments, @NonNull TextView textFeedComments,
      @NonNull TextView tvPhotoNote, @NonNull TextView tvPhotoTags) {
    this.rootView = rootView;
    this.activityTopColor = activityTopColor;
    this.feedHorizontalCard = feedHorizontalCard;
    this.feedHorizontalImage = feedHorizontalImage;
    this.imageFeedComments = imageFeedComments;
    this.imageScrim = imageScrim;
    this.ivPopup = ivPopup;
    this.llFeedComments = llFeedComments;
    this.textFeedComments = textFeedComments;
    this.tvPhotoNote = tvPhotoNote;
    this.tvPhotoTags = tvPhotoTags;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHorizontalActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHorizontalActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the CardView root itself, which bind needs for its
    // cast. The parent only contributes layout params.
    View root = inflater.inflate(R.layout.feed_horizontal_activity_image, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView. It is cast right after the first lookup, so a wrong root type
   * fails with ClassCastException there, before the remaining lookups run.
   */
  @NonNull
  public static FeedHorizontalActivityImageBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the ID of the missing view.
    int id;
    // Each failed lookup leaves the block with id holding that view's ID. For example, if every
    // view up to tv_photo_note is found but tv_photo_note is not, id equals R.id.tv_photo_note and
    // tv_photo_tags is never checked.
    missingId: {
      id = R.id.activity_top_color;
      View activityTopColor = ViewBindings.findChildViewById(rootView, id);
      if (activityTopColor == null) {
        break missingId;
      }

      // This step neither changes id nor checks for null. id keeps activity_top_color's value
      // until the next assignment, which is harmless because nothing breaks out here.
      CardView feedHorizontalCard = (CardView) rootView;

      id = R.id.feed_horizontal_image;
      ImageView feedHorizontalImage = ViewBindings.findChildViewById(rootView, id);
      if (feedHorizontalImage == null) {
        break missingId;
      }

      id = R.id.image_feed_comments;
      AppCompatImageView imageFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedComments == null) {
        break missingId;
      }

      id = R.id.image_scrim;
      ImageView imageScrim = ViewBindings.findChildViewById(rootView, id);
      if (imageScrim == null) {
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

      id = R.id.text_feed_comments;
      TextView textFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (textFeedComments == null) {
        break missingId;
      }

      id = R.id.tv_photo_note;
      TextView tvPhotoNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNote == null) {
        break missingId;
      }

      id = R.id.tv_photo_tags;
      TextView tvPhotoTags = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTags == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root is passed twice, once as rootView and
      // once as feedHorizontalCard.
      return new FeedHorizontalActivityImageBinding((CardView) rootView, activityTopColor,
          feedHorizontalCard, feedHorizontalImage, imageFeedComments, imageScrim, ivPopup,
          llFeedComments, textFeedComments, tvPhotoNote, tvPhotoTags);
    }
    // getResourceName gives the package:type/entry form of the missing ID, so the message ends in
    // something like id/tv_photo_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
