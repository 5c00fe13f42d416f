/*
 * Binds the dialog_item_choose_schedule layout, a LinearLayout root holding one Button found by
 * id. inflate creates the view and passes it to bind. bind returns the binding when the button is
 * present and otherwise throws with that id's resource name.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class DialogItemChooseScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scheduleButton;

  private DialogItemChooseScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull Button scheduleButton) {
    this.rootView = rootView;
    this.scheduleButton = scheduleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemChooseScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemChooseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_item_choose_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemChooseScheduleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the throw below can still read which id failed after
    // the break.
    int id;
    // Breaking out skips the return and falls through to the throw; with only one lookup, the
    // reported id is always scheduleButton.
    missingId: {
      id = R.id.scheduleButton;
      Button scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogItemChooseScheduleBinding((LinearLayout) rootView, scheduleButton);
    }
    // Reached only when the button is missing; the message names the resource in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
