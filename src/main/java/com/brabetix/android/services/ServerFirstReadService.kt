/*
 * Runs the first full server sync as a foreground service and reports progress and outcome through
 * local broadcasts. onStartCommand shows an ongoing notification, then starts a ServerFirstRead
 * AsyncTask on the thread pool. The task calls back into the service through
 * ServerFirstReadListener: statusUpdate and addToStatus for progress, and doOnPostExecute for the
 * result. The companion flag serviceWorking is shared by every instance. It keeps a second start
 * from launching another task until the current one finishes or the service is destroyed.
 */
package com.brabetix.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brabetix.core.AppController
import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.ISyncDownloadStatus
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NotificationHelper

import java.util.Calendar

import kotlin.Lazy

import kotlinx.coroutines.runBlocking

import org.koin.java.KoinJavaComponent

class ServerFirstReadService : Service(), ServerFirstReadListener {

    /**
     * Resolved lazily from Koin, so the router is only looked up when getNotification builds the
     * tap intent.
     */
    private val navigationRouter: Lazy<INavigationRouter> = KoinJavaComponent.inject(INavigationRouter::class.java)
    private var mNM: NotificationManager? = null
    /**
     * statusPercentage is the cumulative progress sent by addToStatus. addToPercentage is the step
     * that each addToStatus adds, and every statusUpdate recomputes it.
     */
    private var statusPercentage = 0
    private var addToPercentage = 0
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    companion object {
        private const val FIRST_READ_ID = 22
        /**
         * Companion state, so the guard holds across service instances within the same process.
         */
        private var serviceWorking = false
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Starts while a sync is running only return START_NOT_STICKY, without a second task or
        // notification.
        if (!serviceWorking) {
            // From Android Q onward the foreground service type is declared as data sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(FIRST_READ_ID, getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(FIRST_READ_ID, getNotification())
            }

            val firstReadTask = ServerFirstRead(this)

            // Clears any error notification left from an earlier failed run before the new attempt
            // starts.
            mNM?.cancel(NotificationHelper.NOTIFICATION_ERROR)
            serviceWorking = true
            firstReadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            mLocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        }
        // START_NOT_STICKY means the system will not restart the service if it is killed, so an
        // interrupted sync has to be started again.
        return START_NOT_STICKY
    }

    private fun getNotification(): Notification {
        val text: CharSequence = getString(R.string.app_name)
        val title: CharSequence = getString(R.string.app_name)

        // Tapping the notification reopens the first-read screen; with FLAG_ACTIVITY_CLEAR_TOP, an
        // existing instance of that screen is brought forward instead of a new one being stacked.
        val notifyIntent = Intent(
                applicationContext,
                navigationRouter.value.provideFirstReadActivity()
        )
        notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                235,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Creating a channel whose id already exists does not replace it, so calling this on every
        // start is harmless.
        val notificationChannel = NotificationChannel(
                "first_read_notification",
                "first_read_notification",
                NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = NotificationHelper.getNotificationManager(applicationContext)
        notificationManager.createNotificationChannel(notificationChannel)

        var builder = NotificationCompat.Builder(
            this,
            NotificationHelper.getChannel(NotificationHelper.Channel.FirstRead)
        )
            .setOngoing(true)
            .setSmallIcon(NotificationHelper.getNotificationIconResource())
            .setTicker(text)
            .setContentTitle(title)
            .setContentText(getString(R.string.first_read_notification_text))
            .setContentIntent(pendingIntent)

        // On Android S and later this asks the system to show the notification at once instead of
        // deferring it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        }

        return NotificationHelper.build(builder)
    }

    override fun onCreate() {
        super.onCreate()
        mNM = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Resets the shared flag so the next onStartCommand can start a new sync even if the task
     * never reported back.
     */
    override fun onDestroy() {
        mNM?.cancel(NotificationHelper.NOTIFICATION)
        serviceWorking = false
        stopForeground(true)
        stopSelf()
        super.onDestroy()
    }

    /**
     * Runs on the main thread. OK sends FIRST_READ_FINISHED and CIRCUIT_BREAKER sends
     * circuit_breaker_active. Every other result, including NO_INTERNET_CONNECTION and a repeated
     * NEED_RESET_DATA, sends FIRST_READ_ERROR.
     */
    override fun doOnPostExecute(result: ResponseType) {
        if (result === ResponseType.OK) {
            val localIntent = Intent("FIRST_READ_FINISHED")
            mLocalBroadcastManager?.sendBroadcast(localIntent)
        } else if (result == ResponseType.CIRCUIT_BREAKER) {
            val localIntent = Intent("circuit_breaker_active")
            mLocalBroadcastManager?.sendBroadcast(localIntent)
        } else {
            val localIntent = Intent("FIRST_READ_ERROR")
            mLocalBroadcastManager?.sendBroadcast(localIntent)
        }

        mNM?.cancel(NotificationHelper.NOTIFICATION)
        serviceWorking = false

        stopForeground(true)
        stopSelf()
    }

    /**
     * The broadcast carries the raw status, not statusPercentage. Example: with addToPercentage at
     * 0, statusUpdate(40) gives statusPercentage 40 and a step of (100 - 40) / 5 = 12, so the next
     * addToStatus reports 52.
     */
    override fun statusUpdate(status: Int) {
        val localIntent = Intent("FIRST_READ")
        statusPercentage = addToPercentage + status
        addToPercentage = (100 - statusPercentage) / 5
        localIntent.putExtra("status", status)
        mLocalBroadcastManager?.sendBroadcast(localIntent)
    }

    /**
     * Increases progress by the last computed step and broadcasts the cumulative value under a
     * separate action.
     */
    override fun addToStatus() {
        val localIntent = Intent("FIRST_READ_OTHER")
        statusPercentage += addToPercentage
        localIntent.putExtra("status", statusPercentage)
        mLocalBroadcastManager?.sendBroadcast(localIntent)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Holds the service as its listener and implements ISyncDownloadStatus, so serverRead can
     * report progress straight back through statusUpdated.
     */
    private class ServerFirstRead(private val listener: ServerFirstReadListener?) :
        AsyncTask<FeedServerRequest, Void, ResponseType>(), ISyncDownloadStatus {

        private val dataRouter: Lazy<IDataRouter> = KoinJavaComponent.inject(IDataRouter::class.java)

        override fun doInBackground(vararg params: FeedServerRequest): ResponseType {
            var result = ResponseType.OK

            // Starts a timer that is ended and saved with the network type after every path,
            // including the offline one.
            val lastSyncTime = LogData().startCounting()

            val ctx = KoinJavaComponent.inject<Context>(Context::class.java)
            // Without a connection nothing is sent or read, and the result becomes
            // NO_INTERNET_CONNECTION.
            if (NetworkHelper.getInstance().checkNetworkConnection()) {
                // The write runs before the read, and its outcome does not affect the result.
                AppController.serverWrite(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler())
                result = AppController.serverRead(
                    ctx.value,
                    ConfigHelper.getInstance().getAppConfig(),
                    DbHandler.getDbHandler(),
                    true,
                    this
                )

                // NEED_RESET_DATA gets exactly one more read. If the retry returns it again, it is
                // passed on unchanged and ends as an error.
                if (result === ResponseType.NEED_RESET_DATA) {
                    result = AppController.serverRead(
                        ctx.value,
                        ConfigHelper.getInstance().getAppConfig(),
                        DbHandler.getDbHandler(),
                        true,
                        this
                    )
                }

                // The follow-up reads run only after a successful main read, and none of them
                // changes result. Each addToStatus call between them moves progress one step.
                if (result === ResponseType.OK) {
                    AppController.readWorkdayHistory()

                    addToStatus()

                    //Reads news
                    AppController.serverNotifications(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), true)
                    addToStatus()

                    if (ConfigHelper.getInstance().hasVisitPlans()) {
                        dataRouter.value.getSchedules()
                    }

                    if (ConfigHelper.getInstance().hasProjects()) {
                        dataRouter.value.getBrands()
                        dataRouter.value.getProjects()
                        dataRouter.value.getJobs()
                    }

                    addToStatus()

                    // The history window runs from the current date back two calendar months.
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.MONTH, -2)
                    AppController.serverReadHistory(
                        DateTimeUtil.getDate(null),
                        8,
                        null,
                        ConfigHelper.getInstance().getAppConfig(),
                        DbHandler.getDbHandler(),
                        DateTimeUtil.getDate(cal.time)
                    )

                    // Blocks this background thread until the three suspend calls have finished
                    // one after another, so the task does not complete before they do.
                    runBlocking {
                        dataRouter.value.getUserAttributes()
                        dataRouter.value.getFormsTemplate()
                        dataRouter.value.getWorkdayHistory()
                    }
                    addToStatus()
                }
            } else {
                result = ResponseType.NO_INTERNET_CONNECTION
            }

            lastSyncTime.endCounting("ServerFirstReadService sync")
            NetworkHelper.getInstance().saveToLogWithNetworkType(lastSyncTime)
            return result
        }

        /**
         * AsyncTask delivers this on the main thread, so the listener can stop the service
         * directly.
         */
        override fun onPostExecute(result: ResponseType) {
            super.onPostExecute(result)
            this.listener?.doOnPostExecute(result)
        }

        /**
         * Forwards progress reported by serverRead to the service.
         */
        override fun statusUpdated(status: Int) {
            this.listener?.statusUpdate(status)
        }

        private fun addToStatus() {
            this.listener?.addToStatus()
        }
    }

}
