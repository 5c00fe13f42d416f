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

/**
 * A view binding class for the {@code select_question.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class SelectQuestionBinding implements ViewBinding {
  /**
   * Only ivChevron and tvSelectQuestionValue are bound; a root lacking either makes bind throw.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvSelectQuestionValue;

  private SelectQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChevron,
      @NonNull TextView tvSelectQuestionValue) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.tvSelectQuestionValue = tvSelectQuestionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the new root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.select_question, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Looked up first, so when both views are absent the error names ivChevron.
      id = R.id.ivChevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tvSelectQuestionValue;
      TextView tvSelectQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectQuestionValue == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the missing-view message, if the root is not a
      // ConstraintLayout.
      return new SelectQuestionBinding((ConstraintLayout) rootView, ivChevron,
          tvSelectQuestionValue);
    }
    // Only reached by a break; id then holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
