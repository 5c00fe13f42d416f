/*
 * Runs one background sync pass under WorkManager: it pushes local changes to the server, reads
 * server data back, merges the step results into one ResponseType, and reports that result. The
 * result goes out as a local broadcast, an error notification, or a started activity. scheduleWork
 * enqueues a one-time request that carries the sync-schedules flag. doWork uses a companion-level
 * flag to stop two passes from overlapping, and it shows a busy notification while network steps
 * run. A finally block clears the notification and the flag. Only OK, NO_DATA or a skipped
 * overlapping run return success; every other outcome returns failure.
 */
package com.brabetix.android.services.workers

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.AppController
import com.brabetix.core.R
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.usecase.DeleteCommentUseCase
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.BrabetixAnalytics

import kotlinx.coroutines.runBlocking

import org.koin.java.KoinJavaComponent

/**
 * As a Worker, doWork runs on a WorkManager background thread, so the blocking Rx awaits and
 * runBlocking calls below stall only that thread.
 */
class ServerWriteReadWorker(private val context: Context, private val params: WorkerParameters) : Worker(context, params) {

    /**
     * Both routers are resolved lazily through Koin on the first .value access. A pass without
     * network never touches dataRouter, and navigationRouter is only reached by the logout and
     * reset branches.
     */
    private val navigationRouter: Lazy<INavigationRouter> = KoinJavaComponent.inject(INavigationRouter::class.java)
    private val dataRouter: Lazy<IDataRouter> = KoinJavaComponent.inject(IDataRouter::class.java)

    /**
     * Set at the start of doWork; showNotification and the finally block read it through safe
     * calls.
     */
    private var mNM: NotificationManager? = null

    override fun doWork(): Result {
        // Skip if a sync is already running
        synchronized(ServerWriteReadWorker) {
            if (!serviceWorking) {
                serviceWorking = true
            } else {
                return Result.success()
            }
        }

        // Defaults to false when the input data lacks the key.
        val syncSchedules = params.inputData.getBoolean(SYNC_SCHEDULES_EXTRAS, false)

        mNM = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val bManager = LocalBroadcastManager.getInstance(context)

        val log = LogData().startCounting()

        var responseType: ResponseType? = null

        try {
        // Without a connection, every network step is skipped and the pass ends as
        // NO_INTERNET_CONNECTION.
        if (NetworkHelper.getInstance().checkNetworkConnection()) {
            showNotification()

            responseType = AppController.serverWrite(ConfigHelper.getInstance().appConfig as CommonConfig,
                DbHandler.getDbHandler())

            // When the first write returns CIRCUIT_BREAKER, photos are not sent and photoResult
            // counts as OK. The merge below then keeps CIRCUIT_BREAKER, because a non-OK first
            // write is never replaced.
            val photoResult: ResponseType = if (responseType != ResponseType.CIRCUIT_BREAKER)
                AppController.serverWritePhoto(ConfigHelper.getInstance().appConfig as CommonConfig,
                    DbHandler.getDbHandler())
            else ResponseType.OK

            // Breadcrumbs are sent whatever the first write returned.
            val breadcrumbResult = AppController.serverWriteBreadcrumb(ConfigHelper.getInstance().appConfig as CommonConfig,
                DbHandler.getDbHandler())

            val hasVisitPlans = ConfigHelper.getInstance().hasVisitPlans()
            // Without visit plans, the schedule step counts as OK.
            val scheduleResult: ResponseType = if (hasVisitPlans)
                dataRouter.value.sendSchedulesToServer() else ResponseType.OK
            
            //Delete activities if they have gone through Delete queue
            DeleteActivityUseCase().requestDeleteActivity().ignoreElement().blockingAwait()

            DeleteCommentUseCase().requestDeleteComments().ignoreElement().blockingAwait()
                
            val readResult = AppController.serverRead(context,
                ConfigHelper.getInstance().appConfig as CommonConfig,
                DbHandler.getDbHandler(),
                false, null)
                
            // Declared outside runBlocking so the lambda can assign them. Both are set before the
            // merge reads them.
            var formsResult: ResponseType? = null
            var shelfScanResult: ResponseType? = null
            
            // Blocks until the four router calls and the second write finish in sequence. The
            // second write's result is not used in the merge.
            runBlocking {
                dataRouter.value.getUserAttributes()
                dataRouter.value.getFormsTemplate()
                formsResult = dataRouter.value.syncFormSubmissions()
                shelfScanResult = dataRouter.value.syncShelfScanSubmissions()
                AppController.serverWrite(ConfigHelper.getInstance().appConfig as CommonConfig,
                    DbHandler.getDbHandler())
            }

            // A reset result from the read always wins. Otherwise, when the first write returned
            // OK, the first non-OK later result, in call order, is kept. For example, photo OK,
            // breadcrumb SERVER_ERROR and read NO_DATA give SERVER_ERROR. A non-OK first write is
            // never replaced.
            if (readResult != ResponseType.RESET_MASTER && readResult != ResponseType.NEED_RESET_DATA) {
                if (responseType == ResponseType.OK) {
                    if (photoResult != ResponseType.OK) {
                        responseType = photoResult
                    } else if (breadcrumbResult != ResponseType.OK) {
                        responseType = breadcrumbResult
                    } else if (scheduleResult != ResponseType.OK) {
                        responseType = scheduleResult
                    } else if (readResult != ResponseType.OK) {
                        responseType = readResult
                    } else if (formsResult != ResponseType.OK) {
                        responseType = formsResult
                    } else if (shelfScanResult != ResponseType.OK) {
                        responseType = shelfScanResult
                    } else {
                        responseType = ResponseType.OK
                    }
                }
            } else {
                responseType = readResult
            }

            // Schedule download runs only when the request asked for it and visit plans exist.
            // Projects, brands and jobs also need projects plus the feature flag. None of these
            // results affect responseType.
            if (syncSchedules && hasVisitPlans) {
                dataRouter.value.getSchedules()
                if (ConfigHelper.getInstance().hasProjects() &&
                        LaunchDarklyHelper.isProjectsJobsBoard()) {
                    dataRouter.value.getProjects()
                    dataRouter.value.getBrands()
                    dataRouter.value.getJobs()
                }
            }
        } else {
            responseType = ResponseType.NO_INTERNET_CONNECTION
        }

        // Reached only when the steps above throw nothing, so a failed pass records no timing log.
        log.endCounting("ServerWriteReadWorker sync")
        NetworkHelper.getInstance().saveToLogWithNetworkType(log)
        } finally {

        // Runs on success and on exceptions alike, so the busy notification never lingers and
        // later passes are not skipped forever.
        mNM?.cancel(NotificationHelper.NOTIFICATION)
        serviceWorking = false
        }

        // The broadcast's "Result" extra is 0 for success and 1 for any failed outcome that
        // broadcasts.
        when (responseType) {
            ResponseType.OK, ResponseType.NO_DATA -> {

                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 0)
                bManager.sendBroadcast(intent)
                return Result.success()
            }
            ResponseType.NO_INTERNET_CONNECTION -> {

                // Shows an error notification and also tells listeners the sync failed.
                NotificationHelper.errorInSyncNotification(context, mNM,
                        ResponseType.NO_INTERNET_CONNECTION)
                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 1)
                bManager.sendBroadcast(intent)
            }
            ResponseType.TRIAL_EXPIRED -> {

                NotificationHelper.errorInSyncNotification(context, mNM, responseType)
                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 1)
                bManager.sendBroadcast(intent)
            }
            // startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP
            // brings the main activity forward, and it receives the logout extra.
            ResponseType.REP_DEACTIVATED, ResponseType.WRONG_CREDENTIALS -> {

                val logoutIntent = Intent(context, navigationRouter.value.provideMainActivity())
                logoutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                logoutIntent.putExtra("Logout",true)
                context.startActivity(logoutIntent)
            }
            // Same as the logout case, but with a distinct extra so the main activity can tell a
            // master reset apart.
            ResponseType.RESET_MASTER -> {

                val logoutIntent = Intent(context, navigationRouter.value.provideMainActivity())
                logoutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                logoutIntent.putExtra("LogoutResetMaster", true)
                context.startActivity(logoutIntent)
            }
            ResponseType.NEED_RESET_DATA -> {

                // Opens the splash activity instead of the main one, with an extra for the
                // reset-data dialog.
                val logoutIntent = Intent(context, navigationRouter.value.provideSplashActivity())
                logoutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                logoutIntent.putExtra("ResetDataDialog", true)
                context.startActivity(logoutIntent)
            }
            // Broadcasts failure plus a circuit-breaker marker, without showing a notification.
            ResponseType.CIRCUIT_BREAKER -> {

                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 1)
                intent.putExtra("circuit_breaker_active", true)
                bManager.sendBroadcast(intent)
            }
            ResponseType.SERVER_ERROR -> {

                NotificationHelper.errorInSyncNotification(context, mNM, ResponseType.SERVER_ERROR)
                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 1)
                bManager.sendBroadcast(intent)
            }
            else -> {

                NotificationHelper.errorInSyncNotification(context, mNM, ResponseType.SERVER_ERROR)
                val intent = Intent(UPDATE_ACTION)
                intent.putExtra("Result", 1)
                bManager.sendBroadcast(intent)
            }
        }

        // Every branch except OK/NO_DATA falls through to here, including the logout and reset
        // branches.
        return Result.failure()
    }

    /**
     * Builds the sync-channel busy notification. Its id matches the one the finally block in
     * doWork cancels.
     */
    private fun showNotification() {
        val text = context.getText(R.string.main_busy_server_message)
        val contentTitle: CharSequence = context.getString(R.string.main_busy_server)
        val contentText = context.getText(R.string.main_busy_server_message)
        val contentIntent = PendingIntent.getActivity(context, 0, Intent(),
                PendingIntent.FLAG_IMMUTABLE)
        
        val notification: Notification = NotificationHelper.build(
                NotificationCompat.Builder(context, NotificationHelper.getChannel(NotificationHelper.Channel.Sync))
                .setSmallIcon(NotificationHelper.getSyncIconResource())
                .setTicker(text)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent))
                
        mNM?.notify(NotificationHelper.NOTIFICATION, notification)
    }

    companion object {

        private const val TAG = "write_read_job"
        private const val SYNC_SCHEDULES_EXTRAS = "sync_schedules_extras"
        private const val UPDATE_ACTION = "com.brabetix.android.UPDATE"
        /**
         * Volatile because the reset in the finally block happens outside the lock, and later
         * passes on other threads must see it.
         */
        @Volatile
        private var serviceWorking = false

        /**
         * JvmStatic exposes this as a plain static method to Java callers. Each call enqueues a
         * new, non-unique request, so passes can overlap; the serviceWorking flag handles that.
         */
        @JvmStatic
        fun scheduleWork(context: Context?, syncSchedules: Boolean) {
            val data = Data.Builder()
                    .putBoolean(SYNC_SCHEDULES_EXTRAS, syncSchedules)
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(ServerWriteReadWorker::class.java)
                    .setInputData(data)
                    .addTag(TAG).build()
            // With a null context nothing is scheduled; the failure is only logged to analytics.
            if (context != null) {
                WorkManager.getInstance(context).enqueue(workRequest)
            } else {
                BrabetixAnalytics.log(Exception("Schedule work not being able to start because of null context."))
            }
        }
    }
}
