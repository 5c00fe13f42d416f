/*
 * Holds the root ConstraintLayout of the numeric matrix cell layout with an EditText,
 * etAnswerNumeric, and a TextView, tvAnswer. inflate builds the tree from
 * R.layout.numeric_question_matrix and passes it to bind. bind resolves the two children in that
 * order and throws on the first one missing.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class NumericQuestionMatrixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAnswerNumeric;

  @NonNull
  public final TextView tvAnswer;

  /**
   * Private; bind is the only caller and passes both children non-null.
   */
  private NumericQuestionMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAnswerNumeric, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.etAnswerNumeric = etAnswerNumeric;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and root layout params are not produced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done by the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.numeric_question_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericQuestionMatrixBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The input field here has the id etAnswerNumeric, and the root's descendants must contain a
    // view with that id or bind throws.
    missingId: {
      id = R.id.etAnswerNumeric;
      EditText etAnswerNumeric = ViewBindings.findChildViewById(rootView, id);
      if (etAnswerNumeric == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new NumericQuestionMatrixBinding((ConstraintLayout) rootView, etAnswerNumeric,
          tvAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
