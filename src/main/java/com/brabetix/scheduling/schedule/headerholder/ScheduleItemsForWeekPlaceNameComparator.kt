package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import java.util.Locale

/**
 * The suppression covers the deprecated toLowerCase. Locale.ROOT keeps the order the same whatever
 * the device language.
 */
@Suppress("DEPRECATION")
class ScheduleItemsForWeekPlaceNameComparator(
	private val primary: Comparator<ScheduleDayItemModel>
) : Comparator<ScheduleDayItemModel> {
	override fun compare(
		a: ScheduleDayItemModel,
		b: ScheduleDayItemModel
	): Int {
		val diff = primary.compare(a, b)
		return if (diff == 0) {
			compareValues(
				a.scheduleItem.placeName?.toLowerCase(Locale.ROOT) ?: "",
				b.scheduleItem.placeName?.toLowerCase(Locale.ROOT) ?: ""
			)
		} else {
			diff
		}
	}
}
