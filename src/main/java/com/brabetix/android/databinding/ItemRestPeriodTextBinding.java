/*
 * Wraps the item_rest_period_text layout, whose root is itself a TextView, so the binding has no
 * child fields and getRoot returns its only view.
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

public final class ItemRestPeriodTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemRestPeriodTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestPeriodTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestPeriodTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added to parent only on request, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_rest_period_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestPeriodTextBinding bind(@NonNull View rootView) {
    // No children are looked up, so the only checks are this null test and the cast below, which
    // throws ClassCastException for a root that is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemRestPeriodTextBinding((TextView) rootView);
  }
}
