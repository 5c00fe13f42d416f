/*
 * Collects the ten named children of the pause_dialog layout into final fields on a LinearLayout
 * root. They are title and message texts, OK and cancel buttons, a checkbox with its LinearLayout,
 * a further TextView and three plain View lines. inflate builds the tree and calls bind. bind
 * looks the children up one by one in alphabetical ID order and constructs the binding only when
 * every one is found. The constructor is private, so each instance holds eleven non-null
 * references.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PauseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so a view of any class carrying this ID satisfies bind.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox cbPauseDay;

  @NonNull
  public final View dividerVertical2;

  @NonNull
  public final LinearLayout llCheckBoxPause;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvPauseShowThisAgain;

  private PauseDialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull CheckBox cbPauseDay,
      @NonNull View dividerVertical2, @NonNull LinearLayout llCheckBoxPause,
      @NonNull TextView message, @NonNull TextView title, @NonNull View topLine,
      @NonNull TextView tvPauseShowThisAgain) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.cbPauseDay = cbPauseDay;
    this.dividerVertical2 = dividerVertical2;
    this.llCheckBoxPause = llCheckBoxPause;
    this.message = message;
    this.title = title;
    this.topLine = topLine;
    this.tvPauseShowThisAgain = tvPauseShowThisAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PauseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the dialog content is returned detached and its root layout attributes
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PauseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pause_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PauseDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If several IDs are absent, only the first in this order is reported. For example, with
    // buttonOk and title both missing, the chain breaks at buttonOk and title is never searched.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.cb_pause_day;
      CheckBox cbPauseDay = ViewBindings.findChildViewById(rootView, id);
      if (cbPauseDay == null) {
        break missingId;
      }

      id = R.id.dividerVertical2;
      View dividerVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical2 == null) {
        break missingId;
      }

      // Typed as LinearLayout, so a view with this ID of any other class causes a
      // ClassCastException here, not the missing-view message.
      id = R.id.ll_check_box_pause;
      LinearLayout llCheckBoxPause = ViewBindings.findChildViewById(rootView, id);
      if (llCheckBoxPause == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_pause_show_this_again;
      TextView tvPauseShowThisAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseShowThisAgain == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Swapping two of the
      // same type, such as buttonCancel and buttonOk, would compile but bind the wrong views.
      return new PauseDialogBinding((LinearLayout) rootView, bottomLine, buttonCancel, buttonOk,
          cbPauseDay, dividerVertical2, llCheckBoxPause, message, title, topLine,
          tvPauseShowThisAgain);
    }
    // The message carries the resource name of the last ID assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
