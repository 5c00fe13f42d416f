/*
 * Binds the chat list fragment layout. inflate builds the tree from R.layout.chat_fragment,
 * optionally adds it to a parent, and passes the root to bind. bind resolves nine child views in a
 * fixed order and returns a holder or throws. The root must be a CoordinatorLayout. The holder
 * sets no visibility, text or listeners, so callers decide which of the list, empty-state and
 * header views are shown.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.messaging.R;

/**
 * Holds typed references to the views of the chat_fragment layout. Field names follow the IDs in
 * camel case, for example iv_brabetix_messaging becomes ivBrabetixMessaging.
 */
public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabNewChat;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final ImageView ivBrabetixMessaging;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RelativeLayout rlNoEmail;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView textEmptyScreenNoResults;

  @NonNull
  public final TextView tvBrabetixMessaging;

  @NonNull
  public final TextView tvWelcome;

  private ChatFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabNewChat, @NonNull AppCompatImageView ivEmpty,
      @NonNull ImageView ivBrabetixMessaging, @NonNull RelativeLayout rlEmptyView,
      @NonNull RelativeLayout rlNoEmail, @NonNull RecyclerView rvChatList,
      @NonNull TextView textEmptyScreenNoResults, @NonNull TextView tvBrabetixMessaging,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.fabNewChat = fabNewChat;
    this.ivEmpty = ivEmpty;
    this.ivBrabetixMessaging = ivBrabetixMessaging;
    this.rlEmptyView = rlEmptyView;
    this.rlNoEmail = rlNoEmail;
    this.rvChatList = rvChatList;
    this.textEmptyScreenNoResults = textEmptyScreenNoResults;
    this.tvBrabetixMessaging = tvBrabetixMessaging;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root. A non-null parent still
    // supplies the type of layout parameters.
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id is assigned before each lookup, so when the block is left early it names the view that
    // was just tried and not found.
    missingId: {
      id = R.id.fabNewChat;
      FloatingActionButton fabNewChat = ViewBindings.findChildViewById(rootView, id);
      if (fabNewChat == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The lookup uses the resource ID, not the field name, so renaming a field alone does not
      // change which view is bound.
      id = R.id.iv_brabetix_messaging;
      ImageView ivBrabetixMessaging = ViewBindings.findChildViewById(rootView, id);
      if (ivBrabetixMessaging == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.rlNoEmail;
      RelativeLayout rlNoEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlNoEmail == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.text_empty_screen_no_results;
      TextView textEmptyScreenNoResults = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyScreenNoResults == null) {
        break missingId;
      }

      id = R.id.tv_brabetix_messaging;
      TextView tvBrabetixMessaging = ViewBindings.findChildViewById(rootView, id);
      if (tvBrabetixMessaging == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The cast runs only after all nine children are found, and it throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new ChatFragmentBinding((CoordinatorLayout) rootView, fabNewChat, ivEmpty,
          ivBrabetixMessaging, rlEmptyView, rlNoEmail, rvChatList, textEmptyScreenNoResults,
          tvBrabetixMessaging, tvWelcome);
    }
    // Example: with rlNoEmail missing, the first four lookups succeed, the fifth fails, and the
    // message names R.id.rlNoEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
