/*
 * Binds the template_feed_notification_item layout, a RelativeLayout row holding an
 * AppCompatImageView and two TextViews. bind looks up those three children by id, reuses the root
 * itself as rlFeedNotificationItem, then wraps them all; the unread variant in this package has
 * the same shape against a different layout.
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

public final class TemplateFeedNotificationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivLastPosterAvatar;

  /**
   * Holds the same object as rootView rather than a separate child.
   */
  @NonNull
  public final RelativeLayout rlFeedNotificationItem;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvText;

  private TemplateFeedNotificationItemBinding(@NonNull RelativeLayout rootView,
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
  public static TemplateFeedNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFeedNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but not attached, so bind receives the row root; callers passing
    // true must supply a parent.
    View root = inflater.inflate(R.layout.template_feed_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFeedNotificationItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only the first missing id is reported: if tvDate and tvText are both absent, the message
    // names tvDate.
    missingId: {
      id = R.id.ivLastPosterAvatar;
      AppCompatImageView ivLastPosterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPosterAvatar == null) {
        break missingId;
      }

      // The root doubles as this field, so a root that is not a RelativeLayout throws
      // ClassCastException here, after the image check but before the date and text checks.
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

      return new TemplateFeedNotificationItemBinding((RelativeLayout) rootView, ivLastPosterAvatar,
          rlFeedNotificationItem, tvDate, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
