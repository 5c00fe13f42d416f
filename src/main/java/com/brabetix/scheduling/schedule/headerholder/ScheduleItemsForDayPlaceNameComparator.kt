/*
 * Orders day items by a primary comparator and falls back to place name only when the primary
 * returns 0. Names are lower-cased with Locale.ROOT, and a null name counts as empty text, so it
 * sorts before any named item.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import java.util.Locale

@Suppress("DEPRECATION")
class ScheduleItemsForDayPlaceNameComparator(
	private val primary: Comparator<ScheduleDayItemModel>
) : Comparator<ScheduleDayItemModel> {
	override fun compare(
		a: ScheduleDayItemModel,
		b: ScheduleDayItemModel
	): Int {
		val diff = primary.compare(a, b)
		return if (diff == 0) {
			compareValues(
				a.scheduleItem.placeName?.lowercase(Locale.ROOT) ?: "",
				b.scheduleItem.placeName?.lowercase(Locale.ROOT) ?: ""
			)
		} else {
			diff
		}
	}
}
