/*
 * Downloads product order history in two phases whose progress is stored in PreferenceManager
 * flags: first the places changed since a cutoff date, then the order data for those places in
 * batches of a configured size, all saved through SpDbHelper. If a run fails in the second phase,
 * the next run resumes there without fetching places again. The cutoff is 30 days back when no
 * date is stored. Otherwise it is the start time of the last run that finished both phases.
 */
package com.brabetix.core.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.APIConstants
import com.brabetix.core.data.remote.request.ProductOrderHistoryDataRequest
import com.brabetix.core.data.remote.request.ProductOrderHistoryPlacesRequest
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import java.util.Calendar
import java.util.Date

class ProductOrderHistoryWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    private lateinit var dbHelper: SpDbHelper
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var configHelper: ConfigHelper
    private lateinit var networkHelper: NetworkHelper

    override fun doWork(): Result {
        dbHelper = DbHandler.getDbHandler()
        preferenceManager = PreferenceManager.getInstance()
        configHelper = ConfigHelper.getInstance()
        networkHelper = NetworkHelper.getInstance()
        val syncStartDate = Date()

        // With no stored date the cutoff is 30 days before now; either way it is converted to the
        // format the history requests expect.
        val productOrderHistoryDate = if (preferenceManager.productOrderHistoryDate.isNullOrEmpty()) {
            Calendar.getInstance().run {
                time = Date()
                add(Calendar.DAY_OF_MONTH, -30)
                time
            }.let { DateTimeUtil.toDateForProductOrderHistory(it) }
        } else {
            DateTimeUtil.fromSyncDateFormat(preferenceManager.productOrderHistoryDate)
                .let { DateTimeUtil.toDateForProductOrderHistory(it) }
        }
        val placesBatches = configHelper.productOrderHistoryPlacesSyncOneBatch()

        // Neither flag set means no cycle is in progress, so a new one starts with the places
        // phase; a flag left set by an earlier failed run makes this run resume at that phase.
        if (!preferenceManager.downloadProductOrderHistoryPlaces && !preferenceManager.downloadProductOrderHistory) {
            preferenceManager.downloadProductOrderHistoryPlaces = true
        }

        if (preferenceManager.downloadProductOrderHistoryPlaces) {
            when (val result = getProductOrderHistoryPlaces(productOrderHistoryDate)) {
                // Matching is by equality with a success that carries no output data, so a failure
                // returns at once and leaves both flags unchanged.
                Result.success() -> {
                    preferenceManager.downloadProductOrderHistoryPlaces = false
                    preferenceManager.downloadProductOrderHistory = true
                }
                else -> return result
            }
        }

        // A batch size of zero or less skips this phase and leaves downloadProductOrderHistory
        // set, so the stored cutoff date is not moved forward.
        if (preferenceManager.downloadProductOrderHistory && placesBatches > 0) {
            when (val result = getProductHistoryByPlaceId(productOrderHistoryDate, placesBatches)) {
                Result.success() -> {
                    preferenceManager.downloadProductOrderHistory = false
                    // The date is taken before this run's requests and becomes the next run's
                    // modified-after value.
                    preferenceManager.productOrderHistoryDate = DateTimeUtil.toSyncDateFormat(syncStartDate)
                }
                else -> return result
            }
        }

        return Result.success()
    }

    private fun getProductOrderHistoryPlaces(modifiedAfter: String): Result {
        val response =
            APICalls.Builder().setBaseUrl(APIConstants.getServicesBaseUrl())
                .setBaseHttpClient(networkHelper.authClient)
                .build()
                .getProductOrderHistoryPlaces(
                    ProductOrderHistoryPlacesRequest(modifiedAfter),
                )
                .execute()
        // Runs as a blocking call on the worker's background thread; an HTTP error status is
        // logged with its code and message, and the run fails without saving anything.
        return if (!response.isSuccessful) {
            BrabetixAnalytics.log(Exception("ProductOrderHistoryPlaces - ${response.code()} ${response.message()}"))
            Result.failure()
        } else {
            dbHelper.saveProductOrderHistoryPlaces(dbHelper.database, response.body())
            Result.success()
        }
    }

    /**
     * Sends one request per full batch, using index to count the places in the current batch; a
     * failed request ends the walk, and batches sent before it stay saved. With batch size 2 and
     * places A to E, C sends [A, B] and starts [C], E sends [C, D] and starts [E], and [E] goes
     * out after the loop.
     */
    private fun getProductHistoryByPlaceId(
        modifiedAfter: String,
        placesBatches: Int,
    ): Result {
        var arrayProductPlaceIds = ArrayList<String>()
        var index = 0

        val places = dbHelper.placesForDownloadingProductOrderHistory

        for (placeId in places) {
            index++
            if (index <= placesBatches) {
                arrayProductPlaceIds.add(placeId.placeId)
            } else {
                // Batch is full: send it, then start the next batch with this place
                val batchWasEmpty = arrayProductPlaceIds.isEmpty()
                // If nothing has been collected, the current place is sent on its own and the
                // count restarts from zero.
                if (batchWasEmpty) {
                    arrayProductPlaceIds.add(placeId.placeId)
                }

                when (
                    val result =
                        sendRequestForProductOrderHistory(
                            arrayProductPlaceIds,
                            modifiedAfter,
                        )
                ) {
                    Result.success() -> {
                        arrayProductPlaceIds = ArrayList()
                        if (batchWasEmpty) {
                            index = 0
                        } else {
                            arrayProductPlaceIds.add(placeId.placeId)
                            index = 1
                        }
                    }
                    else -> return result
                }
            }
        }
        // Sends the last partial batch; with no places no request is made and the phase counts as
        // done.
        return if (arrayProductPlaceIds.isNotEmpty()) {
            sendRequestForProductOrderHistory(arrayProductPlaceIds, modifiedAfter)
        } else {
            Result.success()
        }
    }

    /**
     * Sends one batch of place ids with the shared cutoff and saves the reply, handling errors
     * like the places request.
     */
    private fun sendRequestForProductOrderHistory(
        arrayProductPlaceIds: ArrayList<String>,
        modifiedAfter: String,
    ): Result {
        val response =
            APICalls.Builder().setBaseUrl(APIConstants.getServicesBaseUrl())
                .setBaseHttpClient(networkHelper.authClient)
                .build()
                .getProductOrderHistoryData(
                    ProductOrderHistoryDataRequest(arrayProductPlaceIds, modifiedAfter),
                )
                .execute()
        return if (!response.isSuccessful) {
            BrabetixAnalytics.log(Exception("ProductOrderHistoryData - ${response.code()} ${response.message()}"))
            Result.failure()
        } else {
            dbHelper.saveProductOrderHistoryData(dbHelper.database, response.body())
            Result.success()
        }
    }

    companion object {
        const val TAG = "orders_product_history_worker"

        fun scheduleWork(context: Context) {
            val request = OneTimeWorkRequest.Builder(ProductOrderHistoryWorker::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()

            // With KEEP, a call made while this work is already enqueued or running keeps the
            // existing request and drops the new one.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }
    }
}
