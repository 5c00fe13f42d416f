/*
 * Reads visit history for a date range from the server and then marks which of the shown days have
 * schedule items. Both dates become the integers that DateTimeUtil produces. History is read on
 * the io dispatcher only when the network is up and the range starts before the last visit sync
 * date; otherwise the marking runs at once.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.DateTimeUtil
import com.syvono.collapsiblecalendarview.data.Day
import java.util.Date
import kotlinx.coroutines.withContext

@Suppress("KotlinConstantConditions")
internal suspend fun ScheduleHeaderHolderViewModel.getSchedulesForMonthRemote(
	fromDate: Date,
	toDate: Date,
	days: List<Day>,
	primaryColor: Int
) {
	val fromDateInt = DateTimeUtil.getDate(fromDate)
	val toDateInt = DateTimeUtil.getDate(toDate)

	if (networkHelper.checkNetworkConnection() && fromDateInt < preferenceManager.lastVisitSyncDate) {
		withContext(dispatcher.io) {
			AppController.serverReadHistory(
				toDateInt,
				AppController.HISTORY_TYPE_OBILAZAK,
				null,
				ConfigHelper.getInstance().appConfig as CommonConfig?,
				DbHandler.getDbHandler(),
				fromDateInt
			)
			// Runs only after the history read returns, and still on the io dispatcher rather than
			// the caller's context.
			hasScheduleItemsForShownDates(days, fromDate, toDate, primaryColor)
		}
	} else {
		hasScheduleItemsForShownDates(days, fromDate, toDate, primaryColor)
	}
}
