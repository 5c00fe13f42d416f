/*
 * Inflates or wraps the spinner_multiple_lines_item layout, a LinearLayout holding one TextView,
 * and exposes that text view. Both inflate overloads pass the new root to bind. bind finds the
 * text view by id and throws an exception with the resource name if it is absent.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SpinnerMultipleLinesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView multilineSpinnerTextView;

  private SpinnerMultipleLinesItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView multilineSpinnerTextView) {
    this.rootView = rootView;
    this.multilineSpinnerTextView = multilineSpinnerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerMultipleLinesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerMultipleLinesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater derive layout params from it; the root is
    // added afterwards only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.spinner_multiple_lines_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerMultipleLinesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multiline_spinner_text_view;
      TextView multilineSpinnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (multilineSpinnerTextView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root passed to bind fails
      // here with a ClassCastException.
      return new SpinnerMultipleLinesItemBinding((LinearLayout) rootView,
          multilineSpinnerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
