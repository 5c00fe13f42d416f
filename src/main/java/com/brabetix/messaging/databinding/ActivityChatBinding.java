/*
 * Binds the chat screen layout to typed fields. inflate builds the tree from
 * R.layout.activity_chat and passes its root to bind. bind looks up seven children by ID and
 * either builds the holder or throws. After construction each public final field holds a non-null
 * view, so callers need no null checks. The layout root must be a RelativeLayout because bind
 * casts it.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brabetix.messaging.R;
import com.brabetix.messaging.util.mentions.MentionEditText;

/**
 * Instances come only from bind, through the private constructor, so every field is set exactly
 * once and none is null.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageButton btnSendMessage;

  @NonNull
  public final MentionEditText etChatMessageInput;

  @NonNull
  public final LinearLayout layoutChatSendContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageButton btnSendMessage, @NonNull MentionEditText etChatMessageInput,
      @NonNull LinearLayout layoutChatSendContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvChatMessages, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSendMessage = btnSendMessage;
    this.etChatMessageInput = etChatMessageInput;
    this.layoutChatSendContainer = layoutChatSendContainer;
    this.progressBar = progressBar;
    this.rvChatMessages = rvChatMessages;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent. A non-null parent still lets the inflater build layout parameters of the parent's
    // type, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // Precondition: if attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID just tried, so the
    // code after the block knows which view was missing. Reaching the return means all seven views
    // were found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSendMessage;
      AppCompatImageButton btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.etChatMessageInput;
      MentionEditText etChatMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatMessageInput == null) {
        break missingId;
      }

      id = R.id.layout_chat_send_container;
      LinearLayout layoutChatSendContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatSendContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvChatMessages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all children are found, and it throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityChatBinding((RelativeLayout) rootView, appbar, btnSendMessage,
          etChatMessageInput, layoutChatSendContainer, progressBar, rvChatMessages, toolbar);
    }
    // Example: if rvChatMessages is absent, the first five lookups succeed, id equals
    // R.id.rvChatMessages here, and getResourceName turns it into the full package:type/name
    // string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
