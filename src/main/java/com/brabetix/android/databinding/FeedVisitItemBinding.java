/*
 * Binds the feed_visit_item layout, whose root is a CardView, to final typed fields for its nested
 * image, text, layout and RecyclerView children. Each inflate path ends in bind, which looks up
 * every child under the root in field-name order. The first absent child aborts with a
 * NullPointerException naming its id, and only a complete set reaches the private constructor. The
 * root card is reachable only through getRoot(), since no public field refers to it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedVisitItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A second CardView nested inside the root card, distinct from the object getRoot() returns.
   */
  @NonNull
  public final CardView cvNewLocationLabel;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final AppCompatImageView ivExplicitVisit;

  @NonNull
  public final LinearLayout llAvatarNames;

  @NonNull
  public final LinearLayout llFeedVisitTime;

  /**
   * A RecyclerView inside the card, found like any other child. This class sets no adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerHorizontal;

  @NonNull
  public final TextView textFeedClientAddress;

  @NonNull
  public final TextView textFeedClientName;

  @NonNull
  public final TextView textFeedDate;

  @NonNull
  public final TextView textFeedName;

  @NonNull
  public final TextView textFeedRemoteCheckIn;

  @NonNull
  public final TextView tvFeedVisitDuration;

  @NonNull
  public final TextView tvNoFeedActivities;

  /**
   * Private, and its arguments arrive already checked by bind. Several parameters share a type
   * (TextView, AppCompatImageView, LinearLayout), so the argument order in bind must match this
   * list exactly, or views of the same type would be silently swapped.
   */
  private FeedVisitItemBinding(@NonNull CardView rootView, @NonNull CardView cvNewLocationLabel,
      @NonNull AppCompatImageView imageFeedAvatar, @NonNull AppCompatImageView ivExplicitVisit,
      @NonNull LinearLayout llAvatarNames, @NonNull LinearLayout llFeedVisitTime,
      @NonNull RecyclerView recyclerHorizontal, @NonNull TextView textFeedClientAddress,
      @NonNull TextView textFeedClientName, @NonNull TextView textFeedDate,
      @NonNull TextView textFeedName, @NonNull TextView textFeedRemoteCheckIn,
      @NonNull TextView tvFeedVisitDuration, @NonNull TextView tvNoFeedActivities) {
    this.rootView = rootView;
    this.cvNewLocationLabel = cvNewLocationLabel;
    this.imageFeedAvatar = imageFeedAvatar;
    this.ivExplicitVisit = ivExplicitVisit;
    this.llAvatarNames = llAvatarNames;
    this.llFeedVisitTime = llFeedVisitTime;
    this.recyclerHorizontal = recyclerHorizontal;
    this.textFeedClientAddress = textFeedClientAddress;
    this.textFeedClientName = textFeedClientName;
    this.textFeedDate = textFeedDate;
    this.textFeedName = textFeedName;
    this.textFeedRemoteCheckIn = textFeedRemoteCheckIn;
    this.tvFeedVisitDuration = tvFeedVisitDuration;
    this.tvNoFeedActivities = tvNoFeedActivities;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_width and layout_height have no container to become params
    // for. When the card goes into a ViewGroup, the three-argument overload given that parent
    // keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and false here, the inflater builds layout params from the parent's type
    // without adding the view. For example, inflate(inflater, listParent, false) yields a card
    // sized for listParent that is not yet attached to it.
    View root = inflater.inflate(R.layout.feed_visit_item, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedVisitItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.cv_new_location_label;
      // Lookups start with cv_new_location_label. If both it and tv_no_feed_activities are absent,
      // only cv_new_location_label is reported, because the block is left at the first failure.
      CardView cvNewLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (cvNewLocationLabel == null) {
        break missingId;
      }

      id = R.id.image_feed_avatar;
      AppCompatImageView imageFeedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedAvatar == null) {
        break missingId;
      }

      id = R.id.iv_explicit_visit;
      AppCompatImageView ivExplicitVisit = ViewBindings.findChildViewById(rootView, id);
      if (ivExplicitVisit == null) {
        break missingId;
      }

      id = R.id.ll_avatar_names;
      LinearLayout llAvatarNames = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarNames == null) {
        break missingId;
      }

      id = R.id.ll_feed_visit_time;
      LinearLayout llFeedVisitTime = ViewBindings.findChildViewById(rootView, id);
      if (llFeedVisitTime == null) {
        break missingId;
      }

      id = R.id.recycler_horizontal;
      RecyclerView recyclerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHorizontal == null) {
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

      id = R.id.text_feed_remote_check_in;
      TextView textFeedRemoteCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (textFeedRemoteCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_feed_visit_duration;
      TextView tvFeedVisitDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedVisitDuration == null) {
        break missingId;
      }

      id = R.id.tv_no_feed_activities;
      TextView tvNoFeedActivities = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFeedActivities == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all lookups. A root of another type
      // therefore fails with ClassCastException even when every child exists.
      return new FeedVisitItemBinding((CardView) rootView, cvNewLocationLabel, imageFeedAvatar,
          ivExplicitVisit, llAvatarNames, llFeedVisitTime, recyclerHorizontal, textFeedClientAddress,
          textFeedClientName, textFeedDate, textFeedName, textFeedRemoteCheckIn,
          tvFeedVisitDuration, tvNoFeedActivities);
    }
    // Reached only through a break. A missing date view yields "Missing required view with ID:
    // com.brabetix.android:id/text_feed_date".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so a caller that catches this exception gets no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
