/*
 * Binds product_custom_attribute_item, a ConstraintLayout with two text views. inflate creates the
 * tree and calls bind. bind finds both views and returns the binding, or throws naming the missing
 * id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ProductCustomAttributeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camelCase while the ids are snake_case (tv_custom_attribute_name), so search
   * the layout by the id form.
   */
  @NonNull
  public final TextView tvCustomAttributeName;

  @NonNull
  public final TextView tvCustomAttributeValue;

  private ProductCustomAttributeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCustomAttributeName, @NonNull TextView tvCustomAttributeValue) {
    this.rootView = rootView;
    this.tvCustomAttributeName = tvCustomAttributeName;
    this.tvCustomAttributeValue = tvCustomAttributeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustomAttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCustomAttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToParent false gives the root layout params generated by that
    // parent while leaving it detached.
    View root = inflater.inflate(R.layout.product_custom_attribute_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCustomAttributeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The name view is checked first, so when both views are missing the exception names
      // tv_custom_attribute_name.
      id = R.id.tv_custom_attribute_name;
      TextView tvCustomAttributeName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomAttributeName == null) {
        break missingId;
      }

      id = R.id.tv_custom_attribute_value;
      TextView tvCustomAttributeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomAttributeValue == null) {
        break missingId;
      }

      // The root must be the androidx ConstraintLayout; a root of any other class throws
      // ClassCastException at this cast.
      return new ProductCustomAttributeItemBinding((ConstraintLayout) rootView,
          tvCustomAttributeName, tvCustomAttributeValue);
    }
    // Names the failed id, for example com.brabetix.android:id/tv_custom_attribute_value when only
    // the value view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
