/*
 * Binds the place_tags_layout layout, whose LinearLayout root is exposed twice, through getRoot
 * and as layoutTags, alongside a RelativeLayout and a FlowLayout found beneath it. bind takes the
 * root as layoutTags without a lookup, because ViewBindings.findChildViewById never matches the
 * root itself. It then resolves the two children and throws on the first one missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class PlaceTagsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final RelativeLayout rlTags;

  @NonNull
  public final FlowLayout tags;

  private PlaceTagsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTags, @NonNull RelativeLayout rlTags,
      @NonNull FlowLayout tags) {
    this.rootView = rootView;
    this.layoutTags = layoutTags;
    this.rlTags = rlTags;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceTagsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceTagsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.place_tags_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceTagsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // layoutTags is the root itself, taken without a lookup. A root that is not a LinearLayout
      // throws ClassCastException here, before any child is searched.
      LinearLayout layoutTags = (LinearLayout) rootView;

      id = R.id.rl_tags;
      RelativeLayout rlTags = ViewBindings.findChildViewById(rootView, id);
      if (rlTags == null) {
        break missingId;
      }

      id = R.id.tags;
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      return new PlaceTagsLayoutBinding((LinearLayout) rootView, layoutTags, rlTags, tags);
    }
    // id is R.id.rl_tags or R.id.tags, whichever of the two was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
