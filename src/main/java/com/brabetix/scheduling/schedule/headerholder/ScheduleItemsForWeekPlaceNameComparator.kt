/*
 * Orders week-view day items by a primary comparator and falls back to place name only when the
 * primary reports a tie. A null place name becomes empty text, so unnamed items sort ahead of
 * named ones.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import java.util.Locale

/**
 * Locale.ROOT keeps the order the same whatever the device language.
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
			// Example: with equal primary results, the names null, "Split" and "osijek" sort as
			// null, "osijek", "Split", because "osijek" is less than "split" once both are
			// lower-cased.
			compareValues(
				a.scheduleItem.placeName?.lowercase(Locale.ROOT) ?: "",
				b.scheduleItem.placeName?.lowercase(Locale.ROOT) ?: ""
			)
		} else {
			diff
		}
	}
}
