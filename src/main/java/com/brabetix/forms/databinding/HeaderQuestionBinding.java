/*
 * Binds the header_question layout, a ConstraintLayout root holding an ImageView and two
 * TextViews, to final fields. inflate creates the root and delegates to bind. bind checks
 * circleIcon, circleNumber and title in that order and throws on the first one that cannot be
 * found.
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

public final class HeaderQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circleIcon;

  @NonNull
  public final TextView circleNumber;

  @NonNull
  public final TextView title;

  private HeaderQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circleIcon, @NonNull TextView circleNumber, @NonNull TextView title) {
    this.rootView = rootView;
    this.circleIcon = circleIcon;
    this.circleNumber = circleNumber;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.header_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // If circleIcon exists but title does not, id ends as R.id.title and the exception names
      // title.
      id = R.id.circleIcon;
      ImageView circleIcon = ViewBindings.findChildViewById(rootView, id);
      if (circleIcon == null) {
        break missingId;
      }

      id = R.id.circleNumber;
      TextView circleNumber = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new HeaderQuestionBinding((ConstraintLayout) rootView, circleIcon, circleNumber,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
