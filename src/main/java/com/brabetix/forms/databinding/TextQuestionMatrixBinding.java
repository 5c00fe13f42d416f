/*
 * Binds the text matrix cell layout, holding an EditText for the answer and a TextView. Either
 * inflate overload ends in bind, which looks up etAnswerText and then tvAnswer, and throws
 * NullPointerException naming the first one absent, so callers only ever receive a binding with
 * both views set.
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

public final class TextQuestionMatrixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAnswerText;

  @NonNull
  public final TextView tvAnswer;

  private TextQuestionMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAnswerText, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.etAnswerText = etAnswerText;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; a true attachToParent is handled by addView
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.text_question_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextQuestionMatrixBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.etAnswerText;
      EditText etAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (etAnswerText == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new TextQuestionMatrixBinding((ConstraintLayout) rootView, etAnswerText, tvAnswer);
    }
    // If only tvAnswer is absent, id equals R.id.tvAnswer at this point, and its resource name
    // ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
