/*
 * Binds the custom_spinner_item_align_text_right layout, whose root is a single TextView. That
 * TextView is returned by getRoot and also exposed as text1. There are no children to look up, so
 * bind only checks for null and casts.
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

public final class CustomSpinnerItemAlignTextRightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private CustomSpinnerItemAlignTextRightBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerItemAlignTextRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerItemAlignTextRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_item_align_text_right, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerItemAlignTextRightBinding bind(@NonNull View rootView) {
    // With no id lookups there is nothing else that would fail on null, so this check stops a null
    // root from being stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself rather than a child found by id; a root that is not a TextView
    // throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new CustomSpinnerItemAlignTextRightBinding((TextView) rootView, text1);
  }
}
