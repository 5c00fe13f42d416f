/*
 * Binds the yes/no question row layout and exposes its two required children, an
 * AttachmentsQuestionView and a YesNoQuestion. inflate produces the view tree and passes it to
 * bind, which searches for attachmentsView and then yesNoQuestion by id. A successful bind returns
 * a binding with both set, and a failed one throws NullPointerException carrying the resource name
 * of the first absent child.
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
import com.brabetix.forms.question_types.YesNoQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class YesNoQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final YesNoQuestion yesNoQuestion;

  private YesNoQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull YesNoQuestion yesNoQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.yesNoQuestion = yesNoQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YesNoQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesNoQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView when
    // attachToParent is true, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.yes_no_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesNoQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.attachmentsView;
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.yesNoQuestion;
      // Reached only after attachmentsView was found, so a failure here always reports
      // yesNoQuestion.
      YesNoQuestion yesNoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (yesNoQuestion == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new YesNoQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          yesNoQuestion);
    }
    // id was set just before the failed lookup, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
