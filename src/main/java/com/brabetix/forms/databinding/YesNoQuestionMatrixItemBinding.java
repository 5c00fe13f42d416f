/*
 * Binds the yes/no matrix row layout, whose single required child is a YesNoQuestionMatrix stored
 * in the yesNoQuestion field. inflate builds the tree and bind checks for that child by
 * R.id.yesNoQuestion. It returns a binding when the child is found and otherwise throws with the
 * id's resource name.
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
import com.brabetix.forms.question_types.YesNoQuestionMatrix;

public final class YesNoQuestionMatrixItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named after its layout id yesNoQuestion, but typed as YesNoQuestionMatrix because that is what
   * the lookup in bind returns.
   */
  @NonNull
  public final YesNoQuestionMatrix yesNoQuestion;

  private YesNoQuestionMatrixItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull YesNoQuestionMatrix yesNoQuestion) {
    this.rootView = rootView;
    this.yesNoQuestion = yesNoQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YesNoQuestionMatrixItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesNoQuestionMatrixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent attaches the root through
    // addView and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.yes_no_question_matrix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesNoQuestionMatrixItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.yesNoQuestion;
      YesNoQuestionMatrix yesNoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (yesNoQuestion == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new YesNoQuestionMatrixItemBinding((ConstraintLayout) rootView, yesNoQuestion);
    }
    // With only one lookup, the name reported here is always that of R.id.yesNoQuestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
