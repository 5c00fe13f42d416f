/*
 * Binds the date_question_item layout, which groups a DateQuestion view, an
 * AttachmentsQuestionView and a spacer view under a ConstraintLayout. Callers either inflate the
 * layout or pass an existing root to bind. In both cases bind looks up attachmentsView,
 * dateQuestion and marginView in that order. It returns a holder only when all three are present,
 * otherwise it throws naming the first one missing.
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
import com.brabetix.forms.question_types.DateQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class DateQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final DateQuestion dateQuestion;

  /**
   * Typed as plain View, so the lookup accepts any view class carrying this ID.
   */
  @NonNull
  public final View marginView;

  private DateQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull DateQuestion dateQuestion,
      @NonNull View marginView) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.dateQuestion = dateQuestion;
    this.marginView = marginView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build the root's layout parameters; attaching is
    // controlled by attachToParent alone.
    View rootView = inflater.inflate(R.layout.date_question_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static DateQuestionItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each lookup searches only the descendants of rootView. The result is assigned to the
      // declared type, so a view of another class with this ID throws ClassCastException.
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, R.id.attachmentsView);
      if (attachmentsView == null) {
        id = R.id.attachmentsView;
        break missingId;
      }

      DateQuestion dateQuestion = ViewBindings.findChildViewById(rootView, R.id.dateQuestion);
      if (dateQuestion == null) {
        id = R.id.dateQuestion;
        break missingId;
      }

      View marginView = ViewBindings.findChildViewById(rootView, R.id.marginView);
      if (marginView == null) {
        id = R.id.marginView;
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. This cast runs only
      // after all three children have been found.
      return new DateQuestionItemBinding((ConstraintLayout) rootView, attachmentsView, dateQuestion,
          marginView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
