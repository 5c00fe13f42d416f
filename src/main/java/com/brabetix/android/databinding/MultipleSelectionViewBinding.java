/*
 * Wraps the multiple_selection_view layout, a LinearLayout root with several children: a question
 * text, a required marker, a divider, a FilesQuestionView, an answers container and a read-only
 * nothing-selected text. inflate builds the view tree and hands it to bind. bind resolves each
 * child by ID. It either returns a binding holding all of them or throws an exception naming the
 * first one it could not find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

public final class MultipleSelectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FilesQuestionView filesListView;

  @NonNull
  public final LinearLayout multipleSelectionAnswers;

  /**
   * This is not a child: bind assigns the root itself here, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout multipleSelectionMainLayout;

  @NonNull
  public final TextView questionNothingSelectedReadOnly;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final View required;

  private MultipleSelectionViewBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull FilesQuestionView filesListView, @NonNull LinearLayout multipleSelectionAnswers,
      @NonNull LinearLayout multipleSelectionMainLayout,
      @NonNull TextView questionNothingSelectedReadOnly, @NonNull TextView questionText,
      @NonNull View required) {
    this.rootView = rootView;
    this.divider = divider;
    this.filesListView = filesListView;
    this.multipleSelectionAnswers = multipleSelectionAnswers;
    this.multipleSelectionMainLayout = multipleSelectionMainLayout;
    this.questionNothingSelectedReadOnly = questionNothingSelectedReadOnly;
    this.questionText = questionText;
    this.required = required;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent's layout parameters apply to the new root. The
    // view is added to parent only in the branch that follows.
    View root = inflater.inflate(R.layout.multiple_selection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSelectionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while id
    // still holds the ID that failed. Lookups run in the order shown, so if divider and
    // questionText are both missing, only divider is reported.
    missingId: {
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

      id = R.id.multipleSelectionAnswers;
      LinearLayout multipleSelectionAnswers = ViewBindings.findChildViewById(rootView, id);
      if (multipleSelectionAnswers == null) {
        break missingId;
      }

      // There is no lookup and no null check here. The cast throws a ClassCastException if the
      // root is not a LinearLayout, before the remaining children are searched.
      LinearLayout multipleSelectionMainLayout = (LinearLayout) rootView;

      id = R.id.questionNothingSelectedReadOnly;
      TextView questionNothingSelectedReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (questionNothingSelectedReadOnly == null) {
        break missingId;
      }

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

      return new MultipleSelectionViewBinding((LinearLayout) rootView, divider, filesListView,
          multipleSelectionAnswers, multipleSelectionMainLayout, questionNothingSelectedReadOnly,
          questionText, required);
    }
    // getResourceName turns the numeric ID back into its resource name, for example the full name
    // ending in id/required when that view was absent. The NullPointerException message then
    // points at the layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
