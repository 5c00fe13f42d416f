/*
 * Wraps the fragment_barcode layout, whose root is itself the CompoundBarcodeView. inflate hands
 * that root to bind, and getRoot and barcodeView both return the same object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.brabetix.android.R;

public final class FragmentBarcodeBinding implements ViewBinding {
  @NonNull
  private final CompoundBarcodeView rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  private FragmentBarcodeBinding(@NonNull CompoundBarcodeView rootView,
      @NonNull CompoundBarcodeView barcodeView) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
  }

  @Override
  @NonNull
  public CompoundBarcodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the layout root is some other view type.
    CompoundBarcodeView barcodeView = (CompoundBarcodeView) rootView;

    // The same root reference fills both constructor arguments, so the two fields can never
    // differ.
    return new FragmentBarcodeBinding((CompoundBarcodeView) rootView, barcodeView);
  }
}
