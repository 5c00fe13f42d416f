/*
 * Binds the activity_history_item layout, a FrameLayout root with one image view. The inflate
 * overloads inflate the layout and then call bind. bind needs that single view and throws with its
 * resource name if the view is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ActivityHistoryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageFilter;

  private ActivityHistoryItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageFilter) {
    this.rootView = rootView;
    this.imageFilter = imageFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind receives the item's own root, and it is attached to
    // parent afterwards only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryItemBinding bind(@NonNull View rootView) {
    // The only required view is checked directly, so no labelled block is needed.
    int id = R.id.image_filter;
    AppCompatImageView imageFilter = ViewBindings.findChildViewById(rootView, id);
    if (imageFilter == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast to FrameLayout, so a root of another type throws ClassCastException instead
    // of NullPointerException.
    return new ActivityHistoryItemBinding((FrameLayout) rootView, imageFilter);
  }
}
