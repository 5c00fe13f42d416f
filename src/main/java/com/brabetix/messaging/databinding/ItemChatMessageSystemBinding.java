/*
 * Binds the system message row layout, exposing a participant-name TextView and a system-message
 * TextView under a LinearLayout root. Both inflate overloads funnel into bind. bind resolves the
 * two TextViews by id and fails with a NullPointerException naming whichever id it could not find
 * first.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class ItemChatMessageSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvParticipantName;

  @NonNull
  public final TextView tvSystemMessage;

  private ItemChatMessageSystemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvParticipantName, @NonNull TextView tvSystemMessage) {
    this.rootView = rootView;
    this.tvParticipantName = tvParticipantName;
    this.tvSystemMessage = tvSystemMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params, and attachment happens afterwards through
   * addView, so a null parent is fine unless attachToParent is true.
   */
  @NonNull
  public static ItemChatMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSystemBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvParticipantName;
      TextView tvParticipantName = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantName == null) {
        break missingId;
      }

      id = R.id.tvSystemMessage;
      TextView tvSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a missing TextView is
      // reported before any ClassCastException from a wrong root type.
      return new ItemChatMessageSystemBinding((LinearLayout) rootView, tvParticipantName,
          tvSystemMessage);
    }
    // Example: with tvParticipantName present and tvSystemMessage absent, id is left at
    // R.id.tvSystemMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
