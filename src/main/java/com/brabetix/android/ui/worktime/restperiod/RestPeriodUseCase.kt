/*
 * Holds the rest-period actions shared by the receiver and the reminder dialog: recording
 * acceptance, loading the day's unaccepted warnings and sending the local update broadcast.
 * Acceptance saves the entry through SpDbHelper, cancels its notification and schedules
 * RestPeriodWriteWorker. The warning query is a lazy Maybe that reads through DbHandler only when
 * subscribed. The boolean in the update broadcast, carried under the rest-period-action extra, is
 * true when sent from clearRestPeriodActiveNotification or from the dialog's last OK, and false
 * from setRestPeriodActiveNotification.
 */
package com.brabetix.android.ui.worktime.restperiod

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brabetix.core.data.entity.RestPeriodHistory
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.worker.RestPeriodWriteWorker
import io.reactivex.Maybe
import java.util.ArrayList
import java.util.Date

@Suppress("DEPRECATION")
class RestPeriodUseCase(
    private val context: Context,
    private val dbHelper: SpDbHelper,
    private val preferenceManager: PreferenceManager
) {

    fun markRestPeriodAccepted(restPeriodHistory: RestPeriodHistory) {
        // One Date supplies both the UTC and the local timestamps, so the two refer to the same
        // instant. The actual duration is copied from the expected one before the entry is saved.
        val now = Date()
        restPeriodHistory.dateTimeUtc = DateTimeUtil.getUTCDateObjectForNow(now)
        restPeriodHistory.dateTimeLocal = now
        restPeriodHistory.actualDuration = restPeriodHistory.expectedDuration
        restPeriodHistory.done = true
        restPeriodHistory.isAccepted = true
        restPeriodHistory.status = 1
        dbHelper.saveRestPeriodHistory(null, restPeriodHistory, true)
        NotificationHelper.cancelNotification(
            context,
            NotificationHelper.NOTIFICATION_REST_PERIOD,
            restPeriodHistory.rowId
        )
        RestPeriodWriteWorker.scheduleWork(context)
    }

    fun getActiveRestPeriodWarning(): Maybe<ArrayList<RestPeriodHistory>> {
        // Emits a list only when today's work log exists and holds at least one unaccepted allowed
        // rest period, and otherwise completes empty. For example, unaccepted offsets 120 and 60
        // plus an accepted 90 give the list [60, 120].
        return Maybe.create { emitter ->
            val dnevnikRada = DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(null))
            if (dnevnikRada != null) {
                val allowedRestPeriodsHistory = DbHandler.getDbHandler()
                    .getAllowedRestPeriodsHistory(dnevnikRada.id)
                val list = allowedRestPeriodsHistory
                    .filter { !it.isAccepted }
                    .sortedBy { it.timeOffsetMinutes }.toCollection(ArrayList())
                if (list.isNotEmpty()) {
                    emitter.onSuccess(list)
                } else {
                    emitter.onComplete()
                }
            } else {
                emitter.onComplete()
            }
        }
    }

    fun setRestPeriodActiveNotification() {
        // Sends the flag as false, unlike clearRestPeriodActiveNotification.
        sendUpdateBroadcast(false)
    }

    fun clearRestPeriodActiveNotification() {
        // Sends the flag as true and also cancels the rest-period notification, passing no row id.
        sendUpdateBroadcast(true)
        NotificationHelper.cancelNotification(
            context,
            NotificationHelper.NOTIFICATION_REST_PERIOD,
            null
        )
    }

    fun sendUpdateBroadcast(shouldDismissDialogIfActive: Boolean) {
        val intent = Intent("com.brabetix.android.UPDATE")
        intent.putExtra("rest-period-action", shouldDismissDialogIfActive)
        // LocalBroadcastManager delivers the intent only to receivers registered within this app
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
