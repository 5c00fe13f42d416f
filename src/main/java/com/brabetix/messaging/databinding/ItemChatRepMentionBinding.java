/*
 * Binds a mention row for the chat, holding an AppCompatImageView avatar and an AppCompatTextView
 * name inside a LinearLayout root, which is also exposed as llMentionContainer. inflate expands
 * R.layout.item_chat_rep_mention and passes its root to bind. bind looks up the two children by
 * id, casts the root for the container, and builds the binding.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class ItemChatRepMentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivMentionAvatar;

  @NonNull
  public final LinearLayout llMentionContainer;

  @NonNull
  public final AppCompatTextView tvMentionName;

  private ItemChatRepMentionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivMentionAvatar, @NonNull LinearLayout llMentionContainer,
      @NonNull AppCompatTextView tvMentionName) {
    this.rootView = rootView;
    this.ivMentionAvatar = ivMentionAvatar;
    this.llMentionContainer = llMentionContainer;
    this.tvMentionName = tvMentionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRepMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView runs only when attachToParent is true and then needs a non-null parent. With false,
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ItemChatRepMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_rep_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRepMentionBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivMentionAvatar;
      AppCompatImageView ivMentionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMentionAvatar == null) {
        break missingId;
      }

      // This cast runs between the two lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException here, even when tvMentionName is also missing.
      LinearLayout llMentionContainer = (LinearLayout) rootView;

      id = R.id.tvMentionName;
      AppCompatTextView tvMentionName = ViewBindings.findChildViewById(rootView, id);
      if (tvMentionName == null) {
        break missingId;
      }

      return new ItemChatRepMentionBinding((LinearLayout) rootView, ivMentionAvatar,
          llMentionContainer, tvMentionName);
    }
    // If ivMentionAvatar is absent, the block exits at once, id stays R.id.ivMentionAvatar, and
    // tvMentionName is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
