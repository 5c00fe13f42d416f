/*
 * Offers the schedule view modes list, day, week and month as bottom-sheet options at positions 0
 * to 3.
 */
package com.brabetix.core.ui.dialogs.bottomsheetoption

import com.brabetix.core.R

enum class ScheduleViewAs(val value: BottomSheetOption) {
    LIST(BottomSheetOption(R.string.menu_list, 0)),
    DAY(BottomSheetOption(R.string.menu_day, 1)),
    WEEK(BottomSheetOption(R.string.menu_week, 2)),
    MONTH(BottomSheetOption(R.string.menu_month, 3));

    companion object {
        fun getList(): List<BottomSheetOption> {
            val list = ArrayList<BottomSheetOption>()
            values().forEach {
                // The enum's own option objects are reset on every call; marking a returned entry
                // selected changes it for later callers too.
                it.value.isSelected = false
                list.add(it.value)
            }
            return list
        }
    }
}
