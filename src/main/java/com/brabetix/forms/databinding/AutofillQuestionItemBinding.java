/*
 * Wraps the autofill_question_item layout in a holder that keeps its root ConstraintLayout and one
 * required text view. inflate builds the view tree from the layout resource and passes the root to
 * bind. bind looks the text view up by ID and returns a holder whose final fields keep both
 * references.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class AutofillQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAutofill;

  private AutofillQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAutofill) {
    this.rootView = rootView;
    this.tvAutofill = tvAutofill;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutofillQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutofillQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent only to build layout
    // parameters. Attaching is done separately below, so both overloads end in the same bind call.
    View rootView = inflater.inflate(R.layout.autofill_question_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static AutofillQuestionItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      TextView tvAutofill = ViewBindings.findChildViewById(rootView, R.id.tvAutofill);
      if (tvAutofill == null) {
        id = R.id.tvAutofill;
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other view type
      // throws ClassCastException here.
      return new AutofillQuestionItemBinding((ConstraintLayout) rootView, tvAutofill);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in
    // id/tvAutofill, so the message names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
