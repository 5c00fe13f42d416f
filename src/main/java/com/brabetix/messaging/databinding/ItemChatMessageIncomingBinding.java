/*
 * Gives typed access to the views of an incoming chat message row: avatar, photo, message text,
 * author name and timestamp, all under a LinearLayout root. inflate expands
 * R.layout.item_chat_message_incoming and delegates to bind. bind resolves five children by id,
 * takes llContainer from the root itself, and constructs the binding only after every lookup
 * succeeds.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class ItemChatMessageIncomingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvChatMessage;

  @NonNull
  public final TextView tvMessageAuthor;

  @NonNull
  public final TextView tvTimestamp;

  private ItemChatMessageIncomingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivPhoto, @NonNull LinearLayout llContainer,
      @NonNull TextView tvChatMessage, @NonNull TextView tvMessageAuthor,
      @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivPhoto = ivPhoto;
    this.llContainer = llContainer;
    this.tvChatMessage = tvChatMessage;
    this.tvMessageAuthor = tvMessageAuthor;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate always passes false to the inflater and attaches by hand. The root therefore gets
   * parent's layout params either way, but is added to parent only when attachToParent is true.
   */
  @NonNull
  public static ItemChatMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ivAvatar, ivPhoto, tvChatMessage, tvMessageAuthor, tvTimestamp, so an
   * exception always names the earliest missing one.
   */
  @NonNull
  public static ItemChatMessageIncomingBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // llContainer is the root cast to LinearLayout rather than a looked-up child, so it leaves
      // id unchanged. A root that is not a LinearLayout throws ClassCastException here, before the
      // remaining lookups run.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvChatMessage;
      TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageAuthor;
      TextView tvMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAuthor == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      return new ItemChatMessageIncomingBinding((LinearLayout) rootView, ivAvatar, ivPhoto,
          llContainer, tvChatMessage, tvMessageAuthor, tvTimestamp);
    }
    // For a row missing only tvTimestamp, the first four steps succeed, id ends as
    // R.id.tvTimestamp, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
