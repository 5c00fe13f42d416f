/*
 * Renders a summary report screen whose content is pushed in by a presenter, obtained from Koin
 * with this fragment as its parameter. The presenter is attached in onViewCreated, resumed in
 * onResume and disposed in onPause. The SummaryReportView overrides only build or toggle views:
 * menu items, section headers, a line chart, two pie charts with legends, and item lists inflated
 * from templates. Header switch clicks are forwarded to the presenter, which answers through the
 * changeView methods; these cross-fade one view of a pair in and hide the other. The options menu
 * is cached when it is created so that later menu calls can add items to it.
 */
package com.brabetix.android.ui.report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController

import com.brabetix.android.R
import com.brabetix.android.entity.SummaryActivitiesData
import com.brabetix.android.entity.SummaryReportData
import com.brabetix.android.entity.SummaryTeamEffortData
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.util.SummaryReportHelper
import com.brabetix.android.ui.util.TitleHelper
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.SummaryDocumentTypeReportData
import com.brabetix.core.data.entity.SummaryFormReportData
import com.brabetix.core.data.entity.SummaryPriceScanReportData
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.R as CoreR

import java.util.ArrayList

import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView
import lecho.lib.hellocharts.view.PieChartView

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Every view lookup goes through the nullable view or activity, so calls made after the view is
 * destroyed or the fragment is detached do nothing instead of throwing.
 */
class SummaryReportFragment : HomeFragment(), SummaryReportView {

    companion object {
        /**
         * These ids are passed to Menu.add and matched again in onOptionsItemSelected, so they
         * must stay distinct from each other and from android.R.id.home.
         */
        private const val SEND_EMAIL = 1
        private const val FILTER = 2
    }

    /**
     * Null until onCreateOptionsMenu runs, and while it is null the addMenuItem methods add
     * nothing.
     */
    private var menu: Menu? = null

    /**
     * The presenter is scoped as a Koin ViewModel and receives this fragment as its constructor
     * parameter.
     */
    private val presenter: SummaryReportPresenter by viewModel { parametersOf(this) }

    enum class DateStatus {
        DATE_OK, DATE_LARGER_THEN_LIMIT, DATE_IN_MINUS
    }

    /**
     * Inflates without attaching to the container, which the fragment manager does itself, and
     * sets the activity title on each view creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.summary_report_fragment, container, false)
        activity?.setTitle(CoreR.string.tab_document_header)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent image sits in the scroll view, and this listener controls whether the
        // scroll view may intercept touches over it. Down and move events stop the parent from
        // intercepting and return false so the views underneath still get the gesture. Up lets the
        // parent intercept again.
        val img = view.findViewById<ImageView>(R.id.transparentImage)
        img.setOnTouchListener { _, event ->
            val scroll = view.findViewById<NestedScrollView>(R.id.svReportFragment)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Disallow ScrollView to intercept touch events.
                    scroll.requestDisallowInterceptTouchEvent(true)
                    // Disable touch on transparent view
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    // Allow ScrollView to intercept touch events.
                    scroll.requestDisallowInterceptTouchEvent(false)
                    // The up event is consumed here, after interception has been re-enabled for
                    // the scroll view.
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    scroll.requestDisallowInterceptTouchEvent(true)
                    return@setOnTouchListener false
                }
                else -> return@setOnTouchListener true
            }
        }
        // The presenter is attached only after the touch handling is wired, once the view
        // hierarchy exists for the view callbacks to find.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, and paired with dispose in onPause, so the presenter's work is
        // restarted each time the screen returns to the foreground.
        presenter.resume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, and no send or filter items
        // would appear.
        setHasOptionsMenu(true)
    }

    /**
     * Runs again after each invalidateOptionsMenu, so the menu reference is refreshed and the
     * presenter can re-add items to the new menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        // The menu must be stored before the presenter is notified, because the presenter adds
        // items through the addMenuItem methods, which read this field.
        presenter.onCreateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home navigates up the nav graph, send email is delegated to the presenter, and filter
        // opens the feed filter screen. Each handled id returns true to consume the selection.
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
                return true
            }
            SEND_EMAIL -> {
                presenter.sendEmailClicked()
                return true
            }
            FILTER -> {
                // The string argument passed to the filter destination is the fixed tag
                // "summary_fragment".
                val directions =
                    SummaryReportFragmentDirections.actionOpenFeedFilterFragmentForSummary("summary_fragment")
                findNavController().navigate(directions)
                return true
            }
        }
        // Ids not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun addMenuItemSendByEmail() {
        // Order 1 places the email item before the filter item, which uses order 2. It shows as
        // text in the action bar when there is room.
        menu?.add(Menu.NONE, SEND_EMAIL, 1, getString(CoreR.string.emailing_activity_title))
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     * The active and inactive variants share the FILTER id and order 2 and differ only in the
     * icon, so the same click handling covers both.
     */
    override fun addMenuItemFilterActive() {
        menu?.add(Menu.NONE, FILTER, 2, CoreR.string.filter_title)
            ?.setIcon(R.drawable.ic_filter_on)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun addMenuItemFilterNotActive() {
        menu?.add(Menu.NONE, FILTER, 2, CoreR.string.filter_title)
            ?.setIcon(R.drawable.ic_filter_off)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    private fun setTitleForSection(layoutTitle: View, text: String) {
        // Does nothing while detached, because the color needs a context. Otherwise it makes the
        // header visible and sets its title in black.
        activity?.let {
            layoutTitle.show()
            val color = ContextCompat.getColor(it, CoreR.color.black)
            TitleHelper.setTitleText(layoutTitle, text, color)
        }
    }

    /**
     * Attaches the listener to the header's switch control through TitleHelper.
     */
    private fun setSwitchOnClickListener(view: View, clickListener: View.OnClickListener) {
        TitleHelper.setSwitchOnClickListener(view, clickListener)
    }

    /**
     * Header switch listeners only forward to the presenter. The presenter decides the new state
     * and calls back a changeView method.
     */
    private val onActivitiesByTypeClick = View.OnClickListener {
        presenter.onActivitiesByTypeClick()
    }

    /**
     * When contentLoaded is true, view1 fades in and view2 is hidden. When it is false, the roles
     * swap. For example, changeViewActivities(true) fades in flLineChart over 700 ms and hides
     * llActivitiesSummary.
     */
    private fun showHistoryOrPieChart(
        contentLoaded: Boolean,
        view1: View?, view2: View?
    ) {
        // The flag is flipped here and set back to false at the end of this synchronous call,
        // while the fade keeps running after the method returns.
        presenter.animationInProgress = !presenter.animationInProgress
        val startView = if (contentLoaded) view1 else view2
        val endView = if (contentLoaded) view2 else view1

        startView?.apply {
            // Alpha is set to zero before the view is shown, so it never appears at full opacity
            // before the fade starts.
            alpha = 0.0f
            show()
            animate()
                ?.alpha(1.0f)
                ?.setDuration(700)
                ?.setListener(null)
        }

        endView?.hide()
        presenter.animationInProgress = false
    }

    private val onActivitiesPieChartClick = View.OnClickListener {
        presenter.onActivitiesPieChartClick()
    }

    private val onSchedulingPieChartClick = View.OnClickListener {
        presenter.onSchedulingPieChartClick()
    }

    /**
     * Fixes the chart window to 0..200 vertically and 0..numberOfPoints-1 horizontally. For
     * example, 30 points give left 0 and right 29. Setting both the maximum and the current
     * viewport undoes any zoom or pan, and only horizontal zoom is allowed afterwards.
     */
    private fun resetViewport() {
        val lineChart = view?.findViewById<LineChartView>(R.id.lineChart)
        // The existing maximum viewport is copied and then all four of its sides are overwritten.
        val v = Viewport(lineChart?.maximumViewport)
        v.bottom = 0f
        v.top = 200f
        v.left = 0f
        v.right = (presenter.numberOfPoints - 1).toFloat()
        lineChart?.maximumViewport = v
        lineChart?.currentViewport = v
        lineChart?.zoomType = ZoomType.HORIZONTAL
    }

    override fun onPause() {
        super.onPause()
        // Disposed on pause rather than on destroy, so the presenter's work stops whenever the
        // screen leaves the foreground.
        presenter.dispose()
    }

    override fun showEmptyScreen() {
        // The no-internet text view is reused as the empty screen indicator.
        view?.findViewById<TextView>(R.id.tvNoInternetSummary)?.show()
    }

    override fun hideEmptyScreen() {
        view?.findViewById<TextView>(R.id.tvNoInternetSummary)?.hide()
    }

    override fun setActivitiesScreenPart() {
        // Returns early while detached, because the header titles below need getString and a
        // context.
        if (activity == null) return

        //reset button
        view?.findViewById<ImageView>(R.id.btnResetLineGraph)?.setOnClickListener {
            resetViewport()
        }

        val headerActivities = view?.findViewById<View>(R.id.headerActivities)
        val headerTeamEffort = view?.findViewById<View>(R.id.headerTeamEffort)
        val headerActivitiesInclude = view?.findViewById<View>(R.id.headerActivitiesInclude)

        // All section titles are uppercased with the app's locale from LocaleHelper rather than
        // the default locale.
        headerActivities?.apply {
            setTitleForSection(
                this,
                getString(CoreR.string.tab_client_activities).uppercase(LocaleHelper.getLocale())
            )
        }

        headerTeamEffort?.let {
            setTitleForSection(
                it,
                getString(CoreR.string.summary_team_effort).uppercase(LocaleHelper.getLocale())
            )
        }

        headerActivitiesInclude?.let {
            setTitleForSection(
                it,
                getString(CoreR.string.summary_activities_header).uppercase(LocaleHelper.getLocale())
            )
        }

        // add click listeners to switch views for Activities
        headerActivities?.let { setSwitchOnClickListener(it, onActivitiesByTypeClick) }
        headerActivitiesInclude?.let { setSwitchOnClickListener(it, onActivitiesPieChartClick) }
    }

    override fun setScheduleScreenPart() {
        val headerScheduling = view?.findViewById<View>(R.id.headerScheduling)
        // The scheduling header gets both its title and the switch that toggles the scheduling pie
        // chart.
        headerScheduling?.apply {
            setTitleForSection(
                this,
                getString(CoreR.string.summary_schedule_header).uppercase(LocaleHelper.getLocale())
            )
            setSwitchOnClickListener(this, onSchedulingPieChartClick)
        }
    }

    override fun hideScheduleScreenPart() {
        view?.findViewById<View>(R.id.headerScheduling)?.hide()
    }

    override fun showMerchandisingScreenPart() {
        val headerSalesAndMerchandising = view?.findViewById<View>(R.id.headerSalesAndMerchandising)
        // The sales header gets only a title and no switch listener.
        headerSalesAndMerchandising?.apply {
            setTitleForSection(
                this,
                getString(CoreR.string.report_sales_header).uppercase(LocaleHelper.getLocale())
            )
        }
    }

    override fun hideMerchandisingScreenPart() {
        view?.findViewById<View>(R.id.headerSalesAndMerchandising)?.hide()
    }

    override fun showProgressLoading() {
        view?.findViewById<View>(R.id.pbSummaryLoading)?.show()
    }

    override fun hideSummaryReportDataLayout() {
        view?.findViewById<View>(R.id.rlSummaryReportData)?.hide()
    }

    override fun invalidateOptionsMenu() {
        // Makes the activity rebuild its menu, which calls onCreateOptionsMenu again, so the
        // presenter can swap filter icons or add the email item.
        activity?.invalidateOptionsMenu()
    }

    override fun showToastNoInternetConnection() {
        // The toast uses the activity as its context, so it relies on the fragment being attached
        // when it is called.
        Toast.makeText(this.activity, CoreR.string.email_no_internet, Toast.LENGTH_SHORT).show()
    }

    /**
     * A whole-company email carries the company id under "ReportForTeam", while a single
     * representative uses "ReportForRep" in the method below. Both share the base extras built in
     * generateIntentForStartingEmailActivity.
     */
    override fun openEmailActivityWholeCompanyReport(
        companyId: String?,
        dateFrom: String?,
        dateTo: String?
    ) {
        val intent = generateIntentForStartingEmailActivity(dateFrom, dateTo)
        intent.putExtra("ReportForTeam", companyId)
        startActivity(intent)
    }

    override fun openEmailActivityOnlyOneRepSelected(
        representativeId: String?,
        dateFrom: String?,
        dateTo: String?
    ) {
        val intent = generateIntentForStartingEmailActivity(dateFrom, dateTo)
        intent.putExtra("ReportForRep", representativeId)
        startActivity(intent)
    }

    /**
     * Builds the shared EmailingActivity intent. Both type extras are the fixed value 4, and the
     * date range strings are passed through as given, including null.
     */
    private fun generateIntentForStartingEmailActivity(dateFrom: String?, dateTo: String?): Intent {
        val intent = Intent(activity, EmailingActivity::class.java)
        intent.putExtra("EmailComesFromEmail", 4)
        intent.putExtra("ActivityTypeEmail", 4)
        intent.putExtra("EmailActivityFromDate", dateFrom)
        intent.putExtra("EmailActivityToDate", dateTo)
        return intent
    }

    /**
     * Leaves the screen in its default state after a successful load. The progress bar is hidden,
     * the charts are hidden and the lists are shown.
     */
    override fun setUpScreenonReportSuccess() {
        view?.findViewById<View>(R.id.pbSummaryLoading)?.hide()
        view?.findViewById<View>(R.id.rlSummaryReportData)?.show()

        view?.findViewById<View>(R.id.rlActivitiesPieChart)?.hide()
        view?.findViewById<View>(R.id.rlSchedulingPieChart)?.hide()
        view?.findViewById<View>(R.id.flLineChart)?.hide()

        view?.findViewById<View>(R.id.llActivitiesSummary)?.show()
        view?.findViewById<View>(R.id.llTeamEffortList)?.show()
        view?.findViewById<View>(R.id.llActivities)?.show()
        view?.findViewById<View>(R.id.llSchedules)?.show()
        view?.findViewById<View>(R.id.llSalesAndMerchandising)?.show()

        // Alpha is forced back to 1 because showHistoryOrPieChart may have left a list at alpha 0
        // in the middle of a fade.
        view?.findViewById<View>(R.id.llActivities)?.alpha = 1.0f
        view?.findViewById<View>(R.id.llSchedules)?.alpha = 1.0f
        view?.findViewById<View>(R.id.llActivitiesSummary)?.alpha = 1.0f
    }

    /**
     * Automatic viewport calculation is turned off so the fixed window applied by resetViewport
     * right after is not replaced by a window fitted to the data.
     */
    override fun setValueToLineChart(lineChartData: LineChartData) {
        view?.findViewById<LineChartView>(R.id.lineChart)?.apply {
            this.lineChartData = lineChartData
            isValueSelectionEnabled = true
            isViewportCalculationEnabled = false
        }
        resetViewport()
    }

    /**
     * Clears the chart by assigning empty chart data, and removes the legend rows, which are
     * otherwise only ever appended.
     */
    override fun removePieChartDataActivities() {
        val pieChartView = view?.findViewById<PieChartView>(R.id.pieChartView)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llActivitiesLegendItems)
        pieChartView?.setPieChartData(PieChartData())
        layoutLegend?.removeAllViews()
    }

    override fun removePieChartDataSchedules() {
        val pieChartViewSchedule = view?.findViewById<PieChartView>(R.id.pieChartViewSchedule)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llScheduleLegendTtems)
        pieChartViewSchedule?.setPieChartData(PieChartData())
        layoutLegend?.removeAllViews()
    }

    /**
     * Each call appends one legend row. Callers clear the legend with removePieChartDataActivities
     * first, or rows pile up across reloads.
     */
    override fun addLegendItemToPieChartActivities(data: SummaryReportData) {
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llActivitiesLegendItems)
        layoutLegend?.let { generateLegendItem(it, data) }
    }

    override fun addLegendItemToPieChartSchedules(data: SummaryReportData) {
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llScheduleLegendTtems)
        layoutLegend?.let { generateLegendItem(it, data) }
    }

    /**
     * The row is inflated with the legend as parent, so it gets that parent's layout params, but
     * it is attached only through addView. Nothing is added while the fragment is detached.
     */
    private fun generateLegendItem(ll: LinearLayout, data: SummaryReportData) {
        activity?.let {
            val layoutLegend = it.layoutInflater
                .inflate(R.layout.template_summary_legend_item, ll, false) as LinearLayout
            SummaryReportHelper.setLegendItem(layoutLegend, data)
            ll.addView(layoutLegend)
        }
    }

    /**
     * Proceeds only when the chart, the legend and the no-data layout are all found; otherwise the
     * call is silently skipped. The schedules variant below follows the same rule.
     */
    override fun addPieChartDataToActivities(data: PieChartData) {
        val pieChartView = view?.findViewById<PieChartView>(R.id.pieChartView)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llActivitiesLegendItems)
        val summaryNoData = view?.findViewById<View>(R.id.summaryReportNoDataLayoutActivities)
        if (pieChartView != null && layoutLegend != null && summaryNoData != null) {
            addDataToPieChart(pieChartView, layoutLegend, data, summaryNoData)
        }
    }

    override fun addPieChartDataToSchedules(data: PieChartData) {
        val pieChartViewSchedules = view?.findViewById<PieChartView>(R.id.pieChartViewSchedule)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llScheduleLegendTtems)
        val summaryNoData = view?.findViewById<View>(R.id.summaryReportNoDataLayoutSchedule)
        if (pieChartViewSchedules != null && layoutLegend != null && summaryNoData != null) {
            addDataToPieChart(pieChartViewSchedules, layoutLegend, data, summaryNoData)
        }
    }

    /**
     * Reverses the no-data state by showing the chart and legend and hiding the placeholder. The
     * rotation is fixed at 270 with rotation gestures disabled, so slices stay where they are
     * drawn.
     */
    private fun addDataToPieChart(
        pieChartView: PieChartView, layoutLegend: LinearLayout,
        data: PieChartData, summaryNoData: View
    ) {
        summaryNoData.hide()
        pieChartView.show()
        layoutLegend.show()

        pieChartView.pieChartData = data
        pieChartView.isValueSelectionEnabled = true
        pieChartView.isChartRotationEnabled = false
        pieChartView.setChartRotation(270, false)
    }

    override fun showSummaryReportNoDataActivities() {
        val pieChartView = view?.findViewById<PieChartView>(R.id.pieChartView)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llActivitiesLegendItems)
        val summaryNoData = view?.findViewById<View>(R.id.summaryReportNoDataLayoutActivities)
        if (pieChartView != null && layoutLegend != null && summaryNoData != null) {
            val noDataText = getString(CoreR.string.report_no_data)
            showSummaryReportEmptyScreen(pieChartView, layoutLegend, summaryNoData, noDataText)
        }
    }

    override fun showSummaryReportNoDataSchedules() {
        val pieChartView = view?.findViewById<PieChartView>(R.id.pieChartViewSchedule)
        val layoutLegend = view?.findViewById<LinearLayout>(R.id.llScheduleLegendTtems)
        val summaryNoData = view?.findViewById<View>(R.id.summaryReportNoDataLayoutSchedule)
        if (pieChartView != null && layoutLegend != null && summaryNoData != null) {
            val noDataText = getString(CoreR.string.report_no_data_schedules)
            showSummaryReportEmptyScreen(pieChartView, layoutLegend, summaryNoData, noDataText)
        }
    }

    /**
     * The counterpart of addDataToPieChart. It hides the chart and legend, shows the placeholder,
     * and writes the section's own message into its text view.
     */
    private fun showSummaryReportEmptyScreen(
        pieChartView: PieChartView, layoutLegend: LinearLayout,
        summaryNoData: View, noDataText: String
    ) {
        pieChartView.hide()
        layoutLegend.hide()
        summaryNoData.show()

        val noDataTextView = summaryNoData.findViewById<TextView>(R.id.tvSummaryReportNoDataText)
        noDataTextView.text = noDataText
    }

    /**
     * Clears the activity rows before a rebuild, because addActivitiesReportItemWithSubItems only
     * appends.
     */
    override fun removeActivitiesViewData() {
        view?.findViewById<LinearLayout>(R.id.llActivities)?.removeAllViews()
    }

    override fun removeScheduleViewData() {
        view?.findViewById<LinearLayout>(R.id.llSchedules)?.removeAllViews()
    }

    /**
     * Builds one activity row and fills its sub-list with forms, then price scans, then document
     * types, in that order. Document types with a quantity of 0 or less are skipped, so a type
     * with quantity 0 gets no sub-row while one with quantity 3 does.
     */
    override fun addActivitiesReportItemWithSubItems(hideExpand: Boolean, srd: SummaryReportData) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llActivities)
            // Inflated with llActivities as parent, for layout params only. The row is attached
            // after its sub-items and header are set.
            val layout = act.layoutInflater.inflate(R.layout.template_summary_report_item, ll, false) as RelativeLayout

            srd.listOfFormsSubItems.forEach { addActivitiesFormSubReportItem(layout, it) }
            srd.listOfPriceScanSubItems.forEach { addActivitiesAuditSubReportItem(layout, it) }
            srd.listOfDocumentTypeSubItems.forEach {
                if (it.quantity > 0) {
                    addActivitiesDocumentTypeSubReportItem(layout, it)
                }
            }

            SummaryReportHelper.setReportItemView(
                act,
                layout,
                layout.findViewById(R.id.llReportSubItems),
                srd.activityIconResourceId,
                srd.activityName,
                srd.numberOfActivities,
                hideExpand
            )
            // The row is appended to the list only after it is fully populated.
            ll?.addView(layout)
        }
    }

    /**
     * Schedule rows use the same template as activity rows but never get sub-items.
     */
    override fun addScheduleReportItem(hideExpand: Boolean, srd: SummaryReportData) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llSchedules)
            val layout = act.layoutInflater.inflate(R.layout.template_summary_report_item, ll, false) as RelativeLayout
            SummaryReportHelper.setReportItemView(
                act,
                layout,
                layout.findViewById(R.id.llReportSubItems),
                srd.activityIconResourceId,
                srd.activityName,
                srd.numberOfActivities,
                hideExpand
            )
            ll?.addView(layout)
        }
    }

    /**
     * Each sub-row is inflated with llActivities as parent, for layout params, and appended into
     * the given row's own llReportSubItems container. The price scan variant below works the same
     * way.
     */
    private fun addActivitiesFormSubReportItem(
        ll: RelativeLayout,
        sfrd: SummaryFormReportData?
    ) {
        activity?.let { act ->
            val llActivities = view?.findViewById<LinearLayout>(R.id.llActivities)
            val layout = act.layoutInflater.inflate(R.layout.template_summary_report_subitem, llActivities, false) as RelativeLayout
            SummaryReportHelper.setReportSubItemView(
                layout, sfrd?.formName,
                sfrd?.numberOfOccurrences
            )
            ll.findViewById<LinearLayout>(R.id.llReportSubItems).addView(layout)
        }
    }

    private fun addActivitiesAuditSubReportItem(
        ll: RelativeLayout,
        spsrd: SummaryPriceScanReportData?
    ) {
        activity?.let { act ->
            val llActivities = view?.findViewById<LinearLayout>(R.id.llActivities)
            val layout = act.layoutInflater.inflate(R.layout.template_summary_report_subitem, llActivities, false) as RelativeLayout
            SummaryReportHelper.setReportSubItemView(
                layout, spsrd?.priceScanName,
                spsrd?.numberOfOccurrences
            )
            ll.findViewById<LinearLayout>(R.id.llReportSubItems).addView(layout)
        }
    }

    private fun addActivitiesDocumentTypeSubReportItem(
        ll: RelativeLayout,
        sdtrd: SummaryDocumentTypeReportData?
    ) {
        activity?.let { act ->
            val llActivities = view?.findViewById<LinearLayout>(R.id.llActivities)
            val layout =
                act.layoutInflater.inflate(R.layout.template_summary_report_subitem_sales_document, llActivities, false) as ConstraintLayout
            // The quantity goes through a safe call before toString, so a null item yields the
            // text "null" rather than an exception.
            SummaryReportHelper.setReportSubItemViewSalesDocument(
                layout, sdtrd?.documentTypeName,
                sdtrd?.quantity.toString(), sdtrd?.totalPrice, sdtrd?.usesPrices,
                act
            )
            ll.findViewById<LinearLayout>(R.id.llReportSubItems).addView(layout)
        }
    }

    /**
     * The container is emptied first and then refilled with one card per entry, so repeated calls
     * do not duplicate cards, and an empty list leaves the section blank.
     */
    override fun addDataToActivitiesSummary(listOfSummaryActivitiesDatas: ArrayList<SummaryActivitiesData>) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llActivitiesSummary)
            ll?.removeAllViews()

            for (data in listOfSummaryActivitiesDatas) {
                val layout = act.layoutInflater.inflate(R.layout.template_activity_summary_item, ll, false) as RelativeLayout
                SummaryReportHelper.setActivityCard(layout, data.headerText, data.textNumber, data.textAvg, data.color)
                ll?.addView(layout)
            }
        }
    }

    /**
     * This follows the same clear-then-rebuild rule as the activities summary, with one team
     * effort row per entry.
     */
    override fun addDataTeamEffort(listOfSummaryTeamEffortData: ArrayList<SummaryTeamEffortData>) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llTeamEffortList)
            ll?.removeAllViews()

            for (data in listOfSummaryTeamEffortData) {
                val layout =
                    act.layoutInflater.inflate(R.layout.template_summary_team_effort_item, ll, false) as RelativeLayout
                SummaryReportHelper.setReportTeamEffortView(layout, data.teamEffortTitle, data.teamEffortNumber)
                ll?.addView(layout)
            }
        }
    }

    /**
     * Clears the sales section before its rows are re-added by the two methods below.
     */
    override fun removeAllViewsSalesAndMerchandising() {
        view?.findViewById<LinearLayout>(R.id.llSalesAndMerchandising)?.removeAllViews()
    }

    /**
     * Uses the shared report item template but fills it through setSalesItemView, so no sub-items
     * or expand control are set.
     */
    override fun addSalesItemSummaryReport(srd: SummaryReportData) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llSalesAndMerchandising)
            val layout = act.layoutInflater.inflate(R.layout.template_summary_report_item, ll, false) as RelativeLayout

            SummaryReportHelper.setSalesItemView(
                layout,
                srd.activityIconResourceId,
                srd.activityName,
                srd.numberOfActivities
            )
            ll?.addView(layout)
        }
    }

    /**
     * The count is converted to Double and formatted with a currency by NumberHelper, so this row
     * shows a money amount in the team effort layout.
     */
    override fun addSalesItemTeamEffort(srd: SummaryReportData) {
        activity?.let { act ->
            val ll = view?.findViewById<LinearLayout>(R.id.llSalesAndMerchandising)
            val layout = act.layoutInflater.inflate(R.layout.template_summary_team_effort_item, ll, false) as RelativeLayout
            SummaryReportHelper.setReportTeamEffortView(
                layout,
                srd.activityName,
                NumberHelper.getInstance().addCurrencyAndFormatNumber(srd.numberOfActivities.toDouble())
                )
            ll?.addView(layout)
        }
    }

    /**
     * Each header contains its own ivSwitchToChart, so the header is located first to target the
     * right switch icon. The two methods below follow the same pattern.
     */
    override fun setBackgroundResourceByType(resId: Int) {
        view?.findViewById<RelativeLayout>(R.id.headerActivities)
            ?.findViewById<ImageView>(R.id.ivSwitchToChart)
            ?.setBackgroundResource(resId)
    }

    override fun setBackgroundResourceActivitiesPieChart(resId: Int) {
        view?.findViewById<RelativeLayout>(R.id.headerActivitiesInclude)
            ?.findViewById<ImageView>(R.id.ivSwitchToChart)
            ?.setBackgroundResource(resId)
    }

    override fun setBackgroundResourceSchedulingPieChart(resId: Int) {
        view?.findViewById<RelativeLayout>(R.id.headerScheduling)
            ?.findViewById<ImageView>(R.id.ivSwitchToChart)
            ?.setBackgroundResource(resId)
    }

    /**
     * True fades in the line chart and hides the activities summary cards, and false does the
     * reverse.
     */
    override fun changeViewActivities(activitiesByTypeVisible: Boolean) {
        val flLineChart = view?.findViewById<FrameLayout>(R.id.flLineChart)
        val llActivitiesSummary = view?.findViewById<LinearLayout>(R.id.llActivitiesSummary)
        showHistoryOrPieChart(activitiesByTypeVisible, flLineChart, llActivitiesSummary)
    }

    /**
     * True fades in the activities pie chart and hides the activity list.
     */
    override fun changeViewActivitiesPieChart(activitiesVisible: Boolean) {
        val rlActivitiesPieChart =
            view?.findViewById<RelativeLayout>(R.id.rlActivitiesPieChart)
        val llActivities = view?.findViewById<LinearLayout>(R.id.llActivities)
        showHistoryOrPieChart(activitiesVisible, rlActivitiesPieChart, llActivities)
    }

    /**
     * True fades in the scheduling pie chart and hides the schedule list.
     */
    override fun changeViewSchedulingPieChart(schedulingVisible: Boolean) {
        val rlSchedulingPieChart = view?.findViewById<RelativeLayout>(R.id.rlSchedulingPieChart)
        val llSchedules = view?.findViewById<LinearLayout>(R.id.llSchedules)
        showHistoryOrPieChart(schedulingVisible, rlSchedulingPieChart, llSchedules)
    }
}
