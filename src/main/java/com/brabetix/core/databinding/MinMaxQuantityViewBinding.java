/*
 * Binds the min_max_quantity_view layout, a LinearLayout root holding three text views that bind
 * finds by ID. Both inflate overloads pass the new tree to bind, which returns the populated
 * binding or throws a NullPointerException naming the first absent ID.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class MinMaxQuantityViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxQuantity;

  @NonNull
  public final TextView minQuantity;

  @NonNull
  public final TextView quantityDelimiter;

  private MinMaxQuantityViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView maxQuantity, @NonNull TextView minQuantity,
      @NonNull TextView quantityDelimiter) {
    this.rootView = rootView;
    this.maxQuantity = maxQuantity;
    this.minQuantity = minQuantity;
    this.quantityDelimiter = quantityDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinMaxQuantityViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinMaxQuantityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens separately below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.min_max_quantity_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinMaxQuantityViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    // Lookups run in the order maxQuantity, minQuantity, quantityDelimiter; if both minQuantity
    // and quantityDelimiter are missing, only minQuantity is reported, because the break leaves id
    // at that value.
    missingId: {
      id = R.id.maxQuantity;
      TextView maxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (maxQuantity == null) {
        break missingId;
      }

      id = R.id.minQuantity;
      TextView minQuantity = ViewBindings.findChildViewById(rootView, id);
      if (minQuantity == null) {
        break missingId;
      }

      id = R.id.quantityDelimiter;
      TextView quantityDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (quantityDelimiter == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed, so a wrong root type with
      // every child present throws ClassCastException instead of the missing-ID error.
      return new MinMaxQuantityViewBinding((LinearLayout) rootView, maxQuantity, minQuantity,
          quantityDelimiter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
