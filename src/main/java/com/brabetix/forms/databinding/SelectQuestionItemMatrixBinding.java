package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.forms.R;
import com.brabetix.forms.question_types.SelectQuestionMatrix;

/**
 * A view binding class for the {@code select_question_item_matrix.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class SelectQuestionItemMatrixBinding implements ViewBinding {
  /**
   * The root is itself the SelectQuestionMatrix, so rootView and selectQuestion are the same
   * object.
   */
  @NonNull
  private final SelectQuestionMatrix rootView;

  @NonNull
  public final SelectQuestionMatrix selectQuestion;

  private SelectQuestionItemMatrixBinding(@NonNull SelectQuestionMatrix rootView,
      @NonNull SelectQuestionMatrix selectQuestion) {
    this.rootView = rootView;
    this.selectQuestion = selectQuestion;
  }

  @Override
  @NonNull
  public SelectQuestionMatrix getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectQuestionItemMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectQuestionItemMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the matrix view, not the parent, is returned and cast in bind.
    View root = inflater.inflate(R.layout.select_question_item_matrix, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectQuestionItemMatrixBinding bind(@NonNull View rootView) {
    // No child lookup happens; a null root would otherwise cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a SelectQuestionMatrix.
    SelectQuestionMatrix selectQuestion = (SelectQuestionMatrix) rootView;

    return new SelectQuestionItemMatrixBinding((SelectQuestionMatrix) rootView, selectQuestion);
  }
}
