/*
 * Binds the product_category_activity layout, a RelativeLayout root holding a confirm button, a
 * RecyclerView, two text views and an included toolbar. The toolbar is exposed as a nested
 * ToolbarBinding instead of a view. Both inflate overloads end in bind, which finds the children
 * by ID in a fixed order, binds the toolbar subtree through ToolbarBinding.bind as soon as it is
 * found, and builds the binding or throws naming the first missing ID.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class ProductCategoryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView rvProductCategories;

  /**
   * Holds the nested binding for the toolbar subtree, so its views are reached through this object
   * instead of through a direct view field.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvProductCategoriesEmpty;

  @NonNull
  public final TextView tvProductCategoryDisclaimer;

  private ProductCategoryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirm, @NonNull RecyclerView rvProductCategories,
      @NonNull ToolbarBinding toolbarLayout, @NonNull TextView tvProductCategoriesEmpty,
      @NonNull TextView tvProductCategoryDisclaimer) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rvProductCategories = rvProductCategories;
    this.toolbarLayout = toolbarLayout;
    this.tvProductCategoriesEmpty = tvProductCategoriesEmpty;
    this.tvProductCategoryDisclaimer = tvProductCategoryDisclaimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCategoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCategoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies the root's layout params, so
    // attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.product_category_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCategoryActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rvProductCategories;
      RecyclerView rvProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvProductCategories == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Fetched as a plain View because only its presence is checked here; its typed children come
      // from the nested bind that follows.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs as soon as the toolbar view is found, before the two text views are checked, so if
      // ToolbarBinding.bind throws, that exception leaves this method directly and takes priority
      // over a later missing text view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.tvProductCategoriesEmpty;
      TextView tvProductCategoriesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCategoriesEmpty == null) {
        break missingId;
      }

      id = R.id.tvProductCategoryDisclaimer;
      TextView tvProductCategoryDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCategoryDisclaimer == null) {
        break missingId;
      }

      return new ProductCategoryActivityBinding((RelativeLayout) rootView, btnConfirm,
          rvProductCategories, binding_toolbarLayout, tvProductCategoriesEmpty,
          tvProductCategoryDisclaimer);
    }
    // Order is btnConfirm, rvProductCategories, toolbarLayout, tvProductCategoriesEmpty,
    // tvProductCategoryDisclaimer; for example, if only the two text views are missing, id holds
    // tvProductCategoriesEmpty and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
