/*
 * Holds typed references to the nine required child views of the feed_fragment layout under a
 * CoordinatorLayout root: a RecyclerView, a SwipeRefreshLayout, a ProgressBar, three
 * RelativeLayouts, an image view and two text views. Both inflate methods lead to bind, which can
 * also be called on an existing view tree. bind checks every ID in a fixed order and constructs
 * the binding only when none is missing, so every public field is non-null once an instance
 * exists.
 */
package com.brabetix.android.databinding;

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

import com.brabetix.android.R;

public final class FeedFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView imageFilterEmptyScreen;

  @NonNull
  public final ProgressBar progressBarFeed;

  @NonNull
  public final RecyclerView recyclerFeed;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RelativeLayout rlEmptyViewCheck;

  @NonNull
  public final RelativeLayout rlEmptyViewSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshFeed;

  @NonNull
  public final TextView textEmptyScreenBottom;

  @NonNull
  public final TextView textEmptyScreenNoResults;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private FeedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView imageFilterEmptyScreen, @NonNull ProgressBar progressBarFeed,
      @NonNull RecyclerView recyclerFeed, @NonNull RelativeLayout rlEmptyView,
      @NonNull RelativeLayout rlEmptyViewCheck, @NonNull RelativeLayout rlEmptyViewSearch,
      @NonNull SwipeRefreshLayout swipeRefreshFeed, @NonNull TextView textEmptyScreenBottom,
      @NonNull TextView textEmptyScreenNoResults) {
    this.rootView = rootView;
    this.imageFilterEmptyScreen = imageFilterEmptyScreen;
    this.progressBarFeed = progressBarFeed;
    this.recyclerFeed = recyclerFeed;
    this.rlEmptyView = rlEmptyView;
    this.rlEmptyViewCheck = rlEmptyViewCheck;
    this.rlEmptyViewSearch = rlEmptyViewSearch;
    this.swipeRefreshFeed = swipeRefreshFeed;
    this.textEmptyScreenBottom = textEmptyScreenBottom;
    this.textEmptyScreenNoResults = textEmptyScreenNoResults;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root is neither attached nor
    // given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root, not the parent. The parent, if
    // any, only supplies layout params here.
    View root = inflater.inflate(R.layout.feed_fragment, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException, so
    // callers must pass both or neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout; the cast at the return fails with ClassCastException
   * otherwise, even when every child is found.
   */
  @NonNull
  public static FeedFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the ID of the missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID just tried. For example, if the image
    // and progress bar are found but recycler_feed is not, id equals R.id.recycler_feed and the
    // remaining six lookups are skipped.
    missingId: {
      id = R.id.image_filter_empty_screen;
      AppCompatImageView imageFilterEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFilterEmptyScreen == null) {
        break missingId;
      }

      id = R.id.progress_bar_feed;
      ProgressBar progressBarFeed = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFeed == null) {
        break missingId;
      }

      id = R.id.recycler_feed;
      RecyclerView recyclerFeed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeed == null) {
        break missingId;
      }

      id = R.id.rl_empty_view;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.rl_empty_view_check;
      RelativeLayout rlEmptyViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyViewCheck == null) {
        break missingId;
      }

      id = R.id.rl_empty_view_search;
      RelativeLayout rlEmptyViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyViewSearch == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_feed;
      SwipeRefreshLayout swipeRefreshFeed = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFeed == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_bottom;
      TextView textEmptyScreenBottom = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenBottom == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_no_results;
      TextView textEmptyScreenNoResults = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenNoResults == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed.
      return new FeedFragmentBinding((CoordinatorLayout) rootView, imageFilterEmptyScreen,
          progressBarFeed, recyclerFeed, rlEmptyView, rlEmptyViewCheck, rlEmptyViewSearch,
          swipeRefreshFeed, textEmptyScreenBottom, textEmptyScreenNoResults);
    }
    // getResourceName maps the integer ID to its package:type/entry name, so the error reads like
    // "...id/recycler_feed" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
