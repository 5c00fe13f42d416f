/*
 * Wraps an inflated yes/no matrix row, whose root is a LinearLayoutCompat, and exposes its two
 * CheckBox children as final fields. Instances come only from inflate or bind: inflate builds the
 * tree from R.layout.matrix_yes_no_question_item and hands the root to bind. bind resolves
 * noCheckbox and then yesCheckbox, and builds the holder only when both are present.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MatrixYesNoQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox noCheckbox;

  @NonNull
  public final CheckBox yesCheckbox;

  /**
   * Private, so every instance holds two checkboxes that bind has already found non-null.
   */
  private MatrixYesNoQuestionItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CheckBox noCheckbox, @NonNull CheckBox yesCheckbox) {
    this.rootView = rootView;
    this.noCheckbox = noCheckbox;
    this.yesCheckbox = yesCheckbox;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixYesNoQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixYesNoQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater read parent-based layout params
    // without attaching. Attaching happens separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.matrix_yes_no_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatrixYesNoQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.noCheckbox;
      CheckBox noCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noCheckbox == null) {
        break missingId;
      }

      id = R.id.yesCheckbox;
      CheckBox yesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (yesCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root view is not a LinearLayoutCompat.
      return new MatrixYesNoQuestionItemBinding((LinearLayoutCompat) rootView, noCheckbox,
          yesCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
