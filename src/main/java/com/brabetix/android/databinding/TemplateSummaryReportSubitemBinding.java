/*
 * Inflates template_summary_report_subitem and holds the RelativeLayout root plus two text views.
 * bind checks the name view before the number view, builds the holder when both are found, and
 * otherwise throws a NullPointerException naming the first missing ID.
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

public final class TemplateSummaryReportSubitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvReportSubItemName;

  @NonNull
  public final TextView tvReportSubItemNumber;

  /**
   * Private, so instances exist only through bind, which passes both text views non-null.
   */
  private TemplateSummaryReportSubitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvReportSubItemName, @NonNull TextView tvReportSubItemNumber) {
    this.rootView = rootView;
    this.tvReportSubItemName = tvReportSubItemName;
    this.tvReportSubItemNumber = tvReportSubItemNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSummaryReportSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSummaryReportSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, if any, only supplies layout parameters, and the
    // inflated view is returned.
    View root = inflater.inflate(R.layout.template_summary_report_subitem, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSummaryReportSubitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The name view is checked first, so when both views are missing the error names
      // tv_report_sub_item_name.
      id = R.id.tv_report_sub_item_name;
      TextView tvReportSubItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSubItemName == null) {
        break missingId;
      }

      id = R.id.tv_report_sub_item_number;
      TextView tvReportSubItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReportSubItemNumber == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, but only after both
      // lookups have succeeded.
      return new TemplateSummaryReportSubitemBinding((RelativeLayout) rootView,
          tvReportSubItemName, tvReportSubItemNumber);
    }
    // id still holds the lookup that failed, and getResourceName turns it into readable text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
