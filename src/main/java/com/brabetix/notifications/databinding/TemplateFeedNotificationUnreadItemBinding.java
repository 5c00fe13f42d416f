/*
 * Binds the template_feed_notification_unread_item layout with the same structure as the read row:
 * a RelativeLayout root with an AppCompatImageView and two TextViews found by id, and the root
 * reused as rlFeedNotificationItem. Field names match the read binding, so row-filling code can
 * address the same names on either holder while the two layout files differ.
 */
package com.brabetix.notifications.databinding;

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

import com.brabetix.notifications.R;

public final class TemplateFeedNotificationUnreadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivLastPosterAvatar;

  /**
   * Same object as rootView, assigned by the cast in bind.
   */
  @NonNull
  public final RelativeLayout rlFeedNotificationItem;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvText;

  private TemplateFeedNotificationUnreadItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivLastPosterAvatar,
      @NonNull RelativeLayout rlFeedNotificationItem, @NonNull TextView tvDate,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivLastPosterAvatar = ivLastPosterAvatar;
    this.rlFeedNotificationItem = rlFeedNotificationItem;
    this.tvDate = tvDate;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFeedNotificationUnreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFeedNotificationUnreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the manual addView means a true attachToParent needs a
    // non-null parent, while the inflated root is what bind gets.
    View root = inflater.inflate(R.layout.template_feed_notification_unread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFeedNotificationUnreadItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run image, then date, then text, and id keeps the last one tried, so a layout missing
    // only tvText is reported as tvText.
    missingId: {
      id = R.id.ivLastPosterAvatar;
      AppCompatImageView ivLastPosterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPosterAvatar == null) {
        break missingId;
      }

      // The root cast sits between the image and date lookups, so a non-RelativeLayout root that
      // also lacks ivLastPosterAvatar reports the missing id, not a ClassCastException.
      RelativeLayout rlFeedNotificationItem = (RelativeLayout) rootView;

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new TemplateFeedNotificationUnreadItemBinding((RelativeLayout) rootView,
          ivLastPosterAvatar, rlFeedNotificationItem, tvDate, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
