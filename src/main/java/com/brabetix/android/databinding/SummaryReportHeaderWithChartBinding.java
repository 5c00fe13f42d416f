/*
 * Binds the summary_report_header_with_chart layout, a RelativeLayout holding two dividers, a text
 * view and the ivSwitchToChart image, to typed fields. inflate builds the tree and passes it to
 * bind. SummaryReportFragmentBinding also calls bind on its included headers. bind checks each ID
 * in turn and throws naming the first one missing, so a returned binding always has all four
 * views.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SummaryReportHeaderWithChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivSwitchToChart;

  @NonNull
  public final TextView text;

  private SummaryReportHeaderWithChartBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull ImageView ivSwitchToChart,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.ivSwitchToChart = ivSwitchToChart;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportHeaderWithChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportHeaderWithChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added only on request, so the returned root is the header itself.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.summary_report_header_with_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportHeaderWithChartBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks run dividerBottom, dividerTop, ivSwitchToChart, then text. If two are absent, the
    // earlier one is the one reported.
    missingId: {
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.ivSwitchToChart;
      ImageView ivSwitchToChart = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchToChart == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout, or this throws ClassCastException.
      return new SummaryReportHeaderWithChartBinding((RelativeLayout) rootView, dividerBottom,
          dividerTop, ivSwitchToChart, text);
    }
    // getResourceName gives the full package:type/entry name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
