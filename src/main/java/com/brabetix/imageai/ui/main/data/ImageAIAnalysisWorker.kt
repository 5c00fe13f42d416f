/*
 * Runs one image analysis session for a store position as a foreground WorkManager job. It uploads
 * the session's photos to S3, starts a remote image session, then polls for results until they
 * arrive, fail or time out. doWork runs these steps in order and records each StorePositionStatus
 * stage through updateStatus, which persists it and broadcasts it under IMAGE_AI_ANALYSIS_INTENT,
 * one update at a time. The StorePositionModel loaded from the draft is shared and changed by
 * every step. Between steps, and inside the upload and polling loops, isStopped is checked, and
 * workCancelled turns the last stage reached into the matching failure status. scheduleWork
 * enqueues the job under a caller-chosen UUID, and cancelWorkerById cancels by a UUID parsed from
 * a string.
 */
package com.brabetix.imageai.ui.main.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brabetix.core.R
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DataStatus
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.response.AnalysisStatus
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel.StorePositionModel
import com.brabetix.imageai.ui.main.viewModel.ShelfScanMetricLog
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * WorkManager builds the worker from the input Data given to scheduleWork, and Koin supplies its
 * dependencies. A new instance is created for each run, so the fields below hold the inputs and
 * state of a single doWork call.
 */
class ImageAIAnalysisWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters), KoinComponent {

    companion object {

        /**
         * ANALYSIS_CHANNEL carries the ongoing low-importance foreground notification, and
         * ANALYSIS_COMPLETED_CHANNEL carries the high-importance final result. Both are registered
         * in createNotificationChannels.
         */
        private const val ANALYSIS_CHANNEL = "ANALYSIS_CHANNEL"
        private const val ANALYSIS_CHANNEL_NAME = "Analysis Channel"
        private const val ANALYSIS_CHANNEL_DESCRIPTION = "Channel for ongoing analysis notifications"
        private const val ANALYSIS_COMPLETED_CHANNEL = "ANALYSIS_COMPLETED_CHANNEL"
        private const val ANALYSIS_COMPLETED_CHANNEL_NAME = "Analysis Completed Channel"
        private const val ANALYSIS_COMPLETED_CHANNEL_DESCRIPTION = "Channel for completed analysis notifications"

        /**
         * These keys name values in the input Data read by the field initializers and extras of
         * the broadcast sent by updateStatus. SESSION_ID is used in both places, STATUS, PRODUCTS
         * and RESTOCK_FAIL only in the broadcast, and the place, activity and store position keys
         * only in the input.
         */
        const val SESSION_ID = "photo_session_id"
        const val STATUS = "photo_session_status"
        const val PRODUCTS = "products"
        const val RESTOCK_FAIL = "restock_fail"
        const val PLACE_ID = "place_id"
        const val PLACE_NAME = "place_name"
        const val ACTIVITY_ID = "activity_id"
        const val STORE_POSITION_NAME = "store_position_name"

        /**
         * This input value holds a JSON array of photo id strings, which is parsed into photoIds
         * when the worker is constructed.
         */
        const val PHOTO_IDS = "photo_ids"

        /**
         * Converts the configured second values into the milliseconds that delay() and Date().time
         * work in.
         */
        const val SECONDS_TO_MS = 1000L
        /**
         * Default pause in updateStatus before each status write and broadcast. Because the pause
         * is taken under the mutex, consecutive updates reach receivers at least this far apart.
         */
        const val DELAY_UPDATE_STATUS = 500L

        /**
         * Action of the broadcast Intent sent by updateStatus. Receivers read STATUS and
         * SESSION_ID from its extras, plus PRODUCTS and RESTOCK_FAIL when a success carries them.
         */
        const val IMAGE_AI_ANALYSIS_INTENT = "com.brabetix.ANALYSIS_STATUS"

        /**
         * Enqueues a one-time expedited request. If the app's expedited quota is used up,
         * WorkManager runs it as ordinary work instead. The given UUID becomes the work id, so
         * cancelling or observing the work needs that same UUID.
         */
        fun scheduleWork(context: Context, extras: Data, id: UUID) {
            val request = OneTimeWorkRequest.Builder(ImageAIAnalysisWorker::class.java)
                .setInputData(extras)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .addTag("image_ai_analysis_worker")
                .setId(id)
                .build()

            WorkManager
                .getInstance(context)
                .enqueue(request)
        }

        /**
         * imageSessionId must be the string form of the UUID that was passed to scheduleWork.
         * UUID.fromString throws IllegalArgumentException for any other format.
         */
        fun cancelWorkerById(context: Context, imageSessionId: String) {
            WorkManager
                .getInstance(context)
                .cancelWorkById(UUID.fromString(imageSessionId))
        }

    }

    /**
     * Koin resolves these lazily, the first time each one is used.
     */
    private val networkHelper: NetworkHelper by inject()
    private val imageAIRepository: ImageAIRepository by inject()
    private val configHelper: ConfigHelper by inject()
    private val navigationRouter: INavigationRouter by inject()
    private val lokaliseHelper: LokaliseHelper by inject()

    /**
     * These are assigned only in uploadPhotos, so they are available only after that call has
     * started.
     */
    private lateinit var dbHelper: SpDbHelper
    private lateinit var amazon: AmazonHelper

    /**
     * PHOTO_IDS is required. Gson returns null for a null string, and the cast to a non-null list
     * then throws while the worker is still being constructed.
     */
    private val photoIds = Gson().fromJson(
        workerParameters.inputData.getString(PHOTO_IDS),
        object : TypeToken<ArrayList<String>>() {}.type
    ) as ArrayList<String>
    /**
     * These values may be null. doWork stops early when the session, activity or place id is
     * missing. placeName and storePositionName only feed texts and metrics, and a null placeName
     * becomes an empty string there.
     */
    private val sessionId = workerParameters.inputData.getString(SESSION_ID)
    private val placeId = workerParameters.inputData.getString(PLACE_ID)
    private val placeName = workerParameters.inputData.getString(PLACE_NAME)
    private val activityId = workerParameters.inputData.getString(ACTIVITY_ID)
    private val storePositionName = workerParameters.inputData.getString(STORE_POSITION_NAME)

    /**
     * This lock belongs to one worker and serializes its updateStatus calls, so the pause,
     * repository writes and broadcast for one status finish before the next one begins. It does
     * not coordinate separate workers.
     */
    private val mutex = Mutex()

    /**
     * The channels are created on every construction; re-creating an existing channel id does not
     * duplicate it. Creating them here means ANALYSIS_CHANNEL exists before doWork posts the
     * foreground notification.
     */
    init {
        createNotificationChannels()
    }

    /**
     * Steps run in this order: foreground notification, draft lookup, RUNNING, upload,
     * PHOTOS_SYNCED_S3, session start unless one is already recorded, polling, then the final
     * status. Every early return taken because isStopped is true goes through workCancelled, which
     * moves the stored status off its in-progress stage.
     */
    override suspend fun doWork(): Result {
        // Without these three ids there is no draft to look up and no session to report, so
        // nothing is persisted or broadcast.
        if (sessionId.isNullOrEmpty() || activityId.isNullOrEmpty() || placeId.isNullOrEmpty()) {
            return Result.failure()
        }
        // Store position known so far, marked as failed when the work gets cancelled
        var currentStorePosition: StorePositionModel? = null
        try {
            val imageSessionId: String = sessionId
            val notificationText: String = lokaliseHelper.getStringFromLokalise(
                R.string.shelfscan_analysis_in_process,
                storePositionName
            )

            // Promotes the worker to a foreground service with the ongoing notification before the
            // long upload and polling begin.
            setForeground(createForegroundInfo(notificationText))

            // The draft must contain a store position whose imageSessionId equals this session id.
            // If either lookup fails, the worker returns failure without changing any status.
            val imageAIModel = imageAIRepository.getDraftByActivityId(activityId, placeId)
            val storePosition =
                imageAIModel?.storePositions?.find { it.imageSessionId == imageSessionId }
            // The position is recorded before the null check so that the catch blocks below can
            // mark whatever position was found as failed.
            currentStorePosition = storePosition

            if (imageAIModel == null || storePosition == null) return Result.failure()

            // A delay of 0 makes RUNNING visible at once; later updates keep the default 500 ms
            // spacing.
            updateStatus(
                storePosition = storePosition,
                status = StorePositionStatus.RUNNING,
                sessionId = imageSessionId,
                delay = 0
            )

            // Upload photos
            val uploadSuccess = uploadPhotos(storePosition)
            // uploadPhotos may already have called workCancelled when it stopped. In that case
            // this second call finds the position in a failure status and leaves it unchanged.
            if (isStopped) {
                workCancelled(storePosition)
                return Result.failure()
            }

            if (!uploadSuccess)  {
                val notificationId = imageSessionId
                // Connectivity is checked after the upload attempt. For example, if the network
                // drops during the loop and is still down here, the status becomes
                // NO_INTERNET_PHOTOS_NOT_SYNCED_S3 instead of FAILED_PHOTOS_NOT_SYNCED_S3.
                val failedStatus = if (networkHelper.checkNetworkConnection()) {
                    StorePositionStatus.FAILED_PHOTOS_NOT_SYNCED_S3
                } else {
                    StorePositionStatus.NO_INTERNET_PHOTOS_NOT_SYNCED_S3
                }

                updateStatus(storePosition, failedStatus, sessionId )
                val contentTitle: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_title,
                    storePositionName
                )
                val contentText: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_details,
                    storePositionName
                )
                // The session id is the notification key, so a later final notification for the
                // same session replaces this one.
                showFinalNotification(contentTitle, notificationId, contentText)

                return Result.failure()
            }

            // Update status to PHOTOS_SYNCED_S3
            updateStatus(
                storePosition = storePosition,
                status = StorePositionStatus.PHOTOS_SYNCED_S3,
                sessionId = imageSessionId )

            // Start image activity session
            if (storePosition.analysisStartedStatus != 2) {
                // updateStatus sets analysisStartedStatus to 2 when it records
                // IMAGE_SESSION_STARTED. A position loaded with that value skips opening a second
                // session and goes straight to polling.
                val sessionStatus = startAnalysis(
                    imageAIModel = imageAIModel,
                    storePosition = storePosition,
                )
                if (isStopped) {
                    workCancelled(storePosition)
                    return Result.failure()
                }

                // startAnalysis has already put sessionStatus on the model. This call persists and
                // broadcasts it, and for IMAGE_SESSION_STARTED it also records
                // analysisStartedStatus.
                updateStatus(
                    storePosition = storePosition,
                    status = sessionStatus,
                    sessionId = imageSessionId
                )

                // SUCCEEDED is accepted here as well as IMAGE_SESSION_STARTED. Any other status
                // returned by the start call ends the work with the disconnected notification.
                if (sessionStatus != StorePositionStatus.IMAGE_SESSION_STARTED && sessionStatus != StorePositionStatus.SUCCEEDED) {
                    val contentTitle: String = lokaliseHelper.getStringFromLokalise(
                        R.string.shelfscan_analysis_disconnected_title,
                        storePositionName
                    )
                    val contentText: String = lokaliseHelper.getStringFromLokalise(
                        R.string.shelfscan_analysis_disconnected_details,
                        storePositionName
                    )
                    showFinalNotification(contentTitle, imageSessionId, contentText)
                    return Result.failure()
                }
            }

            // Observe the photo analysis
            val startedAt = storePosition.analysisStartTime
            val now = Date().time
            val diff = now - (startedAt ?: now)
            // Example: check after 30 s, frequency 10 s, maximum wait 120 s, and a session started
            // 20 s ago. That gives diff 20000, a first wait of 10000 ms, a timeout of 100000 ms,
            // retry 10, and 11 polls.
            val myResult = observePhotoAnalysis(
                activityId = activityId,
                storePosition = storePosition,
                imageSessionId = imageSessionId,
                myDelay = (configHelper.imageRecognitionCheckResultsAfterSeconds * SECONDS_TO_MS) - diff,
                restDelay = (configHelper.imageRecognitionCheckResultsFrequencySeconds * SECONDS_TO_MS),
                timeout = (configHelper.imageRecognitionCheckResultsMaxWaitTimeSeconds * SECONDS_TO_MS) - diff
            )

            if (isStopped) {
                workCancelled(storePosition)
                return Result.failure()
            }

            // A SUCCEEDED result was already persisted and broadcast with its products inside
            // observePhotoAnalysis, so only the other outcomes are written here.
            if (myResult != StorePositionStatus.SUCCEEDED) {
                updateStatus(
                    storePosition = storePosition,
                    status = myResult,
                    sessionId = imageSessionId
                )

                return Result.failure()
            }

            return Result.success()
        } catch (e: CancellationException) {
            workCancelled(currentStorePosition)
            return Result.failure()
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
            // The status is compared before and after workCancelled. Only when it moved from an
            // in-progress stage to a failure is that failure broadcast right away and the user
            // notified. A position already in a terminal status produces neither.
            val failedPosition = currentStorePosition
            if (failedPosition != null) {
                val statusBefore = failedPosition.status
                workCancelled(failedPosition)
                if (failedPosition.status != statusBefore) {
                    updateStatus(failedPosition, failedPosition.status, sessionId, delay = 0)
                    val contentTitle: String = lokaliseHelper.getStringFromLokalise(
                        R.string.shelfscan_analysis_disconnected_title,
                        storePositionName
                    )
                    val contentText: String = lokaliseHelper.getStringFromLokalise(
                        R.string.shelfscan_analysis_disconnected_details,
                        storePositionName
                    )
                    showFinalNotification(contentTitle, sessionId, contentText)
                }
            }
            return Result.failure()
        }
    }

    /**
     * Maps the last in-progress stage to the failure of the step that did not finish. NOT_STARTED
     * or RUNNING becomes FAILED_PHOTOS_NOT_SYNCED_S3, PHOTOS_SYNCED_S3 becomes
     * FAILED_IMAGE_SESSION_NOT_STARTED, and IMAGE_SESSION_STARTED becomes FAILED. Other statuses
     * are left alone, so repeated calls change nothing. It writes through the repository but sends
     * no broadcast.
     */
    private suspend fun workCancelled(storePosition: StorePositionModel?) {
        if (storePosition == null) return

        when (storePosition.status) {
            StorePositionStatus.NOT_STARTED, StorePositionStatus.RUNNING -> {
                storePosition.status = StorePositionStatus.FAILED_PHOTOS_NOT_SYNCED_S3
                imageAIRepository.updateStorePositionStatus(storePosition)
            }
            StorePositionStatus.PHOTOS_SYNCED_S3 -> {
                storePosition.status = StorePositionStatus.FAILED_IMAGE_SESSION_NOT_STARTED
                imageAIRepository.updateStorePositionStatus(storePosition)
            }
            StorePositionStatus.IMAGE_SESSION_STARTED -> {
                storePosition.status = StorePositionStatus.FAILED
                imageAIRepository.updateStorePositionStatus(storePosition)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Uploads each photo of the session whose status is not STATUS_SENT, so a rerun sends only the
     * remainder. Returns false when offline at the start, when stopped during the loop, or when
     * any upload fails, though later photos are still attempted after a failure. Returns true for
     * an empty list or when every photo is already sent.
     */
    private suspend fun uploadPhotos(storePosition: StorePositionModel): Boolean {
        dbHelper = DbHandler.getDbHandler()
        amazon = AmazonHelper()

        // Both counters start here, and their diff values become the durations of the single-photo
        // and whole-session upload metrics.
        val uploadSinglePhotoLogData = LogData().startCounting()
        val uploadPhotosLogData = LogData().startCounting()

        var isCompleteSuccess = true;
        // Object key prefix inside the photo bucket, grouped by company row id, for example
        // ImageRecognition/<row id>/.
        val folderName = "ImageRecognition/" + ConfigHelper.getInstance().companyRowId + "/"

        // When offline, this returns false before any metric is logged, and doWork then chooses
        // the no-internet failure status.
        if (!networkHelper.checkNetworkConnection()) return false

        photoIds.forEachIndexed { index, foto ->
            if (isStopped) {
                workCancelled(storePosition)
                return false
            }

            val photoMdl = dbHelper.getFoto(null, foto)
            // Status upload od slika u S3
            if (photoMdl.status != DataStatus.STATUS_SENT) {
                // A result of 0 counts as success. Any other value leaves the photo unmarked for a
                // later run and makes the whole upload report failure.
                val result = amazon.sendPictureAndThumbToAmazon(
                    photoMdl.filePath, photoMdl.thumbFilePath,
                    photoMdl.id, folderName, amazon.shelfScanPhotoBucket
                )
                if (result == 0) {
                    dbHelper.markDataWithStatus(
                        dbHelper.database,
                        "Foto",
                        photoMdl.id,
                        2
                    )
                } else {
                    logExceptionUploadOfPhotoFailed(photoMdl.id)
                    isCompleteSuccess = false
                }

                // This metric is logged at most once per run, and only when the photo at index 0
                // actually needed uploading. If that photo was already sent, no single-photo
                // metric appears.
                if (index == 0) { // Log metric only for the first photo in the session
                    logUploadFinishedSinglePhotoMetric(
                        placeId = placeId ?: "",
                        placeName = placeName ?: "",
                        isUploadSuccessful = (result == 0),
                        photoId = foto,
                        sessionId = sessionId ?: "",
                        durationMS = uploadSinglePhotoLogData.diff
                    )
                }
            }
        }

        // Logged whenever the loop runs to the end, including when every photo was already sent
        // and nothing was uploaded.
        logUploadFinishedMetric(
            placeId = placeId ?: "",
            placeName = placeName ?: "",
            isUploadSuccessful = isCompleteSuccess,
            numberOfPhotosInSession = photoIds.size,
            sessionId = sessionId ?: "",
            durationMS = uploadPhotosLogData.diff
        )

        return isCompleteSuccess
    }

    /**
     * Sets photo, company and rep keys on the analytics context before recording a non-fatal
     * exception, so the report can be traced to the photo that failed.
     */
    private fun logExceptionUploadOfPhotoFailed(photoId: String) {
        BrabetixAnalytics.setCustomKey("photoId", photoId)
        BrabetixAnalytics.setCustomKey("CompanyRowId", ConfigHelper.getInstance().companyRowId)
        BrabetixAnalytics.setRepDataForNonFatalLog(ConfigHelper.getInstance().simSerial, ConfigHelper.getInstance().putnikId)
        BrabetixAnalytics.log(Exception("Photo upload failed"))
    }

    /**
     * These property names become the fields of the tracked ShelfScan event, and renaming them
     * changes what the event reports.
     */
    private fun logUploadFinishedSinglePhotoMetric(
        placeId: String,
        placeName: String,
        isUploadSuccessful: Boolean,
        photoId: String,
        sessionId: String,
        durationMS: Int
    ) {
        val eventProperties: HashMap<String, Any> = hashMapOf()
        eventProperties["placeId"] = placeId
        eventProperties["placeName"] = placeName
        eventProperties["isUploadSuccessful"] = isUploadSuccessful
        eventProperties["photoId"] = photoId
        eventProperties["sessionId"] = sessionId
        eventProperties["metricDuration"] = durationMS
        BrabetixAnalytics.logTrack("Single photo to upload to S3", "ShelfScan", eventProperties)
    }

    /**
     * Reports the whole upload pass with the photo count of the session, whatever share of it
     * needed uploading in this run.
     */
    private fun logUploadFinishedMetric(
        placeId: String,
        placeName: String,
        isUploadSuccessful: Boolean,
        numberOfPhotosInSession: Int,
        sessionId: String,
        durationMS: Int
    ) {
        val eventProperties: HashMap<String, Any> = hashMapOf()
        eventProperties["placeId"] = placeId
        eventProperties["placeName"] = placeName
        eventProperties["isUploadSuccessful"] = isUploadSuccessful
        eventProperties["numberOfPhotosInSession"] = numberOfPhotosInSession
        eventProperties["sessionId"] = sessionId
        eventProperties["metricDuration"] = durationMS
        BrabetixAnalytics.logTrack("Photo session to completely upload to S3", "ShelfScan", eventProperties)
    }

    /**
     * Stamps the position with the current date, starts its session timer and asks the repository
     * to open the remote image session. The resulting status is set on the model but not persisted
     * here; doWork persists it through updateStatus. analysisStartTime is set only when the
     * session actually started.
     */
    private suspend fun startAnalysis(
        imageAIModel: ImageAIModel,
        storePosition: StorePositionModel
    ): StorePositionStatus {
        val nowDate = Date()
        storePosition.dateUTC = nowDate
        storePosition.dateLocal = nowDate
        // This timer supplies the duration of the "Photo session to receive results" metric in
        // shelfScanMetricLog.
        storePosition.imageSessionStartTime = LogData().startCounting()

        val sessionStatus = imageAIRepository.startImageActivitySession(
            activityId = imageAIModel.activityId.orEmpty(),
            visitId = imageAIModel.visitId.orEmpty(),
            placeId = imageAIModel.placeId.orEmpty(),
            storePosition = storePosition,
            shelfScanType = imageAIModel.shelfScanType
        )

        storePosition.status = sessionStatus
        if (sessionStatus == StorePositionStatus.IMAGE_SESSION_STARTED) {
            storePosition.analysisStartTime = Date().time
        }

        return sessionStatus
    }

    /**
     * Waits myDelay, then polls getRepActions up to retry + 1 times, restDelay apart. COMPLETED
     * with all photos valid stores products and returns SUCCEEDED; any invalid photo returns
     * FAILED_RETAKE_PHOTOS. NoInternetException returns NO_INTERNET_CONNECTION, other exceptions
     * FAILED, and exhausting the polls FAILED. Every outcome except a stop logs session metrics
     * and shows a final notification.
     */
    private suspend fun observePhotoAnalysis(
        activityId: String,
        storePosition: StorePositionModel,
        imageSessionId: String,
        myDelay: Long,
        restDelay: Long,
        timeout: Long
    ): StorePositionStatus {
        // A restDelay of 0 or less gives a single poll. A negative timeout gives a negative retry,
        // the 0..retry range is empty, and the timeout branch runs at once. For example, timeout
        // 60000 with restDelay 15000 gives retry 4 and five polls.
        val retry = if (restDelay > 0) (timeout / restDelay) else 0L

        // A zero or negative myDelay, which happens when more time has passed than the configured
        // first wait, returns immediately.
        delay(myDelay)

        for (i in 0..retry) {
            if (isStopped) {
                workCancelled(storePosition)
                return StorePositionStatus.FAILED
            }

            try {
                if (isStopped) {
                    workCancelled(storePosition)
                } else {
                    // A null response, or an analysis status other than COMPLETED, evaluates to
                    // false, and the loop waits restDelay before polling again.
                    val repActionsResponse = imageAIRepository.getRepActions(imageSessionId)

                    if (
                        repActionsResponse?.let { rep ->
                            if (rep.analysisStatus == AnalysisStatus.COMPLETED.valueText) {
                                val photos = rep.photos.orEmpty()
                                // A single invalid photo fails the whole session. The return
                                // inside let leaves observePhotoAnalysis directly, without storing
                                // any products.
                                if (photos.any { !it.isValid }) {
                                    shelfScanMetricLog(
                                        storePosition = storePosition,
                                        shelfScanMetricLog = ShelfScanMetricLog(
                                            isTimeout = false,
                                            areAllPhotosValid = false
                                        )
                                    )
                                    val notificationText: String =
                                        lokaliseHelper.getStringFromLokalise(
                                            R.string.shelfscan_analysis_completed,
                                            storePositionName
                                        )
                                    showFinalNotification(notificationText, imageSessionId, "")
                                    return StorePositionStatus.FAILED_RETAKE_PHOTOS
                                }

                                val products = rep.productsFound.orEmpty()
                                // Products and status are set on the model first, so
                                // updateProductsFoundAndStatus stores both. updateStatus skips the
                                // repository write for SUCCEEDED and only broadcasts the products
                                // and restock fail reasons.
                                storePosition.productsFound = products
                                storePosition.status = StorePositionStatus.SUCCEEDED

                                updateStatus(
                                    storePosition = storePosition,
                                    status = StorePositionStatus.SUCCEEDED,
                                    sessionId = imageSessionId,
                                    products = ArrayList(products),
                                    restockFailReason = rep.restockFailReasons?.let { ArrayList(it) }
                                )
                                imageAIRepository.updateProductsFoundAndStatus(
                                    storePosition,
                                    activityId,
                                    rep.restockFailReasons
                                )

                                shelfScanMetricLog(storePosition, ShelfScanMetricLog(
                                    isTimeout = false,
                                    areAllPhotosValid = true))
                                val notificationText: String =
                                    lokaliseHelper.getStringFromLokalise(
                                        R.string.shelfscan_analysis_completed,
                                        storePositionName
                                    )
                                showFinalNotification(notificationText, imageSessionId, "")
                                true
                            } else {
                                false
                            }
                        } ?: false
                    ) {
                        return StorePositionStatus.SUCCEEDED
                    }
                }
            } catch (e: NoInternetException) {
                // A connectivity error ends polling immediately instead of retrying on the next
                // round.
                shelfScanMetricLog(
                    storePosition = storePosition,
                    shelfScanMetricLog = ShelfScanMetricLog(
                        isTimeout = false,
                        areAllPhotosValid = false
                    )
                )
                val contentTitle: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_title,
                    storePositionName
                )
                val contentText: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_details,
                    storePositionName
                )
                showFinalNotification(contentTitle, imageSessionId, contentText)
                return StorePositionStatus.NO_INTERNET_CONNECTION
            } catch (e: Exception) {
                shelfScanMetricLog(
                    storePosition = storePosition,
                    shelfScanMetricLog = ShelfScanMetricLog(
                        isTimeout = false,
                        areAllPhotosValid = false
                    )
                )
                val contentTitle: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_title,
                    storePositionName
                )
                val contentText: String = lokaliseHelper.getStringFromLokalise(
                    R.string.shelfscan_analysis_disconnected_details,
                    storePositionName
                )
                showFinalNotification(contentTitle, imageSessionId, contentText)
                return StorePositionStatus.FAILED
            }

            // The wait also runs after the last poll, before the timeout branch below.
            delay(restDelay)
        }

        // Reached only when no poll saw COMPLETED; the timeout is recorded both as a non-fatal
        // error and in the session metrics.
        logExceptionShelfScanTimeout(imageSessionId)
        shelfScanMetricLog(
            storePosition = storePosition,
            shelfScanMetricLog = ShelfScanMetricLog(
                isTimeout = true,
                areAllPhotosValid = false
            )
        )
        val notificationText: String =
            lokaliseHelper.getStringFromLokalise(R.string.shelfscan_analysis_completed, storePositionName)
        showFinalNotification(notificationText, imageSessionId, "")
        return StorePositionStatus.FAILED
    }

    private fun logExceptionShelfScanTimeout(imageSessionId: String) {
        BrabetixAnalytics.setCustomKey("imageSessionId", imageSessionId)
        BrabetixAnalytics.setCustomKey("CompanyRowId", ConfigHelper.getInstance().companyRowId)
        BrabetixAnalytics.setRepDataForNonFatalLog(ConfigHelper.getInstance().simSerial, ConfigHelper.getInstance().putnikId)
        BrabetixAnalytics.log(Exception("ShelfScan analysis timed out"))
    }

    /**
     * Sends two metrics with identical fields but different durations: time since the image
     * session start, and time since imageUploadStart. A null position or timer reports 0 photos,
     * an empty session id and 0 ms.
     */
    private fun shelfScanMetricLog(
        storePosition: StorePositionModel?,
        shelfScanMetricLog: ShelfScanMetricLog
    ) {
        imageAIRepository.logSessionMetric(
            placeId = placeId ?: "",
            placeName = placeName ?: "",
            numberOfPhotosInSession = storePosition?.photos?.size ?: 0,
            isTimeout = shelfScanMetricLog.isTimeout,
            areAllPhotosValid = shelfScanMetricLog.areAllPhotosValid,
            sessionId = storePosition?.imageSessionId ?: "",
            durationMS = storePosition?.imageSessionStartTime?.diff ?: 0,
            trackName = "Photo session to receive results"
        )

        imageAIRepository.logSessionMetric(
            placeId = placeId ?: "",
            placeName = placeName ?: "",
            numberOfPhotosInSession = storePosition?.photos?.size ?: 0,
            isTimeout = shelfScanMetricLog.isTimeout,
            areAllPhotosValid = shelfScanMetricLog.areAllPhotosValid,
            sessionId = storePosition?.imageSessionId ?: "",
            durationMS = storePosition?.imageUploadStart?.diff ?: 0,
            trackName = "Sending photos to analysis and getting results"
        )
    }

    /**
     * Under the mutex, this waits the given delay, sets the status on the model and persists it
     * unless it is SUCCEEDED. For IMAGE_SESSION_STARTED it also records analysisStartedStatus,
     * then it broadcasts. For example, two back-to-back calls with the default delay reach
     * receivers at least 500 ms apart.
     */
    private suspend fun updateStatus(
        storePosition: StorePositionModel,
        status: StorePositionStatus,
        sessionId: String,
        products: ArrayList<String>? = null,
        restockFailReason: ArrayList<RepsActionsResponse.RestockFailReasonsResponse>? = null,
        delay: Long = DELAY_UPDATE_STATUS
    ) {
        mutex.withLock {
            delay(delay)

            storePosition.status = status
            if (status != StorePositionStatus.SUCCEEDED) {
                imageAIRepository.updateStorePositionStatus(storePosition)
            }

            if (status == StorePositionStatus.IMAGE_SESSION_STARTED) {
                storePosition.analysisStartedStatus = 2
                imageAIRepository.updateAnalysisStartedStatus(storePosition)
            }

            // Broadcast the status change to listeners
            val intent = Intent(IMAGE_AI_ANALYSIS_INTENT)
            // Optional extras are attached only when given, which in this worker is only the
            // SUCCEEDED update from observePhotoAnalysis.
            products?.let { intent.putStringArrayListExtra(PRODUCTS, it) }
            restockFailReason?.let { intent.putParcelableArrayListExtra(RESTOCK_FAIL, it) }
            intent.putExtra(STATUS, status)
            intent.putExtra(SESSION_ID, sessionId)
            applicationContext.sendBroadcast(intent)
        }
    }

    /**
     * Posts on the high-importance channel under the hash of notificationId, so final
     * notifications for one session replace each other. Tapping one dismisses it and opens the
     * main activity with the shelf scan extras.
     */
    private fun showFinalNotification(
        contentTitle: String,
        notificationId: String,
        contentText: String
    ) {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = NotificationCompat.Builder(applicationContext, ANALYSIS_COMPLETED_CHANNEL)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(createShelfScanPendingIntent())
            .build()

        notificationManager.notify(notificationId.hashCode(), notification)
    }

    /**
     * The ongoing notification's id is the hash of the session id plus "1", which keeps it apart
     * from the final notification keyed by the plain session id. The result notification therefore
     * stays when the foreground one is removed. From Android 10 on, the data sync service type is
     * passed as well.
     */
    private fun createForegroundInfo(notificationText: String): ForegroundInfo {
        val notification = NotificationCompat.Builder(applicationContext, ANALYSIS_CHANNEL)
            .setContentTitle(notificationText)
            .setTicker(notificationText)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setContentIntent(createShelfScanPendingIntent())
            .build()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                (sessionId + "1").hashCode(),
                notification,
                FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo((sessionId + "1").hashCode(), notification)
        }
    }

    /**
     * The request code matches the foreground notification id, so all notifications of one session
     * share one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. Android 12 and later
     * require a mutability flag, here FLAG_IMMUTABLE.
     */
    private fun createShelfScanPendingIntent(): PendingIntent {
        val intentMainActivity = Intent(applicationContext, navigationRouter.provideMainActivity())
        intentMainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intentMainActivity.putExtra("GoToShelfScan", activityId.orEmpty())
        intentMainActivity.putExtra("GoToShelfScanPlaceId", placeId.orEmpty())
        return PendingIntent.getActivity(
            applicationContext,
            (sessionId + "1").hashCode(),
            intentMainActivity,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )!!
    }

    /**
     * WorkManager calls this for expedited work on devices before Android 12. It returns the same
     * ongoing notification that doWork posts with setForeground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notificationText: String =
            lokaliseHelper.getStringFromLokalise(R.string.shelfscan_analysis_in_process, storePositionName)

        return createForegroundInfo(notificationText)
    }

    /**
     * The ongoing channel uses low importance so progress stays quiet, while the completed channel
     * uses high importance so final results alert the user.
     */
    private fun createNotificationChannels() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val uploadChannel = NotificationChannel(
            ANALYSIS_CHANNEL,
            ANALYSIS_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = ANALYSIS_CHANNEL_DESCRIPTION
        }
        notificationManager.createNotificationChannel(uploadChannel)

        val completedChannel = NotificationChannel(
            ANALYSIS_COMPLETED_CHANNEL,
            ANALYSIS_COMPLETED_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = ANALYSIS_COMPLETED_CHANNEL_DESCRIPTION
        }
        notificationManager.createNotificationChannel(completedChannel)
    }

}
