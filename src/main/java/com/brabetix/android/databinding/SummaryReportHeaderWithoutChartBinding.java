/*
 * Binds summary_report_header_without_chart, which has two dividers and a text view but no
 * ivSwitchToChart, to typed fields. inflate builds the tree and hands it to bind. bind checks
 * dividerBottom, dividerTop and text in that order and throws naming the first one missing.
 * Otherwise bind casts the root to RelativeLayout and returns the binding.
 * SummaryReportFragmentBinding uses bind for its sales-and-merchandising and team-effort headers.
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

public final class SummaryReportHeaderWithoutChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView text;

  private SummaryReportHeaderWithoutChartBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull TextView text) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportHeaderWithoutChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportHeaderWithoutChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns the header root. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.summary_report_header_without_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportHeaderWithoutChartBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order matters only for reporting: with dividerTop and text both absent, the message names
    // dividerTop.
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

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // ClassCastException results here if rootView is not a RelativeLayout.
      return new SummaryReportHeaderWithoutChartBinding((RelativeLayout) rootView, dividerBottom,
          dividerTop, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
