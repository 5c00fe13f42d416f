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
import com.brabetix.forms.question_types.SignatureQuestion;

/**
 * A view binding class for the {@code signature_question_item.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class SignatureQuestionItemBinding implements ViewBinding {
  /**
   * Only signatureQuestion is bound, so it is the only id a failed bind can report.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SignatureQuestion signatureQuestion;

  private SignatureQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SignatureQuestion signatureQuestion) {
    this.rootView = rootView;
    this.signatureQuestion = signatureQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the new root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.signature_question_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureQuestionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // A layout without this view under its root makes bind throw with this id.
      id = R.id.signatureQuestion;
      SignatureQuestion signatureQuestion = ViewBindings.findChildViewById(rootView, id);
      if (signatureQuestion == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new SignatureQuestionItemBinding((ConstraintLayout) rootView, signatureQuestion);
    }
    // Only reached by the break above, when signatureQuestion was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
