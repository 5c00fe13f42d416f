/*
 * Binds the list_item_products layout, a LinearLayout root that shows a product code and a product
 * name in two TextViews. bind is the single point where views are resolved; the inflate overloads
 * only create the tree and pass its root on. The root is exposed twice, through getRoot and as
 * llProducts.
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

public final class ListItemProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final TextView tvProductCode;

  @NonNull
  public final TextView tvProductName;

  private ListItemProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llProducts, @NonNull TextView tvProductCode,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.llProducts = llProducts;
    this.tvProductCode = tvProductCode;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById looks only inside the
      // children. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llProducts = (LinearLayout) rootView;

      // Layout ids such as tv_product_code map to camelCase field names, here tvProductCode.
      id = R.id.tv_product_code;
      TextView tvProductCode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCode == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      return new ListItemProductsBinding((LinearLayout) rootView, llProducts, tvProductCode,
          tvProductName);
    }
    // Only the two text view lookups can reach this line, so the message names tv_product_code or
    // tv_product_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
