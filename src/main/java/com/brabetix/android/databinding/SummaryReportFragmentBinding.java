/*
 * Holds typed references to the views of the summary_report_fragment layout, whose root is a
 * CoordinatorLayout, so callers reach them through fields instead of repeated lookups. A caller
 * either uses inflate, which builds the view tree and hands it to bind, or calls bind on a tree
 * that already exists. bind looks up each ID in a fixed order and wraps seven included sub-layouts
 * in their own header and no-data bindings. It then passes everything to the private constructor,
 * so any instance that exists has all of its fields set. If a view is missing, bind throws with
 * the name of the first missing ID and no instance is made.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public final class SummaryReportFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to CoordinatorLayout, so a root of any
   * other type fails with ClassCastException before this is ever set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnResetLineGraph;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final FrameLayout flLineChart;

  /**
   * Binding for an included header, built by SummaryReportHeaderWithChartBinding.bind on the view
   * found under this ID. Its own fields reach the dividers, text and ivSwitchToChart inside that
   * header.
   */
  @NonNull
  public final SummaryReportHeaderWithChartBinding headerActivities;

  /**
   * A second binding of the same header type as headerActivities, bound from a separate ID. The
   * two are distinct objects over distinct views.
   */
  @NonNull
  public final SummaryReportHeaderWithChartBinding headerActivitiesInclude;

  /**
   * Header binding of the variant without ivSwitchToChart, built by
   * SummaryReportHeaderWithoutChartBinding.bind.
   */
  @NonNull
  public final SummaryReportHeaderWithoutChartBinding headerSalesAndMerchandising;

  @NonNull
  public final SummaryReportHeaderWithChartBinding headerScheduling;

  @NonNull
  public final SummaryReportHeaderWithoutChartBinding headerTeamEffort;

  @NonNull
  public final LineChartView lineChart;

  @NonNull
  public final LinearLayout llActivities;

  @NonNull
  public final LinearLayout llActivitiesLegendItems;

  @NonNull
  public final LinearLayout llActivitiesSummary;

  @NonNull
  public final LinearLayout llSalesAndMerchandising;

  @NonNull
  public final LinearLayout llScheduleLegendTtems;

  @NonNull
  public final LinearLayout llSchedules;

  @NonNull
  public final LinearLayout llTeamEffortList;

  @NonNull
  public final ProgressBar pbSummaryLoading;

  @NonNull
  public final PieChartView pieChartView;

  @NonNull
  public final PieChartView pieChartViewSchedule;

  @NonNull
  public final RelativeLayout rlActivitiesPieChart;

  @NonNull
  public final RelativeLayout rlSchedulingPieChart;

  /**
   * Declared as LinearLayout. The lookup in bind assigns the found view to this type, so the
   * layout must hold a LinearLayout under this ID or binding fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rlSummaryReportData;

  /**
   * Binding for a no-data sub-layout. Its rlSummaryReportNoData field is the same object as its
   * own root.
   */
  @NonNull
  public final SummaryReportNoDataBinding summaryReportNoDataLayoutActivities;

  @NonNull
  public final SummaryReportNoDataBinding summaryReportNoDataLayoutSchedule;

  @NonNull
  public final NestedScrollView svReportFragment;

  @NonNull
  public final ImageView transparentImage;

  @NonNull
  public final TextView tvNoInternetSummary;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them.
   */
  private SummaryReportFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnResetLineGraph, @NonNull View dividerBottom,
      @NonNull FrameLayout flLineChart, @NonNull SummaryReportHeaderWithChartBinding headerActivities,
      @NonNull SummaryReportHeaderWithChartBinding headerActivitiesInclude,
      @NonNull SummaryReportHeaderWithoutChartBinding headerSalesAndMerchandising,
      @NonNull SummaryReportHeaderWithChartBinding headerScheduling,
      @NonNull SummaryReportHeaderWithoutChartBinding headerTeamEffort,
      @NonNull LineChartView lineChart, @NonNull LinearLayout llActivities,
      @NonNull LinearLayout llActivitiesLegendItems, @NonNull LinearLayout llActivitiesSummary,
      @NonNull LinearLayout llSalesAndMerchandising, @NonNull LinearLayout llScheduleLegendTtems,
      @NonNull LinearLayout llSchedules, @NonNull LinearLayout llTeamEffortList,
      @NonNull ProgressBar pbSummaryLoading, @NonNull PieChartView pieChartView,
      @NonNull PieChartView pieChartViewSchedule, @NonNull RelativeLayout rlActivitiesPieChart,
      @NonNull RelativeLayout rlSchedulingPieChart, @NonNull LinearLayout rlSummaryReportData,
      @NonNull SummaryReportNoDataBinding summaryReportNoDataLayoutActivities,
      @NonNull SummaryReportNoDataBinding summaryReportNoDataLayoutSchedule,
      @NonNull NestedScrollView svReportFragment, @NonNull ImageView transparentImage,
      @NonNull TextView tvNoInternetSummary) {
    this.rootView = rootView;
    this.btnResetLineGraph = btnResetLineGraph;
    this.dividerBottom = dividerBottom;
    this.flLineChart = flLineChart;
    this.headerActivities = headerActivities;
    this.headerActivitiesInclude = headerActivitiesInclude;
    this.headerSalesAndMerchandising = headerSalesAndMerchandising;
    this.headerScheduling = headerScheduling;
    this.headerTeamEffort = headerTeamEffort;
    this.lineChart = lineChart;
    this.llActivities = llActivities;
    this.llActivitiesLegendItems = llActivitiesLegendItems;
    this.llActivitiesSummary = llActivitiesSummary;
    this.llSalesAndMerchandising = llSalesAndMerchandising;
    this.llScheduleLegendTtems = llScheduleLegendTtems;
    this.llSchedules = llSchedules;
    this.llTeamEffortList = llTeamEffortList;
    this.pbSummaryLoading = pbSummaryLoading;
    this.pieChartView = pieChartView;
    this.pieChartViewSchedule = pieChartViewSchedule;
    this.rlActivitiesPieChart = rlActivitiesPieChart;
    this.rlSchedulingPieChart = rlSchedulingPieChart;
    this.rlSummaryReportData = rlSummaryReportData;
    this.summaryReportNoDataLayoutActivities = summaryReportNoDataLayoutActivities;
    this.summaryReportNoDataLayoutSchedule = summaryReportNoDataLayoutSchedule;
    this.svReportFragment = svReportFragment;
    this.transparentImage = transparentImage;
    this.tvNoInternetSummary = tvNoInternetSummary;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done
    // separately so that inflate returns the layout root rather than the parent, which is what
    // bind must search under.
    View root = inflater.inflate(R.layout.summary_report_fragment, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id keeps the last ID tried when a lookup fails. Checks follow field order, so for a tree
    // lacking both dividerBottom and lineChart the message names dividerBottom.
    missingId: {
      id = R.id.btnResetLineGraph;
      ImageView btnResetLineGraph = ViewBindings.findChildViewById(rootView, id);
      if (btnResetLineGraph == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.flLineChart;
      FrameLayout flLineChart = ViewBindings.findChildViewById(rootView, id);
      if (flLineChart == null) {
        break missingId;
      }

      id = R.id.headerActivities;
      // Included layouts are looked up as plain Views and then wrapped. The nested bind throws its
      // own NullPointerException naming the inner missing ID, not this outer one.
      View headerActivities = ViewBindings.findChildViewById(rootView, id);
      if (headerActivities == null) {
        break missingId;
      }
      // The nested bind casts this view to RelativeLayout, so the included header's root must be
      // one.
      SummaryReportHeaderWithChartBinding binding_headerActivities = SummaryReportHeaderWithChartBinding.bind(headerActivities);

      id = R.id.headerActivitiesInclude;
      View headerActivitiesInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerActivitiesInclude == null) {
        break missingId;
      }
      SummaryReportHeaderWithChartBinding binding_headerActivitiesInclude = SummaryReportHeaderWithChartBinding.bind(headerActivitiesInclude);

      id = R.id.headerSalesAndMerchandising;
      View headerSalesAndMerchandising = ViewBindings.findChildViewById(rootView, id);
      if (headerSalesAndMerchandising == null) {
        break missingId;
      }
      SummaryReportHeaderWithoutChartBinding binding_headerSalesAndMerchandising = SummaryReportHeaderWithoutChartBinding.bind(headerSalesAndMerchandising);

      id = R.id.headerScheduling;
      View headerScheduling = ViewBindings.findChildViewById(rootView, id);
      if (headerScheduling == null) {
        break missingId;
      }
      SummaryReportHeaderWithChartBinding binding_headerScheduling = SummaryReportHeaderWithChartBinding.bind(headerScheduling);

      id = R.id.headerTeamEffort;
      View headerTeamEffort = ViewBindings.findChildViewById(rootView, id);
      if (headerTeamEffort == null) {
        break missingId;
      }
      SummaryReportHeaderWithoutChartBinding binding_headerTeamEffort = SummaryReportHeaderWithoutChartBinding.bind(headerTeamEffort);

      id = R.id.lineChart;
      LineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.llActivities;
      LinearLayout llActivities = ViewBindings.findChildViewById(rootView, id);
      if (llActivities == null) {
        break missingId;
      }

      id = R.id.llActivitiesLegendItems;
      LinearLayout llActivitiesLegendItems = ViewBindings.findChildViewById(rootView, id);
      if (llActivitiesLegendItems == null) {
        break missingId;
      }

      id = R.id.llActivitiesSummary;
      LinearLayout llActivitiesSummary = ViewBindings.findChildViewById(rootView, id);
      if (llActivitiesSummary == null) {
        break missingId;
      }

      id = R.id.llSalesAndMerchandising;
      LinearLayout llSalesAndMerchandising = ViewBindings.findChildViewById(rootView, id);
      if (llSalesAndMerchandising == null) {
        break missingId;
      }

      id = R.id.llScheduleLegendTtems;
      LinearLayout llScheduleLegendTtems = ViewBindings.findChildViewById(rootView, id);
      if (llScheduleLegendTtems == null) {
        break missingId;
      }

      id = R.id.llSchedules;
      LinearLayout llSchedules = ViewBindings.findChildViewById(rootView, id);
      if (llSchedules == null) {
        break missingId;
      }

      id = R.id.llTeamEffortList;
      LinearLayout llTeamEffortList = ViewBindings.findChildViewById(rootView, id);
      if (llTeamEffortList == null) {
        break missingId;
      }

      id = R.id.pbSummaryLoading;
      ProgressBar pbSummaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSummaryLoading == null) {
        break missingId;
      }

      id = R.id.pieChartView;
      PieChartView pieChartView = ViewBindings.findChildViewById(rootView, id);
      if (pieChartView == null) {
        break missingId;
      }

      id = R.id.pieChartViewSchedule;
      PieChartView pieChartViewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (pieChartViewSchedule == null) {
        break missingId;
      }

      id = R.id.rlActivitiesPieChart;
      RelativeLayout rlActivitiesPieChart = ViewBindings.findChildViewById(rootView, id);
      if (rlActivitiesPieChart == null) {
        break missingId;
      }

      id = R.id.rlSchedulingPieChart;
      RelativeLayout rlSchedulingPieChart = ViewBindings.findChildViewById(rootView, id);
      if (rlSchedulingPieChart == null) {
        break missingId;
      }

      id = R.id.rlSummaryReportData;
      LinearLayout rlSummaryReportData = ViewBindings.findChildViewById(rootView, id);
      if (rlSummaryReportData == null) {
        break missingId;
      }

      id = R.id.summaryReportNoDataLayoutActivities;
      // Same two-step pattern as the headers: find the include's view, then let
      // SummaryReportNoDataBinding.bind check its inner views.
      View summaryReportNoDataLayoutActivities = ViewBindings.findChildViewById(rootView, id);
      if (summaryReportNoDataLayoutActivities == null) {
        break missingId;
      }
      SummaryReportNoDataBinding binding_summaryReportNoDataLayoutActivities = SummaryReportNoDataBinding.bind(summaryReportNoDataLayoutActivities);

      id = R.id.summaryReportNoDataLayoutSchedule;
      View summaryReportNoDataLayoutSchedule = ViewBindings.findChildViewById(rootView, id);
      if (summaryReportNoDataLayoutSchedule == null) {
        break missingId;
      }
      SummaryReportNoDataBinding binding_summaryReportNoDataLayoutSchedule = SummaryReportNoDataBinding.bind(summaryReportNoDataLayoutSchedule);

      id = R.id.svReportFragment;
      NestedScrollView svReportFragment = ViewBindings.findChildViewById(rootView, id);
      if (svReportFragment == null) {
        break missingId;
      }

      id = R.id.transparentImage;
      ImageView transparentImage = ViewBindings.findChildViewById(rootView, id);
      if (transparentImage == null) {
        break missingId;
      }

      id = R.id.tvNoInternetSummary;
      TextView tvNoInternetSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetSummary == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a CoordinatorLayout.
      return new SummaryReportFragmentBinding((CoordinatorLayout) rootView, btnResetLineGraph,
          dividerBottom, flLineChart, binding_headerActivities, binding_headerActivitiesInclude,
          binding_headerSalesAndMerchandising, binding_headerScheduling, binding_headerTeamEffort,
          lineChart, llActivities, llActivitiesLegendItems, llActivitiesSummary,
          llSalesAndMerchandising, llScheduleLegendTtems, llSchedules, llTeamEffortList,
          pbSummaryLoading, pieChartView, pieChartViewSchedule, rlActivitiesPieChart,
          rlSchedulingPieChart, rlSummaryReportData, binding_summaryReportNoDataLayoutActivities,
          binding_summaryReportNoDataLayoutSchedule, svReportFragment, transparentImage,
          tvNoInternetSummary);
    }
    // Runs only after a break. getResourceName turns the numeric id into a package:type/entry
    // name, such as one ending in id/dividerBottom, for the message. The local String can share
    // the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
