/*
 * Ties each schedule row kind to its layout resource id, which the details adapter also uses as
 * its view type.
 */
package com.brabetix.scheduling.schedule.details

import com.brabetix.scheduling.schedule.R

enum class LayoutType(val layoutId: Int) {
    SCHEDULE_HEADER(R.layout.schedule_header_item),
    SCHEDULE_DETAIL(R.layout.recycler_item_default),
    SCHEDULE_TASK(R.layout.schedule_tasks_item)
}
