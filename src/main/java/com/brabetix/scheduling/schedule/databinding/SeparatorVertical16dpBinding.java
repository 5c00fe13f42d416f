/*
 * Wraps the separator_vertical_16dp layout, which has no bound child views, so the binding holds
 * only the root. Each inflate overload returns bind applied to the inflated root.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.scheduling.schedule.R;

public final class SeparatorVertical16dpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SeparatorVertical16dpBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorVertical16dpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the separator's layout_ attributes, including its size, are not applied
    // until the caller gives it LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorVertical16dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, so bind wraps that view, not
    // parent.
    View root = inflater.inflate(R.layout.separator_vertical_16dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorVertical16dpBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only thing that rejects bad input. A null
    // root gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeparatorVertical16dpBinding(rootView);
  }
}
