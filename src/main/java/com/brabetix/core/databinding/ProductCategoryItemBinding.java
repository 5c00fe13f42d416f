/*
 * Binds the product_category_item layout, a RelativeLayout root holding a CheckBox and a
 * category-name TextView. Both inflate overloads funnel into bind, which finds the two children by
 * ID and either returns the binding or throws a NullPointerException naming the first absent ID.
 * The binding only holds the references found at bind time.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class ProductCategoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbProductCategory;

  @NonNull
  public final TextView tvProductCategoryName;

  private ProductCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbProductCategory, @NonNull TextView tvProductCategoryName) {
    this.rootView = rootView;
    this.cbProductCategory = cbProductCategory;
    this.tvProductCategoryName = tvProductCategoryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, leaving the root detached for the caller to place.
   */
  @NonNull
  public static ProductCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of by the inflater; parent only supplies layout
    // params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.product_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCategoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // The checkbox is searched first, so when both children are missing only cbProductCategory
      // is reported.
      id = R.id.cbProductCategory;
      CheckBox cbProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (cbProductCategory == null) {
        break missingId;
      }

      id = R.id.tvProductCategoryName;
      TextView tvProductCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCategoryName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after both lookups succeed, so a wrong root type that still
      // contains both children throws ClassCastException instead of the missing-ID error.
      return new ProductCategoryItemBinding((RelativeLayout) rootView, cbProductCategory,
          tvProductCategoryName);
    }
    // id still holds the ID of the failed lookup, which getResourceName turns into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
