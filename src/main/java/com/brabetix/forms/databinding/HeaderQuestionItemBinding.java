/*
 * Binds the header_question_item layout, which holds an AttachmentsQuestionView, a HeaderQuestion
 * and a plain View under a ConstraintLayout root. Both inflate overloads funnel into bind. bind
 * finds each child by id, casts it to its field type and throws a NullPointerException naming the
 * first id with no match.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;
import com.brabetix.forms.question_types.HeaderQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class HeaderQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final HeaderQuestion headerQuestion;

  @NonNull
  public final View marginView;

  private HeaderQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull HeaderQuestion headerQuestion,
      @NonNull View marginView) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.headerQuestion = headerQuestion;
    this.marginView = marginView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens separately, so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.header_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderQuestionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.attachmentsView;
      // The match is cast to AttachmentsQuestionView on assignment; a view with this id of another
      // class throws ClassCastException.
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.headerQuestion;
      HeaderQuestion headerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (headerQuestion == null) {
        break missingId;
      }

      id = R.id.marginView;
      // Typed as View, so any view carrying marginView's id satisfies this lookup; only its
      // absence fails.
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      // All three children were found at this point; the root itself must still be a
      // ConstraintLayout for this cast.
      return new HeaderQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          headerQuestion, marginView);
    }
    // If attachmentsView is present but headerQuestion is not, id holds R.id.headerQuestion here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
