/*
 * Listens for broadcasts with the action literal checked below and, when one arrives, shows a
 * rest-period notification built from the intent's extras. After showing it, the receiver asks
 * RestPeriodUseCase to send the in-app update broadcast, using the dependency that Koin injects
 * lazily.
 */
package com.brabetix.android.ui.worktime.restperiod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabetix.core.util.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RestPeriodBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val useCase: RestPeriodUseCase by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == "show-notication") {
            showNotification(context, intent)
        }
    }

    private fun showNotification(context: Context, intent: Intent) {
        val notificationTitle = intent.getStringExtra("message")
        val restPeriodId = intent.getStringExtra("rest-period-id")
        val extraText = intent.getStringExtra("rest-period-name")

        // The message and the rest-period id must both be non-empty, or no notification is shown
        // and no update broadcast goes out. The name extra may be null.
        if (!notificationTitle.isNullOrEmpty()) {
            if (!restPeriodId.isNullOrEmpty()) {
                NotificationHelper.showRestPeriodNotification(
                    context,
                    restPeriodId,
                    notificationTitle,
                    extraText
                )
                useCase.setRestPeriodActiveNotification()
            }
        }
    }
}
