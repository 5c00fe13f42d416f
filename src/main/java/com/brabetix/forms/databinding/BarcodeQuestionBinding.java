/*
 * Binds the barcode_question layout, a ConstraintLayout holding an image icon, an editable answer
 * field and a text view for the answer. inflate creates the tree and hands its root to bind. bind
 * resolves the three children by ID in the order the fields are declared and returns a holder
 * whose final fields keep those references. If any child is absent, binding stops with a
 * NullPointerException naming the first one missing.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class BarcodeQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView barcodeIcon;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final TextView tvAnswer;

  private BarcodeQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView barcodeIcon, @NonNull EditText etAnswer,
      @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.barcodeIcon = barcodeIcon;
    this.etAnswer = etAnswer;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no layout parameters from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.barcode_question, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static BarcodeQuestionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // Lookups run in the order barcodeIcon, etAnswer, tvAnswer, and the first null stops the scan.
    // If both etAnswer and tvAnswer are absent, only etAnswer's ID is reported.
    missingId: {
      AppCompatImageView barcodeIcon = ViewBindings.findChildViewById(rootView, R.id.barcodeIcon);
      if (barcodeIcon == null) {
        id = R.id.barcodeIcon;
        break missingId;
      }

      EditText etAnswer = ViewBindings.findChildViewById(rootView, R.id.etAnswer);
      if (etAnswer == null) {
        id = R.id.etAnswer;
        break missingId;
      }

      TextView tvAnswer = ViewBindings.findChildViewById(rootView, R.id.tvAnswer);
      if (tvAnswer == null) {
        id = R.id.tvAnswer;
        break missingId;
      }

      return new BarcodeQuestionBinding((ConstraintLayout) rootView, barcodeIcon, etAnswer,
          tvAnswer);
    }
    // This point is reached only through a break, and every break sets id just before it, so id is
    // always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
