/*
 * Holds typed references to the root CardView and the seven required children of the
 * feed_workday_item layout. inflate creates the views and forwards the root to bind. bind checks
 * each child in a fixed order and fails on the first one that is missing, so a returned instance
 * always has every field set.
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

public final class FeedWorkdayItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final ImageView imageFeedWorkday;

  @NonNull
  public final ImageView ivProgressDot;

  @NonNull
  public final LinearLayout llTimeAndDot;

  @NonNull
  public final TextView textFeedDate;

  @NonNull
  public final TextView textFeedName;

  @NonNull
  public final TextView textFeedWorkday;

  private FeedWorkdayItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageFeedAvatar, @NonNull ImageView imageFeedWorkday,
      @NonNull ImageView ivProgressDot, @NonNull LinearLayout llTimeAndDot,
      @NonNull TextView textFeedDate, @NonNull TextView textFeedName,
      @NonNull TextView textFeedWorkday) {
    this.rootView = rootView;
    this.imageFeedAvatar = imageFeedAvatar;
    this.imageFeedWorkday = imageFeedWorkday;
    this.ivProgressDot = ivProgressDot;
    this.llTimeAndDot = llTimeAndDot;
    this.textFeedDate = textFeedDate;
    this.textFeedName = textFeedName;
    this.textFeedWorkday = textFeedWorkday;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedWorkdayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWorkdayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the explicit addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_workday_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedWorkdayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_feed_avatar;
      // The generic lookup result is cast to AppCompatImageView on assignment, so a child of
      // another class under this id fails with ClassCastException.
      AppCompatImageView imageFeedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedAvatar == null) {
        break missingId;
      }

      id = R.id.image_feed_workday;
      ImageView imageFeedWorkday = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedWorkday == null) {
        break missingId;
      }

      id = R.id.iv_progress_dot;
      ImageView ivProgressDot = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressDot == null) {
        break missingId;
      }

      id = R.id.ll_time_and_dot;
      LinearLayout llTimeAndDot = ViewBindings.findChildViewById(rootView, id);
      if (llTimeAndDot == null) {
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

      id = R.id.text_feed_workday;
      TextView textFeedWorkday = ViewBindings.findChildViewById(rootView, id);
      if (textFeedWorkday == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast requires the layout's top
      // element to be a CardView.
      return new FeedWorkdayItemBinding((CardView) rootView, imageFeedAvatar, imageFeedWorkday,
          ivProgressDot, llTimeAndDot, textFeedDate, textFeedName, textFeedWorkday);
    }
    // The resource name makes the failure message readable, where the raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
