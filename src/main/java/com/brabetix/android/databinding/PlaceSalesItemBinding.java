/*
 * Binds the place_sales_item layout: a LinearLayout root holding two ColumnChartView charts from
 * the hellocharts library, two VerticalTextView views, two TextViews and a RelativeLayout. inflate
 * produces the tree, and bind resolves the seven children one at a time in field order, leaving
 * the labeled block as soon as one is absent. The private constructor is reached only after every
 * lookup succeeded, so all public fields of a returned binding are non-null and sit inside the
 * tree returned by getRoot.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.VerticalTextView;

import lecho.lib.hellocharts.view.ColumnChartView;

public final class PlaceSalesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalTextView quantityOnStockAxisY;

  @NonNull
  public final ColumnChartView quantityOnStockChart;

  @NonNull
  public final ColumnChartView salesChart;

  @NonNull
  public final VerticalTextView salesChartAxisY;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvWeekRange;

  @NonNull
  public final RelativeLayout wholeGraphLayout;

  /**
   * Takes the seven views in the order bind found them and simply stores them with the root.
   */
  private PlaceSalesItemBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalTextView quantityOnStockAxisY,
      @NonNull ColumnChartView quantityOnStockChart, @NonNull ColumnChartView salesChart,
      @NonNull VerticalTextView salesChartAxisY, @NonNull TextView tvItemName,
      @NonNull TextView tvWeekRange, @NonNull RelativeLayout wholeGraphLayout) {
    this.rootView = rootView;
    this.quantityOnStockAxisY = quantityOnStockAxisY;
    this.quantityOnStockChart = quantityOnStockChart;
    this.salesChart = salesChart;
    this.salesChartAxisY = salesChartAxisY;
    this.tvItemName = tvItemName;
    this.tvWeekRange = tvWeekRange;
    this.wholeGraphLayout = wholeGraphLayout;
  }

  /**
   * The same LinearLayout passed to bind, so it is the ancestor of every field's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSalesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSalesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root rather than the parent, which is
    // the view bind needs; passing a parent still lets the inflater build layout params for that
    // root.
    View root = inflater.inflate(R.layout.place_sales_item, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSalesItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This is the first lookup: if quantityOnStockAxisY is missing, id stays
      // R.id.quantityOnStockAxisY and none of the later ids are checked.
      id = R.id.quantityOnStockAxisY;
      VerticalTextView quantityOnStockAxisY = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnStockAxisY == null) {
        break missingId;
      }

      id = R.id.quantityOnStockChart;
      ColumnChartView quantityOnStockChart = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnStockChart == null) {
        break missingId;
      }

      id = R.id.salesChart;
      ColumnChartView salesChart = ViewBindings.findChildViewById(rootView, id);
      if (salesChart == null) {
        break missingId;
      }

      id = R.id.salesChartAxisY;
      VerticalTextView salesChartAxisY = ViewBindings.findChildViewById(rootView, id);
      if (salesChartAxisY == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvWeekRange;
      TextView tvWeekRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekRange == null) {
        break missingId;
      }

      id = R.id.wholeGraphLayout;
      RelativeLayout wholeGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeGraphLayout == null) {
        break missingId;
      }

      // The root cast is checked only after all seven children were found, so a root that is not a
      // LinearLayout but has a full set of children fails here with ClassCastException.
      return new PlaceSalesItemBinding((LinearLayout) rootView, quantityOnStockAxisY,
          quantityOnStockChart, salesChart, salesChartAxisY, tvItemName, tvWeekRange,
          wholeGraphLayout);
    }
    // Reached only through a break, so id holds the failing lookup's id. For example, it is
    // R.id.salesChart when both quantityOnStock views were found but salesChart was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
