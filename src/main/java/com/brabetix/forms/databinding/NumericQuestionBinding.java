/*
 * Holds the root ConstraintLayout of the numeric question layout with its EditText for input and a
 * TextView for the answer. inflate builds the tree from R.layout.numeric_question and passes the
 * root to bind. bind resolves etAnswer and then tvAnswer, and either builds the holder or throws
 * with the missing view's name.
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

public final class NumericQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final TextView tvAnswer;

  /**
   * Private; only bind constructs it, after both children were found.
   */
  private NumericQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etAnswer,
      @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.etAnswer = etAnswer;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and root layout_ attributes produce no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only to build layout params; the addView below attaches, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.numeric_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A missing etAnswer stops the lookups before tvAnswer, so the error names etAnswer.
    missingId: {
      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new NumericQuestionBinding((ConstraintLayout) rootView, etAnswer, tvAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
