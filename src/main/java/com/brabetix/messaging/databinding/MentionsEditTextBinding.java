/*
 * Binds the mention text input: an AppCompatImageButton named btnChatPhotoAttachment, the
 * AppCompatEditText etMentions and the RecyclerView rvMentions, all inside a FrameLayout root.
 * inflate expands R.layout.mentions_edit_text and returns bind's result. bind resolves the three
 * children by id in that order and builds the binding only when all are present.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class MentionsEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton btnChatPhotoAttachment;

  @NonNull
  public final AppCompatEditText etMentions;

  @NonNull
  public final RecyclerView rvMentions;

  /**
   * bind is the only caller and has already verified every argument as non-null.
   */
  private MentionsEditTextBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton btnChatPhotoAttachment,
      @NonNull AppCompatEditText etMentions, @NonNull RecyclerView rvMentions) {
    this.rootView = rootView;
    this.btnChatPhotoAttachment = btnChatPhotoAttachment;
    this.etMentions = etMentions;
    this.rvMentions = rvMentions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MentionsEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView. With false, the
   * root stays detached until the caller adds getRoot().
   */
  @NonNull
  public static MentionsEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mentions_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionsEditTextBinding bind(@NonNull View rootView) {
    // Any failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btnChatPhotoAttachment;
      AppCompatImageButton btnChatPhotoAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnChatPhotoAttachment == null) {
        break missingId;
      }

      id = R.id.etMentions;
      AppCompatEditText etMentions = ViewBindings.findChildViewById(rootView, id);
      if (etMentions == null) {
        break missingId;
      }

      id = R.id.rvMentions;
      RecyclerView rvMentions = ViewBindings.findChildViewById(rootView, id);
      if (rvMentions == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all three lookups, so a missing child is reported by name
      // before a wrong root type can throw ClassCastException.
      return new MentionsEditTextBinding((FrameLayout) rootView, btnChatPhotoAttachment, etMentions,
          rvMentions);
    }
    // If etMentions is missing, id holds R.id.etMentions here, and rvMentions is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
