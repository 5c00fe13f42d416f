/*
 * Binds the matrix_question_item layout: under a ConstraintLayout root it finds an
 * AttachmentsQuestionView, a plain View and a MatrixQuestion, each a required child. Both inflate
 * overloads end in bind. bind checks attachmentsView, marginView and matrixQuestion in that order
 * and throws a NullPointerException with the resource name of the first missing id.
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
import com.brabetix.forms.question_types.MatrixQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class MatrixQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final View marginView;

  @NonNull
  public final MatrixQuestion matrixQuestion;

  private MatrixQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull View marginView,
      @NonNull MatrixQuestion matrixQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.marginView = marginView;
    this.matrixQuestion = matrixQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; addView below
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.matrix_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixQuestionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.attachmentsView;
      // The lookup result is cast to AttachmentsQuestionView, so a different view class under this
      // id throws ClassCastException.
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.marginView;
      // As a plain View, any view type with this id is accepted.
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.matrixQuestion;
      // Checked last, so matrixQuestion is reported only when both earlier children were found.
      MatrixQuestion matrixQuestion = ViewBindings.findChildViewById(rootView, id);
      if (matrixQuestion == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast; a root that is not a ConstraintLayout throws
      // here.
      return new MatrixQuestionItemBinding((ConstraintLayout) rootView, attachmentsView, marginView,
          matrixQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
