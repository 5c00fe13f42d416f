/*
 * Binds the matrix_question layout, a ConstraintLayout root with an ImageView ivChevron and a
 * TextView tvMatrixQuestionValue. The inflate overloads produce the root and pass it to bind. bind
 * finds both children by id and, when either is missing, throws naming the first id it could not
 * find.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MatrixQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvMatrixQuestionValue;

  private MatrixQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChevron,
      @NonNull TextView tvMatrixQuestionValue) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.tvMatrixQuestionValue = tvMatrixQuestionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matrix_question, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.ivChevron;
      // A view found under this id that is not an ImageView fails the cast on assignment with
      // ClassCastException.
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tvMatrixQuestionValue;
      TextView tvMatrixQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMatrixQuestionValue == null) {
        break missingId;
      }

      return new MatrixQuestionBinding((ConstraintLayout) rootView, ivChevron,
          tvMatrixQuestionValue);
    }
    // When only tvMatrixQuestionValue is absent, id still holds its value from the second
    // assignment, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
