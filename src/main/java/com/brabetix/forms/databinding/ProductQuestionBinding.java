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
 * A view binding class for the {@code product_question.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class ProductQuestionBinding implements ViewBinding {
  /**
   * Only ivChevron and tvSelectQuestionValue are bound; both must exist under this root or bind
   * throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvSelectQuestionValue;

  private ProductQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChevron,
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
  public static ProductQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root; layout params still come from
    // parent when one is given.
    View root = inflater.inflate(R.layout.product_question, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked first, so if both views are missing the exception names ivChevron.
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

      // A root that is not a ConstraintLayout fails here with ClassCastException instead of the
      // missing-view message.
      return new ProductQuestionBinding((ConstraintLayout) rootView, ivChevron,
          tvSelectQuestionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
