/*
 * Binds the feed_client_new_location_item layout: a LinearLayout root with two required text
 * views. bind finds them by id after either inflate overload builds the tree, and throws a
 * NullPointerException naming the first one absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedClientNewLocationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with the same R.id as the field of this name in
   * FeedClientNewLocationActivitiesItemBinding.
   */
  @NonNull
  public final TextView tvNewLocationAuthorName;

  @NonNull
  public final TextView tvNewLocationCreatedDate;

  private FeedClientNewLocationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNewLocationAuthorName, @NonNull TextView tvNewLocationCreatedDate) {
    this.rootView = rootView;
    this.tvNewLocationAuthorName = tvNewLocationAuthorName;
    this.tvNewLocationCreatedDate = tvNewLocationCreatedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedClientNewLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout params to the inflater; the root is attached by hand when asked,
   * which needs a non-null parent.
   */
  @NonNull
  public static FeedClientNewLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_client_new_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedClientNewLocationItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the author name is found but the created date is not, id holds tvNewLocationCreatedDate
    // at the break and that is the name thrown.
    missingId: {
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

      // Casts the root to LinearLayout last, after both children were found.
      return new FeedClientNewLocationItemBinding((LinearLayout) rootView, tvNewLocationAuthorName,
          tvNewLocationCreatedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
