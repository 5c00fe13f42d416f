/*
 * Wraps one multi-select list item: a ConstraintLayout root holding an AttachmentsQuestionView, a
 * spacer view and a MultiSelectQuestion view. inflate builds the tree from
 * R.layout.multiselect_question_item and hands it to bind. bind resolves the three children in a
 * fixed order (attachmentsView, marginView, multiselectQuestion) and builds the holder only if all
 * three are present. Otherwise it throws, naming the first one missing.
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
import com.brabetix.forms.question_types.MultiSelectQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class MultiselectQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  /**
   * Declared as plain View, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View marginView;

  @NonNull
  public final MultiSelectQuestion multiselectQuestion;

  /**
   * Private; every holder is created by bind, with all three children already non-null.
   */
  private MultiselectQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull View marginView,
      @NonNull MultiSelectQuestion multiselectQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.marginView = marginView;
    this.multiselectQuestion = multiselectQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiselectQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and root layout_ attributes yield no
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiselectQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deliberately not delegated to the inflater; the explicit addView below does it,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.multiselect_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiselectQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Lookup order decides the error message. Example: if both marginView and multiselectQuestion
    // are missing, the break happens at marginView, so id is R.id.marginView and
    // multiselectQuestion is never searched.
    missingId: {
      id = R.id.attachmentsView;
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.marginView;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.multiselectQuestion;
      MultiSelectQuestion multiselectQuestion = ViewBindings.findChildViewById(rootView, id);
      if (multiselectQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MultiselectQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          marginView, multiselectQuestion);
    }
    // getResourceName turns the integer id into its "package:type/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
