/*
 * Loads a summary report for a date range and a representative or company filter, and turns it
 * into a line chart, two pie charts and several lists on a SummaryReportView. The view must be
 * attached first. resume then checks the network, reads the feature settings and shows or hides
 * screen sections before getSummaryData fetches the report. onReportGetSuccess hands the response
 * to generateDataForLineGraph and generateDataForPieChart, which build chart models and rows with
 * the private list builders and push them to the view. The feature flags, the dates and filter ids
 * and the loaded flag are shared state that later rendering and the email action rely on.
 */
package com.brabetix.android.ui.report

import com.brabetix.android.R
import com.brabetix.android.entity.SummaryActivitiesData
import com.brabetix.android.entity.SummaryReportData
import com.brabetix.android.entity.SummaryTeamEffortData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R as CoreR
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.extended.JsonChartSummaryData
import com.brabetix.core.data.entity.extended.JsonSummaryReportData
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import java.text.DateFormat
import java.util.Calendar

import kotlinx.coroutines.launch

import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.SliceValue

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Helpers and the model come from Koin rather than the constructor; the scheduler and dispatcher
 * providers go to BaseDisposable, the scope in which the unqualified launch calls below run.
 */
class SummaryReportPresenter(schedulerProvider: BaseSchedulerProvider,
                             dispatcherProvider: BaseDispatcherProvider)
    : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Each injected dependency is resolved lazily by Koin on first access, not when the presenter
     * is built.
     */
    private val reportModel: SummaryReportModel by inject()
    private val networkHelper: NetworkHelper by inject()
    private val resourceHelper: ResourceHelper by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val numberHelper: NumberHelper by inject()

    /**
     * The value 12 is only a starting value; every report replaces it with numberOfXDots before
     * the chart arrays are sized.
     */
    internal var numberOfPoints = 12

    /**
     * Holds one row per line series (0 time at client, 1 visited clients, 2 total activities),
     * with values scaled to 0..100. It is allocated fresh in onReportGetSuccess, so reading it
     * before a report arrives throws.
     */
    private lateinit var chartValues: Array<FloatArray>
    /**
     * Holds the raw value strings, matching chartValues cell by cell; cells that a series leaves
     * unfilled stay null and are drawn with the label "0".
     */
    private lateinit var chartLabels: Array<Array<String?>>
    /**
     * Read in resume and used when rendering; a load started by clearFilter reuses the value from
     * the last resume that had a connection.
     */
    private var hasVisitPlans: Boolean = false
    /**
     * When true, the documents row carries per-document-type sub-items and the separate sales
     * section stays hidden.
     */
    private var hasDocumentTypes: Boolean = false
    /**
     * Dates of the last load, kept so sendEmailClicked sends the same range that is on screen.
     */
    private var dateTo: String? = null
    private var dateFrom: String? = null
    /**
     * Filter values of the last load; sendEmailClicked prefers companyId over representativeId.
     */
    internal var representativeId: String? = null
    internal var companyId: String? = null
    /**
     * While this is null, every check of the form defaults?.x ?: 0 == 1 reads 0 and turns its
     * feature off.
     */
    var defaults: CDefaults? = null
    /**
     * Must be set through attachView before any other public method runs, or accessing it throws.
     */
    private lateinit var view: SummaryReportView

    /**
     * True only after a load has processed its response; sendEmailClicked ignores clicks while it
     * is false.
     */
    internal var isDataLoadedToScreen: Boolean = false
    internal var activitiesVisible: Boolean = false
    internal var schedulingVisible: Boolean = false
    internal var activitiesByTypeVisible: Boolean = false
    /**
     * Checked by the three click handlers but never written in this class, so whatever runs the
     * animation must set and clear it.
     */
    internal var animationInProgress: Boolean = false

    /**
     * Replaces any earlier view; the presenter keeps a single view reference.
     */
    fun attachView(view: SummaryReportView) {
        this.view = view
    }

    /**
     * Without a connection, only the empty screen is shown and nothing is loaded, so defaults and
     * flags from an earlier call stay as they were. Otherwise the settings are read first, because
     * the section choices below and the later rendering depend on them.
     */
    fun resume() = launch {
        if (!networkHelper.checkNetworkConnection()) {
            view.showEmptyScreen()
            return@launch
        }
        defaults = reportModel.getDefaults()
        hasVisitPlans = reportModel.getHasVisitPlans()
        hasDocumentTypes = reportModel.isUsingDocumentTypes()

        // Hide empty screen
        view.hideEmptyScreen()

        // Change activities screen part
        view.setActivitiesScreenPart()

        // Settings for visible screen for scheduled
        if (hasVisitPlans)
            view.setScheduleScreenPart()
        else
            view.hideScheduleScreenPart()

        // Settings for visible screen for sales and merchandising
        if (defaults?.koristiProizvode ?: 0 == 1 && !hasDocumentTypes)
            // Elvis binds tighter than ==, so this reads (koristiProizvode or 0) == 1. The sales
            // section shows only when products are used and document types are not, the same test
            // generateDataForPieChart uses before filling it.
            view.showMerchandisingScreenPart()
        else
            view.hideMerchandisingScreenPart()

        // Load data
        getSummaryData()
    }

    /**
     * Adds the email item only when emailing is enabled. It picks the active or inactive filter
     * icon depending on whether a filter is set.
     */
    fun onCreateOptionsMenu() = launch {
        if (reportModel.isEmailingEnabled()) {
            view.addMenuItemSendByEmail()
        }

        if (reportModel.isFilteringByRE()) {
            view.addMenuItemFilterActive()
        } else {
            view.addMenuItemFilterNotActive()
        }
    }

    /**
     * Runs in its own coroutine, so resume and clearFilter continue without waiting for the
     * report. The loaded flag is cleared first, so sendEmailClicked ignores clicks until this load
     * has finished.
     */
    fun getSummaryData() = launch {
        isDataLoadedToScreen = false
        view.showProgressLoading()
        view.hideSummaryReportDataLayout()

        dateTo = reportModel.getDateToRE()
        dateFrom = reportModel.getDateFromRE()
        // A missing end or start date falls back to today's short-format date, so with no stored
        // range both ends are today and the report covers a single day.
        if (dateTo == null || dateFrom == null) {
            val dateNow = Calendar.getInstance()
            if (dateTo == null)
                dateTo = DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, dateNow.time)
            if (dateFrom == null)
                dateFrom = DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, dateNow.time)
        }

        var repId: String?
        representativeId = reportModel.getRepRE()
        companyId = reportModel.getCompanyRE()

        // "99" sends no rep id, a missing rep sends "-1"
        if (representativeId != null && representativeId != "99")
            repId = representativeId
        else if (representativeId == null) {
            repId = "-1"
        } else
            repId = null

        // Suspends until the model returns. A null response makes onReportGetSuccess draw nothing,
        // yet the loaded flag below still becomes true.
        val response = reportModel.getSummary(dateFrom, dateTo, repId)
        onReportGetSuccess(response)
        isDataLoadedToScreen = true
    }

    /**
     * A null response is ignored. Otherwise the chart arrays are re-created at the size the server
     * reports, which must happen before generateDataForLineGraph writes into them.
     */
    private fun onReportGetSuccess(response: JsonSummaryReportData?) {
        if (response == null) {
            return
        }
        view.setUpScreenonReportSuccess()

        val jsonChartSummaryData = response.chartData

        // Initialize graph variables
        numberOfPoints = jsonChartSummaryData.numberOfXDots

        // Three rows because generateDataForLineGraph draws exactly three series; every value cell
        // starts at 0f and every label cell at null.
        chartValues = Array(3, { FloatArray(numberOfPoints) })
        chartLabels = Array(3, { arrayOfNulls<String>(numberOfPoints) })

        // Load data for line graph
        generateDataForLineGraph(jsonChartSummaryData)

        // Load data for pie chart
        generateDataForPieChart(response)
    }

    /**
     * Clears the stored report filter, starts a fresh load and rebuilds the options menu so the
     * filter icon shows the inactive state.
     */
    fun clearFilter() = launch {
        reportModel.clearFilterForReport()
        // Get all values
        getSummaryData()

        // Runs right after the load is started, not after it finishes, because getSummaryData
        // launches a separate coroutine.
        view.invalidateOptionsMenu()
    }

    /**
     * Without a connection, a toast is shown; with one but no finished load, the click is ignored.
     * A company id wins over a representative id. When neither is set, the company id comes from
     * config and is stored, so later clicks take the first branch. Both dates pass through
     * getDateForSendByEmail first.
     */
    fun sendEmailClicked() {
        // Check if network is available
        if (networkHelper.checkNetworkConnection()) {
            if (isDataLoadedToScreen) {
                launch {
                    if (companyId != null || representativeId != null) {
                        if (companyId != null) {
                            view.openEmailActivityWholeCompanyReport(companyId,
                                    reportModel.getDateForSendByEmail(dateFrom),
                                    reportModel.getDateForSendByEmail(dateTo))
                        } else {
                            view.openEmailActivityOnlyOneRepSelected(representativeId,
                                    reportModel.getDateForSendByEmail(dateFrom),
                                    reportModel.getDateForSendByEmail(dateTo))
                        }
                    } else {
                        companyId = reportModel.getCompanyIdFromConfig()
                        view.openEmailActivityWholeCompanyReport(companyId,
                                reportModel.getDateForSendByEmail(dateFrom),
                                reportModel.getDateForSendByEmail(dateTo))
                    }
                }
            }
        } else {
            view.showToastNoInternetConnection()
        }
    }


    /**
     * Builds three line series in a fixed order, each scaled to its own maximum, then an x axis
     * with one label per point, and hands the LineChartData to the view.
     */
    private fun generateDataForLineGraph(jsonChartSummaryData: JsonChartSummaryData) {
        val lines = ArrayList<Line>()

        // Each series has its own maximum. Starting at 0f means negative values never raise it,
        // and a series that is empty or all zero keeps 0 and is drawn flat at 0.
        var numberOfActivitiesMax = 0f
        var numberOfActivitiesMaxTAC = 0f
        var numberOfActivitiesMaxTotal = 0f
        var color: Int
        // A series must have no more entries than numberOfPoints, since its values are written
        // into rows of that size.
        for (i in 0..2) {
            if (i == 0) {
                // Time at client
                for (value in jsonChartSummaryData.chartTimeAtClientValues) {
                    val currentValues = numberHelper.parseInt(value).toFloat()
                    if (currentValues > numberOfActivitiesMaxTAC) {
                        numberOfActivitiesMaxTAC = currentValues
                    }
                }

                for (j in jsonChartSummaryData.chartTimeAtClientValues.indices) {
                    // Each series is scaled to its own maximum, so every nonzero line peaks at 100. For
                    // example, 2, 4 and 8 become 25, 50 and 100, while the label keeps the raw
                    // string.
                    chartValues[i][j] = if (numberOfActivitiesMaxTAC > 0f) numberHelper.parseInt(jsonChartSummaryData.chartTimeAtClientValues[j]).toFloat() / numberOfActivitiesMaxTAC * 100 else 0f
                    chartLabels[i][j] = jsonChartSummaryData.chartTimeAtClientValues[j]
                }
                color = resourceHelper.getColorByResID(CoreR.color.hard_red)
            } else if (i == 1) {
                // Visited clients
                for (value in jsonChartSummaryData.chartVisitedClientsValues) {
                    val currentValues = numberHelper.parseInt(value).toFloat()
                    if (currentValues > numberOfActivitiesMax) {
                        numberOfActivitiesMax = currentValues
                    }
                }

                for (j in jsonChartSummaryData.chartVisitedClientsValues.indices) {
                    // Same scaling against the visited-clients maximum; 3 visits with a maximum of
                    // 12 give 25.
                    chartValues[i][j] = if (numberOfActivitiesMax > 0f) numberHelper.parseInt(jsonChartSummaryData.chartVisitedClientsValues[j]).toFloat() / numberOfActivitiesMax * 100 else 0f
                    chartLabels[i][j] = jsonChartSummaryData.chartVisitedClientsValues[j]
                }
                color = resourceHelper.getColorByResID(CoreR.color.turqouise)
            } else {
                // Total activities
                for (value in jsonChartSummaryData.chartTotalActivitiesValues) {
                    val currentValues = numberHelper.parseInt(value).toFloat()
                    if (currentValues > numberOfActivitiesMaxTotal) {
                        numberOfActivitiesMaxTotal = currentValues
                    }
                }

                for (j in jsonChartSummaryData.chartTotalActivitiesValues.indices) {
                    // Same scaling against the total-activities maximum; 5 activities with a
                    // maximum of 20 give 25.
                    chartValues[i][j] = if (numberOfActivitiesMaxTotal > 0f) numberHelper.parseInt(jsonChartSummaryData.chartTotalActivitiesValues[j]).toFloat() / numberOfActivitiesMaxTotal * 100 else 0f
                    chartLabels[i][j] = jsonChartSummaryData.chartTotalActivitiesValues[j]
                }

                color = resourceHelper.getColorByResID(CoreR.color.yellow_greenish)
            }

            // Points run over every x position, not just the series length, so a short series is
            // padded with value 0 and label "0".
            val values = ArrayList<PointValue>()
            for (j in 0 until numberOfPoints) {
                val value = PointValue(j.toFloat(), chartValues[i][j])
                var label = chartLabels[i][j]
                if (label == null)
                    label = "0"
                values.add(value.setLabel(label))
            }

            val line = Line(values)
            line.color = color
            // Labels hold the raw counts rather than the scaled heights and appear only on the
            // selected point.
            line.setHasLabelsOnlyForSelected(true)
            lines.add(line)
        }

        val data = LineChartData(lines)
        // When the day difference is 0, each x label gets the localised hour suffix, so an axis
        // value "14" becomes 14 followed by that suffix. Any other difference keeps the labels as
        // sent. chartXAxisValues must hold at least numberOfPoints entries.
        val chartDayDifference = jsonChartSummaryData.chartDayDifference
        val axisValues = ArrayList<AxisValue>()

        for (i in 0 until numberOfPoints) {
            if (chartDayDifference == 0) {
                axisValues.add(AxisValue(i.toFloat()).setLabel(jsonChartSummaryData.chartXAxisValues[i] + lokaliseHelper.getStringFromLokalise(CoreR.string.hour_short)))
            } else {
                axisValues.add(AxisValue(i.toFloat()).setLabel(jsonChartSummaryData.chartXAxisValues[i]))
            }
        }
        val axis = Axis()
        axis.values = axisValues
        // Sizes the axis for labels of up to three characters.
        axis.maxLabelChars = 3
        axis.setHasSeparationLine(true)
        data.axisXBottom = axis

        /**
         * Defines where to start drawing fill color area(defined in line)
         * if line doesn't cross value(defined with value), fill color will not be drawn
         * NEGATIVE_INFINITY = beneath the viewport
         * */
        data.baseValue = Float.NEGATIVE_INFINITY
        view.setValueToLineChart(data)
    }

    /**
     * Fills every section below the line chart from one response, in order. The activities pie
     * comes first, then the schedule pie and list only with visit plans, then the summary cards,
     * team effort rows and the activities list. Sales come last, and only under the same condition
     * resume uses to show that section.
     */
    private fun generateDataForPieChart(response: JsonSummaryReportData) {

        initializePieChartData(getReportListOfActivities(response), true)

        // The pie gets the three-entry schedule list, while the list view gets all five entries,
        // including visits done and planned.
        if (hasVisitPlans) {
            // Initialize pie chart
            initializePieChartData(getReportListOfSchedules(response, false), false)

            // Add data in schedule report part
            addDataToViewsSchedule(getReportListOfSchedules(response, true))
        }

        // Add data in activities summary part
        addDataToActivitiesSummary(getReportListActivitiesSummary(response))

        // Add data in team effort part
        addDataToTeamEffort(getReportListTeamEffortData(response))

        // Add data in activities report part
        addDataToViewsActivities(getReportListOfActivities(response))

        // Add data in sales report part
        if (defaults?.koristiProizvode ?: 0 == 1 && !hasDocumentTypes)
            addSalesDataToViews(getSalesListSummary(response))

        // Each new report resets the three toggle flags, so the next click on any toggle, outside
        // an animation, sets it to true and shows the list icon.
        activitiesVisible = false
        schedulingVisible = false
        activitiesByTypeVisible = false
    }

    /**
     * Sums all counts, clears the chosen pie, then adds a slice and a legend row only for each
     * positive count, labelled with its truncated share of the total. For counts 6, 3 and 0 the
     * total is 9, giving slices labelled 66% and 33% and no entry for the zero. With no positive
     * count, including an empty list, the no-data view is shown instead.
     */
    private fun initializePieChartData(srd: ArrayList<SummaryReportData>, isChartForActivities: Boolean) {

        val values = ArrayList<SliceValue>()
        var numberOfActivities = 0
        for (data in srd) {
            numberOfActivities += numberHelper.parseInt(data.numberOfActivities)
        }
        if (isChartForActivities) {
            view.removePieChartDataActivities()
        } else {
            view.removePieChartDataSchedules()
        }
        var allZero = true
        for (data in srd) {
            if (numberHelper.parseInt(data.numberOfActivities) > 0) {
                // The slice size is the raw count; only its label carries the percentage.
                val value = SliceValue(data.numberOfActivities.toInt().toFloat(), resourceHelper.getColorByResID(data.color))
                value.setLabel(getRoundedPercentage(numberHelper.parseInt(data.numberOfActivities), numberOfActivities.toFloat()).toString() + "%")
                values.add(value)
                if (isChartForActivities) {
                    view.addLegendItemToPieChartActivities(data)
                } else {
                    view.addLegendItemToPieChartSchedules(data)
                }
                allZero = false
            }
        }

        if (!allZero) {
            val chartData = PieChartData(values)
            chartData.setHasLabels(true)
            chartData.setHasCenterCircle(true)
            chartData.setValueLabelBackgroundEnabled(false)
            chartData.setValueLabelTextSize(14)
            if (isChartForActivities) {
                view.addPieChartDataToActivities(chartData)
            } else {
                view.addPieChartDataToSchedules(chartData)
            }
        } else {
            if (isChartForActivities) {
                view.showSummaryReportNoDataActivities()
            } else {
                view.showSummaryReportNoDataSchedules()
            }
        }
    }

    /**
     * Builds the activity rows in the order that sets both the pie slices and the list: forms,
     * price scans, photos, client notes, new clients, client conversions, documents. Client notes
     * are always included. Each other row needs its defaults flag equal to 1, so with null
     * defaults only client notes remain.
     */
    private fun getReportListOfActivities(jsonSummaryReportData: JsonSummaryReportData): ArrayList<SummaryReportData> {
        val listOfsummaryReportData = ArrayList<SummaryReportData>()

        // Add forms
        if (defaults?.koristiForme ?: 0 == 1) {
            // Forms pass their report list in the first sub-item slot; price scans below use the
            // second slot and document types the third.
            listOfsummaryReportData.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.reports_forms),
                    jsonSummaryReportData.numberOfForms,
                    CoreR.drawable.forms_blue,
                    CoreR.color.blue,
                    jsonSummaryReportData.formReportDataList,
                    null,
                    null))
        }

        if (defaults?.koristiPricescan ?: 0 == 1) {
            listOfsummaryReportData.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.reports_pricescans),
                    jsonSummaryReportData.numberOfPriceScans,
                    R.drawable.price_scans_yellow,
                    CoreR.color.orange,
                    null,
                    jsonSummaryReportData.priceScanReportDataList,
                    null))
        }

        if (defaults?.koristiPhoto ?: 0 == 1) {
            listOfsummaryReportData.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.reports_photos),
                    jsonSummaryReportData.numberOfPhotos,
                    R.drawable.photos_summary_yellow,
                    CoreR.color.yellow1))
        }


        listOfsummaryReportData.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.summary_client_notes),
                jsonSummaryReportData.numberOfClientNotes,
                R.drawable.client_notes_gray,
                CoreR.color.gray3))

        if (defaults?.kupacLokacijaAddNew ?: 0 == 1) {
            listOfsummaryReportData.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.summary_new_clients),
                    jsonSummaryReportData.numberOfNewClients,
                    R.drawable.drawer_clients_lgray,
                    CoreR.color.gray_letter3))
        }

        if (defaults?.kupacLokacijaEdit ?: 0 == 1) {
            listOfsummaryReportData.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.summary_client_conversions),
                    jsonSummaryReportData.numberOfStatusChanged,
                    R.drawable.sales_pipeline_red,
                    CoreR.color.red))
        }

        // With document types, the documents row is relabelled and carries the per-type list.
        // Without them it has no sub-items, and the sales section shows the same order count.
        if (defaults?.koristiProizvode ?: 0 == 1) {
            if (hasDocumentTypes) {
                listOfsummaryReportData.add(SummaryReportData(
                        lokaliseHelper.getStringFromLokalise(CoreR.string.sales_documents),
                        jsonSummaryReportData.numberOfOrders,
                        R.drawable.purchase_order_green,
                        CoreR.color.turqouise,
                        null,
                        null,
                        jsonSummaryReportData.documentTypeReportDataList))
            } else {
                listOfsummaryReportData.add(SummaryReportData(
                        lokaliseHelper.getStringFromLokalise(CoreR.string.reports_documents),
                        jsonSummaryReportData.numberOfOrders,
                        R.drawable.purchase_order_green,
                        CoreR.color.turqouise))
            }
        }
        return listOfsummaryReportData
    }

    /**
     * With visibleInLegend true, the list starts with visits done and planned, giving five rows.
     * With false, only visited according to plan, unscheduled and missed remain, and these are the
     * three pie slices.
     */
    private fun getReportListOfSchedules(jsonSummaryReportData: JsonSummaryReportData, visibleInLegend: Boolean): ArrayList<SummaryReportData> {
        val listOfSchedules = ArrayList<SummaryReportData>()

        if (visibleInLegend) {
            listOfSchedules.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.summary_visits_done),
                    jsonSummaryReportData.numberOfTotalVisitsDone,
                    R.drawable.client_visit_more_yellow,
                    CoreR.color.yellow_greenish))
            listOfSchedules.add(SummaryReportData(
                    lokaliseHelper.getStringFromLokalise(CoreR.string.clients_calendar_planned),
                    jsonSummaryReportData.numberOfScheduled,
                    R.drawable.client_visit_light_blue,
                    CoreR.color.report_blue))
        }

        listOfSchedules.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.clients_calendar_visited_acc_to_plan),
                jsonSummaryReportData.numberOfScheduledVisited,
                R.drawable.client_visit_green,
                CoreR.color.turqouise))
        listOfSchedules.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.summary_visits_unscheduled),
                jsonSummaryReportData.numberOfUnscheduledVisited,
                R.drawable.client_visit_light_gray,
                CoreR.color.report_gray))
        listOfSchedules.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.summary_visits_missed),
                jsonSummaryReportData.numberOfMissedVisits,
                R.drawable.client_visit_red,
                CoreR.color.red))
        return listOfSchedules
    }

    /**
     * Clears the activities list before adding rows, so a reload replaces rows rather than
     * appending them.
     */
    private fun addDataToViewsActivities(listOfSummaryReportData: ArrayList<SummaryReportData>) {
        view.removeActivitiesViewData()
        for (data in listOfSummaryReportData) {
            view.addActivitiesReportItemWithSubItems(false, data)
        }
    }

    /**
     * Same clear-then-add pattern for schedule rows.
     */
    private fun addDataToViewsSchedule(listOfSummaryReportData: ArrayList<SummaryReportData>) {
        view.removeScheduleViewData()
        for (data in listOfSummaryReportData) {
            view.addScheduleReportItem(true, data)
        }
    }

    private fun addDataToActivitiesSummary(listOfSummaryActivitiesDatas: ArrayList<SummaryActivitiesData>) {
        view.addDataToActivitiesSummary(listOfSummaryActivitiesDatas)
    }

    private fun addDataToTeamEffort(listOfSummaryTeamEffortData: ArrayList<SummaryTeamEffortData>) {
        view.addDataTeamEffort(listOfSummaryTeamEffortData)
    }

    /**
     * Rows with icon id -1 are drawn as team effort items. getSalesListSummary gives that id to
     * the total sales row, so documents use the summary item and total sales the team effort item.
     */
    private fun addSalesDataToViews(listOfSummaryReportData: ArrayList<SummaryReportData>) {
        view.removeAllViewsSalesAndMerchandising()
        for (data in listOfSummaryReportData) {
            if (data.activityIconResourceId != -1)
                view.addSalesItemSummaryReport(data)
            else
                view.addSalesItemTeamEffort(data)
        }
    }

    /**
     * Both rows pass color 0 and no sub-items; the -1 icon on the sales total is the marker
     * addSalesDataToViews branches on.
     */
    private fun getSalesListSummary(jsonSummaryReportData: JsonSummaryReportData): ArrayList<SummaryReportData> {
        val list = ArrayList<SummaryReportData>()

        // Add documents
        list.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.reports_documents),
                jsonSummaryReportData.numberOfOrders,
                R.drawable.purchase_order_green,
                0,
                null,
                null,
                null))

        // Add sales
        list.add(SummaryReportData(
                lokaliseHelper.getStringFromLokalise(CoreR.string.article_detail_total),
                jsonSummaryReportData.totalSalesCurrency,
                -1,
                0,
                null,
                null,
                null))

        return list
    }

    /**
     * Builds three summary cards in order: time at client, client visits and activities. Time is
     * shown as hours, a colon, minutes padded to two digits and the localised hour suffix, so
     * hours "3" and minutes "5" give 3:05 followed by the suffix. The visit and activity cards add
     * their averages after a colon.
     */
    private fun getReportListActivitiesSummary(jsonSummaryReportData: JsonSummaryReportData): ArrayList<SummaryActivitiesData> {
        val list = ArrayList<SummaryActivitiesData>()


        val lastViewBackground = R.drawable.rounded_top_shape_hard_red
        val specialInfoText = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_time_at_client)
        val amount = jsonSummaryReportData.timeAtClientHours + ":" + String.format("%02d", numberHelper.parseInt(jsonSummaryReportData.timeAtClientMinutes)) + " " + lokaliseHelper.getStringFromLokalise(CoreR.string.hour_short)
        val specialInfoTextBottom = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_total_time_at_client)
        list.add(SummaryActivitiesData(
                lastViewBackground,
                specialInfoText,
                amount,
                specialInfoTextBottom))

        val clientVisitsViewBackground = R.drawable.rounded_top_shape_turquoise
        val specialInfoTextClientVisits = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_client_visits)
        val amountClientVisits = jsonSummaryReportData.numberOfClientVisits
        val specialInfoTextBottomClientVisits = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_avg_visits) + ": " + jsonSummaryReportData.numberOfClientVisitsAvg
        list.add(SummaryActivitiesData(
                clientVisitsViewBackground,
                specialInfoTextClientVisits,
                amountClientVisits,
                specialInfoTextBottomClientVisits))

        val clientActivitiesViewBackground = R.drawable.rounded_top_shape_yellow
        val specialInfoTextClientActivities = lokaliseHelper.getStringFromLokalise(CoreR.string.tab_client_activities)
        val amountClientActivities = jsonSummaryReportData.numberOfActivities
        val specialInfoTextBottomClientActivities = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_avg_activities) + ": " + jsonSummaryReportData.numberOfActivitiesAvg
        list.add(SummaryActivitiesData(
                clientActivitiesViewBackground,
                specialInfoTextClientActivities,
                amountClientActivities,
                specialInfoTextBottomClientActivities))

        return list
    }

    /**
     * Builds four team effort rows in order: days active, working time, mileage and visited
     * clients. Working time uses the same hours and two-digit minutes format as the time-at-client
     * card; the other amounts are passed as received.
     */
    private fun getReportListTeamEffortData(jsonSummaryReportData: JsonSummaryReportData): ArrayList<SummaryTeamEffortData> {
        val list = ArrayList<SummaryTeamEffortData>()


        val specialInfoTextDaysActive = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_team_effort_days)
        val amountDaysActive = jsonSummaryReportData.daysActive
        list.add(SummaryTeamEffortData(specialInfoTextDaysActive, amountDaysActive))

        val specialInfoTextWorkingTime = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_team_effort_working_time)
        val amountWorkingTime = jsonSummaryReportData.workingTimeHours + ":" + String.format("%02d", numberHelper.parseInt(jsonSummaryReportData.workingTimeMin)) + " " + lokaliseHelper.getStringFromLokalise(CoreR.string.hour_short)
        list.add(SummaryTeamEffortData(specialInfoTextWorkingTime, amountWorkingTime))

        val specialInfoTextMileage = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_team_effort_mileage)
        val amountMileage = jsonSummaryReportData.totalMileage
        list.add(SummaryTeamEffortData(specialInfoTextMileage, amountMileage))

        val specialInfoTextClients = lokaliseHelper.getStringFromLokalise(CoreR.string.summary_team_effort_clients)
        val amountClients = jsonSummaryReportData.visitedClients
        list.add(SummaryTeamEffortData(specialInfoTextClients, amountClients))

        return list
    }

    /**
     * Ignores clicks during an animation. Otherwise it flips its flag, shows the list icon when
     * the flag is now true and the graph icon when false, and tells the view to switch.
     */
    fun onActivitiesByTypeClick() {
        if (!animationInProgress) {
            activitiesByTypeVisible = !activitiesByTypeVisible
            if (activitiesByTypeVisible) {
                view.setBackgroundResourceByType(R.drawable.icon_summary_list)
            } else {
                view.setBackgroundResourceByType(R.drawable.icon_summary_graph)
            }

            view.changeViewActivities(activitiesByTypeVisible)
        }
    }

    /**
     * Same toggle pattern as onActivitiesByTypeClick, for the activities pie chart.
     */
    fun onActivitiesPieChartClick() {
        if (!animationInProgress) {
            activitiesVisible = !activitiesVisible
            if (activitiesVisible) {
                view.setBackgroundResourceActivitiesPieChart(R.drawable.icon_summary_list)
            } else {
                view.setBackgroundResourceActivitiesPieChart(R.drawable.icon_summary_graph)
            }

            view.changeViewActivitiesPieChart(activitiesVisible)
        }
    }

    /**
     * Same toggle pattern as onActivitiesByTypeClick, for the scheduling pie chart.
     */
    fun onSchedulingPieChartClick() {
        if (!animationInProgress) {
            schedulingVisible = !schedulingVisible
            if (schedulingVisible) {
                view.setBackgroundResourceSchedulingPieChart(R.drawable.icon_summary_list)
            } else {
                view.setBackgroundResourceSchedulingPieChart(R.drawable.icon_summary_graph)
            }

            view.changeViewSchedulingPieChart(schedulingVisible)
        }
    }

    /**
     * Multiplies as Int before dividing by the float total, then truncates toward zero. So 2 of 3
     * gives 66 rather than 67, and the labels of one pie may sum to less than 100.
     */
    private fun getRoundedPercentage(numberOfSpecificActivity: Int, numberOfAllActivities: Float): Int {
        return (numberOfSpecificActivity * 100 / numberOfAllActivities).toInt()
    }
}
