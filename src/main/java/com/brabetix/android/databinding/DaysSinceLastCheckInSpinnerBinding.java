/*
 * Binds the days_since_last_check_in_spinner layout, whose root is a TextView that has no named
 * children. The binding therefore exposes nothing beyond getRoot. inflate hands the new view to
 * bind, which only checks for null and casts.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class DaysSinceLastCheckInSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DaysSinceLastCheckInSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DaysSinceLastCheckInSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaysSinceLastCheckInSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.days_since_last_check_in_spinner, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaysSinceLastCheckInSpinnerBinding bind(@NonNull View rootView) {
    // Gives a null root an immediate exception named rootView instead of a binding that holds
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView, which would happen with a view from
    // a different layout.
    return new DaysSinceLastCheckInSpinnerBinding((TextView) rootView);
  }
}
