/*
 * Wraps the dialog_three_buttons layout, a LinearLayout root with three buttons, a message, a
 * title and a topLine view. bind looks up all six children in a fixed order and stops at the first
 * missing one, throwing with its resource name. Only a complete set reaches the constructor, so
 * every public field a caller touches is non-null.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class DialogThreeButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button genericButton1;

  @NonNull
  public final Button genericButton2;

  @NonNull
  public final Button genericButton3;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private DialogThreeButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button genericButton1, @NonNull Button genericButton2,
      @NonNull Button genericButton3, @NonNull TextView message, @NonNull TextView title,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.genericButton1 = genericButton1;
    this.genericButton2 = genericButton2;
    this.genericButton3 = genericButton3;
    this.message = message;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThreeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThreeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root correct layout params while keeping the
    // returned view as the inflated one. Attaching happens next, and only when asked.
    View root = inflater.inflate(R.layout.dialog_three_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThreeButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The six lookups run in field order. If several views are missing, only the earliest in
      // this order is reported, so fixing one may expose the next on a later run.
      id = R.id.genericButton1;
      Button genericButton1 = ViewBindings.findChildViewById(rootView, id);
      if (genericButton1 == null) {
        break missingId;
      }

      id = R.id.genericButton2;
      Button genericButton2 = ViewBindings.findChildViewById(rootView, id);
      if (genericButton2 == null) {
        break missingId;
      }

      id = R.id.genericButton3;
      Button genericButton3 = ViewBindings.findChildViewById(rootView, id);
      if (genericButton3 == null) {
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
      // Held as a plain View; any widget type with this id passes.
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // Needs a LinearLayout root, otherwise the cast throws ClassCastException.
      return new DialogThreeButtonsBinding((LinearLayout) rootView, genericButton1, genericButton2,
          genericButton3, message, title, topLine);
    }
    // Example: with both genericButton buttons before it found but genericButton3 missing, id is
    // R.id.genericButton3 and the exception names it; message, title and topLine are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
