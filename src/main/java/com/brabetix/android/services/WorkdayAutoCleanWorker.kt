/*
 * Ends the user's working day in the background. It closes a visit that is still open, stops
 * workday tracking, removes the rest-period notification and cancels all of this app's
 * notifications. doWork runs these steps in a fixed order and returns success. scheduleWork is the
 * entry point: it enqueues a one-time run tagged workday_auto_clean.
 */
package com.brabetix.android.services

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.FeedItemType
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.AlarmHelper
import com.brabetix.core.util.ClientHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.WorkdayHelper

import java.util.Calendar

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WorkdayAutoCleanWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), KoinComponent {

    private val restPeriodUseCase: RestPeriodUseCase by inject()

    override fun doWork(): Result {

        // All notifications are cancelled last, so that step also removes anything the earlier
        // steps left showing.
        finishVisit()

        finishWorkDay()

        cancelActiveRestPeriodNotification()

        cancelNotifications()

        return Result.success()
    }

    private fun cancelActiveRestPeriodNotification() {
        restPeriodUseCase.clearRestPeriodActiveNotification()
    }

    /**
     * cancelAll removes every notification this app has posted, not only the workday ones.
     */
    private fun cancelNotifications() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Acts only when a visit is in progress for the returned location and that visit has no end
     * time yet.
     */
    private fun finishVisit() {
        val lokacijaId = ClientHelper.checkForVisitInProgress()
        val dbHandler = DbHandler.getDbHandler()
        if (!StringHelper.isNullOrEmpty(lokacijaId)) {
            val visit = Obilazak.getActiveByLokacijaId(dbHandler, lokacijaId)
            if (visit != null && visit.datumVrijemeKraj == null) {
                val feedItem = FeedItem.get(dbHandler, visit.id)
                feedItem.collectUniqueTeamIds(listOf())
                // the visit is closed at the end of the day it started
                val nextDay = Calendar.getInstance()
                // Example: a visit started at 09:15 gets an end time of 23:59:59.000 on that same
                // date, whatever time the worker runs.
                nextDay.time = visit.datumVrijemePoc
                nextDay[Calendar.HOUR_OF_DAY] = 23
                nextDay[Calendar.MINUTE] = 59
                nextDay[Calendar.SECOND] = 59
                nextDay[Calendar.MILLISECOND] = 0
                visit.datumVrijemeKraj = nextDay.time
                visit.dirtyData = true
                // The team ids collected on the feed item are copied to both the visit and its
                // dogadjaj record, so the saved records agree.
                visit.teamIds = feedItem.teamIds
                visit.datum = DateTimeUtil.getDate(visit.datumVrijemePoc)
                visit.save(dbHandler)
                val dogadjaj = dbHandler.getDogadjaj(visit.id)
                // The dogadjaj and the feed item are given the same status value as the visit
                // closes.
                dogadjaj.status = 1
                dogadjaj.teamIds = feedItem.teamIds
                dbHandler.saveDogadjaj(null, dogadjaj)
                feedItem.dateTimeEndLocal = visit.datumVrijemeKraj
                feedItem.feedItemType = FeedItemType.visit
                feedItem.status = 1
                feedItem.save(dbHandler)
                // Tells local listeners which location's check-in to reset.
                val intentReset = Intent("reset_check_in")
                intentReset.putExtra("locationId", lokacijaId)
                LocalBroadcastManager.getInstance(applicationContext)
                    .sendBroadcast(intentReset)
            }
        }

        // The check-in notification is hidden even when there was no visit to close.
        NotificationHelper.hideCheckInOutNotification(applicationContext)
    }

    private fun finishWorkDay() {
        val currentState = WorkdayHelper.getWorkingTimeState()

        // Mileage, tracking, the paused notification and geofences are reset only in these two
        // states; in any other state only the alarm below is cancelled.
        if (currentState == 1 || currentState == 3) {
            PreferenceManager.getInstance().resetMileage()
            stopWorkforceTracker()
            NotificationHelper.hideWorkdayPausedNotification(applicationContext)
            // Geofences are removed only when auto check-in is enabled and awareness is active,
            // and the awareness flag is cleared together with them.
            if (ConfigHelper.getInstance().autocheckinEnabled() && PreferenceManager.getInstance().awarenesIsActive) {
                LocationHelper.getGeofenceHelper().setRestartGeofence(false)
                PreferenceManager.getInstance().awarenesIsActive = false
                LocationHelper.getGeofenceHelper().removeGeofences()
            }
        }
        // The pending worktime alarm is cancelled in every state.
        AlarmHelper.cancelOneTimeAlarmOnDate(applicationContext, WorkdayHelper.getWorktimePendingIntent(applicationContext))
    }

    private fun stopWorkforceTracker() {
        // Breadcrumb collection stops only with fine location granted, no impersonation, and a
        // defaults dictionary whose imaGeoTragove is 1.
        val cDefaultsWorkforce = DbHandler.getDbHandler().getAppDictionary("defaults") as CDefaults?
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && !PreferenceManager.getInstance().isImpersonificated && cDefaultsWorkforce != null && cDefaultsWorkforce.imaGeoTragove == 1) {
            WorkdayHelper.stopBreadcrumbCollect(applicationContext)
        }
    }

    companion object {
        private const val TAG = "workday_auto_clean"
        /**
         * Each call enqueues a new request with no constraints or delay, so repeated calls can
         * queue more than one run.
         */
        fun scheduleWork(context: Context) {
            val workRequest = OneTimeWorkRequest.Builder(WorkdayAutoCleanWorker::class.java)
                .addTag(TAG)
                .build()
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

}
