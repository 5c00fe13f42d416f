/*
 * Binds the feed_comment_list_item layout, whose RelativeLayout root holds an avatar image and
 * three text views for the comment, its send time and the sender name. bind looks up those four
 * children, reuses the root itself for layoutComment, and throws if any child is absent.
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

public final class FeedCommentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  /**
   * Refers to the same RelativeLayout as rootView, not to a separate child.
   */
  @NonNull
  public final RelativeLayout layoutComment;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textSendTime;

  @NonNull
  public final TextView textSenderName;

  private FeedCommentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull RelativeLayout layoutComment,
      @NonNull TextView textComment, @NonNull TextView textSendTime,
      @NonNull TextView textSenderName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.layoutComment = layoutComment;
    this.textComment = textComment;
    this.textSendTime = textSendTime;
    this.textSenderName = textSenderName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attachment happens separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_comment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCommentListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it cannot be missing and no break can
      // follow this step.
      RelativeLayout layoutComment = (RelativeLayout) rootView;

      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_send_time;
      TextView textSendTime = ViewBindings.findChildViewById(rootView, id);
      if (textSendTime == null) {
        break missingId;
      }

      id = R.id.text_sender_name;
      TextView textSenderName = ViewBindings.findChildViewById(rootView, id);
      if (textSenderName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FeedCommentListItemBinding((RelativeLayout) rootView, avatar, layoutComment,
          textComment, textSendTime, textSenderName);
    }
    // Resolves the failing id to its package:id/entry name for the message. For example, the
    // message ends in id/text_send_time when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
