/*
 * Binds signer_activity_layout, a RelativeLayout root with three Buttons and a TextView. inflate
 * builds the tree from the layout and passes its root to bind. bind looks up signatureCancel,
 * signatureClear, signatureOK and textSignHere in that order, and constructs the binding only if
 * all four are found. Otherwise it throws a NullPointerException that names the first absent id.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class SignerActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the reference only; bind sets no listener or text on any of these views.
   */
  @NonNull
  public final Button signatureCancel;

  @NonNull
  public final Button signatureClear;

  @NonNull
  public final Button signatureOK;

  @NonNull
  public final TextView textSignHere;

  private SignerActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button signatureCancel, @NonNull Button signatureClear, @NonNull Button signatureOK,
      @NonNull TextView textSignHere) {
    this.rootView = rootView;
    this.signatureCancel = signatureCancel;
    this.signatureClear = signatureClear;
    this.signatureOK = signatureOK;
    this.textSignHere = textSignHere;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until it is placed in a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout root, not parent. attachToParent true
    // requires a non-null parent, since addView would otherwise throw NullPointerException.
    View root = inflater.inflate(R.layout.signer_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignerActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Order decides the message: with signatureClear and textSignHere both missing, the block
      // exits while id still holds signatureClear's value.
      id = R.id.signatureCancel;
      Button signatureCancel = ViewBindings.findChildViewById(rootView, id);
      if (signatureCancel == null) {
        break missingId;
      }

      id = R.id.signatureClear;
      Button signatureClear = ViewBindings.findChildViewById(rootView, id);
      if (signatureClear == null) {
        break missingId;
      }

      id = R.id.signatureOK;
      // Assigning to Button casts the found view, so another view class at this id throws
      // ClassCastException rather than the missing-view error.
      Button signatureOK = ViewBindings.findChildViewById(rootView, id);
      if (signatureOK == null) {
        break missingId;
      }

      id = R.id.textSignHere;
      TextView textSignHere = ViewBindings.findChildViewById(rootView, id);
      if (textSignHere == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after all
      // four lookups pass.
      return new SignerActivityLayoutBinding((RelativeLayout) rootView, signatureCancel,
          signatureClear, signatureOK, textSignHere);
    }
    // getResourceName turns the failed id into a package:id/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
