/*
 * Wraps the emailing_dropdown_item_style layout, whose whole tree is one TextView, in a binding;
 * inflate builds it and bind casts the root without any id lookup.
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

public final class EmailingDropdownItemStyleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as the root: bind passes the one TextView both as root and as this field.
   */
  @NonNull
  public final TextView emailingTokenItemText;

  private EmailingDropdownItemStyleBinding(@NonNull TextView rootView,
      @NonNull TextView emailingTokenItemText) {
    this.rootView = rootView;
    this.emailingTokenItemText = emailingTokenItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailingDropdownItemStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailingDropdownItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emailing_dropdown_item_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailingDropdownItemStyleBinding bind(@NonNull View rootView) {
    // No id lookup follows that would fail first, and casting null succeeds in Java, so without
    // this check a binding holding nulls would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView emailingTokenItemText = (TextView) rootView;

    return new EmailingDropdownItemStyleBinding((TextView) rootView, emailingTokenItemText);
  }
}
