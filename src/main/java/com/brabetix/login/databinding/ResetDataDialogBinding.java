/*
 * Binds the three text views of the reset_data_dialog layout under a RelativeLayout root. inflate
 * creates the layout and forwards its root to bind. bind looks up resetDataOk, resetDataText and
 * resetDataTitle in that order, then either builds the binding or throws naming the first absent
 * id.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class ResetDataDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView resetDataOk;

  @NonNull
  public final TextView resetDataText;

  @NonNull
  public final TextView resetDataTitle;

  private ResetDataDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView resetDataOk,
      @NonNull TextView resetDataText, @NonNull TextView resetDataTitle) {
    this.rootView = rootView;
    this.resetDataOk = resetDataOk;
    this.resetDataText = resetDataText;
    this.resetDataTitle = resetDataTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetDataDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater makes the returned view, and so what bind
    // receives, the dialog root and not parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.reset_data_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetDataDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set: a missing resetDataText leaves id equal to
    // R.id.resetDataText for the message below.
    missingId: {
      id = R.id.resetDataOk;
      TextView resetDataOk = ViewBindings.findChildViewById(rootView, id);
      if (resetDataOk == null) {
        break missingId;
      }

      id = R.id.resetDataText;
      TextView resetDataText = ViewBindings.findChildViewById(rootView, id);
      if (resetDataText == null) {
        break missingId;
      }

      id = R.id.resetDataTitle;
      TextView resetDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (resetDataTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the passed view is not a RelativeLayout.
      return new ResetDataDialogBinding((RelativeLayout) rootView, resetDataOk, resetDataText,
          resetDataTitle);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
