/*
 * Binds the form_question_yes_no_toggle layout to typed fields. inflate creates the view tree and
 * hands its root to bind. bind looks up each required child by id and passes them all to the
 * private constructor. The resulting object holds final references to the three-state answer
 * button, the divider, the file list, the question text and the required marker. It also holds the
 * root RelativeLayout, which is exposed a second time as questionContainer.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;
import com.brabetix.android.ui.util.view.ThreeStateToggleButton;

public final class FormQuestionYesNoToggleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThreeStateToggleButton answerThreeStateButton;

  @NonNull
  public final View divider;

  @NonNull
  public final FilesQuestionView filesListView;

  @NonNull
  public final RelativeLayout questionContainer;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final View required;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null for the life
   * of the binding.
   */
  private FormQuestionYesNoToggleBinding(@NonNull RelativeLayout rootView,
      @NonNull ThreeStateToggleButton answerThreeStateButton, @NonNull View divider,
      @NonNull FilesQuestionView filesListView, @NonNull RelativeLayout questionContainer,
      @NonNull TextView questionText, @NonNull View required) {
    this.rootView = rootView;
    this.answerThreeStateButton = answerThreeStateButton;
    this.divider = divider;
    this.filesListView = filesListView;
    this.questionContainer = questionContainer;
    this.questionText = questionText;
    this.required = required;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params until the caller attaches
   * it.
   */
  @NonNull
  public static FormQuestionYesNoToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the root's layout params are
   * built for that parent. The root is then added separately, and only when asked. With
   * attachToParent true, a null parent fails at addView.
   */
  @NonNull
  public static FormQuestionYesNoToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_question_yes_no_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormQuestionYesNoToggleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break out of this block leaves the id of the first
    // missing view. For example, it is R.id.divider when the button was found but the divider was
    // not.
    missingId: {
      id = R.id.answer_three_state_button;
      ThreeStateToggleButton answerThreeStateButton = ViewBindings.findChildViewById(rootView, id);
      if (answerThreeStateButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.files_list_view;
      FilesQuestionView filesListView = ViewBindings.findChildViewById(rootView, id);
      if (filesListView == null) {
        break missingId;
      }

      // No lookup happens here because the container is the root view itself. A root that isn't a
      // RelativeLayout fails with a ClassCastException at this point.
      RelativeLayout questionContainer = (RelativeLayout) rootView;

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.required;
      View required = ViewBindings.findChildViewById(rootView, id);
      if (required == null) {
        break missingId;
      }

      return new FormQuestionYesNoToggleBinding((RelativeLayout) rootView, answerThreeStateButton,
          divider, filesListView, questionContainer, questionText, required);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
