/*
 * Draws one schedule entry as a rounded block coloured by its status, and its content and sizing
 * change with the entry's duration. setScheduleData stores the model and restyles the binding. The
 * root click listener set in init reads that stored model, so a tap before the first
 * setScheduleData call does nothing. In day mode the icon, address, text size and vertical
 * constraints follow duration thresholds of 15, 30 and 45 minutes. Otherwise only the place name
 * is set.
 */
package com.brabetix.scheduling.schedule.day

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.toDp
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.databinding.ViewScheduleDayBinding
import java.util.Date

class ScheduleDayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated once in init with this view as parent, so the layout's views belong to this
     * ConstraintLayout.
     */
    val binding: ViewScheduleDayBinding

    /**
     * Last model passed to setScheduleData. It stays null until then, and the click listener does
     * nothing while it is null.
     */
    private var data: ScheduleDayItemModel? = null
    /**
     * Receives the stored model's scheduleItem when the root is tapped.
     */
    var onScheduleTap: ((item: ScheduleItem) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewScheduleDayBinding.inflate(inflater, this)
        binding.root.setOnClickListener {
            data?.let { _data -> onScheduleTap?.invoke(_data.scheduleItem) }
        }
    }

    fun setScheduleData(data: ScheduleDayItemModel, isDayView : Boolean) {
        this@ScheduleDayView.data = data
        val dayScheduleContainerView = binding
        val drawable = GradientDrawable()
        // Short entries get a tighter corner before the toDp conversion: 20 minutes gives 5, while
        // 30 or more gives 8.
        val radius = if (data.durationMinutes < 30) 5 else 8
        val boxRadius = radius.toDp.toFloat()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = boxRadius
        drawable.setColor(ContextCompat.getColor(context, data.scheduleItem.status.scheduleDayBackgroundColor));
        // Both strings keep this initial text when scheduleItem.time is null. They are used only
        // in the content description.
        var formattedStartTime = "xxxx"
        var formattedEndTime = "xxxx"
        data.scheduleItem.time?.let {
            formattedStartTime = DateTimeUtil.getStringTimeFromStandardFormat(3, it)
            // End time is start time plus the duration in milliseconds; for example, 45 minutes
            // adds 45 * 60 * 1000 = 2,700,000 ms.
            formattedEndTime = DateTimeUtil.getStringTimeFromStandardFormat(3, Date(it.time + data.durationMinutes * 60 * 1000))
        }

        // Joins start, end, status and ISO date with underscores. The date uses calendarDayDate
        // and falls back to time when it is null.
        dayScheduleContainerView.root.contentDescription = "${formattedStartTime}_${formattedEndTime}_Schedule_${data.scheduleItem.status}_${DateTimeUtil.toISODate(data.scheduleItem.calendarDayDate ?: data.scheduleItem.time)}"
        dayScheduleContainerView.root.setBackground(drawable)
        if (isDayView) {
            dayScheduleContainerView.scheduleIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context, data.scheduleItem.status.scheduleDayIcon
                )
            )
            dayScheduleContainerView.placeName.text = data.scheduleItem.placeName
            dayScheduleContainerView.placeAddress.text = data.scheduleItem.placeAddress

            // The icon shows from 30 minutes, but the address shows only above 45, so a 45-minute
            // entry shows the icon and no address.
            dayScheduleContainerView.scheduleIcon.visibleIf(data.durationMinutes >= 30)
            dayScheduleContainerView.placeAddress.visibleIf(data.durationMinutes > 45)

            // Text size steps with duration: 15 minutes gives 10sp, 20 gives 12sp, and 30 or more
            // gives 14sp.
            if (data.durationMinutes <= 15) {
                dayScheduleContainerView.placeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            } else if (data.durationMinutes < 30) {
                dayScheduleContainerView.placeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else {
                dayScheduleContainerView.placeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }

            // For 45 minutes or less, the name and icon are tied to both the parent's top and
            // bottom, which centres them vertically. Cloning the current layout first keeps all
            // other constraints.
            if (data.durationMinutes <= 45) {
                val constraintSet = ConstraintSet()
                val layout = dayScheduleContainerView.root as ConstraintLayout
                constraintSet.clone(layout)
                constraintSet.connect(
                    dayScheduleContainerView.placeName.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
                )
                constraintSet.connect(
                    dayScheduleContainerView.placeName.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
                constraintSet.connect(
                    dayScheduleContainerView.scheduleIcon.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
                )
                constraintSet.connect(
                    dayScheduleContainerView.scheduleIcon.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
                // Writes the changed constraints back onto the root layout.
                constraintSet.applyTo(layout)
            }
        } else {
            // Outside day mode only the name changes, and the icon, address visibility and text
            // size are left as they were.
            dayScheduleContainerView.placeName.text = data.scheduleItem.placeName
        }
    }
}
