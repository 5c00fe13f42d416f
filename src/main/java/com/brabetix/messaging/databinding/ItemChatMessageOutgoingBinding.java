/*
 * Gives typed access to an outgoing chat message row: a photo ImageView, the message text and a
 * timestamp inside a LinearLayout root, which also serves as llContainer. Unlike the incoming row,
 * it has no avatar or author views. The inflate overloads expand
 * R.layout.item_chat_message_outgoing and hand the root to bind. bind resolves three children by
 * id in order and throws on the first missing one.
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

public final class ItemChatMessageOutgoingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvChatMessage;

  @NonNull
  public final TextView tvTimestamp;

  private ItemChatMessageOutgoingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull LinearLayout llContainer,
      @NonNull TextView tvChatMessage, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.llContainer = llContainer;
    this.tvChatMessage = tvChatMessage;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the caller must add getRoot() to a container itself. With true,
   * parent must be non-null for addView.
   */
  @NonNull
  public static ItemChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also accepts a view inflated elsewhere, as long as the root is a LinearLayout containing
   * these ids; it does not check which layout the view came from.
   */
  @NonNull
  public static ItemChatMessageOutgoingBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so llContainer and getRoot() are the same
      // LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvChatMessage;
      TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMessage == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      return new ItemChatMessageOutgoingBinding((LinearLayout) rootView, ivPhoto, llContainer,
          tvChatMessage, tvTimestamp);
    }
    // If ivPhoto is found but tvChatMessage is not, id holds R.id.tvChatMessage here, and
    // getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
