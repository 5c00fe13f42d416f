/*
 * Binds a dialog layout that holds a list, an empty-state block, a progress bar, a title, two
 * dividers and two text actions. inflate creates R.layout.dialog_send_as_message_conversations,
 * and bind resolves twelve children by ID, throwing on the first missing one. The root is kept
 * twice: the private field root backs getRoot, and the public field rootView holds the same
 * RelativeLayout as a named field.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class DialogSendAsMessageConversationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout dataLayout;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries that ID.
   */
  @NonNull
  public final View dividerConversationBottom;

  @NonNull
  public final View dividerConversationTitle;

  @NonNull
  public final AppCompatImageView imageEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlButtons;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView textEmptyScreenNoResults;

  @NonNull
  public final TextView titleConversation;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNewMessage;

  private DialogSendAsMessageConversationsBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout dataLayout, @NonNull View dividerConversationBottom,
      @NonNull View dividerConversationTitle, @NonNull AppCompatImageView imageEmpty,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlButtons,
      @NonNull RelativeLayout rlEmptyView, @NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvChatList, @NonNull TextView textEmptyScreenNoResults,
      @NonNull TextView titleConversation, @NonNull TextView tvCancel,
      @NonNull TextView tvNewMessage) {
    this.root = root;
    this.dataLayout = dataLayout;
    this.dividerConversationBottom = dividerConversationBottom;
    this.dividerConversationTitle = dividerConversationTitle;
    this.imageEmpty = imageEmpty;
    this.progressBar = progressBar;
    this.rlButtons = rlButtons;
    this.rlEmptyView = rlEmptyView;
    this.rootView = rootView;
    this.rvChatList = rvChatList;
    this.textEmptyScreenNoResults = textEmptyScreenNoResults;
    this.titleConversation = titleConversation;
    this.tvCancel = tvCancel;
    this.tvNewMessage = tvNewMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSendAsMessageConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendAsMessageConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root. A non-null parent still
    // supplies the type of layout parameters.
    View root = inflater.inflate(R.layout.dialog_send_as_message_conversations, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendAsMessageConversationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id is reassigned before each lookup, so an early break leaves it naming the child that was
    // not found.
    missingId: {
      id = R.id.data_layout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.divider_conversation_bottom;
      View dividerConversationBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerConversationBottom == null) {
        break missingId;
      }

      id = R.id.divider_conversation_title;
      View dividerConversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerConversationTitle == null) {
        break missingId;
      }

      id = R.id.image_empty;
      AppCompatImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlButtons;
      RelativeLayout rlButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlButtons == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyView == null) {
        break missingId;
      }

      // This cast runs after the first seven lookups. A missing earlier child is therefore
      // reported before a wrong root type would raise ClassCastException.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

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

      id = R.id.title_conversation;
      TextView titleConversation = ViewBindings.findChildViewById(rootView, id);
      if (titleConversation == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvNewMessage;
      TextView tvNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMessage == null) {
        break missingId;
      }

      // rootView is cast again for root, and rootView_ fills the public field, so both constructor
      // arguments are the same object.
      return new DialogSendAsMessageConversationsBinding((RelativeLayout) rootView, dataLayout,
          dividerConversationBottom, dividerConversationTitle, imageEmpty, progressBar, rlButtons,
          rlEmptyView, rootView_, rvChatList, textEmptyScreenNoResults, titleConversation,
          tvCancel, tvNewMessage);
    }
    // Example: tvCancel is the eleventh lookup; if it is missing, the first ten succeed and the
    // message names R.id.tvCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
