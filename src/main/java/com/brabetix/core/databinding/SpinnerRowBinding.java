/*
 * Binds the spinner_row layout: a RelativeLayout root holding one required TextView with the ID
 * text. bind exposes the root twice, as getRoot and as rlFeedFilterRadioButtonWithIcons, and
 * throws a NullPointerException naming the ID if text is missing.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class SpinnerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; both are set from the single root passed to bind.
   */
  @NonNull
  public final RelativeLayout rlFeedFilterRadioButtonWithIcons;

  @NonNull
  public final TextView text;

  private SpinnerRowBinding(@NonNull RelativeLayout rootView,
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
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the addView below attaches the row
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowBinding bind(@NonNull View rootView) {
    // A cast, not a lookup: it cannot fail as a missing view, but it throws ClassCastException if
    // the root is not a RelativeLayout.
    RelativeLayout rlFeedFilterRadioButtonWithIcons = (RelativeLayout) rootView;

    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, the check throws inline instead of using a labelled block.
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SpinnerRowBinding((RelativeLayout) rootView, rlFeedFilterRadioButtonWithIcons, text);
  }
}
