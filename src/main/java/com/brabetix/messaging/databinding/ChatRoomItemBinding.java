/*
 * Binds one chat room row whose root is a CardView. inflate builds R.layout.chat_room_item and
 * bind resolves seven children under that root. The card field is the root itself, cast rather
 * than looked up by ID, so card and getRoot() return the same object. Lookups run in a fixed
 * order, and the first absent child ends binding with an exception that names its ID.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class ChatRoomItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final RelativeLayout innerRoot;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivMute;

  @NonNull
  public final LinearLayout layoutTimeMute;

  @NonNull
  public final TextView tvChatLastMessage;

  @NonNull
  public final TextView tvChatName;

  @NonNull
  public final TextView tvLastMessageTime;

  private ChatRoomItemBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull RelativeLayout innerRoot, @NonNull ImageView ivAvatar,
      @NonNull AppCompatImageView ivMute, @NonNull LinearLayout layoutTimeMute,
      @NonNull TextView tvChatLastMessage, @NonNull TextView tvChatName,
      @NonNull TextView tvLastMessageTime) {
    this.rootView = rootView;
    this.card = card;
    this.innerRoot = innerRoot;
    this.ivAvatar = ivAvatar;
    this.ivMute = ivMute;
    this.layoutTimeMute = layoutTimeMute;
    this.tvChatLastMessage = tvChatLastMessage;
    this.tvChatName = tvChatName;
    this.tvLastMessageTime = tvLastMessageTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row root is returned. A non-null parent still shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.chat_room_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a CardView throws
      // ClassCastException even when all children exist.
      CardView card = (CardView) rootView;

      // id is set before each lookup so that an early break leaves it naming the missing view.
      id = R.id.innerRoot;
      RelativeLayout innerRoot = ViewBindings.findChildViewById(rootView, id);
      if (innerRoot == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivMute;
      AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.layout_time_mute;
      LinearLayout layoutTimeMute = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeMute == null) {
        break missingId;
      }

      id = R.id.tvChatLastMessage;
      TextView tvChatLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatLastMessage == null) {
        break missingId;
      }

      id = R.id.tvChatName;
      TextView tvChatName = ViewBindings.findChildViewById(rootView, id);
      if (tvChatName == null) {
        break missingId;
      }

      id = R.id.tvLastMessageTime;
      TextView tvLastMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessageTime == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as card, so the first two constructor
      // arguments are identical.
      return new ChatRoomItemBinding((CardView) rootView, card, innerRoot, ivAvatar, ivMute,
          layoutTimeMute, tvChatLastMessage, tvChatName, tvLastMessageTime);
    }
    // Example: if ivMute is missing, innerRoot and ivAvatar were found, id holds R.id.ivMute, and
    // the message gives that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
