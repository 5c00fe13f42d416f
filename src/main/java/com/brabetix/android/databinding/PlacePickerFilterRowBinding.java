/*
 * Binds the place_picker_filter_row layout, whose root is itself a RadioButton, so no child lookup
 * is needed and both stored references point at that same view.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabetix.android.R;

public final class PlacePickerFilterRowBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton radioButtonFilter;

  private PlacePickerFilterRowBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton radioButtonFilter) {
    this.rootView = rootView;
    this.radioButtonFilter = radioButtonFilter;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacePickerFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacePickerFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated RadioButton root, not the parent, because attachToRoot is false.
    View root = inflater.inflate(R.layout.place_picker_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacePickerFilterRowBinding bind(@NonNull View rootView) {
    // An explicit null check, because no lookup below would reject a null root with a named id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the radio button itself; a root of another type fails this cast with
    // ClassCastException.
    RadioButton radioButtonFilter = (RadioButton) rootView;

    return new PlacePickerFilterRowBinding((RadioButton) rootView, radioButtonFilter);
  }
}
