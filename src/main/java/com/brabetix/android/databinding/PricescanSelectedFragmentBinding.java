/*
 * Binds pricescan_selected_fragment, whose root is a RelativeLayout holding a list, an empty-state
 * container and the shared summary info line. bind looks up empty, layoutInfo and list in that
 * order and wraps layoutInfo in PricescanSumInfoLineBinding. It returns the populated binding, or
 * throws naming the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class PricescanSelectedFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the same platform id as the empty view in PriceScanListBinding but must be a LinearLayout
   * here, not a TextView. The two layouts therefore cannot swap their empty views without a
   * ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final PricescanSumInfoLineBinding layoutInfo;

  @NonNull
  public final ListView list;

  private PricescanSelectedFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout empty, @NonNull PricescanSumInfoLineBinding layoutInfo,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.layoutInfo = layoutInfo;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns RelativeLayout, the class bind casts the root to.
    return rootView;
  }

  @NonNull
  public static PricescanSelectedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricescanSelectedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent because of the addView call below.
    View root = inflater.inflate(R.layout.pricescan_selected_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricescanSelectedFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      // The nested bind runs before list is checked, so a missing textViewInfo inside the included
      // row is reported ahead of a missing list.
      PricescanSumInfoLineBinding binding_layoutInfo = PricescanSumInfoLineBinding.bind(layoutInfo);

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here, after all three lookups succeeded.
      return new PricescanSelectedFragmentBinding((RelativeLayout) rootView, empty,
          binding_layoutInfo, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
