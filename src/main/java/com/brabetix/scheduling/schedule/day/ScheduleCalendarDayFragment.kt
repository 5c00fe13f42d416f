/*
 * Shows one day of the schedule as a vertical timeline with an any-time list above it, and lets
 * visits be dragged onto it to reschedule them. Each time the shared view model emits a day model,
 * the timeline views are wiped and rebuilt, visit views are placed in clusters and side columns,
 * and a current-time line is drawn when the day is today. A drag listener on the day holder
 * follows the pointer to switch days at the side edges, scroll near the top and bottom, and move a
 * time label in 15-minute steps. On drop it sends the new time, or the any-time flag, to the view
 * model. addedViews is the shared list of generated views that later steps search by id, and the
 * swipe-refresh spinner is turned on by refreshes and drops and off again when the next day model
 * arrives.
 */
package com.brabetix.scheduling.schedule.day

import android.content.ClipData
import android.content.ClipDescription
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.android.databinding.ScheduleCalendarDayFragmentBinding
import com.brabetix.core.R
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.dialogs.bottomsheetoption.ScheduleViewAs
import com.brabetix.core.ui.view.CustomSnackBar
import com.brabetix.core.ui.view.SnackBarType
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.dpFromPx
import com.brabetix.core.util.extensions.toDp
import com.brabetix.core.util.extensions.hide
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeAdapter
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeItem
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import com.brabetix.scheduling.schedule.util.ScheduleLayoutGeneratorHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * Acts as the AnyTimeAdapter listener, so clicks, expand and collapse requests and the
 * cannot-reschedule warning from the any-time list are handled here.
 */
class ScheduleCalendarDayFragment : BaseFragment(), AnyTimeAdapter.AnyTimeListener {

    /**
     * Obtained through Koin's sharedViewModel with the parent fragment passed as its parameter, so
     * selected date, loaded items and timers live in the view model rather than in this fragment.
     */
    private val viewModel: ScheduleHeaderHolderViewModel by sharedViewModel { parametersOf(parentFragment) }
    private lateinit var binding: ScheduleCalendarDayFragmentBinding
    /**
     * Holds every view generated for the timeline; cleared on each rebuild, searched by id to find
     * an existing cluster, and its size is the fallback id for a new cluster.
     */
    private val addedViews = mutableListOf<View>()
    private val anyTimeAdapter = AnyTimeAdapter()

    /**
     * Time label that follows a drag over the timeline; recreated on every rebuild and hidden on
     * drop.
     */
    private var dragAndDropTv: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScheduleCalendarDayFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Stores the day layout as the chosen schedule view before any data is loaded.
        PreferenceManager.getInstance().setScheduleViewSelected(ScheduleViewAs.DAY.value.position)
        val logCal = hashMapOf<String, String>()
        logCal["calendarView"] = "Day"
        BrabetixAnalytics.logScreen(
            "Schedule Calendar",
            "Schedule",
            logCal
        )

        // Data is reset before the observers are attached, so they do not draw from an earlier
        // state.
        viewModel.resetData()
        observeChanges()
        setupUI()
        setListeners()
        // Marks the view model as not in week-only mode for as long as this day screen is shown.
        viewModel.setIsWeeklyViewOnly(false)
    }

    override fun onDestroyView() {
        // Dismisses any snackbar shown by a drop or a warning before the view it is attached to
        // goes away.
        customSnackBar?.dismiss()
        super.onDestroyView()
    }

    private fun setupUI() {
        initAdapter()
        // Drag events for the whole day area, including the any-time list, go to one listener that
        // decides from the y position which part is targeted.
        binding.mainDayHolderLayout.setOnDragListener(DayDragListener())
    }

    private fun initAdapter() {
        anyTimeAdapter.setListener(this)
        binding.rvAnyTimeVisits.adapter = anyTimeAdapter
        binding.rvAnyTimeVisits.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun observeChanges() {
        // Each timer tick from startTimeLineObservable delivers a minute offset that is drawn as
        // the red current-time line.
        viewModel.timeLineMovedAction.observe(viewLifecycleOwner) {
            ScheduleLayoutGeneratorHelper.addHorizontalRedTimeLine(
                it,
                layoutInflater,
                addedViews,
                binding.timelineHolderLayout,
                10.toDp
            )
        }

        viewModel.scheduleDayScreenModel.observe(viewLifecycleOwner) {
            // Stops the spinner that a swipe, a drop or a drag that ended elsewhere turned on; the
            // day's arrival marks the end of that refresh.
            binding.swipeRefreshLayout.isRefreshing = false
            // The grid is rebuilt even when the model is null, so a null emission leaves an empty
            // timeline.
            generateLayout()
            if (it != null) {
                addScheduleItemsToView(it.scheduleDayItems)
                val cal = Calendar.getInstance()
                // Minutes since local midnight: at 14:30 this is 14*60+30 = 870, used both for the
                // red line and for the scroll target.
                val minutesDifference = ((cal.get(Calendar.HOUR_OF_DAY) * 60) + (cal.get(Calendar.MINUTE)))
                // The current-time line and its ticking are only wanted when the shown day is
                // today; any other day stops the ticker.
                if (DateTimeUtil.isSameDay(cal, it.calendar)) {
                    ScheduleLayoutGeneratorHelper.addHorizontalRedTimeLine(
                        minutesDifference,
                        layoutInflater,
                        addedViews,
                        binding.timelineHolderLayout,
                        10.toDp
                    )
                    viewModel.startTimeLineObservable(cal.time)
                } else {
                    viewModel.removeTimeLineObservable()
                }

                if (it.scrollToTimeline) {
                    // Posted so the scroll runs after the newly added views are laid out;
                    // scrolling at once could hit a shorter content height.
                    binding.scrollViewLayout.post {
                        // Minutes are converted with toDp, the same scale used for visit heights,
                        // so 870 minutes scrolls to the 14:30 row.
                        binding.scrollViewLayout.scrollTo(0, minutesDifference.toDp)
                    }
                }
            }
        }
        viewModel.scheduleAnyTimeModel.observe(viewLifecycleOwner) { anyTimeItems ->
            anyTimeAdapter.setCanDrag(!DateTimeUtil.isYesterdayOrBefore(viewModel.selectedDate, Date()))
            anyTimeAdapter.setCanEditSchedule(viewModel.isRepsCanEditSchedule)
            anyTimeAdapter.submitList(anyTimeItems)
        }
        viewModel.selectedDateObservable.observe(viewLifecycleOwner) { newDate ->
            newDate?.let {
                // Only a non-null date triggers a load, and the load reads viewModel.selectedDate
                // rather than the emitted value.
                initLayoutForSelectedDate()
            }
        }
    }

    private fun initLayoutForSelectedDate() {
        val cal = Calendar.getInstance()
        cal.time = viewModel.selectedDate
        // The result comes back through scheduleDayScreenModel and scheduleAnyTimeModel, not as a
        // return value.
        viewModel.getScheduleItemsForDay(cal)
    }

    companion object {
        /**
         * Amounts passed to smoothScrollBy on each drag location event near the bottom or top
         * edge.
         */
        const val SCROLL_UP = -30
        const val SCROLL_DOWN = 30
        /**
         * Width of the edge bands, compared with raw event coordinates: within 100 of the left or
         * right edge the day switches, and within 100 of the top or bottom the timeline scrolls.
         */
        const val SCROLL_TRIGGER_VALUE = 100
        /**
         * Snap step for drag positions: the label moves only on multiples of 15, and drop times
         * are rounded down to one.
         */
        const val DIVIDER_15_MINUTES = 15
        /**
         * Subtracted from the converted drag offset before it is treated as minutes, both while
         * dragging and on drop.
         */
        const val MARGIN_15 = 15
    }

    private fun generateLayout() {
        // Clearing the registry together with the views keeps id lookups from finding views of the
        // previous day.
        addedViews.clear()
        binding.timelineHolderLayout.removeAllViews()

        // The range is inclusive, so 25 rows run from 0 through 24, which also draws the closing
        // line at the end of the day.
        for (i in 0..24) {
            //Line between hours
            val lineView = ScheduleLayoutGeneratorHelper.generateLineView(
                requireContext(),
                addedViews,
                binding.timelineHolderLayout,
                i,
                viewModel.selectedDate
            )
            val hourTv = ScheduleLayoutGeneratorHelper.generateHoursTextView(
                requireContext(),
                addedViews,
                binding.timelineHolderLayout,
                i,
                viewModel.selectedDate
            )
            ScheduleLayoutGeneratorHelper.applyHoursAndLineConstraints(lineView, hourTv, binding.timelineHolderLayout, i)
        }

        // Created after the hour rows so it is part of the same rebuilt set and can be placed over
        // them while dragging.
        dragAndDropTv = ScheduleLayoutGeneratorHelper.generateDragAndDropTextView(
            requireContext(),
            addedViews,
            binding.timelineHolderLayout
        )
    }

    private fun addScheduleItemsToView(scheduleDayItems: List<ScheduleDayItemModel>) {
        val canRepEditSchedule = viewModel.isRepsCanEditSchedule
        for (scheduleDayItem in scheduleDayItems) {
            // Items with isChild and no new column are skipped here; they are drawn by
            // addChildViewsToView through their parent's childViews.
            if (!scheduleDayItem.isChild && !scheduleDayItem.isInNewColumn) {
                // Without a given id the cluster takes the current registry size, which changes as
                // views are added.
                val clusterViewId = scheduleDayItem.clusterViewId ?: addedViews.size

                //generate a cluster layout
                val clusterView = ScheduleLayoutGeneratorHelper.generateClusterLayout(
                    requireContext(),
                    clusterViewId,
                    binding.timelineHolderLayout,
                    addedViews,
                    scheduleDayItem,
                    16.toDp,
                    6.toDp
                )

                // More than one entry in childViews takes the stacked path: a holder with the
                // parent at full width and its children under it; otherwise the item is drawn
                // alone.
                if (scheduleDayItem.childViews.size > 1) {
                    //parent and children layout generation
                    val childrenLayout = ScheduleLayoutGeneratorHelper.generateChildHolderLayout(
                        requireContext(),
                        addedViews,
                        0
                    )
                    // Height is durationMinutes.toDp, the same one-unit-per-minute scale as the
                    // timeline, so a 45-minute visit gets 45.toDp.
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        requireContext(),
                        scheduleDayItem,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            scheduleDayItem.durationMinutes.toDp
                        ),
                        true,
                        ::openScheduleDetails,
                        viewDate = viewModel.selectedDate,
                        canRepEditSchedule = canRepEditSchedule
                    ) { visitCannotBeRescheduledMessage() }
                    // addChildViewsToView adds children to parentView, so this must be set before
                    // that call.
                    scheduleDayItem.parentView = childrenLayout
                    childrenLayout.addView(scheduleDayView)

                    //add children of current root element
                    addChildViewsToView(scheduleDayItem, canRepEditSchedule)
                    clusterView.addView(childrenLayout)
                } else {
                    // Zero width with weight 1 shares the cluster row evenly with any columns
                    // added later.
                    val scheduleDayViewLayoutParams = LinearLayout.LayoutParams(
                        0,
                        scheduleDayItem.durationMinutes.toDp,
                        1.0f
                    )
                    //add margin to schedule item in order to separate alone children, they are not together in columns children
                    scheduleDayViewLayoutParams.setMargins(2.toDp, 0, 0, 0)
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        requireContext(),
                        scheduleDayItem,
                        scheduleDayViewLayoutParams,
                        true,
                        ::openScheduleDetails,
                        viewDate = viewModel.selectedDate,
                        canRepEditSchedule = canRepEditSchedule
                    ) { visitCannotBeRescheduledMessage() }
                    clusterView.addView(scheduleDayView)
                }
            } else if (scheduleDayItem.isInNewColumn) {
                if (scheduleDayItem.childViews.size > 1) {
                    //parent and children layout generation
                    val childrenLayout = ScheduleLayoutGeneratorHelper.generateChildHolderLayout(
                        requireContext(),
                        addedViews,
                        scheduleDayItem.newColumnMarginTop ?: 0
                    )
                    val parentScheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        requireContext(),
                        scheduleDayItem,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            scheduleDayItem.durationMinutes.toDp
                        ),
                        true,
                        ::openScheduleDetails,
                        viewDate = viewModel.selectedDate,
                        canRepEditSchedule = canRepEditSchedule
                    ) { visitCannotBeRescheduledMessage() }
                    scheduleDayItem.parentView = childrenLayout
                    childrenLayout.addView(parentScheduleDayView)

                    //add children of current root element
                    addChildViewsToView(scheduleDayItem, canRepEditSchedule)
                    // If no cluster matches the id, the safe call skips it and the item is not
                    // shown.
                    val clusterView = addedViews.find { it.id == scheduleDayItem.clusterViewId } as LinearLayout?
                    clusterView?.addView(childrenLayout)
                } else {
                    val scheduleDayViewLayoutParams = LinearLayout.LayoutParams(
                        0,
                        scheduleDayItem.durationMinutes.toDp,
                        1.0f
                    )
                    scheduleDayViewLayoutParams.setMargins(
                        2.toDp,
                        scheduleDayItem.newColumnMarginTop ?: 0,
                        0,
                        0
                    )
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        requireContext(),
                        scheduleDayItem,
                        scheduleDayViewLayoutParams,
                        true,
                        ::openScheduleDetails,
                        viewDate = viewModel.selectedDate,
                        canRepEditSchedule = canRepEditSchedule
                    ) { visitCannotBeRescheduledMessage() }
                    //append new right column to existing item
                    val clusterView = addedViews.find { it.id == scheduleDayItem.clusterViewId } as LinearLayout?
                    clusterView?.addView(scheduleDayView)
                }
            }
        }
    }

    private fun addChildViewsToView(
        scheduleDayItem: ScheduleDayItemModel,
        canRepEditSchedule: Boolean
    ) {
        for (item in scheduleDayItem.childViews) {
            // Entries in childViews without isChild are not drawn here.
            if (item.isChild) {
                //child generation
                val scheduleDayViewLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    item.durationMinutes.toDp
                )
                scheduleDayViewLayoutParams.setMargins(
                    0,
                    item.childViewMarginTop ?: 0,
                    0,
                    0
                )
                val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                    requireContext(),
                    item,
                    scheduleDayViewLayoutParams,
                    true,
                    ::openScheduleDetails,
                    viewDate = viewModel.selectedDate,
                    canRepEditSchedule = canRepEditSchedule
                ) { visitCannotBeRescheduledMessage() }
                // The layout params are passed again with addView so the child keeps its margin in
                // the parent holder.
                scheduleDayItem.parentView?.addView(scheduleDayView, scheduleDayViewLayoutParams)
            }
        }
    }

    private fun openScheduleDetails(scheduleItem: ScheduleItem) {
        viewModel.openScheduleDetails(scheduleItem)
    }

    private fun setListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    private fun refresh() {
        val cal = Calendar.getInstance()
        cal.time = viewModel.selectedDate
        // Reloads the selected day; the spinner turns off when the new day model arrives.
        viewModel.onRefreshDay(cal)
    }

    override fun onAnyTimeItemClicked(item: AnyTimeItem.AnyTimeScheduleType) {
        openScheduleDetails(item.scheduleItem)
    }

    override fun onExpandClicked() {
        viewModel.expandAnyTime()
    }

    override fun onCollapseClicked() {
        viewModel.collapseAnyTime()
    }

    /**
     * Also passed as a lambda to each generated visit view, so both list and timeline items can
     * raise the same warning.
     */
    override fun visitCannotBeRescheduledMessage() {
        customSnackBar = CustomSnackBar.showSnackBar(
            binding.root, requireContext(),
            SnackBarType.WARNING, getString(com.brabetix.core.R.string.this_visit_cannot_be_rescheduled)
        )
    }

    inner class DayDragListener : View.OnDragListener {
        /**
         * Records whether the drop landed on this listener's view, so ACTION_DRAG_ENDED knows
         * whether a redraw is needed.
         */
        private var droppedInArea = false
        override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
            when (dragEvent.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Reset at each new drag so an earlier drop does not suppress the refresh for
                    // this one.
                    droppedInArea = false //resetting this field
                    if (viewModel.areAnyTimeSchedulesExpanded) {
                        // The any-time list is collapsed at drag start, which moves the timeline
                        // boundary to the collapsed list height for this drag.
                        onCollapseClicked()
                    }
                    // Returning false for drags without plain text means this view receives no
                    // further events for that drag.
                    return dragEvent.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    //values from left bar change weekly and daily
                    val topTvHeight = binding.rvAnyTimeVisits.measuredHeight
                    val scrolledOffYYValue = binding.scrollViewLayout.scrollY
                    val scrollViewHeight = binding.scrollViewLayout.measuredHeight
                    val scrollViewWidth = binding.scrollViewLayout.measuredWidth
                    // Near a side edge the day switches only when viewModel.changeDayWeek is
                    // already true; otherwise the change timer is started, and moving back to the
                    // middle cancels it.
                    if (dragEvent.x < SCROLL_TRIGGER_VALUE) {
                        if (viewModel.changeDayWeek) viewModel.goToPastDay() else viewModel.startTimerChangeDayWeek()
                    } else if (dragEvent.x > scrollViewWidth - SCROLL_TRIGGER_VALUE) {
                        if (viewModel.changeDayWeek) viewModel.goToNextDay() else viewModel.startTimerChangeDayWeek()
                    } else {
                        viewModel.cancelChangeDayWeekTimer()
                    }

                    // Below the list the any-time title goes back to its normal color; above it
                    // the title is shown in turqouise.
                    if (dragEvent.y > topTvHeight) {
                        binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_default))
                        // Pointer y measured from the top of the timeline area, used for the
                        // scroll bands.
                        val swipeRefreshHeightPosition = dragEvent.y - topTvHeight
                        if (swipeRefreshHeightPosition > (scrollViewHeight - SCROLL_TRIGGER_VALUE)) {
                            binding.scrollViewLayout.smoothScrollBy(0, SCROLL_DOWN)
                        }
                        if (swipeRefreshHeightPosition < SCROLL_TRIGGER_VALUE) {
                            binding.scrollViewLayout.smoothScrollBy(0, SCROLL_UP)
                        }
                    } else {
                        binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.turqouise))
                    }

                    // Converts the pointer position in the scrolled timeline into minutes:
                    // dpFromPx of the offset minus 15, so an offset of 60 after conversion gives
                    // 45.
                    val realMinutesOfDrag = (dragEvent.y - topTvHeight + scrolledOffYYValue).toInt().dpFromPx - MARGIN_15
                    // The label moves only when the value is an exact multiple of 15, for example
                    // 45 but not 46, so it snaps in 15-minute steps.
                    if (realMinutesOfDrag % DIVIDER_15_MINUTES == 0) {
                        ScheduleLayoutGeneratorHelper.setDragAndDropTvPosition(
                            binding.timelineHolderLayout,
                            viewModel.selectedDate,
                            requireContext(),
                            dragAndDropTv,
                            realMinutesOfDrag,
                            (dragEvent.y - topTvHeight) + scrolledOffYYValue
                        )
                    }
                    return true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    view.invalidate()
                    return true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    view.invalidate()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_default))
                    return true
                }
                DragEvent.ACTION_DROP -> {
                    droppedInArea = true
                    dragAndDropTv?.hide()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_default))
                    // The clip must carry at least two items: the schedule id first and the old
                    // date as an ISO string second.
                    val item: ClipData.Item = dragEvent.clipData.getItemAt(0)
                    val oldDateItem: ClipData.Item = dragEvent.clipData.getItemAt(1)
                    val oldDateString = oldDateItem.text.toString()
                    val scheduleId = item.text.toString()

                    var isAnyTime = false
                    var timeToEdit: String? = null

                    // Below the list means a timed drop; above it means the visit becomes
                    // any-time; exactly on the boundary neither is set, so timeToEdit stays null
                    // and isAnyTime stays false.
                    if (dragEvent.y > binding.rvAnyTimeVisits.measuredHeight) {
                        // Uses the same scroll-adjusted offset as the label above, and the text
                        // already shown in dragAndDropTv is preferred when present.
                        val realMinutesOfDrop = (dragEvent.y - binding.rvAnyTimeVisits.measuredHeight + binding.scrollViewLayout.scrollY).toInt().dpFromPx - MARGIN_15
                        // Rounds down to 15 minutes: 52 gives 52-7 = 45; for negative values
                        // Kotlin's remainder keeps the sign, so -7 gives 0 and -20 gives -15.
                        val normalizedMinutesOfDrop = realMinutesOfDrop - (realMinutesOfDrop % DIVIDER_15_MINUTES)
                        // The fallback turns minutes into milliseconds: 45 minutes is 2,700,000
                        // ms.
                        timeToEdit = if (dragAndDropTv?.text.isNullOrEmpty()) DateTimeUtil.msToHoursAndMinutes(normalizedMinutesOfDrop*60000L) else dragAndDropTv?.text.toString()
                    } else if (dragEvent.y < binding.rvAnyTimeVisits.measuredHeight) {
                        isAnyTime = true
                    }
                    view.invalidate()
                    // The spinner is turned on here and turned off when the day model from the
                    // edit arrives.
                    binding.swipeRefreshLayout.isRefreshing = true
                    // If no entry matches the id, nothing is edited and no snackbar is shown.
                    val scheduleEntry = viewModel.getScheduleEntryById(scheduleId)
                    scheduleEntry?.let {
                        // Recurring entries are edited only for the selected day, with the old
                        // date parsed back to midnight so that occurrence can be told apart;
                        // others are edited directly.
                        val snackBarPair = if (scheduleEntry.isRecurring) {
                            val currentDateCal = viewModel.selectedDate
                            val oldDateMidnight = DateTimeUtil.fromISODate(oldDateString, false)
                            viewModel.editOnlyCurrentDay(scheduleEntry, timeToEdit, currentDateCal, true, oldDateMidnight, isAnyTime)
                        } else {
                            viewModel.editNonRecurringSchedule(scheduleEntry, timeToEdit, viewModel.selectedDate, true, isAnyTime)
                        }
                        // Both edit calls return the snackbar type and message that are shown
                        // here.
                        customSnackBar = CustomSnackBar.showSnackBar(
                            binding.root, requireContext(),
                            snackBarPair.first, snackBarPair.second
                        )
                    }
                    return true
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    view.invalidate()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_default))
                    // A drag that ended outside this area, or was cancelled, reloads the day so
                    // the visit is drawn back at its old place.
                    if (droppedInArea.not()) {
                        binding.swipeRefreshLayout.isRefreshing = true
                        refresh()
                    }
                    return true
                }
                else -> {
                    // Unhandled actions fall through to return false.
                    Timber.e("Unknown action type received by OnDragListener.")
                }
            }
            return false
        }
    }
}
