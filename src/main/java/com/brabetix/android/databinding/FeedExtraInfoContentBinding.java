/*
 * Binds feed_extra_info_content, with the same shape as FeedContactInfoContentBinding: a
 * RelativeLayout root with an image and two text views under the ids imageRight, text and
 * textTitle. Only the layout resource differs, so each binding must be used with its own layout
 * even though their fields match.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedExtraInfoContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textTitle;

  private FeedExtraInfoContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageRight, @NonNull TextView text, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageRight = imageRight;
    this.text = text;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedExtraInfoContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedExtraInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root only on request. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.feed_extra_info_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedExtraInfoContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the break leaves the failing id. For example, id
      // is R.id.text if imageRight exists but text does not.
      id = R.id.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FeedExtraInfoContentBinding((RelativeLayout) rootView, imageRight, text,
          textTitle);
    }
    // Resolves the failing id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
