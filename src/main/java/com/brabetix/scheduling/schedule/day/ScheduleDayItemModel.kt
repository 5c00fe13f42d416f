/*
 * Holds one schedule entry with its duration and top margin, plus mutable layout fields set later
 * for clusters, children and new columns.
 */
package com.brabetix.scheduling.schedule.day

import android.widget.LinearLayout
import com.brabetix.core.data.entity.schedule.ScheduleItem

data class ScheduleDayItemModel(
    val scheduleItem: ScheduleItem,
    val durationMinutes: Int,
    val marginTop: Int,
    var clusterViewId: Int? = null,
    var parentView: LinearLayout? = null,
    var childViews: MutableList<ScheduleDayItemModel> = mutableListOf(),
    var clusterViewMarginTop: Int? = null,
    var isInNewColumn: Boolean = false,
    var isChild: Boolean = false,
    var childViewMarginTop: Int? = null,
    var newColumnMarginTop: Int? = null
) {
    /**
     * The data-class copy is shallow, so a fresh childViews list keeps the copy from sharing the
     * original's children.
     */
    fun copyItem() = copy(childViews = mutableListOf())
}
