/*
 * Binds the pricescan_header_view layout and exposes its three text views. bind resolves them in
 * the order textClientAddress, textClientName, title. It builds the binding only when all three
 * exist, and otherwise throws a NullPointerException naming the first absent id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PricescanHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textClientAddress;

  @NonNull
  public final TextView textClientName;

  /**
   * A plain TextView here, unlike the TitleTextView under the same R.id.title in
   * PriceScanDetailBinding. Each binding checks the view class its own layout must supply for that
   * shared id.
   */
  @NonNull
  public final TextView title;

  private PricescanHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textClientAddress, @NonNull TextView textClientName,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.textClientAddress = textClientAddress;
    this.textClientName = textClientName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricescanHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricescanHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater in every case and attaches by hand, so attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.pricescan_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricescanHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textClientAddress;
      TextView textClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (textClientAddress == null) {
        break missingId;
      }

      id = R.id.textClientName;
      TextView textClientName = ViewBindings.findChildViewById(rootView, id);
      if (textClientName == null) {
        break missingId;
      }

      // Example: with textClientAddress present but textClientName absent, id is
      // R.id.textClientName when the break happens, and title is never looked up.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PricescanHeaderViewBinding((LinearLayout) rootView, textClientAddress,
          textClientName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
