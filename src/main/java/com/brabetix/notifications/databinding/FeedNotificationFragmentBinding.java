/*
 * Binds the feed_notification_fragment layout: inflate builds the tree under a CoordinatorLayout
 * root, and bind looks up six required children by id, namely an AppCompatImageView, a
 * ProgressBar, a RecyclerView, a RelativeLayout, a SwipeRefreshLayout and a TextView, then returns
 * them in one immutable holder. Any absent child aborts binding with an exception naming its
 * resource, so ids in the layout and in this binding must change together.
 */
package com.brabetix.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.notifications.R;

public final class FeedNotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView imageFilterEmptyScreen;

  @NonNull
  public final ProgressBar progressBarFeed;

  @NonNull
  public final RecyclerView recyclerFeedNotification;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final SwipeRefreshLayout swipeRrefreshNotifications;

  @NonNull
  public final TextView textEmptyScreenNoResults;

  private FeedNotificationFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView imageFilterEmptyScreen, @NonNull ProgressBar progressBarFeed,
      @NonNull RecyclerView recyclerFeedNotification, @NonNull RelativeLayout rlEmptyView,
      @NonNull SwipeRefreshLayout swipeRrefreshNotifications,
      @NonNull TextView textEmptyScreenNoResults) {
    this.rootView = rootView;
    this.imageFilterEmptyScreen = imageFilterEmptyScreen;
    this.progressBarFeed = progressBarFeed;
    this.recyclerFeedNotification = recyclerFeedNotification;
    this.rlEmptyView = rlEmptyView;
    this.swipeRrefreshNotifications = swipeRrefreshNotifications;
    this.textEmptyScreenNoResults = textEmptyScreenNoResults;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below so the return
    // value is the inflated root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.feed_notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedNotificationFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss: with progressBarFeed and
    // rlEmptyView both absent, id still holds progressBarFeed when the block is left.
    missingId: {
      // Resource ids here use underscores while fields are camel-cased, so this lookup fills
      // imageFilterEmptyScreen.
      id = R.id.image_filter_empty_screen;
      AppCompatImageView imageFilterEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFilterEmptyScreen == null) {
        break missingId;
      }

      id = R.id.progressBarFeed;
      ProgressBar progressBarFeed = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFeed == null) {
        break missingId;
      }

      id = R.id.recyclerFeedNotification;
      RecyclerView recyclerFeedNotification = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeedNotification == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.swipeRrefreshNotifications;
      // Each found view is assigned to its declared type, so a view of another class under this id
      // fails with ClassCastException rather than the missing-view message.
      SwipeRefreshLayout swipeRrefreshNotifications = ViewBindings.findChildViewById(rootView, id);
      if (swipeRrefreshNotifications == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_no_results;
      TextView textEmptyScreenNoResults = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenNoResults == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes last, so missing children are reported before any wrong
      // root type.
      return new FeedNotificationFragmentBinding((CoordinatorLayout) rootView,
          imageFilterEmptyScreen, progressBarFeed, recyclerFeedNotification, rlEmptyView,
          swipeRrefreshNotifications, textEmptyScreenNoResults);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
