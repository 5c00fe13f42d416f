/*
 * Binds the filter_expandable_header layout: a RelativeLayout root holding an icon and a title.
 * bind looks up the icon, then takes the root as rlFeedFilterRadioButtonWithIcons, then looks up
 * the title. It returns the holder only if both lookups succeed, and otherwise throws naming the
 * id that failed.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FilterExpandableHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFeedFilterActivityIcon;

  /**
   * Same object as rootView, set by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout rlFeedFilterRadioButtonWithIcons;

  @NonNull
  public final TextView textTitle;

  private FilterExpandableHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivFeedFilterActivityIcon,
      @NonNull RelativeLayout rlFeedFilterRadioButtonWithIcons, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.ivFeedFilterActivityIcon = ivFeedFilterActivityIcon;
    this.rlFeedFilterRadioButtonWithIcons = rlFeedFilterRadioButtonWithIcons;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterExpandableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterExpandableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_expandable_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterExpandableHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon's id is stored before the lookup, so a break leaves it in id for the error
      // message.
      id = R.id.iv_feed_filter_activity_icon;
      AppCompatImageView ivFeedFilterActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedFilterActivityIcon == null) {
        break missingId;
      }

      // The root sits between the two lookups but cannot fail as one; a root that is not a
      // RelativeLayout raises ClassCastException here.
      RelativeLayout rlFeedFilterRadioButtonWithIcons = (RelativeLayout) rootView;

      id = R.id.text_title;
      // If the icon was found but the title is absent, id is R.id.text_title at the break, and
      // that name goes into the exception.
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FilterExpandableHeaderBinding((RelativeLayout) rootView,
          ivFeedFilterActivityIcon, rlFeedFilterRadioButtonWithIcons, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children surface as NullPointerException with the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
