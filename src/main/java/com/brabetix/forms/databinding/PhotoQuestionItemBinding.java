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
import com.brabetix.forms.question_types.PhotoQuestion;
import com.brabetix.forms.view.AttachmentsQuestionView;

/**
 * A view binding class for the {@code photo_question_item.xml} layout resource.
 *
 * <p>It provides reference access to the {@link View} elements defined in the XML layout which have
 * an id attribute. By way of example, you can access the root element of the XML document using the
 * {@link #getRoot()} method.
 */
public final class PhotoQuestionItemBinding implements ViewBinding {
  /**
   * All public fields are views found under this root once in bind; they are final, so the binding
   * keeps those exact view objects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsQuestionView attachmentsView;

  @NonNull
  public final View marginView;

  @NonNull
  public final PhotoQuestion photoQuestion;

  private PhotoQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsQuestionView attachmentsView, @NonNull View marginView,
      @NonNull PhotoQuestion photoQuestion) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.marginView = marginView;
    this.photoQuestion = photoQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns the new root rather than the
    // parent; parent only supplies layout params.
    View root = inflater.inflate(R.layout.photo_question_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoQuestionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one is named.
      id = R.id.attachmentsView;
      AttachmentsQuestionView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.marginView;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.photoQuestion;
      PhotoQuestion photoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (photoQuestion == null) {
        break missingId;
      }

      return new PhotoQuestionItemBinding((ConstraintLayout) rootView, attachmentsView, marginView,
          photoQuestion);
    }
    // Reached only by a break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
