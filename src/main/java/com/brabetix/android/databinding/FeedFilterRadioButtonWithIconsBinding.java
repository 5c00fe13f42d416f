/*
 * Binds the four required child views of the feed_filter_radio_button_with_icons layout, which is
 * inflated straight into a caller-supplied parent instead of producing a standalone root. inflate
 * attaches the layout's content to that parent and then binds against the parent, so getRoot
 * returns the parent itself. bind walks the IDs in a fixed order and throws on the first one it
 * cannot find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedFilterRadioButtonWithIconsBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller passed to inflate, not a
   * view this layout defines.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton filterRadioButton;

  @NonNull
  public final AppCompatImageView ivFeedFilterActivityIcon;

  @NonNull
  public final RelativeLayout rlFeedFilterRadioButtonWithIcons;

  @NonNull
  public final TextView text;

  private FeedFilterRadioButtonWithIconsBinding(@NonNull View rootView,
      @NonNull RadioButton filterRadioButton,
      @NonNull AppCompatImageView ivFeedFilterActivityIcon,
      @NonNull RelativeLayout rlFeedFilterRadioButtonWithIcons, @NonNull TextView text) {
    this.rootView = rootView;
    this.filterRadioButton = filterRadioButton;
    this.ivFeedFilterActivityIcon = ivFeedFilterActivityIcon;
    this.rlFeedFilterRadioButtonWithIcons = rlFeedFilterRadioButtonWithIcons;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFilterRadioButtonWithIconsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, since the annotation alone does not stop one at run time
    // and the content must be attached somewhere.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the content to parent, so bind(parent) looks up the new
    // children inside the container that now holds them.
    inflater.inflate(R.layout.feed_filter_radio_button_with_icons, parent);
    return bind(parent);
  }

  @NonNull
  public static FeedFilterRadioButtonWithIconsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the ID of the missing view.
    int id;
    // On the first null lookup this block is left with id holding that view's ID. For example, if
    // filter_radio_button is found but iv_feed_filter_activity_icon is not, the exception names
    // iv_feed_filter_activity_icon.
    missingId: {
      id = R.id.filter_radio_button;
      RadioButton filterRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (filterRadioButton == null) {
        break missingId;
      }

      id = R.id.iv_feed_filter_activity_icon;
      AppCompatImageView ivFeedFilterActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedFilterActivityIcon == null) {
        break missingId;
      }

      id = R.id.rl_feed_filter_radio_button_with_icons;
      RelativeLayout rlFeedFilterRadioButtonWithIcons = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedFilterRadioButtonWithIcons == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FeedFilterRadioButtonWithIconsBinding(rootView, filterRadioButton,
          ivFeedFilterActivityIcon, rlFeedFilterRadioButtonWithIcons, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
