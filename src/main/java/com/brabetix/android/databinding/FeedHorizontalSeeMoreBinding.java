/*
 * Binds the feed_horizontal_see_more layout: inflate builds the view tree and hands it to bind,
 * which looks up the top color view, the image, the comments row and the comments text under a
 * CardView root and keeps them as non-null fields. A missing child stops binding with a
 * NullPointerException naming its resource, and feedHorizontalCard is the root itself rather than
 * a looked-up child.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedHorizontalSeeMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View activityTopColor;

  /**
   * Holds the same CardView as rootView.
   */
  @NonNull
  public final CardView feedHorizontalCard;

  @NonNull
  public final AppCompatImageView feedHorizontalImage;

  @NonNull
  public final LinearLayout llFeedComments;

  @NonNull
  public final TextView textFeedComments;

  private FeedHorizontalSeeMoreBinding(@NonNull CardView rootView,
      @NonNull View activityTopColor, @NonNull CardView feedHorizontalCard,
      @NonNull AppCompatImageView feedHorizontalImage, @NonNull LinearLayout llFeedComments,
      @NonNull TextView textFeedComments) {
    this.rootView = rootView;
    this.activityTopColor = activityTopColor;
    this.feedHorizontalCard = feedHorizontalCard;
    this.feedHorizontalImage = feedHorizontalImage;
    this.llFeedComments = llFeedComments;
    this.textFeedComments = textFeedComments;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHorizontalSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHorizontalSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only shapes the layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.feed_horizontal_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedHorizontalSeeMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.activity_top_color;
      View activityTopColor = ViewBindings.findChildViewById(rootView, id);
      if (activityTopColor == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a CardView throws ClassCastException once
      // activity_top_color has been found.
      CardView feedHorizontalCard = (CardView) rootView;

      id = R.id.feed_horizontal_image;
      AppCompatImageView feedHorizontalImage = ViewBindings.findChildViewById(rootView, id);
      if (feedHorizontalImage == null) {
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

      return new FeedHorizontalSeeMoreBinding((CardView) rootView, activityTopColor,
          feedHorizontalCard, feedHorizontalImage, llFeedComments, textFeedComments);
    }
    // Names the lookup that failed first; for instance a missing ll_feed_comments is reported even
    // if text_feed_comments is also absent, since the block is left before that later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
