/*
 * Binds a dialog layout made of two buttons and a text field under a RelativeLayout root. inflate
 * creates R.layout.dialog_change_group_name and hands its root to bind. bind looks the children up
 * in the order cancel button, save button, text field, and throws on the first one missing. The
 * binding holds views only; reading the text or handling clicks is left to callers.
 */
package com.brabetix.messaging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.messaging.R;

public final class DialogChangeGroupNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etGroupName;

  private DialogChangeGroupNameBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull EditText etGroupName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etGroupName = etGroupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.dialog_change_group_name, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeGroupNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etGroupName;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      // The cast runs after the three lookups and throws ClassCastException if the root is not a
      // RelativeLayout.
      return new DialogChangeGroupNameBinding((RelativeLayout) rootView, btnCancel, btnSave,
          etGroupName);
    }
    // Example: if only etGroupName is missing, both buttons are found first and the message names
    // R.id.etGroupName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
