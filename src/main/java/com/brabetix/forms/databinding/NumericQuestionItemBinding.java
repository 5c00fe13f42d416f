/*
 * Wraps one numeric question list item: a ConstraintLayout root holding an AttachmentsQuestionView
 * and a NumericQuestion view. inflate builds the tree from R.layout.numeric_question_item and
 * calls bind. bind resolves attachmentsView and then numericQuestion, builds the holder when both
 * exist, and otherwise throws naming the first missing one.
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
import com.brabetix.forms.question_types.NumericQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class NumericQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final NumericQuestion numericQuestion;

  /**
   * Private; instances come only from bind, with both children already non-null.
   */
  private NumericQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView,
      @NonNull NumericQuestion numericQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.numericQuestion = numericQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and root layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; the explicit addView below attaches, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.numeric_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // attachmentsView is searched first; if it is missing, numericQuestion is never searched and
    // the error names attachmentsView.
    missingId: {
      id = R.id.attachmentsView;
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.numericQuestion;
      NumericQuestion numericQuestion = ViewBindings.findChildViewById(rootView, id);
      if (numericQuestion == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new NumericQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          numericQuestion);
    }
    // A break is the only path here, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
