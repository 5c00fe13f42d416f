/*
 * Holds typed references to the name and number text views and the numbers container of one
 * team-effort summary item, under a RelativeLayout root. Both inflate methods delegate to bind,
 * which resolves each child once. bind returns only when all three are present, so the final
 * fields are never null on a returned instance.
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

public final class TemplateSummaryTeamEffortItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSummaryReportNumbers;

  @NonNull
  public final TextView tvReportItemName;

  @NonNull
  public final TextView tvReportItemNumber;

  private TemplateSummaryTeamEffortItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSummaryReportNumbers, @NonNull TextView tvReportItemName,
      @NonNull TextView tvReportItemNumber) {
    this.rootView = rootView;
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
  public static TemplateSummaryTeamEffortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSummaryTeamEffortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while asking not to attach lets the root take layout parameters from that
    // parent; the conditional addView below does the attaching.
    View root = inflater.inflate(R.layout.template_summary_team_effort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSummaryTeamEffortItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first missing view breaks out with its id left in id.
    // Only that one view is named in the exception, even if later ones are also absent.
    missingId: {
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

      return new TemplateSummaryTeamEffortItemBinding((RelativeLayout) rootView,
          llSummaryReportNumbers, tvReportItemName, tvReportItemNumber);
    }
    // Reached only through a break; the resource name gives a readable message in place of the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
