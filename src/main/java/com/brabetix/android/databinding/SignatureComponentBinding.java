/*
 * Inflates or wraps the signature_component layout and exposes its root plus a clear button, an
 * image view and a text view. bind treats the root itself as questionContainer, then looks up the
 * three children by id in order. The first child that is absent stops the lookup and is named in
 * the thrown exception.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SignatureComponentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind sets both from the one root.
   */
  @NonNull
  public final RelativeLayout questionContainer;

  @NonNull
  public final ImageButton signatureClear;

  @NonNull
  public final ImageView signatureImage;

  @NonNull
  public final TextView signatureText;

  private SignatureComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout questionContainer, @NonNull ImageButton signatureClear,
      @NonNull ImageView signatureImage, @NonNull TextView signatureText) {
    this.rootView = rootView;
    this.questionContainer = questionContainer;
    this.signatureClear = signatureClear;
    this.signatureImage = signatureImage;
    this.signatureText = signatureText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true then adds the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.signature_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureComponentBinding bind(@NonNull View rootView) {
    // The root is taken by a cast instead of a lookup because ViewBindings.findChildViewById
    // searches only below rootView and would not match the root's own id.
    RelativeLayout questionContainer = (RelativeLayout) rootView;
    int id;
    missingId: {
      // id is updated before each lookup. For example, if signatureClear and signatureImage are
      // found but signatureText is missing, the message names signatureText.
      id = R.id.signatureClear;
      ImageButton signatureClear = ViewBindings.findChildViewById(rootView, id);
      if (signatureClear == null) {
        break missingId;
      }

      id = R.id.signatureImage;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.signatureText;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      return new SignatureComponentBinding((RelativeLayout) rootView, questionContainer,
          signatureClear, signatureImage, signatureText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
