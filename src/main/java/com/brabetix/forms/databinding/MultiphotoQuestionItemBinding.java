/*
 * Wraps one multi-photo list item, a ConstraintLayout root holding a spacer view and a
 * MultiPhotoQuestion view. inflate builds the tree from R.layout.multiphoto_question_item and
 * calls bind. bind resolves marginView and then multiPhotoQuestion, and throws when either is
 * absent.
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
import com.brabetix.forms.question_types.MultiPhotoQuestion;

public final class MultiphotoQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view with this id satisfies the lookup.
   */
  @NonNull
  public final View marginView;

  @NonNull
  public final MultiPhotoQuestion multiPhotoQuestion;

  /**
   * Private; only bind creates instances, after both children were found.
   */
  private MultiphotoQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View marginView, @NonNull MultiPhotoQuestion multiPhotoQuestion) {
    this.rootView = rootView;
    this.marginView = marginView;
    this.multiPhotoQuestion = multiPhotoQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiphotoQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiphotoQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by the check below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multiphoto_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiphotoQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // marginView is checked first, so when both children are missing the error names marginView.
    missingId: {
      id = R.id.marginView;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.multiPhotoQuestion;
      MultiPhotoQuestion multiPhotoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (multiPhotoQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new MultiphotoQuestionItemBinding((ConstraintLayout) rootView, marginView,
          multiPhotoQuestion);
    }
    // Reached only through a break, so id is the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
