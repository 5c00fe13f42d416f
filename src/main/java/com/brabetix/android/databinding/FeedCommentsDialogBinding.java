/*
 * Binds the feed_comments_dialog layout, whose root is a RelativeLayout. It contains two cards, an
 * EditText, two images, a RecyclerView, a LinearLayout, two text views and another RelativeLayout.
 * bind resolves ten children in a fixed order and uses the root itself for wholeLayoutComments, so
 * the binding exposes eleven view fields plus the root. Any absent child stops binding with an
 * exception that names it.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedCommentsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardCommentsTitle;

  @NonNull
  public final CardView cardSendComment;

  @NonNull
  public final EditText editComment;

  @NonNull
  public final ImageView imageActivityType;

  @NonNull
  public final AppCompatImageView imageSendComment;

  @NonNull
  public final LinearLayout llNotificationDetails;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final TextView textActivityTitle;

  /**
   * Typed as a TextView because bind looks up this id as one, so callers get the TextView API
   * despite the field's name.
   */
  @NonNull
  public final TextView view2;

  /**
   * The same object as rootView, exposed under a second name without an extra lookup.
   */
  @NonNull
  public final RelativeLayout wholeLayoutComments;

  @NonNull
  public final RelativeLayout writeACommentLayout;

  private FeedCommentsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardCommentsTitle, @NonNull CardView cardSendComment,
      @NonNull EditText editComment, @NonNull ImageView imageActivityType,
      @NonNull AppCompatImageView imageSendComment, @NonNull LinearLayout llNotificationDetails,
      @NonNull RecyclerView rvComments, @NonNull TextView textActivityTitle, @NonNull TextView view2,
      @NonNull RelativeLayout wholeLayoutComments, @NonNull RelativeLayout writeACommentLayout) {
    this.rootView = rootView;
    this.cardCommentsTitle = cardCommentsTitle;
    this.cardSendComment = cardSendComment;
    this.editComment = editComment;
    this.imageActivityType = imageActivityType;
    this.imageSendComment = imageSendComment;
    this.llNotificationDetails = llNotificationDetails;
    this.rvComments = rvComments;
    this.textActivityTitle = textActivityTitle;
    this.view2 = view2;
    this.wholeLayoutComments = wholeLayoutComments;
    this.writeACommentLayout = writeACommentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCommentsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCommentsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind must cast
    // to RelativeLayout. With attach set to true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.feed_comments_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCommentsDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first failure. When several views are absent, only the first in this
      // sequence is reported, starting with cardCommentsTitle.
      id = R.id.cardCommentsTitle;
      CardView cardCommentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardCommentsTitle == null) {
        break missingId;
      }

      id = R.id.cardSendComment;
      CardView cardSendComment = ViewBindings.findChildViewById(rootView, id);
      if (cardSendComment == null) {
        break missingId;
      }

      id = R.id.edit_comment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.image_activity_type;
      ImageView imageActivityType = ViewBindings.findChildViewById(rootView, id);
      if (imageActivityType == null) {
        break missingId;
      }

      id = R.id.image_send_comment;
      AppCompatImageView imageSendComment = ViewBindings.findChildViewById(rootView, id);
      if (imageSendComment == null) {
        break missingId;
      }

      id = R.id.ll_notification_details;
      LinearLayout llNotificationDetails = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationDetails == null) {
        break missingId;
      }

      id = R.id.rv_comments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.text_activity_title;
      TextView textActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (textActivityTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Not looked up, so this step can never trigger the break; id keeps R.id.view2 until the
      // next assignment.
      RelativeLayout wholeLayoutComments = (RelativeLayout) rootView;

      id = R.id.write_a_comment_layout;
      RelativeLayout writeACommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (writeACommentLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups pass. The root cast throws ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new FeedCommentsDialogBinding((RelativeLayout) rootView, cardCommentsTitle,
          cardSendComment, editComment, imageActivityType, imageSendComment, llNotificationDetails,
          rvComments, textActivityTitle, view2, wholeLayoutComments, writeACommentLayout);
    }
    // getResourceName yields the package:id/entry form. For example, an absent rv_comments gives a
    // message ending in id/rv_comments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
