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
import com.brabetix.forms.question_types.ProductQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

/**
 * A view binding class for the {@code product_question_item.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class ProductQuestionItemBinding implements ViewBinding {
  /**
   * attachmentsView, marginView and productQuestion must all be found under this root for bind to
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final View marginView;

  @NonNull
  public final ProductQuestion productQuestion;

  private ProductQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull View marginView,
      @NonNull ProductQuestion productQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.marginView = marginView;
    this.productQuestion = productQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the new root as the return value; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.product_question_item, parent, false);
    if (attachToParent) {
      // NullPointerException here when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductQuestionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Views are checked in this order and the first missing one ends the search, so only it is
      // reported.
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

      id = R.id.productQuestion;
      ProductQuestion productQuestion = ViewBindings.findChildViewById(rootView, id);
      if (productQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ProductQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          marginView, productQuestion);
    }
    // Reached only through a break, when id still holds the unmatched view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
