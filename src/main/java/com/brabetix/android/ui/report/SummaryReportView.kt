/*
 * Declares the screen operations a summary report presenter drives. These cover the schedules and
 * activities pie charts and their legends, the sales and team-effort lists, a line chart, filter
 * and email menu items, showing or hiding screen sections, empty and no-data states, and opening
 * email for one representative or a whole company. The interface holds no state, so any ordering
 * of these calls is up to the caller and the implementation.
 */
package com.brabetix.android.ui.report

import com.brabetix.android.entity.SummaryActivitiesData
import com.brabetix.android.entity.SummaryReportData
import com.brabetix.android.entity.SummaryTeamEffortData

import java.util.ArrayList

import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PieChartData

interface SummaryReportView {

    /**
     * add item with subitems to PieChart Schedules
     */
    fun addLegendItemToPieChartSchedules(data: SummaryReportData)

    /**
     * add item with subitems to PieChart Activities
     */
    fun addLegendItemToPieChartActivities(data: SummaryReportData)

    /**
     * add sales view on list
     */
    fun addSalesItemTeamEffort(srd: SummaryReportData)

    /**
     * add sales view on list summary report
     */
    fun addSalesItemSummaryReport(srd: SummaryReportData)

    /**
     * add scheduled visibility of item
     */
    fun addScheduleReportItem(hideExpand: Boolean, srd: SummaryReportData)

    /**
     * Takes a concrete java.util.ArrayList rather than List, so callers must hand over that exact
     * type.
     */
    fun addDataTeamEffort(listOfSummaryTeamEffortData: ArrayList<SummaryTeamEffortData>)

    fun addDataToActivitiesSummary(listOfSummaryActivitiesDatas: ArrayList<SummaryActivitiesData>)

    /**
     * Takes the same hideExpand flag as addScheduleReportItem, here for an activities item that
     * carries subitems.
     */
    fun addActivitiesReportItemWithSubItems(hideExpand: Boolean, srd: SummaryReportData)

    fun addPieChartDataToSchedules(data: PieChartData)

    fun removePieChartDataSchedules()

    fun removePieChartDataActivities()

    fun addPieChartDataToActivities(data: PieChartData)

    fun setUpScreenonReportSuccess()

    fun hideSummaryReportDataLayout()

    fun showSummaryReportNoDataSchedules()

    fun showSummaryReportNoDataActivities()

    fun addMenuItemSendByEmail()

    /**
     * Matches the signature of Activity.invalidateOptionsMenu, so an Activity implementing this
     * interface satisfies it with its inherited method.
     */
    fun invalidateOptionsMenu()

    fun hideMerchandisingScreenPart()

    fun showMerchandisingScreenPart()

    fun setActivitiesScreenPart()

    fun setScheduleScreenPart()

    fun hideScheduleScreenPart()

    fun removeAllViewsSalesAndMerchandising()

    fun setValueToLineChart(lineChartData: LineChartData)

    fun changeViewActivities(activitiesByTypeVisible: Boolean)

    fun removeActivitiesViewData()

    fun removeScheduleViewData()

    fun changeViewSchedulingPieChart(schedulingVisible: Boolean)

    /**
     * resId is a plain Int passed to the view as a background resource; the interface does not
     * check it.
     */
    fun setBackgroundResourceSchedulingPieChart(resId: Int)

    fun setBackgroundResourceByType(resId: Int)

    fun changeViewActivitiesPieChart(activitiesVisible: Boolean)

    fun setBackgroundResourceActivitiesPieChart(resId: Int)

    fun addMenuItemFilterNotActive()

    fun addMenuItemFilterActive()

    fun showToastNoInternetConnection()

    /**
     * All three arguments are nullable, so the implementation must cope with a missing
     * representative id or date bound.
     */
    fun openEmailActivityOnlyOneRepSelected(
        representativeId: String?,
        dateFrom: String?,
        dateTo: String?
    )

    /**
     * Has the same nullable contract as the single-representative variant, keyed by company id
     * instead.
     */
    fun openEmailActivityWholeCompanyReport(
        companyId: String?,
        dateFrom: String?,
        dateTo: String?
    )

    fun showProgressLoading()

    /**
     * on view may be hide / show smart empty screen
     */
    fun showEmptyScreen()

    fun hideEmptyScreen()

}
