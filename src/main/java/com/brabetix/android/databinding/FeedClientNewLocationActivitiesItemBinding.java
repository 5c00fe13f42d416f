/*
 * Binds the feed_client_new_location_activities_item layout, a LinearLayout root with eleven
 * required children: two image views, two nested linear layouts, a horizontal RecyclerView and six
 * text views. inflate produces the tree and hands its root to bind, which looks each child up by
 * id in a fixed order. It stops at the first one absent and throws with its resource name. The
 * resulting binding keeps every view in a public final field, so callers read them directly
 * without further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedClientNewLocationActivitiesItemBinding implements ViewBinding {
  /**
   * Root LinearLayout, reachable only through getRoot; bind obtains it by cast, not by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageFeedAvatar;

  @NonNull
  public final AppCompatImageView ivExplicitVisit;

  /**
   * Nested containers are found by id like any leaf view, so a layout that renames them breaks
   * bind just as a missing text view would.
   */
  @NonNull
  public final LinearLayout llAvatarNames;

  @NonNull
  public final LinearLayout llFeedVisitTime;

  /**
   * Only the view is bound here; nothing in this class sets its adapter or layout manager.
   */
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
  public final TextView tvNewLocationAuthorName;

  @NonNull
  public final TextView tvNewLocationCreatedDate;

  /**
   * Private, so every instance comes from bind with all twelve references non-null.
   */
  private FeedClientNewLocationActivitiesItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageFeedAvatar, @NonNull AppCompatImageView ivExplicitVisit,
      @NonNull LinearLayout llAvatarNames, @NonNull LinearLayout llFeedVisitTime,
      @NonNull RecyclerView recyclerHorizontal, @NonNull TextView textFeedDate,
      @NonNull TextView textFeedName, @NonNull TextView textFeedRemoteCheckIn,
      @NonNull TextView tvFeedVisitDuration, @NonNull TextView tvNewLocationAuthorName,
      @NonNull TextView tvNewLocationCreatedDate) {
    this.rootView = rootView;
    this.imageFeedAvatar = imageFeedAvatar;
    this.ivExplicitVisit = ivExplicitVisit;
    this.llAvatarNames = llAvatarNames;
    this.llFeedVisitTime = llFeedVisitTime;
    this.recyclerHorizontal = recyclerHorizontal;
    this.textFeedDate = textFeedDate;
    this.textFeedName = textFeedName;
    this.textFeedRemoteCheckIn = textFeedRemoteCheckIn;
    this.tvFeedVisitDuration = tvFeedVisitDuration;
    this.tvNewLocationAuthorName = tvNewLocationAuthorName;
    this.tvNewLocationCreatedDate = tvNewLocationCreatedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedClientNewLocationActivitiesItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedClientNewLocationActivitiesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.feed_client_new_location_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedClientNewLocationActivitiesItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and findChildViewById searches below the root, not the root. With
    // both iv_explicit_visit and tv_feed_visit_duration missing, the break happens at
    // iv_explicit_visit and only that name is reported.
    missingId: {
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

      // These two lookups use the same R.id constants as FeedClientNewLocationItemBinding, so each
      // of the two layouts must contain views with these ids for its bind to succeed.
      id = R.id.tvNewLocationAuthorName;
      TextView tvNewLocationAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvNewLocationAuthorName == null) {
        break missingId;
      }

      id = R.id.tvNewLocationCreatedDate;
      TextView tvNewLocationCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNewLocationCreatedDate == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type surfaces as ClassCastException
      // only once every child was found.
      return new FeedClientNewLocationActivitiesItemBinding((LinearLayout) rootView, imageFeedAvatar,
          ivExplicitVisit, llAvatarNames, llFeedVisitTime, recyclerHorizontal, textFeedDate,
          textFeedName, textFeedRemoteCheckIn, tvFeedVisitDuration, tvNewLocationAuthorName,
          tvNewLocationCreatedDate);
    }
    // Maps the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
