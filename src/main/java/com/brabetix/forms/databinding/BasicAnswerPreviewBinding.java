/*
 * Binds the basic_answer_preview layout by inflating it straight into a container the caller
 * supplies, rather than creating a separate root. The container itself becomes the binding's root.
 * bind then looks up the lock and mandatory icons, the question row and the question-name text
 * beneath it. Because there is no standalone root, only the two-argument inflate is offered and
 * parent is required.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class BasicAnswerPreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMandatory;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final TextView tvQuestionName;

  private BasicAnswerPreviewBinding(@NonNull View rootView, @NonNull ImageView ivLock,
      @NonNull ImageView ivMandatory, @NonNull LinearLayout llQuestion,
      @NonNull TextView tvQuestionName) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivMandatory = ivMandatory;
    this.llQuestion = llQuestion;
    this.tvQuestionName = tvQuestionName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicAnswerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time. This check makes a null parent fail
    // immediately with the message "parent" instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // after this call the children live inside parent.
    inflater.inflate(R.layout.basic_answer_preview, parent);
    // parent is bound instead of the view that inflate returns, so the lookups below search the
    // container's children.
    return bind(parent);
  }

  @NonNull
  public static BasicAnswerPreviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      ImageView ivLock = ViewBindings.findChildViewById(rootView, R.id.ivLock);
      if (ivLock == null) {
        id = R.id.ivLock;
        break missingId;
      }

      ImageView ivMandatory = ViewBindings.findChildViewById(rootView, R.id.ivMandatory);
      if (ivMandatory == null) {
        id = R.id.ivMandatory;
        break missingId;
      }

      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, R.id.llQuestion);
      if (llQuestion == null) {
        id = R.id.llQuestion;
        break missingId;
      }

      TextView tvQuestionName = ViewBindings.findChildViewById(rootView, R.id.tvQuestionName);
      if (tvQuestionName == null) {
        id = R.id.tvQuestionName;
        break missingId;
      }

      return new BasicAnswerPreviewBinding(rootView, ivLock, ivMandatory, llQuestion,
          tvQuestionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
