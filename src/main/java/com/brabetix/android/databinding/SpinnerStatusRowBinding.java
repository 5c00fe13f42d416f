/*
 * Inflates or wraps the spinner_status_row layout and exposes its RelativeLayout root, under the
 * name rlFeedFilterRadioButtonWithIcons, along with one TextView. bind casts the root for the
 * first field and finds the text view by id. When the text view is absent, bind throws an
 * exception with its resource name.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SpinnerStatusRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind sets both from the root.
   */
  @NonNull
  public final RelativeLayout rlFeedFilterRadioButtonWithIcons;

  @NonNull
  public final TextView text;

  private SpinnerStatusRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlFeedFilterRadioButtonWithIcons, @NonNull TextView text) {
    this.rootView = rootView;
    this.rlFeedFilterRadioButtonWithIcons = rlFeedFilterRadioButtonWithIcons;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerStatusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerStatusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true the root is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_status_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerStatusRowBinding bind(@NonNull View rootView) {
    // Taken by a cast because ViewBindings.findChildViewById skips the root view itself, so a
    // lookup of the root's own id would find nothing.
    RelativeLayout rlFeedFilterRadioButtonWithIcons = (RelativeLayout) rootView;
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SpinnerStatusRowBinding((RelativeLayout) rootView,
          rlFeedFilterRadioButtonWithIcons, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
