/*
 * Binds the matrix_item layout, whose root view is itself a YesNoQuestionMatrix; the binding
 * exposes that one view both through getRoot and through yesNoQuestion.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.forms.R;
import com.brabetix.forms.question_types.YesNoQuestionMatrix;

public final class MatrixItemBinding implements ViewBinding {
  @NonNull
  private final YesNoQuestionMatrix rootView;

  @NonNull
  public final YesNoQuestionMatrix yesNoQuestion;

  private MatrixItemBinding(@NonNull YesNoQuestionMatrix rootView,
      @NonNull YesNoQuestionMatrix yesNoQuestion) {
    this.rootView = rootView;
    this.yesNoQuestion = yesNoQuestion;
  }

  @Override
  @NonNull
  public YesNoQuestionMatrix getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is unattached and carries no layout params from
   * a container.
   */
  @NonNull
  public static MatrixItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matrix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixItemBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so a layout whose root is not a YesNoQuestionMatrix
    // fails here with ClassCastException.
    YesNoQuestionMatrix yesNoQuestion = (YesNoQuestionMatrix) rootView;

    return new MatrixItemBinding((YesNoQuestionMatrix) rootView, yesNoQuestion);
  }
}
