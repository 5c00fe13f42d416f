/*
 * Wraps one numeric matrix list item: a ConstraintLayout root holding a single
 * NumericQuestionMatrix view, exposed as numericQuestion. inflate builds the tree from
 * R.layout.numeric_question_matrix_item and calls bind. bind builds the holder only when that
 * child is present.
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
import com.brabetix.forms.question_types.NumericQuestionMatrix;

public final class NumericQuestionMatrixItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name is numericQuestion, while its type and lookup view are NumericQuestionMatrix.
   */
  @NonNull
  public final NumericQuestionMatrix numericQuestion;

  private NumericQuestionMatrixItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumericQuestionMatrix numericQuestion) {
    this.rootView = rootView;
    this.numericQuestion = numericQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericQuestionMatrixItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericQuestionMatrixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.numeric_question_matrix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericQuestionMatrixItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.numericQuestion;
      NumericQuestionMatrix numericQuestion = ViewBindings.findChildViewById(rootView, id);
      if (numericQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new NumericQuestionMatrixItemBinding((ConstraintLayout) rootView, numericQuestion);
    }
    // With one lookup, id here is always R.id.numericQuestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
