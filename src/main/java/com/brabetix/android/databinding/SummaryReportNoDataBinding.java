/*
 * Binds summary_report_no_data, a RelativeLayout with an image and a text view, to typed fields.
 * SummaryReportFragmentBinding binds it twice, once for activities and once for the schedule. bind
 * checks ivSummaryReportNoData, then tvSummaryReportNoDataText, and throws with the first missing
 * ID. The root itself fills rlSummaryReportNoData, so that field and getRoot() return the same
 * view.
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

public final class SummaryReportNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSummaryReportNoData;

  /**
   * Same object as getRoot(). bind assigns rootView directly instead of searching for it.
   */
  @NonNull
  public final RelativeLayout rlSummaryReportNoData;

  @NonNull
  public final TextView tvSummaryReportNoDataText;

  private SummaryReportNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSummaryReportNoData,
      @NonNull RelativeLayout rlSummaryReportNoData,
      @NonNull TextView tvSummaryReportNoDataText) {
    this.rootView = rootView;
    this.ivSummaryReportNoData = ivSummaryReportNoData;
    this.rlSummaryReportNoData = rlSummaryReportNoData;
    this.tvSummaryReportNoDataText = tvSummaryReportNoDataText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root is returned. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.summary_report_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNoDataBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.ivSummaryReportNoData;
      ImageView ivSummaryReportNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryReportNoData == null) {
        break missingId;
      }

      // No lookup or null check is done, since the root is always present. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlSummaryReportNoData = (RelativeLayout) rootView;

      id = R.id.tvSummaryReportNoDataText;
      TextView tvSummaryReportNoDataText = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryReportNoDataText == null) {
        break missingId;
      }

      // Passes rootView twice, as the root and as rlSummaryReportNoData.
      return new SummaryReportNoDataBinding((RelativeLayout) rootView, ivSummaryReportNoData,
          rlSummaryReportNoData, tvSummaryReportNoDataText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
