/*
 * Read-only holder for one detail row: title, texts, optional icon or icon URL, priority and
 * visibility flags, tagged as SCHEDULE_DETAIL; isReadMoreText defaults to false and callback to
 * null.
 */
package com.brabetix.scheduling.schedule.details

import android.graphics.drawable.Drawable

class ScheduleItemDetailViewModel(
    val detailTitle: String,
    val mainText: String,
    val subText: String,
    val subTextVisibility: Int,
    val icon: Drawable?,
    val priority: String?,
    val iconVisibility: Int,
    val chevronVisibility: Int,
    val iconUrl: String?,
    val isReadMoreText: Boolean = false,
    val callback: (() -> Unit)? = null,
) : ScheduleItemViewModel {
  override val layoutType = LayoutType.SCHEDULE_DETAIL
}
