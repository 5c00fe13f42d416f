/*
 * Binds the date_question layout, a ConstraintLayout containing an image view with the ID
 * ivChevron and a text view with the ID tvDateQuestionValue. inflate loads the layout and bind
 * resolves the two children in that order. bind returns an immutable holder, or throws a
 * NullPointerException naming the first child not found.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class DateQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvDateQuestionValue;

  /**
   * Private, so instances come only from bind, which sets every field to a non-null view.
   */
  private DateQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChevron,
      @NonNull TextView tvDateQuestionValue) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.tvDateQuestionValue = tvDateQuestionValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; if attachToParent is true, it is added to parent on the
    // next line with the layout parameters parent produced.
    View rootView = inflater.inflate(R.layout.date_question, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static DateQuestionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // ivChevron is checked first, so a layout lacking both children reports R.id.ivChevron.
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, R.id.ivChevron);
      if (ivChevron == null) {
        id = R.id.ivChevron;
        break missingId;
      }

      TextView tvDateQuestionValue = ViewBindings.findChildViewById(rootView, R.id.tvDateQuestionValue);
      if (tvDateQuestionValue == null) {
        id = R.id.tvDateQuestionValue;
        break missingId;
      }

      return new DateQuestionBinding((ConstraintLayout) rootView, ivChevron, tvDateQuestionValue);
    }
    // The message ends with a name such as package:id/tvDateQuestionValue, which identifies the
    // view that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
