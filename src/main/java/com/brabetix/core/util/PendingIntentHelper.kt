/*
 * Builds a broadcast PendingIntent that carries a location id and a short-format reminder time to
 * the receiver class supplied by the navigation router. Context and router are pulled from Koin on
 * each call.
 */
package com.brabetix.core.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brabetix.core.router.INavigationRouter
import java.text.DateFormat
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PendingIntentHelper: KoinComponent {

	fun createPendingIntent(locationId: String, time: Date?): PendingIntent {
		val context by inject<Context>()
		val navigationRouter by inject<INavigationRouter>()

		val intent = Intent(context, navigationRouter.provideScheduleReminderReceiver())
		intent.action = "schedule_reminder"

		intent.putExtra("LokacijaId", locationId)
		intent.putExtra("reminder_date", DateTimeUtil.getStringTimeFromStandardFormat(
			DateFormat.SHORT, time))

		// From Android 12 (S) a mutability flag is required, so FLAG_MUTABLE is added only there.
		val pendingIntent: PendingIntent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			PendingIntent.getBroadcast(
				context,
				locationId.hashCode(),
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
			)
		} else {
			PendingIntent.getBroadcast(
				context,
				locationId.hashCode(),
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT
			)
		}

		return pendingIntent!!
	}
}
