/*
 * Binds the feed_item_header layout, whose root is a RelativeLayout holding a bottom divider and a
 * section title text. bind finds both children by id, reuses the root as rlStickyHeader, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBottom;

  /**
   * Same object as rootView; bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout rlStickyHeader;

  @NonNull
  public final TextView textFeedSection;

  private FeedItemHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View dividerBottom,
      @NonNull RelativeLayout rlStickyHeader, @NonNull TextView textFeedSection) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.rlStickyHeader = rlStickyHeader;
    this.textFeedSection = textFeedSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; it is added to by hand below, so a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.feed_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; other root types throw ClassCastException, but only after
      // divider_bottom was found.
      RelativeLayout rlStickyHeader = (RelativeLayout) rootView;

      id = R.id.text_feed_section;
      TextView textFeedSection = ViewBindings.findChildViewById(rootView, id);
      if (textFeedSection == null) {
        break missingId;
      }

      return new FeedItemHeaderBinding((RelativeLayout) rootView, dividerBottom, rlStickyHeader,
          textFeedSection);
    }
    // If divider_bottom is missing, id still equals R.id.divider_bottom here and text_feed_section
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
