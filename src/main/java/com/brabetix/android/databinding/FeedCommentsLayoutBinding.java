/*
 * Binds the small feed_comments_layout: a LinearLayout root holding a comments image and a
 * comments text view. bind finds the two children, reuses the root as llFeedComments, and throws
 * an exception naming the first child that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedCommentsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageFeedComments;

  /**
   * The same object as rootView, exposed as a named field.
   */
  @NonNull
  public final LinearLayout llFeedComments;

  @NonNull
  public final TextView textFeedComments;

  private FeedCommentsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageFeedComments, @NonNull LinearLayout llFeedComments,
      @NonNull TextView textFeedComments) {
    this.rootView = rootView;
    this.imageFeedComments = imageFeedComments;
    this.llFeedComments = llFeedComments;
    this.textFeedComments = textFeedComments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCommentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCommentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so bind always receives the inflated root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_comments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCommentsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_feed_comments;
      AppCompatImageView imageFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedComments == null) {
        break missingId;
      }

      // The root itself, so there is no lookup here that can fail.
      LinearLayout llFeedComments = (LinearLayout) rootView;

      id = R.id.text_feed_comments;
      TextView textFeedComments = ViewBindings.findChildViewById(rootView, id);
      if (textFeedComments == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FeedCommentsLayoutBinding((LinearLayout) rootView, imageFeedComments,
          llFeedComments, textFeedComments);
    }
    // Converts the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
