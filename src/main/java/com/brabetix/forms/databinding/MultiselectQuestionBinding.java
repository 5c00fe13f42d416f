/*
 * Holds the root ConstraintLayout of the multi-select question layout together with its chevron
 * ImageView and its value TextView. inflate builds the tree from R.layout.multiselect_question and
 * passes the root to bind. bind resolves ivChevron and then tvMultiSelectQuestionValue, builds the
 * holder when both exist, and otherwise throws with the missing id.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MultiselectQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvMultiSelectQuestionValue;

  /**
   * Private constructor; instances exist only through bind, with both children non-null.
   */
  private MultiselectQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChevron, @NonNull TextView tvMultiSelectQuestionValue) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.tvMultiSelectQuestionValue = tvMultiSelectQuestionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiselectQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiselectQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce layout params; attaching is left to the addView below, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.multiselect_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiselectQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // When ivChevron is absent, the lookup for tvMultiSelectQuestionValue is skipped and the error
    // names ivChevron.
    missingId: {
      id = R.id.ivChevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tvMultiSelectQuestionValue;
      TextView tvMultiSelectQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiSelectQuestionValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new MultiselectQuestionBinding((ConstraintLayout) rootView, ivChevron,
          tvMultiSelectQuestionValue);
    }
    // id still holds the failed lookup's id, because a break is the only way out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
