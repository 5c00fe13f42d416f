/*
 * Binds the toggle button layout, whose root LinearLayout is the only view kept, so there are no
 * child lookups and bind cannot report a missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class ThreeStateToggleButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ThreeStateToggleButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeStateToggleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeStateToggleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters. Attaching is left to the
    // check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.three_state_toggle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeStateToggleButtonBinding bind(@NonNull View rootView) {
    // An explicit check gives a null root a NullPointerException labelled rootView before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ThreeStateToggleButtonBinding((LinearLayout) rootView);
  }
}
