package com.brabetix.scheduling.schedule.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.scheduling.schedule.databinding.ScheduleTimelineBinding
import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import com.brabetix.scheduling.schedule.day.ScheduleDayView
import com.brabetix.scheduling.schedule.day.listeners.DragAndDropLongClickListener
import java.util.Calendar
import java.util.Date

/**
 * Builds the views of the day and week timelines in code. The timeline is one dp per minute: the
 * line of hour h sits at h * 60 + 12 dp (the 12 dp matches the offset the view model adds to item
 * tops), and the hour labels fill a 56 dp column on the left that the week drag listener also
 * subtracts. Every generated view is added to addedViews, which the fragments search by id.
 */
object ScheduleLayoutGeneratorHelper {

    private const val HOURS_COLUMN_DP = 56
    private const val LINE_OFFSET_DP = 12
    private const val MINUTES_IN_HOUR = 60
    private const val LINE_TAG = "schedule_hour_line"
    private const val RED_LINE_TAG = "schedule_red_time_line"

    /**
     * Generated ids stay clear of the small cluster ids the view model hands out, which the
     * fragments look up in addedViews by id.
     */
    private const val GENERATED_ID_BASE = 0x00800000

    private fun newId(): Int = GENERATED_ID_BASE + View.generateViewId()

    private fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Draws the current-time line at the given minute of the day, replacing the one drawn before
     * in the same layout.
     */
    fun addHorizontalRedTimeLine(
        minutes: Int,
        layoutInflater: LayoutInflater,
        addedViews: MutableList<View>,
        layout: ConstraintLayout,
        startMargin: Int
    ) {
        layout.findViewWithTag<View>(RED_LINE_TAG)?.let {
            layout.removeView(it)
            addedViews.remove(it)
        }
        val context = layout.context
        val binding = ScheduleTimelineBinding.inflate(layoutInflater, layout, false)
        val redLine = binding.root
        redLine.id = newId()
        redLine.tag = RED_LINE_TAG
        val time = Calendar.getInstance()
        time.set(Calendar.HOUR_OF_DAY, minutes / MINUTES_IN_HOUR)
        time.set(Calendar.MINUTE, minutes % MINUTES_IN_HOUR)
        binding.tvCurrentTime.text = DateTimeUtil.getStringTimeFromStandardFormat(3, time.time)

        val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = context.dp(minutes)
        params.marginStart = startMargin
        layout.addView(redLine, params)
        addedViews.add(redLine)
    }

    /**
     * Horizontal line of one hour; placed by applyHoursAndLineConstraints.
     */
    fun generateLineView(
        context: Context,
        addedViews: MutableList<View>,
        layout: ConstraintLayout,
        hour: Int,
        date: Date
    ): View {
        val line = View(context)
        line.id = newId()
        line.tag = LINE_TAG
        line.contentDescription = "${DateTimeUtil.toISODate(date)}_line_$hour"
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light))
        layout.addView(line, ConstraintLayout.LayoutParams(0, context.dp(1)))
        addedViews.add(line)
        return line
    }

    /**
     * Label of one hour in the left column, in the device's short time format for that hour of the
     * given day (hour 24 shows the next midnight).
     */
    fun generateHoursTextView(
        context: Context,
        addedViews: MutableList<View>,
        layout: ConstraintLayout,
        hour: Int,
        date: Date
    ): TextView {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.add(Calendar.HOUR_OF_DAY, hour)

        val hourTv = TextView(context)
        hourTv.id = newId()
        hourTv.text = DateTimeUtil.getStringTimeFromStandardFormat(3, calendar.time)
        hourTv.textSize = 11f
        hourTv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        hourTv.setTextColor(ContextCompat.getColor(context, R.color.gray))
        hourTv.setPadding(0, 0, context.dp(6), 0)
        layout.addView(hourTv, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        addedViews.add(hourTv)
        return hourTv
    }

    /**
     * Puts the line of the hour at hour * 60 + 12 dp, right of the hours column, and centres its
     * label on it inside the column.
     */
    fun applyHoursAndLineConstraints(lineView: View, hourTv: TextView, layout: ConstraintLayout, hour: Int) {
        val context = layout.context
        val set = ConstraintSet()
        set.clone(layout)
        set.connect(lineView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, context.dp(hour * MINUTES_IN_HOUR + LINE_OFFSET_DP))
        set.connect(lineView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, context.dp(HOURS_COLUMN_DP))
        set.connect(lineView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        set.connect(hourTv.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        set.connect(hourTv.id, ConstraintSet.END, lineView.id, ConstraintSet.START, 0)
        set.connect(hourTv.id, ConstraintSet.TOP, lineView.id, ConstraintSet.TOP, 0)
        set.connect(hourTv.id, ConstraintSet.BOTTOM, lineView.id, ConstraintSet.BOTTOM, 0)
        set.applyTo(layout)
    }

    /**
     * Time label that follows a dragged schedule; hidden until setDragAndDropTvPosition shows it.
     */
    fun generateDragAndDropTextView(context: Context, addedViews: MutableList<View>, layout: ConstraintLayout): TextView {
        val textView = TextView(context)
        textView.id = newId()
        textView.textSize = 11f
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.turqouise))
        textView.visibility = View.GONE
        val params = ConstraintLayout.LayoutParams(context.dp(HOURS_COLUMN_DP), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layout.addView(textView, params)
        addedViews.add(textView)
        return textView
    }

    /**
     * Shows the drop time (minutes since midnight, as hh:mm) at the pointer's y in px. The text is
     * what the drop handlers read back as the new start time.
     */
    fun setDragAndDropTvPosition(
        layout: ConstraintLayout,
        date: Date,
        context: Context,
        dragAndDropTv: TextView?,
        minutes: Int,
        yPosition: Float
    ) {
        val textView = dragAndDropTv ?: return
        if (textView.parent != layout) return
        textView.text = DateTimeUtil.msToHoursAndMinutes(minutes * 60_000L)
        textView.contentDescription = "${DateTimeUtil.toISODate(date)}_drag_${textView.text}"
        textView.visibility = View.VISIBLE
        val params = textView.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = maxOf(0, yPosition.toInt() - context.dp(LINE_OFFSET_DP))
        textView.layoutParams = params
    }

    /**
     * Row that holds the columns of overlapping schedules, placed at the cluster's start minute.
     */
    fun generateClusterLayout(
        context: Context,
        clusterViewId: Int,
        layout: ConstraintLayout,
        addedViews: MutableList<View>,
        scheduleDayItem: ScheduleDayItemModel,
        startMargin: Int,
        endMargin: Int
    ): LinearLayout {
        val cluster = LinearLayout(context)
        cluster.orientation = LinearLayout.HORIZONTAL
        cluster.id = clusterViewId
        val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = context.dp(scheduleDayItem.clusterViewMarginTop ?: scheduleDayItem.marginTop)
        // In the day view the hour labels share the layout, so the row starts right of them.
        val hasHourColumn = addedViews.any { it.tag == LINE_TAG && it.parent == layout }
        params.marginStart = startMargin + if (hasHourColumn) context.dp(HOURS_COLUMN_DP) else 0
        params.marginEnd = endMargin
        layout.addView(cluster, params)
        addedViews.add(cluster)
        return cluster
    }

    /**
     * Vertical stack of a schedule and the later ones that fit under it in the same column.
     */
    fun generateChildHolderLayout(context: Context, addedViews: MutableList<View>, marginTop: Int): LinearLayout {
        val holder = LinearLayout(context)
        holder.orientation = LinearLayout.VERTICAL
        holder.id = newId()
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        params.setMargins(context.dp(2), marginTop, 0, 0)
        holder.layoutParams = params
        addedViews.add(holder)
        return holder
    }

    /**
     * One schedule block. A tap opens it; a long press starts dragging it when the rep may edit
     * schedules, the shown day is not in the past and the visit is still pending. On a past day an
     * editing rep gets the cannot-reschedule message instead. isSmall is handed on as the day view
     * flag of ScheduleDayView (icon and address shown).
     */
    fun generateScheduleDayView(
        context: Context,
        scheduleItem: ScheduleDayItemModel,
        layoutParams: LinearLayout.LayoutParams,
        isSmall: Boolean,
        onItemClicked: (ScheduleItem) -> Unit,
        viewDate: Date,
        canRepEditSchedule: Boolean,
        onCannotRescheduleMessage: () -> Unit
    ): ScheduleDayView {
        val view = ScheduleDayView(context)
        view.id = newId()
        view.layoutParams = layoutParams
        view.setScheduleData(scheduleItem, isSmall)
        view.onScheduleTap = onItemClicked
        val item = scheduleItem.scheduleItem
        view.tag = item.id

        val canDrag = !DateTimeUtil.isYesterdayOrBefore(viewDate, Date())
        if (canDrag && canRepEditSchedule && item.status == ScheduleStatus.PENDING) {
            view.setOnLongClickListener(DragAndDropLongClickListener(DateTimeUtil.toISODate(item.calendarDayDate ?: item.time)))
        } else if (!canDrag && canRepEditSchedule) {
            view.setOnLongClickListener {
                onCannotRescheduleMessage()
                true
            }
        }
        return view
    }

    /**
     * Row of the seven day columns of the week view, right of the hours column and as tall as the
     * timeline.
     */
    fun generateWeekColumnHolderLayout(context: Context, addedViews: MutableList<View>, layout: ConstraintLayout): LinearLayout {
        val wrapper = LinearLayout(context)
        wrapper.orientation = LinearLayout.HORIZONTAL
        wrapper.id = newId()
        val params = ConstraintLayout.LayoutParams(0, 0)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.marginStart = context.dp(HOURS_COLUMN_DP)
        layout.addView(wrapper, params)
        addedViews.add(wrapper)
        return wrapper
    }

    /**
     * One day column, tagged with its ISO date, which the week view matches items and drops by.
     */
    fun generateColumnLayout(
        context: Context,
        addedViews: MutableList<View>,
        columnHolderWrapper: LinearLayout,
        dateForColumn: String,
        columns: MutableList<ConstraintLayout>
    ): ConstraintLayout {
        val column = ConstraintLayout(context)
        column.id = newId()
        column.tag = dateForColumn
        columnHolderWrapper.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        addedViews.add(column)
        columns.add(column)
        return column
    }

    /**
     * Divider on the left edge of a day column.
     */
    fun generateColumnLineView(context: Context, addedViews: MutableList<View>, columnLayout: ConstraintLayout): View {
        val line = View(context)
        line.id = newId()
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light))
        val params = ConstraintLayout.LayoutParams(context.dp(1), 0)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        columnLayout.addView(line, params)
        addedViews.add(line)
        return line
    }
}
