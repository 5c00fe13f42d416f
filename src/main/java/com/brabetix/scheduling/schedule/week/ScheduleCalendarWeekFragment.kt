/*
 * Draws a week-long schedule calendar and lets the user reschedule visits by dragging them. The
 * calendar has seven date-tagged columns under 25 hour lines, with an "any time" grid above them.
 * A week emitted by the shared view model triggers a fetch, and each new week screen model
 * rebuilds the whole grid through ScheduleLayoutGeneratorHelper. Items are then placed into the
 * column whose tag matches their date key, and today's column gets a red current-time line. The
 * addedViews and columns lists are the state shared between layout building, item placement and
 * the drag listener. Drops are turned into a target date and time, or into an any-time flag, and
 * sent to the view model as edits.
 */
package com.brabetix.scheduling.schedule.week

import android.content.ClipDescription
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.brabetix.android.databinding.ScheduleCalendarWeekFragmentBinding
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
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import com.brabetix.scheduling.schedule.util.ScheduleLayoutGeneratorHelper
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeWeekAdapter
import com.syvono.collapsiblecalendarview.data.Day

import java.util.Calendar

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

class ScheduleCalendarWeekFragment : BaseFragment(), AnyTimeWeekAdapter.AnyTimeWeekListener {
    /**
     * Koin's sharedViewModel scopes this view model to the host activity and passes parentFragment
     * as its construction parameter, so sibling fragments see the same week and schedule state.
     */
    private val viewModel: ScheduleHeaderHolderViewModel by sharedViewModel{parametersOf(parentFragment)}

    private lateinit var binding: ScheduleCalendarWeekFragmentBinding

    /**
     * Every view the layout helper generates is recorded here, and cluster parents are later
     * looked up in this list by view id, so it must be cleared only when the grid is rebuilt.
     */
    private val addedViews = mutableListOf<View>()
    /**
     * Holds the seven day columns, each tagged with its ISO date string; item placement, the
     * timeline and drop targeting all find columns by matching that tag or by x position.
     */
    private val columns = mutableListOf<ConstraintLayout>()
    private val anyTimeWeekAdapter = AnyTimeWeekAdapter()
    /**
     * Stays null until the first generateLayout call, and is replaced on each rebuild; the drag
     * code calls it only through safe calls.
     */
    private var dragAndDropTv: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScheduleCalendarWeekFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here: the view model is reset before the observers are registered, and the
     * weekly-only flag is set last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stores the week view's position as the selected schedule view in preferences and logs
        // the screen visit with calendarView set to Week.
        PreferenceManager.getInstance()
            .setScheduleViewSelected(ScheduleViewAs.WEEK.value.position)

        val params = HashMap<String, String>()
        params["calendarView"] = "Week"
        BrabetixAnalytics.logScreen(
            "Schedule Calendar",
            "Schedule",
            params
        )

        viewModel.resetData()
        observeChanges()
        setupUI()
        setListeners()
        viewModel.setIsWeeklyViewOnly(true)
    }

    /**
     * refreshItems is set by openScheduleDetails, so coming back from a details screen reloads the
     * current week once and then clears the flag.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.refreshItems) {
            viewModel.refreshItems = false
            viewModel.weekChangeObservable.value?.let { initLayoutForSelectedDate(it) }
        }
    }

    override fun onDestroyView() {
        // The snackbar is dismissed before the view hierarchy it was shown on is torn down.
        customSnackBar?.dismiss()
        super.onDestroyView()
    }

    private fun setupUI() {
        // Seven spans give one cell per day, lining up with the seven day columns built in
        // generateLayout.
        binding.rvAnyTimeVisits.layoutManager =
            GridLayoutManager(requireContext(), 7)
        binding.rvAnyTimeVisits.adapter = anyTimeWeekAdapter
        anyTimeWeekAdapter.setListener(this)

        // A single listener on the main holder layout handles drag events over both the any-time
        // grid and the timeline, telling them apart by y position.
        binding.mainWeekHolderLayout.setOnDragListener(WeekDragListener())
    }

    override fun onAnyTimeItemClicked(item: AnyTimeOneDayItem.AnyTimeScheduleType) {
        openScheduleDetails(item.scheduleItem)
    }

    override fun visitCannotBeRescheduledMessage() {
        customSnackBar = CustomSnackBar.showSnackBar(
            binding.root,
            requireContext(),
            SnackBarType.WARNING,
            getString(R.string.this_visit_cannot_be_rescheduled)
        )
    }

    private fun observeChanges() {

        // Each emission carries minutes since midnight; the red line is redrawn only if a column
        // tagged with today's ISO date is on screen.
        viewModel.timeLineMovedAction.observe(viewLifecycleOwner) { minutes ->
            val calendar = Calendar.getInstance()
            columns.find { it.tag == DateTimeUtil.toISODate(calendar.time) }?.let { column ->
                ScheduleLayoutGeneratorHelper.addHorizontalRedTimeLine(
                    minutes,
                    layoutInflater,
                    addedViews,
                    column,
                    0
                )
            }
        }

        // A new week triggers a fetch; the resulting screen model emission is what rebuilds the
        // grid.
        viewModel.weekChangeObservable.observe(viewLifecycleOwner) {

            initLayoutForSelectedDate(it)
        }

        viewModel.scheduleWeekScreenModel.observe(viewLifecycleOwner) {
            // Clears the refresh indicator, including the one turned on when a drop starts an
            // edit.
            binding.swipeRefreshLayout.isRefreshing = false

            // The grid is rebuilt from scratch on every emission, before any items are placed,
            // because placement looks up columns and cluster parents that generateLayout creates.
            viewModel.weekChangeObservable.value?.let { week ->
                generateLayout(week)
            }

            it?.scheduleDayItems?.forEach {
                // A day key with no matching column tag is skipped without error.
                val column = columns.find {col ->  col.tag== it.key}

                column?.let { col ->
                    addScheduleItemsToView(it.value, col)
                }
            }
            //Scroll to timeline
            val calendar = Calendar.getInstance()
            val currentDate = calendar.time
            // Minutes since midnight, for example 14:30 gives 14 * 60 + 30 = 870, matching the
            // minute-per-dp scale used for item heights.
            val positionOfTimeline =
                calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)

            columns.find { it.tag == DateTimeUtil.toISODate(currentDate)}?.let { column ->
                ScheduleLayoutGeneratorHelper.addHorizontalRedTimeLine(
                    positionOfTimeline,
                    layoutInflater,
                    addedViews,
                    column,
                    0
                )
                // The live timeline updates only run while today is in the displayed week;
                // otherwise the observable is removed.
                viewModel.startTimeLineObservable(currentDate)
            } ?: viewModel.removeTimeLineObservable()

            if (it?.scrollToTimeline == true) {
                // Deferred with post so the scroll runs after the current rebuild pass; 870
                // minutes scrolls to 870.toDp.
                binding.scrollViewLayout.post {
                    binding.scrollViewLayout.scrollTo(0, positionOfTimeline.toDp)
                }
            }
        }

        viewModel.scheduleAnyTimeWeekModel.observe(viewLifecycleOwner) {
            anyTimeWeekAdapter.setCanEditSchedule(viewModel.isRepsCanEditSchedule)
            anyTimeWeekAdapter.setItems(it)
            // The chevron is shown only if some day has more than two any-time items; for example,
            // days with 1 and 3 items show it, and days with 2 and 2 do not.
            val shouldShowChevron = it.isNotEmpty() && it.values.any { list -> list.size > 2 }
            binding.chevronIb.visibleIf(shouldShowChevron)
            // The icon follows the current expanded flag: up when expanded, down when collapsed.
            binding.chevronIb.setImageResource(if (viewModel.areAnyTimeSchedulesExpanded) R.drawable.chevron_up else R.drawable.chevron_down)
        }
    }

    fun openScheduleDetails(scheduleItem: ScheduleItem) {
        // Makes onResume reload the week when the user returns from the details screen.
        viewModel.refreshItems = true
        viewModel.openScheduleDetails(scheduleItem)
    }

    private fun setListeners() {
        binding.chevronIb.setOnClickListener {
            if (viewModel.areAnyTimeSchedulesExpanded) viewModel.collapseAnyTime()
            else viewModel.expandAnyTime()
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshWeeks() }
    }

    /**
     * week.first() and week.last() need a non-empty list; an empty one throws before anything is
     * fetched.
     */
    private fun initLayoutForSelectedDate(week:List<Day>) {

        val fromDate = viewModel.fromDayToCalendar(week.first()).time
        val toDate = viewModel.fromDayToCalendar(week.last()).time

        viewModel.getScheduleItemsForWeek(fromDate, toDate)
    }

    /**
     * Does nothing if no week has been emitted yet; otherwise it asks the view model to refresh
     * the same first-to-last day range.
     */
    private fun refreshWeeks() {
        viewModel.weekChangeObservable.value?.let { week ->
            val fromDate = viewModel.fromDayToCalendar(week.first()).time
            val toDate = viewModel.fromDayToCalendar(week.last()).time
            viewModel.onRefreshWeek(fromDate, toDate)
        }
    }

    private fun generateLayout(week: List<Day>) {
        // Clears both tracking lists and all views in the timeline holder, so stale ids and
        // columns from the previous week can't match anything.
        addedViews.clear()
        columns.clear()
        binding.timelineHolderLayout.removeAllViews()

        val columnHolderWrapper = ScheduleLayoutGeneratorHelper.generateWeekColumnHolderLayout(
            requireContext(),
            addedViews,
            binding.timelineHolderLayout
        )

        //Horizontal layout
        for (index in 0 until 7) {

            // week[index] needs at least seven days in the list; a shorter week throws
            // IndexOutOfBoundsException. The column's tag is the ISO date of that day.
            val dateForColumn = DateTimeUtil.toISODate(viewModel.fromDayToCalendar(week[index]).time)

            // columns is passed to the helper, which is the only place in this class where the
            // list is refilled after the clear above.
            val columnLayout = ScheduleLayoutGeneratorHelper.generateColumnLayout(
                requireContext(),
                addedViews,
                columnHolderWrapper,
                dateForColumn,
                columns
            )

            //generate vertical lines in column
            ScheduleLayoutGeneratorHelper.generateColumnLineView(
                requireContext(),
                addedViews,
                columnLayout
            )
        }

        //Vertical layout
        for (index in 0..24) {

            //generate horizontal lines
            val view =
                ScheduleLayoutGeneratorHelper.generateLineView(
                    requireContext(),
                    addedViews,
                    binding.timelineHolderLayout,
                    index,
                    viewModel.selectedDate
                )

            //generate hour labels on the left side
            val hoursTextView = ScheduleLayoutGeneratorHelper.generateHoursTextView(
                requireContext(),
                addedViews,
                binding.timelineHolderLayout,
                index,
                viewModel.selectedDate
            )

            //constraints generation
            ScheduleLayoutGeneratorHelper.applyHoursAndLineConstraints(
                view,
                hoursTextView,
                binding.timelineHolderLayout,
                index
            )
        }

        //generate textview for drag and drop
        dragAndDropTv = ScheduleLayoutGeneratorHelper.generateDragAndDropTextView(
            requireContext(),
            addedViews,
            binding.timelineHolderLayout
        )
    }


    /**
     * Handles three kinds of items: cluster roots, which create a cluster layout in the column;
     * new-column items, which join an existing cluster found by id; and children, which are added
     * from their parent's childViews. Items flagged isChild but not isInNewColumn are skipped in
     * this loop.
     */
    private fun addScheduleItemsToView(
        scheduleDayItems: List<ScheduleDayItemModel>,
        column: ConstraintLayout,
    ) {
        val canRepEditSchedule = viewModel.isRepsCanEditSchedule
        scheduleDayItems.forEach { scheduleDayItem ->
            if (!scheduleDayItem.isChild && !scheduleDayItem.isInNewColumn) {
                // The cluster layout gets clusterViewId as its id, or the current size of
                // addedViews when that is null. Later new-column items find it by that id, so
                // roots must come before their new-column items in the list.
                val clusterParentView = ScheduleLayoutGeneratorHelper.generateClusterLayout(
                    requireContext(),
                    scheduleDayItem.clusterViewId ?: addedViews.size,
                    column,
                    addedViews,
                    scheduleDayItem,
                    0,
                    1.toDp
                )

                // With more than one child view, the item and its children stack at full width in
                // a holder; otherwise the item shares the cluster row by weight.
                if (scheduleDayItem.childViews.size > 1) {

                    val childHolderLayout = ScheduleLayoutGeneratorHelper.generateChildHolderLayout(
                        requireContext(),
                        addedViews,
                        0
                    )

                    // Height is duration in minutes converted with toDp, so a 45-minute visit is
                    // 45.toDp pixels tall.
                    val layoutParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            scheduleDayItem.durationMinutes.toDp
                        )

                    // The column tag is parsed back into a date, falling back to the view model's
                    // selected date if parsing returns null.
                    val parentViewDate =
                        DateTimeUtil.fromISODate(column.tag.toString(), false)
                            ?: viewModel.selectedDate
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        context = requireContext(),
                        scheduleItem = scheduleDayItem,
                        isSmall = false,
                        layoutParams = layoutParams,
                        onItemClicked = this::openScheduleDetails,
                        viewDate = parentViewDate,
                        canRepEditSchedule = canRepEditSchedule,
                        onCannotRescheduleMessage = {
                            visitCannotBeRescheduledMessage()
                        }
                    )

                    // parentView must be set before addChildViewsToView, which adds each child
                    // into it.
                    scheduleDayItem.parentView = childHolderLayout
                    childHolderLayout.addView(scheduleDayView)

                    addChildViewsToView(scheduleDayItem, canRepEditSchedule, column)

                    clusterParentView.addView(childHolderLayout)
                } else {
                    // Zero width with weight 1 splits the cluster row equally among side-by-side
                    // items, each with a 2 dp left gap.
                    val layoutParams:LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                        0,
                        scheduleDayItem.durationMinutes.toDp, 1f
                    )
                    layoutParams.setMargins(2.toDp, 0, 0, 0)


                    val parentViewDate =
                        DateTimeUtil.fromISODate(column.tag.toString(), false)
                            ?: viewModel.selectedDate
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        context = requireContext(),
                        scheduleItem = scheduleDayItem,
                        isSmall = false,
                        layoutParams = layoutParams,
                        onItemClicked = this::openScheduleDetails,
                        viewDate = parentViewDate,
                        canRepEditSchedule = canRepEditSchedule,
                        onCannotRescheduleMessage = {
                            visitCannotBeRescheduledMessage()
                        }
                    )

                    clusterParentView.addView(scheduleDayView)
                }
            } else if (scheduleDayItem.isInNewColumn) {
                if (scheduleDayItem.childViews.size > 1) {
                    // The holder is offset by newColumnMarginTop, or 0 when it is null, so it
                    // starts at the item's vertical position inside the cluster.
                    val childHolderLayout = ScheduleLayoutGeneratorHelper.generateChildHolderLayout(
                        requireContext(),
                        addedViews,
                        scheduleDayItem.newColumnMarginTop ?: 0
                    )

                    val layoutParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            scheduleDayItem.durationMinutes.toDp
                        )

                    val parentViewDate =
                        DateTimeUtil.fromISODate(column.tag.toString(), false)
                            ?: viewModel.selectedDate
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        context = requireContext(),
                        scheduleItem = scheduleDayItem,
                        isSmall = false,
                        layoutParams = layoutParams,
                        onItemClicked = this::openScheduleDetails,
                        viewDate = parentViewDate,
                        canRepEditSchedule = canRepEditSchedule,
                        onCannotRescheduleMessage = {
                            visitCannotBeRescheduledMessage()
                        }
                    )

                    scheduleDayItem.parentView = childHolderLayout

                    childHolderLayout.addView(scheduleDayView)

                    addChildViewsToView(scheduleDayItem, canRepEditSchedule, column)

                    // If no recorded view has the cluster id, the holder is built but never
                    // attached, and the cast fails if that view is not a LinearLayout.
                    val parent =
                        addedViews.firstOrNull { it.id == scheduleDayItem.clusterViewId } as LinearLayout?
                    parent?.addView(childHolderLayout)
                } else {
                    val layoutParams:LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            0,
                            scheduleDayItem.durationMinutes.toDp,
                            1f
                        )
                    // Same weighted layout as a single root item, plus a top margin taken from
                    // newColumnMarginTop, or 0 when it is null.
                    layoutParams.setMargins(
                        2.toDp,
                        scheduleDayItem.newColumnMarginTop ?: 0,
                        0,
                        0
                    )

                    val parentViewDate =
                        DateTimeUtil.fromISODate(column.tag.toString(), false)
                            ?: viewModel.selectedDate
                    val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                        context = requireContext(),
                        scheduleItem = scheduleDayItem,
                        isSmall = false,
                        layoutParams = layoutParams,
                        onItemClicked = this::openScheduleDetails,
                        viewDate = parentViewDate,
                        canRepEditSchedule = canRepEditSchedule,
                        onCannotRescheduleMessage = {
                            visitCannotBeRescheduledMessage()
                        }
                    )

                    val parent =
                        addedViews.firstOrNull { it.id == scheduleDayItem.clusterViewId } as LinearLayout?
                    parent?.addView(scheduleDayView)
                }
            }
        }
    }

    /**
     * Adds only the childViews entries flagged isChild, each below the previous one by its
     * childViewMarginTop, into the parentView set by the caller; if parentView is null, nothing is
     * attached.
     */
    private fun addChildViewsToView(
        scheduleDayItem: ScheduleDayItemModel,
        canRepEditSchedule:Boolean,
        column: ConstraintLayout
    ) {
        scheduleDayItem.childViews.forEach { child ->
            if (child.isChild) {
                val layoutParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        child.durationMinutes.toDp
                    )
                layoutParams.setMargins(0, child.childViewMarginTop ?: 0, 0, 0)


                val parentViewDate =
                    DateTimeUtil.fromISODate(column.tag.toString(), false)
                        ?: viewModel.selectedDate
                val scheduleDayView = ScheduleLayoutGeneratorHelper.generateScheduleDayView(
                    context = requireContext(),
                    scheduleItem = child,
                    isSmall = false,
                    layoutParams = layoutParams,
                    onItemClicked = this::openScheduleDetails,
                    viewDate = parentViewDate,
                    canRepEditSchedule = canRepEditSchedule,
                    onCannotRescheduleMessage = {
                        visitCannotBeRescheduledMessage()
                    }
                )

                // The layout params are passed again on addView, so the child keeps its full
                // width, height and margin in the holder.
                scheduleDayItem.parentView?.addView(scheduleDayView, layoutParams)
            }
        }
    }


    inner class WeekDragListener : View.OnDragListener {
        /**
         * Cleared at each drag start and set on drop, so ACTION_DRAG_ENDED can tell whether the
         * drag ended inside this listener's view.
         */
        private var droppedInArea = false

        override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
            when (dragEvent.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Collapses the any-time grid so the timeline has room during the drag. The
                    // listener only receives later events if the clip is plain text, which is what
                    // the drop handler reads.
                    droppedInArea = false
                    if (viewModel.areAnyTimeSchedulesExpanded) viewModel.collapseAnyTime()
                    return dragEvent.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)

                }

                DragEvent.ACTION_DRAG_LOCATION -> {
                    // The x position is shifted left by 56 dp before it is compared with each
                    // column's x range; if no column contains it, column is null.
                    val column = columns.find {
                        it.x <= dragEvent.x - 56.toDp &&
                                dragEvent.x - 56.toDp <= (it.x + it.width)
                    }
                    // Clears every column's highlight, then highlights only the column under the
                    // pointer.
                    columns.forEach { it.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.transparent)) }

                    column?.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.neutrals4))
                    //Change week near the side edges, scroll near the top and bottom
                    val anyTimeHeight = binding.rvAnyTimeVisits.measuredHeight
                    val scrollPosition = binding.scrollViewLayout.scrollY
                    val rightEdge = binding.scrollViewLayout.measuredWidth - 100
                    val bottomEdge = binding.scrollViewLayout.measuredHeight - 100

                    // Within 100 px of the left or right edge, the first location event starts the
                    // view model's timer; once changeDayWeek is true, later events move a week
                    // back or forward. Anywhere in between cancels the timer.
                    if (dragEvent.x < 100f) {
                        if (viewModel.changeDayWeek) {
                            viewModel.goToPastWeek()
                        }
                        else{
                            viewModel.startTimerChangeDayWeek()
                        }
                    }
                    else if (dragEvent.x > rightEdge) {
                        //Go to next week
                        if (viewModel.changeDayWeek) {
                            viewModel.goToNextWeek()
                        }
                        else{
                            viewModel.startTimerChangeDayWeek()
                        }
                    }
                    else{
                        viewModel.cancelChangeDayWeekTimer()
                    }

                    // Below the any-time grid, the y value measured from the top of the scroll
                    // view scrolls 30 px down when it is past height minus 100, and 30 px up when
                    // it is under 100. For example, with height 1000 and grid 200, y 1150 gives
                    // 950, which is past 900, so the view scrolls down.
                    if (dragEvent.y > anyTimeHeight) {
                        binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(),R.color.secondary_default))
                        //Scroll down
                        if (dragEvent.y - anyTimeHeight > bottomEdge) {
                            binding.scrollViewLayout.smoothScrollBy(0, 30)
                        }
                        //Scroll up
                        if (dragEvent.y - anyTimeHeight < 100f) {
                            binding.scrollViewLayout.smoothScrollBy(0, -30)
                        }
                    } else {
                        binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(),R.color.turqouise))
                    }

                    //DragAndDrop Text View transition
                    val yPosition = (dragEvent.y - anyTimeHeight + scrollPosition).toInt()
                    val timeStart = yPosition.dpFromPx - 15
                    // The floating time label moves only when the minute value minus 15 is a
                    // multiple of 15, so it snaps to quarter hours; with no column under the
                    // pointer, the date parse gets the text "null".
                    if (timeStart % 15 == 0) {
                        val dateForColumn =
                            DateTimeUtil.fromISODate(column?.tag.toString(), false)
                        dateForColumn?.let {
                            ScheduleLayoutGeneratorHelper.setDragAndDropTvPosition(
                                binding.timelineHolderLayout,
                                dateForColumn,
                                requireContext(),
                                dragAndDropTv,
                                timeStart,
                                dragEvent.y - anyTimeHeight + scrollPosition
                            )
                        }
                    }
                    return true
                }

                DragEvent.ACTION_DRAG_ENTERED -> {
                    view.invalidate()
                    return true
                }

                DragEvent.ACTION_DRAG_EXITED -> {
                    view.invalidate()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(),R.color.secondary_default))
                    return true
                }

                DragEvent.ACTION_DROP -> {
                    droppedInArea = true
                    dragAndDropTv?.hide()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(),R.color.secondary_default))
                    // Item 0 of the clip is the schedule id and item 1 is the original date text;
                    // the clip must carry both.
                    val idItem = dragEvent.clipData.getItemAt(0)
                    val oldDate = dragEvent.clipData.getItemAt(1).text.toString()
                    val id = idItem.text.toString()
                    var time: String? = null
                    var isAnyTime = false
                    if (dragEvent.y > binding.rvAnyTimeVisits.measuredHeight) {
                        // Uses the same content-offset math as during dragging. The fallback time
                        // is rounded down to a quarter hour, for example 437 minutes gives 435,
                        // which is 26,100,000 ms.
                        val timeStart = (dragEvent.y - binding.rvAnyTimeVisits.measuredHeight + binding.scrollViewLayout.scrollY).toInt().dpFromPx - 15
                        val timeToPost = (timeStart - timeStart % 15) * 60000L

                        // Prefers the label's text, falling back to the computed time only when
                        // the label is missing or empty.
                        time = dragAndDropTv?.text?.toString()
                        if (time.isNullOrEmpty()) {
                            time = DateTimeUtil.msToHoursAndMinutes(timeToPost)
                        }
                    } else if (dragEvent.y < binding.rvAnyTimeVisits.measuredHeight) {
                        isAnyTime = true
                    }
                    view.invalidate()

                    // When an edit starts, the indicator stays on until the next week model emission.
                    binding.swipeRefreshLayout.isRefreshing = true
                    // If the id matches no schedule, the indicator is turned off straight away.
                    viewModel.getScheduleEntryById(id)?.let { schedule ->

                        val targetColumn = columns.firstOrNull { column ->
                            column.x <= dragEvent.x - 56.toDp &&
                                    dragEvent.x - 56.toDp <= (column.x + column.width)
                        }
                        // The target column is found by the same 56 dp-shifted x test used while
                        // dragging; with no match, the tag text is "null".
                        val date = targetColumn?.tag.toString()
                        val layoutDate = DateTimeUtil.fromISODate(date, false)
                        layoutDate?.let {
                            // Recurring schedules are edited for the dropped day only and are
                            // given the parsed original date. Other schedules are edited directly.
                            // Both return a pair of snackbar type and message.
                            val editResponse = if (schedule.isRecurring) {
                                val oldLayoutDate =
                                    DateTimeUtil.fromISODate(oldDate, false)
                                viewModel.editOnlyCurrentDay(
                                    schedule,
                                    time,
                                    it,
                                    false,
                                    oldLayoutDate,
                                    isAnyTime
                                )
                            } else {
                                viewModel.editNonRecurringSchedule(
                                    schedule,
                                    time,
                                    it,
                                    false,
                                    isAnyTime
                                )
                            }
                            customSnackBar = CustomSnackBar.showSnackBar(
                                binding.root,
                                requireContext(),
                                editResponse.first,
                                editResponse.second
                            )
                        }
                    } ?: run { binding.swipeRefreshLayout.isRefreshing = false }

                    return true
                }

                DragEvent.ACTION_DRAG_ENDED -> {
                    view.invalidate()
                    binding.anyTimeTv.setTextColor(ContextCompat.getColor(requireContext(),R.color.secondary_default))
                    // A drag that ends without a drop on this view reloads the current week, so
                    // the displayed items reflect the view model's data again.
                    if (!droppedInArea) {
                        binding.swipeRefreshLayout.isRefreshing = true
                        refreshWeeks()
                    }
                    return true
                }

                else -> {
                    // Unrecognised actions are logged and fall through to return false.
                    Timber.e("Unknown action type received by OnDragListener.")
                }
            }
            return false
        }

    }
}
