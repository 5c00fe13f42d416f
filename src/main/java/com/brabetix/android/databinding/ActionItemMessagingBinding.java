/*
 * Binds the action_item_messaging layout, a FrameLayout root with one TextView used as an
 * unread-messages badge. The inflate overloads inflate the layout and then call bind. bind checks
 * for the single required child and throws right away if it is missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ActionItemMessagingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvUnreadMessagesBadge;

  private ActionItemMessagingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvUnreadMessagesBadge) {
    this.rootView = rootView;
    this.tvUnreadMessagesBadge = tvUnreadMessagesBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind always gets the layout root, and it is then added
    // to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.action_item_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemMessagingBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block, so a missing badge throws at once
    // and names its resource ID.
    int id = R.id.tv_unread_messages_badge;
    TextView tvUnreadMessagesBadge = ViewBindings.findChildViewById(rootView, id);
    if (tvUnreadMessagesBadge == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast to FrameLayout, so binding a view whose root is another type throws
    // ClassCastException.
    return new ActionItemMessagingBinding((FrameLayout) rootView, tvUnreadMessagesBadge);
  }
}
