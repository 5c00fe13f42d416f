/*
 * Binds the dialog_new_two_button layout, a ConstraintLayout root holding a title, a subtitle, two
 * action text views and a LinearLayout named actionButtonsLayout. bind looks the five children up
 * in a fixed order. It either returns a binding with all of them or throws naming the first one
 * missing, so callers never get a partly filled instance. Callers show getRoot and work on the
 * text views through the public fields.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class DialogNewTwoButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsLayout;

  @NonNull
  public final TextView actionOneTv;

  @NonNull
  public final TextView actionTwoTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  private DialogNewTwoButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonsLayout, @NonNull TextView actionOneTv,
      @NonNull TextView actionTwoTv, @NonNull TextView subTitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.actionOneTv = actionOneTv;
    this.actionTwoTv = actionTwoTv;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and from returning the parent. attachToParent is
    // then applied by hand, so the method returns the binding of the new view either way.
    View root = inflater.inflate(R.layout.dialog_new_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTwoButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order only decides which id gets reported. The first lookup that returns null ends the
      // block, and the ones after it are never tried.
      id = R.id.actionButtonsLayout;
      LinearLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.actionOneTv;
      TextView actionOneTv = ViewBindings.findChildViewById(rootView, id);
      if (actionOneTv == null) {
        break missingId;
      }

      id = R.id.actionTwoTv;
      TextView actionTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTwoTv == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires a ConstraintLayout at the layout's root; otherwise the cast throws
      // ClassCastException.
      return new DialogNewTwoButtonBinding((ConstraintLayout) rootView, actionButtonsLayout,
          actionOneTv, actionTwoTv, subTitleTv, titleTv);
    }
    // Example: if both actionTwoTv and titleTv are absent, only actionTwoTv is named, because the
    // lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
