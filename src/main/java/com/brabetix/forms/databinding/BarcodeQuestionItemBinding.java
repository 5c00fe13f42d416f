/*
 * Binds the barcode_question_item layout, which places a BarcodeQuestion view, an
 * AttachmentsQuestionView and a plain spacer view inside a ConstraintLayout. inflate loads the
 * layout and delegates to bind. bind resolves each child by ID and fails fast with a
 * NullPointerException naming the first one absent. A holder is therefore only built with all
 * three references set.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;
import com.brabetix.forms.question_types.BarcodeQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

public final class BarcodeQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final BarcodeQuestion barcodeQuestion;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View marginView;

  private BarcodeQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView,
      @NonNull BarcodeQuestion barcodeQuestion, @NonNull View marginView) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.barcodeQuestion = barcodeQuestion;
    this.marginView = marginView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.barcode_question_item, parent, false);
    // When attachToParent is true, parent has to be non-null. The view is added after inflation
    // and carries the layout parameters that parent produced for it.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static BarcodeQuestionItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, so each ID must belong to a descendant
      // rather than to the root itself.
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, R.id.attachmentsView);
      if (attachmentsView == null) {
        id = R.id.attachmentsView;
        break missingId;
      }

      BarcodeQuestion barcodeQuestion = ViewBindings.findChildViewById(rootView, R.id.barcodeQuestion);
      if (barcodeQuestion == null) {
        id = R.id.barcodeQuestion;
        break missingId;
      }

      View marginView = ViewBindings.findChildViewById(rootView, R.id.marginView);
      if (marginView == null) {
        id = R.id.marginView;
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; otherwise
      // ClassCastException is thrown after all three children were found.
      return new BarcodeQuestionItemBinding((ConstraintLayout) rootView, attachmentsView,
          barcodeQuestion, marginView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
