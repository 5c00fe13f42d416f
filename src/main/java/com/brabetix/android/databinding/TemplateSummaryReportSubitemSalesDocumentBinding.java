/*
 * Wraps one inflated sales-document subitem row and exposes typed references to its barrier and
 * three text views. Both inflate methods end in bind, which can also take an already inflated
 * root. bind either returns an instance whose fields are all non-null or throws, and nothing is
 * changed after construction.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateSummaryReportSubitemSalesDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierPlaceDetails;

  @NonNull
  public final TextView tvReportSubItemName;

  @NonNull
  public final TextView tvReportSubItemNameQuantity;

  @NonNull
  public final TextView tvReportSubItemNameTotal;

  private TemplateSummaryReportSubitemSalesDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierPlaceDetails, @NonNull TextView tvReportSubItemName,
      @NonNull TextView tvReportSubItemNameQuantity, @NonNull TextView tvReportSubItemNameTotal) {
    this.rootView = rootView;
    this.barrierPlaceDetails = barrierPlaceDetails;
    this.tvReportSubItemName = tvReportSubItemName;
    this.tvReportSubItemNameQuantity = tvReportSubItemNameQuantity;
    this.tvReportSubItemNameTotal = tvReportSubItemNameTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSummaryReportSubitemSalesDocumentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSummaryReportSubitemSalesDocumentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when a parent is given. The parent only supplies
    // layout parameters for the root, and attaching is done in the next step.
    View root = inflater.inflate(R.layout.template_summary_report_subitem_sales_document, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSummaryReportSubitemSalesDocumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: break skips the constructor and
    // reaches the error path with id still set to the view that was not found. The lookups run in
    // order and stop at the first gap, so if the name view is missing, id is
    // R.id.tv_report_sub_item_name there.
    missingId: {
      id = R.id.barrierPlaceDetails;
      Barrier barrierPlaceDetails = ViewBindings.findChildViewById(rootView, id);
      if (barrierPlaceDetails == null) {
        break missingId;
      }

      id = R.id.tv_report_sub_item_name;
      TextView tvReportSubItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSubItemName == null) {
        break missingId;
      }

      id = R.id.tv_report_sub_item_name_quantity;
      TextView tvReportSubItemNameQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSubItemNameQuantity == null) {
        break missingId;
      }

      id = R.id.tv_report_sub_item_name_total;
      TextView tvReportSubItemNameTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSubItemNameTotal == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new TemplateSummaryReportSubitemSalesDocumentBinding((ConstraintLayout) rootView,
          barrierPlaceDetails, tvReportSubItemName, tvReportSubItemNameQuantity,
          tvReportSubItemNameTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
