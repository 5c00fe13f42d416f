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
 * A view binding class for the {@code signature_question.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class SignatureQuestionBinding implements ViewBinding {
  /**
   * emptySignatureText, signatureImage and tvQuestionName are all required; bind fails on the
   * first one absent from this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptySignatureText;

  @NonNull
  public final ImageView signatureImage;

  @NonNull
  public final TextView tvQuestionName;

  private SignatureQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptySignatureText, @NonNull ImageView signatureImage,
      @NonNull TextView tvQuestionName) {
    this.rootView = rootView;
    this.emptySignatureText = emptySignatureText;
    this.signatureImage = signatureImage;
    this.tvQuestionName = tvQuestionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned; parent only supplies layout params.
    View root = inflater.inflate(R.layout.signature_question, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureQuestionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the earliest is
      // reported.
      id = R.id.emptySignatureText;
      TextView emptySignatureText = ViewBindings.findChildViewById(rootView, id);
      if (emptySignatureText == null) {
        break missingId;
      }

      id = R.id.signatureImage;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.tvQuestionName;
      TextView tvQuestionName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even with all
      // three views found.
      return new SignatureQuestionBinding((ConstraintLayout) rootView, emptySignatureText,
          signatureImage, tvQuestionName);
    }
    // Reached only through a break, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
