/*
 * Inflates template_summary_legend_item and keeps references to a color image and an activity-name
 * text inside a LinearLayout root. The inflate overloads hand the new view to bind. bind checks
 * the two children in order and either builds the holder or throws a NullPointerException naming
 * the first missing ID.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TemplateSummaryLegendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSummaryLegendColor;

  @NonNull
  public final TextView tvSummaryLegendActivityName;

  /**
   * Private, so every instance comes from bind with both children already confirmed non-null.
   */
  private TemplateSummaryLegendItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSummaryLegendColor, @NonNull TextView tvSummaryLegendActivityName) {
    this.rootView = rootView;
    this.ivSummaryLegendColor = ivSummaryLegendColor;
    this.tvSummaryLegendActivityName = tvSummaryLegendActivityName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSummaryLegendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSummaryLegendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; a parent, if given, only shapes the layout parameters
    // of the returned root.
    View root = inflater.inflate(R.layout.template_summary_legend_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSummaryLegendItemBinding bind(@NonNull View rootView) {
    int id;
    // If both children are missing, only iv_summary_legend_color is reported, because the block is
    // left at the first failed lookup.
    missingId: {
      id = R.id.iv_summary_legend_color;
      ImageView ivSummaryLegendColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryLegendColor == null) {
        break missingId;
      }

      id = R.id.tv_summary_legend_activity_name;
      TextView tvSummaryLegendActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryLegendActivityName == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a wrong root type shows
      // up here as ClassCastException.
      return new TemplateSummaryLegendItemBinding((LinearLayout) rootView, ivSummaryLegendColor,
          tvSummaryLegendActivityName);
    }
    // getResourceName converts the saved int ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
