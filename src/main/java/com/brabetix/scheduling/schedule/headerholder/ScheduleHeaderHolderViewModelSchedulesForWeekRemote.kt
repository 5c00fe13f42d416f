/*
 * Reads visit history for a week range from the server and then selects that week. There is no
 * dispatcher switch here, so the caller decides the thread, and setSelectedWeek runs only after
 * the read returns.
 */
package com.brabetix.scheduling.schedule.headerholder

import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.syvono.collapsiblecalendarview.data.Day

@Suppress("KotlinConstantConditions")
internal suspend fun ScheduleHeaderHolderViewModel.readWeekHistory(
	toDateInt: Int,
	fromDateInt: Int,
	dates: List<Day>
) {
	AppController.serverReadHistory(
		toDateInt,
		AppController.HISTORY_TYPE_OBILAZAK,
		null,
		ConfigHelper.getInstance().appConfig as CommonConfig?,
		DbHandler.getDbHandler(),
		fromDateInt
	)
	setSelectedWeek(dates)
}
