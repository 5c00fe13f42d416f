/*
 * Binds the yes/no matrix cell layout, whose root is a FrameLayout holding a LinearLayoutCompat
 * named yesNoRoot, two CheckBoxes and a TextView. Both inflate overloads hand the tree to bind,
 * which looks up noCheckbox, tvAnswer, yesCheckbox and yesNoRoot in that order. It returns a
 * binding only when all four are found, and otherwise throws NullPointerException naming the first
 * one missing. yesNoRoot is a child found by id, distinct from the FrameLayout returned by
 * getRoot.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class YesNoQuestionMatrixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox noCheckbox;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final CheckBox yesCheckbox;

  @NonNull
  public final LinearLayoutCompat yesNoRoot;

  private YesNoQuestionMatrixBinding(@NonNull FrameLayout rootView, @NonNull CheckBox noCheckbox,
      @NonNull TextView tvAnswer, @NonNull CheckBox yesCheckbox,
      @NonNull LinearLayoutCompat yesNoRoot) {
    this.rootView = rootView;
    this.noCheckbox = noCheckbox;
    this.tvAnswer = tvAnswer;
    this.yesCheckbox = yesCheckbox;
    this.yesNoRoot = yesNoRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YesNoQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesNoQuestionMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps control of attaching; a true flag leads to addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.yes_no_question_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesNoQuestionMatrixBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.noCheckbox;
      CheckBox noCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noCheckbox == null) {
        break missingId;
      }

      // Example: if tvAnswer is absent, id is R.id.tvAnswer when the block is left, and
      // yesCheckbox and yesNoRoot are never searched.
      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.yesCheckbox;
      CheckBox yesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (yesCheckbox == null) {
        break missingId;
      }

      id = R.id.yesNoRoot;
      LinearLayoutCompat yesNoRoot = ViewBindings.findChildViewById(rootView, id);
      if (yesNoRoot == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a different root type throws ClassCastException.
      return new YesNoQuestionMatrixBinding((FrameLayout) rootView, noCheckbox, tvAnswer,
          yesCheckbox, yesNoRoot);
    }
    // Uses the id of the failed lookup to build the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
