/*
 * Wraps one inflated feed_client_visit_item layout whose root is a CardView, and keeps direct
 * references to nine required child views. A caller gets an instance in one of two ways: inflate
 * builds the view tree from the layout and passes its root to bind, or the caller calls bind
 * directly on a tree that already exists. bind looks up each child once, so later code reads the
 * public fields instead of searching the tree again. If any child is absent, construction throws
 * an exception, so a binding never holds a null field.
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

public final class FeedClientVisitItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final AppCompatImageView ivExplicitVisit;

  @NonNull
  public final LinearLayout llFeedVisitTime;

  @NonNull
  public final RecyclerView recyclerHorizontal;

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
   * The constructor is private, so every instance comes from bind, which has already checked each
   * view for null.
   */
  private FeedClientVisitItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageFeedAvatar, @NonNull AppCompatImageView ivExplicitVisit,
      @NonNull LinearLayout llFeedVisitTime, @NonNull RecyclerView recyclerHorizontal,
      @NonNull TextView textFeedDate, @NonNull TextView textFeedName,
      @NonNull TextView textFeedRemoteCheckIn, @NonNull TextView tvFeedVisitDuration,
      @NonNull TextView tvNoFeedActivities) {
    this.rootView = rootView;
    this.imageFeedAvatar = imageFeedAvatar;
    this.ivExplicitVisit = ivExplicitVisit;
    this.llFeedVisitTime = llFeedVisitTime;
    this.recyclerHorizontal = recyclerHorizontal;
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
  public static FeedClientVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container supplies layout parameters and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedClientVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout parameters. This keeps the
    // returned view as the layout root for bind; with attach set to true, inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.feed_client_visit_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedClientVisitItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup makes the label exit carry the id that failed. For example,
      // if image_feed_avatar is found but iv_explicit_visit is not, id holds
      // R.id.iv_explicit_visit when control leaves the block.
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

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the
      // layout root is not a CardView.
      return new FeedClientVisitItemBinding((CardView) rootView, imageFeedAvatar, ivExplicitVisit,
          llFeedVisitTime, recyclerHorizontal, textFeedDate, textFeedName, textFeedRemoteCheckIn,
          tvFeedVisitDuration, tvNoFeedActivities);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
