/*
 * Runs one foreground sync that uploads pending local data, downloads server data and a page of
 * feed items, then reports the outcome through local broadcasts, notifications or activity
 * launches. onStartCommand builds a FeedServerRequest from the intent extras and starts the nested
 * AsyncTask. Its doInBackground runs writes and reads in a fixed order and folds their results
 * into one ResponseType, which onPostExecute hands back through doOnPostExecute. The companion
 * flag serviceWorking is set before the task starts and cleared when it finishes or the service is
 * destroyed, so a start command that arrives mid-sync launches nothing.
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
import androidx.core.app.NotificationCompat.Builder
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.AppController
import com.brabetix.core.R
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.FeedNotification
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.usecase.DeleteCommentUseCase
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NotificationHelper

import java.util.ArrayList

import kotlinx.coroutines.runBlocking

import org.koin.java.KoinJavaComponent.inject

/**
 * Acts as both the started service and the task's listener, so the task created in onStartCommand
 * reports its result straight back to this instance on the main thread.
 */
class ServerWriteReadFeedService : Service(), ServerWriteReadFeedListener {
    /**
     * Set in onCreate; each use is null-checked before cancelling or posting a notification.
     */
    private var mNM: NotificationManager? = null
    /**
     * Assigned right after the task is launched. The task's onPostExecute is posted to this same
     * main thread, so it cannot run before onStartCommand returns with this field set.
     */
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Resolved lazily by Koin on first use; only the logout and reset branches of doOnPostExecute
     * read it.
     */
    private val navigationRouter = inject<INavigationRouter>(INavigationRouter::class.java)

    /**
     * Id of the ongoing foreground notification; it differs from NotificationHelper.NOTIFICATION,
     * which is the id cancelled when the sync ends.
     */
    private val SERVER_WRITE_READ_FEED_ID = 998877

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // While a sync is running, a repeat start skips all of this and only returns
        // START_NOT_STICKY, so at most one task runs at a time per process.
        if (!serviceWorking) {
            // From Q onward the three-argument overload declares the foreground service as a
            // data-sync type; older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    SERVER_WRITE_READ_FEED_ID, getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(SERVER_WRITE_READ_FEED_ID, getNotification())
            }

            // Missing extras fall back to 20 requested items and a requester code of 1.
            val fsr = FeedServerRequest(
                intent.getIntExtra("numItems", 20),
                intent.getIntExtra("feedRequestBy", 1)
            )
            // String extras that are absent stay null. The same keys are echoed back in the
            // SERVER_FEED_COMPLETE broadcast, so a receiver can match the reply to its query.
            fsr.companyId = intent.getStringExtra("TvrtkaID")
            fsr.territoryId = intent.getStringExtra("territoryId")
            fsr.locationId = intent.getStringExtra("locationId")
            fsr.dateTo = intent.getStringExtra("dateTo")
            fsr.dateFrom = intent.getStringExtra("dateFrom")
            fsr.lastFeedItemRowId = intent.getStringExtra("lastFeedItemRowId")
            // -99 is the default when the caller passes no filter value.
            fsr.filterValue = intent.getIntExtra("DogadjajVrstaID", -99)
            fsr.filterSecondary = intent.getStringExtra("filterSecondary")
            fsr.representativeId = intent.getStringExtra("PutnikRowID")
            fsr.formTemplateId = intent.getStringExtra("AnketaRowID")
            fsr.retailAuditTemplateId = intent.getStringExtra("RetailAuditRowID")
            fsr.salesDocumentId = intent.getStringExtra("SalesDocumentID")
            fsr.territoryPath = intent.getStringExtra("territoryPathFilter")
            fsr.territoryPathAll = intent.getStringExtra("territoryPathsAllFilter")
            val feed = ServerWriteReadFeed(this)
            // Clears an error notification left by an earlier failed sync before the new run
            // starts.
            if (mNM != null) {
                mNM!!.cancel(NotificationHelper.NOTIFICATION_ERROR)
            }

            // Set before the task is queued so that any start command handled after this point
            // sees a sync already in progress.
            serviceWorking = true
            // The thread-pool executor lets this sync run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            feed.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                fsr
            )

            mLocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        }

        return START_NOT_STICKY
    }

    /**
     * Builds the ongoing notification that startForeground requires; tapping it fires an immutable
     * PendingIntent around an empty Intent.
     */
    private fun getNotification(): Notification {
        val text: CharSequence = getString(R.string.main_busy_server_message)
        val appContext = applicationContext
        val title: CharSequence = getString(R.string.app_name)
        val contentIntent = PendingIntent.getActivity(
            this, 0,
            Intent(), PendingIntent.FLAG_IMMUTABLE
        )

        // The channel is registered on every call; registering an id that already exists leaves
        // the existing channel in place.
        val notificationChannel = NotificationChannel(
            "server_write_read_feed_notification",
            "server_write_read_feed_notification",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = NotificationHelper.getNotificationManager(appContext)
        manager.createNotificationChannel(notificationChannel)

        val builder = Builder(
            this,
            NotificationHelper.getChannel(NotificationHelper.Channel.Feed)
        )
            .setOngoing(true)
            .setSmallIcon(NotificationHelper.getNotificationIconResource())
            .setTicker(text)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)

        // On Android 12 and later, this asks for the notification to appear at once instead of
        // after the delay the system may apply to foreground-service notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) builder.setForegroundServiceBehavior(
            NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
        )

        return NotificationHelper.build(builder)
    }

    /**
     * Binding is not supported; the service only runs through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mNM = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Clears the flag so a later start can launch a new sync, and removes the sync notification in
     * case the service is destroyed before the task reports back.
     */
    override fun onDestroy() {
        serviceWorking = false
        if (mNM != null) {
            mNM!!.cancel(NotificationHelper.NOTIFICATION)
        }
        stopForeground(true)
        stopSelf()

        super.onDestroy()
    }

    /**
     * Posts a sync-channel notification under NotificationHelper.NOTIFICATION, the same id that
     * doOnPostExecute and onDestroy cancel.
     */
    private fun showNotification() {
        val text = getText(R.string.main_busy_server_message)
        val appContext = applicationContext
        val contentTitle: CharSequence = getString(R.string.main_busy_server)
        val ticker = getText(R.string.main_busy_server_message)
        val contentIntent = PendingIntent.getActivity(
            this, 0,
            Intent(), PendingIntent.FLAG_IMMUTABLE
        )

        val builder = Builder(
            appContext,
            NotificationHelper.getChannel(NotificationHelper.Channel.Sync)
        ).setSmallIcon(NotificationHelper.getSyncIconResource())
            .setTicker(text)
            .setContentTitle(contentTitle)
            .setContentText(ticker)
            .setContentIntent(contentIntent)

        val notification = NotificationHelper.build(builder)

        if (mNM != null) {
            mNM!!.notify(NotificationHelper.NOTIFICATION, notification)
        }
    }

    /**
     * Feed notifications are shown only when ConfigHelper's isUseTeamsEnabledWithLDCheck is false.
     */
    private fun showFeedNotification(fn: ArrayList<FeedNotification>) {
        if (!ConfigHelper.getInstance().isUseTeamsEnabledWithLDCheck) {
            NotificationHelper.showFeedNotification(fn, this)
        }
    }

    /**
     * Sends SERVER_FEED_COMPLETE with the fixed errorCode NO_INTERNET_CONNECTION, whichever branch
     * calls it, plus feedRequestBy so the requesting screen can react.
     */
    private fun sendBroadcastErrorBackToCaller(feedRequestBy: Int) {
        val intent = Intent("com.brabetix.android.SERVER_FEED_COMPLETE")
        intent.putExtra("errorCode", ResponseType.NO_INTERNET_CONNECTION)
        intent.putExtra("feedRequestBy", feedRequestBy)
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager!!.sendBroadcast(intent)
        }
    }

    /**
     * Runs on the main thread after the background sync. It first removes the sync notification,
     * then reacts to the folded result, and always ends by stopping the service.
     */
    override fun doOnPostExecute(result: ResponseType, feedServerRequestNullable: FeedServerRequest?, feedNotifications: ArrayList<FeedNotification>) {
        if (mNM != null) {
            mNM!!.cancel(NotificationHelper.NOTIFICATION)
        }

        when (result) {
            // Success is reported only when a request object came back. doInBackground leaves it
            // null only for RESET_MASTER or when no request was passed to the task.
            ResponseType.OK, ResponseType.NO_DATA ->
                if (feedServerRequestNullable != null) {
                    if (feedNotifications.size > 0) {
                        showFeedNotification(feedNotifications)
                    }

                    // UPDATE with Result 0 is the general success signal. The SERVER_FEED_COMPLETE
                    // broadcast built below carries the counts and echoes every filter of the
                    // request.
                    val intent = Intent("com.brabetix.android.UPDATE")
                    intent.putExtra("Result", 0)
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager!!.sendBroadcast(intent)
                    }

                    val feedIntent = Intent("com.brabetix.android.SERVER_FEED_COMPLETE")
                    feedIntent.putExtra(
                        "feedItemsReceivedSize",
                        feedServerRequestNullable.numFeedItemsReceived
                    )
                    feedIntent.putExtra("errorCode", feedServerRequestNullable.errorCode)
                    feedIntent.putExtra("numItems", feedServerRequestNullable.numFeedItemsRequested)
                    feedIntent.putExtra("TvrtkaID", feedServerRequestNullable.companyId)
                    feedIntent.putExtra("territoryId", feedServerRequestNullable.territoryId)
                    feedIntent.putExtra("locationId", feedServerRequestNullable.locationId)
                    feedIntent.putExtra("dateFrom", feedServerRequestNullable.dateFrom)
                    feedIntent.putExtra("dateTo", feedServerRequestNullable.dateTo)
                    feedIntent.putExtra(
                        "lastFeedItemRowId",
                        feedServerRequestNullable.lastFeedItemRowId
                    )
                    feedIntent.putExtra("filterSecondary", feedServerRequestNullable.filterSecondary)
                    feedIntent.putExtra("DogadjajVrstaID", feedServerRequestNullable.filterValue)
                    feedIntent.putExtra("feedRequestBy", feedServerRequestNullable.feedRequestBy)
                    feedIntent.putExtra(
                        "RetailAuditRowID",
                        feedServerRequestNullable.retailAuditTemplateId
                    )
                    feedIntent.putExtra("AnketaRowID", feedServerRequestNullable.formTemplateId)
                    feedIntent.putExtra("SalesDocumentID", feedServerRequestNullable.salesDocumentId)
                    feedIntent.putExtra(
                        "lastFeedItemReceived",
                        feedServerRequestNullable.lastFeedItemReceived
                    )

                    // Id lists are added only when at least one feed item arrived; each non-empty
                    // list guard also keeps substring away from an empty builder, where length - 1
                    // would be -1.
                    if (feedServerRequestNullable.numFeedItemsReceived > 0) {
                        if (feedServerRequestNullable.newItems.size > 0) {
                            val newItems = StringBuilder()
                            for (s in feedServerRequestNullable.newItems) {
                                newItems.append(s).append(',')
                            }

                            // The loop leaves a trailing comma that the substring drops; for ids a
                            // and b the builder holds "a,b," and the extra carries "a,b".
                            feedIntent.putExtra(
                                "newItems", newItems.substring(
                                    0,
                                    newItems.length - 1
                                )
                            )
                        }
                        if (feedServerRequestNullable.updatedItems.size > 0) {
                            val updatedItems = StringBuilder()
                            for (s in feedServerRequestNullable.updatedItems) {
                                updatedItems.append(s).append(',')
                            }

                            feedIntent.putExtra(
                                "updatedItems", updatedItems.substring(
                                    0,
                                    updatedItems.length - 1
                                )
                            )
                        }
                    }

                    feedIntent.putExtra("Result", 0)
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager!!.sendBroadcast(feedIntent)
                    }
                }
            // Offline path: shows the error notification, signals UPDATE with Result 1, then sends
            // the failure reply to the requester.
            ResponseType.NO_INTERNET_CONNECTION -> if (feedServerRequestNullable != null) {
                NotificationHelper.errorInSyncNotification(
                    this, mNM,
                    ResponseType.NO_INTERNET_CONNECTION
                )

                val intent = Intent("com.brabetix.android.UPDATE")
                intent.putExtra("Result", 1)
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager!!.sendBroadcast(intent)
                }
                sendBroadcastErrorBackToCaller(feedServerRequestNullable.feedRequestBy)
            }
            // Same three steps as the offline branch, but the error notification is built from
            // TRIAL_EXPIRED.
            ResponseType.TRIAL_EXPIRED -> if (feedServerRequestNullable != null) {
                NotificationHelper.errorInSyncNotification(this, mNM, result)

                val intent = Intent("com.brabetix.android.UPDATE")
                intent.putExtra("Result", 1)
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager!!.sendBroadcast(intent)
                }
                sendBroadcastErrorBackToCaller(feedServerRequestNullable.feedRequestBy)
            }

            // Sends the user to the main activity with the Logout extra. NEW_TASK is needed to
            // start an activity from a service context, and this branch sends no broadcasts.
            ResponseType.REP_DEACTIVATED, ResponseType.WRONG_CREDENTIALS -> {
                val notificationIntent =
                    Intent(applicationContext, navigationRouter.value.provideMainActivity())
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationIntent.putExtra("Logout", true)

                applicationContext!!.startActivity(notificationIntent)
            }
            // Does not depend on the request object, which doInBackground leaves null for this
            // result. The main activity receives LogoutResetMaster instead of Logout.
            ResponseType.RESET_MASTER -> {
                val notificationResetMasterIntent =
                    Intent(applicationContext, navigationRouter.value.provideMainActivity())
                notificationResetMasterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationResetMasterIntent.putExtra("LogoutResetMaster", true)

                this.startActivity(notificationResetMasterIntent)
            }
            // Opens the splash activity with ResetDataDialog set so the user is asked to reset
            // local data.
            ResponseType.NEED_RESET_DATA -> {
                val notificationResetDataIntent =
                    Intent(applicationContext, navigationRouter.value.provideSplashActivity())
                notificationResetDataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                notificationResetDataIntent.putExtra("ResetDataDialog", true)

                this.startActivity(notificationResetDataIntent)
            }
            // The error notification is built from SERVER_ERROR; UPDATE with Result 1 and the
            // failure reply follow.
            ResponseType.SERVER_ERROR -> if (feedServerRequestNullable != null) {
                NotificationHelper.errorInSyncNotification(
                    this,
                    mNM,
                    ResponseType.SERVER_ERROR
                )
                val intent = Intent("com.brabetix.android.UPDATE")
                intent.putExtra("Result", 1)
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager!!.sendBroadcast(intent)
                }
                sendBroadcastErrorBackToCaller(feedServerRequestNullable.feedRequestBy)
            }
            // A tripped circuit breaker produces only the two broadcasts, with no error
            // notification.
            ResponseType.CIRCUIT_BREAKER -> if (feedServerRequestNullable != null) {
                val intent = Intent("com.brabetix.android.UPDATE")
                intent.putExtra("Result", 1)
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager!!.sendBroadcast(intent)
                }
                sendBroadcastErrorBackToCaller(feedServerRequestNullable.feedRequestBy)
            }
            else -> if (feedServerRequestNullable != null) {
                // Any other result is shown to the user as a server error, followed by the same
                // two failure broadcasts.
                NotificationHelper.errorInSyncNotification(
                    this,
                    mNM,
                    ResponseType.SERVER_ERROR
                )
                val intent = Intent("com.brabetix.android.UPDATE")
                intent.putExtra("Result", 1)
                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager!!.sendBroadcast(intent)
                }

                sendBroadcastErrorBackToCaller(feedServerRequestNullable.feedRequestBy)
            }
        }
        // Every branch ends here. Clearing the flag before stopSelf lets a new start command begin
        // a fresh sync, and onDestroy clears it again.
        serviceWorking = false
        stopForeground(true)
        stopSelf()
    }

    /**
     * Performs the whole network sync off the main thread; the listener may be null, in which case
     * the result is dropped.
     */
    internal class ServerWriteReadFeed(private val listener: ServerWriteReadFeedListener?) :
        AsyncTask<FeedServerRequest?, Void?, ResponseType>() {
        /**
         * Both fields are written on the worker thread and read in onPostExecute. AsyncTask makes
         * the background writes visible to the main thread.
         */
        var feedNotifications: ArrayList<FeedNotification>? = null
        var feedServerRequest: FeedServerRequest? = null

        /**
         * Order matters: all writes go first so the server holds local changes before the reads
         * replace local data. The single result then gives a reset response the highest priority,
         * followed by write errors.
         */
        override fun doInBackground(vararg values: FeedServerRequest?): ResponseType? {
            var result: ResponseType = ResponseType.OK

            val context: Context? by inject<Context>(Context::class.java)
            // Times the whole sync; the span is closed and saved to the log just before returning.
            val logData = LogData().startCounting()

            // Without a connection, nothing is written or read and the result is
            // NO_INTERNET_CONNECTION.
            if (NetworkHelper.getInstance().checkNetworkConnection()) {
                val responseServerWrite = AppController.serverWrite(
                    ConfigHelper.getInstance().appConfig as CommonConfig,
                    DbHandler.getDbHandler()
                )

                // If the main write tripped the circuit breaker, the photo upload is skipped and
                // counted as OK, so only the write's own result reports the failure.
                val resultWritePhoto = if (responseServerWrite != ResponseType.CIRCUIT_BREAKER) {
                    val dataWritePhoto =
                        AppController.serverWritePhoto(
                            ConfigHelper.getInstance().appConfig as CommonConfig,
                            DbHandler.getDbHandler()
                        )

                    dataWritePhoto
                } else {
                    ResponseType.OK
                }

                // Schedules are uploaded only when visit plans are enabled; otherwise this step
                // counts as OK.
                val responseScheduleWrite: ResponseType =
                    if (ConfigHelper.getInstance().hasVisitPlans()) {
                        dataRouter.value.sendSchedulesToServer()
                    } else {
                        ResponseType.OK
                    }

                val responseBreadcrumbWrite: ResponseType = AppController.serverWriteBreadcrumb(
                    ConfigHelper.getInstance().appConfig as CommonConfig,
                    DbHandler.getDbHandler()
                )

                // blockingAwait holds the worker thread until each delete request completes, and
                // rethrows any error the Completable signals.
                DeleteActivityUseCase().requestDeleteActivity().ignoreElement().blockingAwait()

                DeleteCommentUseCase().requestDeleteComments().ignoreElement().blockingAwait()

                // Its result decides whether the remaining reads run and can become the overall
                // result.
                val responseServerRead = AppController.serverRead(
                    context,
                    ConfigHelper.getInstance().appConfig as CommonConfig,
                    DbHandler.getDbHandler(),
                    false,
                    null
                )

                var dataSubmissionResult = ResponseType.OK
                var shelfScanSubmissionResult = ResponseType.OK

                // A RESET_MASTER response skips every later read, so feedServerRequest stays null
                // and the master reset takes over.
                if (ResponseType.RESET_MASTER != responseServerRead) {
                    if (ConfigHelper.getInstance().hasVisitPlans()) {
                        dataRouter.value.getSchedules()
                    }

                    if (ConfigHelper.getInstance().hasProjects()) {
                        dataRouter.value.getBrands()
                        dataRouter.value.getProjects()
                        dataRouter.value.getJobs()
                    }

                    // Replaces the request with whatever the feed read returns, including its
                    // errorCode and item counts; a null result falls back to a placeholder further
                    // down.
                    feedServerRequest =
                        AppController.serverReadFeed(values[0])

                    feedNotifications = AppController.serverNotifications(
                        ConfigHelper.getInstance().appConfig as CommonConfig,
                        DbHandler.getDbHandler(),
                        false
                    )

                    // runBlocking keeps this worker thread waiting until the suspending calls
                    // finish in order. The closing serverWrite uploads anything the reads
                    // produced, and its result is discarded.
                    runBlocking {
                        dataRouter.value.getUserAttributes()
                        dataRouter.value.getFormsTemplate()
                        dataSubmissionResult = dataRouter.value.syncFormSubmissions()
                        shelfScanSubmissionResult = dataRouter.value.syncShelfScanSubmissions()

                        // Write pending data once more after the reads
                        AppController.serverWrite(
                            ConfigHelper.getInstance().appConfig as CommonConfig,
                            DbHandler.getDbHandler()
                        )
                    }
                }

                // Priority example: main write OK, photo OK, read OK, breadcrumb SERVER_ERROR and
                // schedule CIRCUIT_BREAKER gives SERVER_ERROR, because breadcrumb is checked
                // first. A failed read hides breadcrumb, schedule and submission failures.
                if (responseServerRead == ResponseType.RESET_MASTER || responseServerRead == ResponseType.NEED_RESET_DATA) {
                    result = responseServerRead
                } else {
                    if (ResponseType.OK != responseServerWrite) {
                        result = responseServerWrite
                    } else if (ResponseType.OK != resultWritePhoto) {
                        result = resultWritePhoto
                    } else if (ResponseType.OK == responseServerRead) {
                        if (ResponseType.OK != responseBreadcrumbWrite) {
                            result = responseBreadcrumbWrite
                        } else if (ResponseType.OK != responseScheduleWrite) {
                            result = responseScheduleWrite
                        } else if (ResponseType.OK != dataSubmissionResult) {
                            result = dataSubmissionResult
                        } else if (ResponseType.OK != shelfScanSubmissionResult) {
                            result = shelfScanSubmissionResult
                        } else {
                            // A null request yields a null errorCode, which is not OK, so the
                            // result becomes UNKNOWN.
                            if (feedServerRequest?.errorCode != ResponseType.OK) {
                                result = feedServerRequest?.errorCode ?: ResponseType.UNKNOWN
                            }
                        }
                    } else {
                        result = responseServerRead
                    }
                }
            } else {
                result = ResponseType.NO_INTERNET_CONNECTION
            }

            // Offline runs, or a feed read that returned nothing, still get a request with 0 items
            // and the caller's feedRequestBy. The branches in doOnPostExecute that require a
            // request can then reply. RESET_MASTER stays null.
            if (feedServerRequest == null && ResponseType.RESET_MASTER != result) {
                feedServerRequest =
                    if (values[0] != null) FeedServerRequest(0, values[0]!!.feedRequestBy) else null
            }

            logData.endCounting("ServerWriteReadFeedService sync")
            // Saves the timing together with the current network type.
            NetworkHelper.getInstance().saveToLogWithNetworkType(logData)
            return result
        }

        /**
         * Runs on the main thread. A null notification list is replaced by an empty one because
         * doOnPostExecute takes a non-null list.
         */
        override fun onPostExecute(result: ResponseType) {
            super.onPostExecute(result)

            if (feedNotifications == null) {
                feedNotifications = ArrayList()
            }

            if (listener != null) {
                listener.doOnPostExecute(result, feedServerRequest, feedNotifications!!)
            }
        }
    }

    /**
     * Shared by every service instance in the process, so the busy flag and the data router
     * outlive any single start of the service.
     */
    companion object {
        private val dataRouter = inject<IDataRouter>(IDataRouter::class.java)
        private var serviceWorking = false
    }
}
