/*
 * Offers the three route-edit choices as fixed bottom-sheet options at positions 0 to 2.
 */
package com.brabetix.core.ui.dialogs.bottomsheetoption

import com.brabetix.core.R

enum class EditRouteTypes(val value: BottomSheetOption) {
    REORDER_ROUTE(BottomSheetOption(R.string.reorder_route, 0)),
    OPTIMIZE_BY_DISTANCE(BottomSheetOption(R.string.optimize_by_distance, 1)),
    OPTIMIZE_BY_VISIT_TIME(BottomSheetOption(R.string.optimize_by_time, 2));

    companion object {
        fun getList(): List<BottomSheetOption> {
            val list = ArrayList<BottomSheetOption>()
            values().forEach {
                // Each constant owns one shared, mutable option, so a selection left from earlier
                // use is cleared here; callers get those same instances, not copies.
                it.value.isSelected = false
                list.add(it.value)
            }
            return list
        }
    }
}
