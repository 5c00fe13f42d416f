/*
 * Inflates template_summary_report_item and holds references to two images, two LinearLayouts and
 * two text views inside a RelativeLayout root. bind checks these six children in a fixed order and
 * leaves the labeled block at the first one it cannot find. It then throws a NullPointerException
 * with that ID's resource name. Only a view with all six children produces a holder.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateSummaryReportItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by ID like the other children; none of the public fields here refer to the root itself.
   */
  @NonNull
  public final ImageView ivSummaryReportExpand;

  @NonNull
  public final ImageView ivSummaryReportItem;

  /**
   * Looked up by the ID llReportSubItems, which, unlike the other IDs in bind, is not snake_case.
   */
  @NonNull
  public final LinearLayout llReportSubItems;

  @NonNull
  public final LinearLayout llSummaryReportNumbers;

  @NonNull
  public final TextView tvReportItemName;

  @NonNull
  public final TextView tvReportItemNumber;

  /**
   * Private, so bind is the only source of instances and supplies all six views non-null.
   */
  private TemplateSummaryReportItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSummaryReportExpand, @NonNull ImageView ivSummaryReportItem,
      @NonNull LinearLayout llReportSubItems, @NonNull LinearLayout llSummaryReportNumbers,
      @NonNull TextView tvReportItemName, @NonNull TextView tvReportItemNumber) {
    this.rootView = rootView;
    this.ivSummaryReportExpand = ivSummaryReportExpand;
    this.ivSummaryReportItem = ivSummaryReportItem;
    this.llReportSubItems = llReportSubItems;
    this.llSummaryReportNumbers = llSummaryReportNumbers;
    this.tvReportItemName = tvReportItemName;
    this.tvReportItemNumber = tvReportItemNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSummaryReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSummaryReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the inflated root itself is returned; a parent still provides
    // layout parameters.
    View root = inflater.inflate(R.layout.template_summary_report_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSummaryReportItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the failing child; if
    // tv_report_item_name and tv_report_item_number are both missing, only tv_report_item_name is
    // reported.
    missingId: {
      id = R.id.iv_summary_report_expand;
      ImageView ivSummaryReportExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryReportExpand == null) {
        break missingId;
      }

      id = R.id.iv_summary_report_item;
      ImageView ivSummaryReportItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryReportItem == null) {
        break missingId;
      }

      id = R.id.llReportSubItems;
      // A view with this ID of another type makes this assignment throw ClassCastException instead
      // of reaching the missing-ID path.
      LinearLayout llReportSubItems = ViewBindings.findChildViewById(rootView, id);
      if (llReportSubItems == null) {
        break missingId;
      }

      id = R.id.ll_summary_report_numbers;
      LinearLayout llSummaryReportNumbers = ViewBindings.findChildViewById(rootView, id);
      if (llSummaryReportNumbers == null) {
        break missingId;
      }

      id = R.id.tv_report_item_name;
      TextView tvReportItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportItemName == null) {
        break missingId;
      }

      id = R.id.tv_report_item_number;
      TextView tvReportItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReportItemNumber == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a root that is not a RelativeLayout
      // fails only when every child is present.
      return new TemplateSummaryReportItemBinding((RelativeLayout) rootView, 
          ivSummaryReportExpand, ivSummaryReportItem, llReportSubItems, llSummaryReportNumbers,
          tvReportItemName, tvReportItemNumber);
    }
    // Reached only through a break, so id is always one of the six IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
