/*
 * Binds pricescan_sum_info_line, a RelativeLayout with a single text view. Besides its own
 * inflate, its bind is called by PriceScanDetailBinding, PriceScanListBinding and
 * PricescanSelectedFragmentBinding on the view each finds under R.id.layoutInfo. Every such
 * included row must therefore have this shape.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PricescanSumInfoLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewInfo;

  private PricescanSumInfoLineBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricescanSumInfoLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricescanSumInfoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pricescan_sum_info_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricescanSumInfoLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // There is only one lookup, so the missing-id path always reports textViewInfo. When called
      // from an outer binding, this exception passes through that outer bind unchanged.
      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      // A layoutInfo view that is not a RelativeLayout throws ClassCastException here, after
      // textViewInfo was found.
      return new PricescanSumInfoLineBinding((RelativeLayout) rootView, textViewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
