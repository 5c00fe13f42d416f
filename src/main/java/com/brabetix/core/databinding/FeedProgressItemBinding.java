/*
 * Wraps the feed_progress_item layout, a FrameLayout root holding one progress bar. The inflate
 * methods create the tree, and bind finds the progress_feed_loader child or throws naming its id.
 * The resulting binding gives callers the root and the progress bar directly.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class FeedProgressItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressFeedLoader;

  private FeedProgressItemBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressFeedLoader) {
    this.rootView = rootView;
    this.progressFeedLoader = progressFeedLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent; addView below attaches only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.feed_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedProgressItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The field progressFeedLoader maps to the snake_case id progress_feed_loader. A view of
      // another type under this id fails with ClassCastException at the assignment.
      id = R.id.progress_feed_loader;
      ProgressBar progressFeedLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressFeedLoader == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; any other root throws ClassCastException.
      return new FeedProgressItemBinding((FrameLayout) rootView, progressFeedLoader);
    }
    // The only reachable miss here is the progress bar, so the message names
    // R.id.progress_feed_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
