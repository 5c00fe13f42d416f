/*
 * Fetches feed items from the server in a background WorkManager job and reports the outcome to
 * the UI through a local broadcast. scheduleWork packs the query parameters into the work's input
 * Data under string keys. doWork reads those keys back into a FeedServerRequest, calls
 * AppController.serverReadFeed when a connection is present, and sends a SERVER_FEED_COMPLETE
 * intent that echoes the query and lists new and updated item ids. The keys written in
 * scheduleWork, read in doWork and put on the intent must match exactly, or values are silently
 * lost or defaulted. Every path through doWork that completes returns success, including the
 * no-network case.
 */
package com.brabetix.android.services.workers

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brabetix.core.AppController
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.util.NetworkHelper
import timber.log.Timber

class ServerFeedWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    var workerParams: WorkerParameters = workerParams
    /**
     * Set for the length of one doWork run. A call made while it is true returns success at once,
     * without fetching or broadcasting.
     */
    private var serviceWorking: Boolean = false
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    override fun doWork(): Result {
        if (serviceWorking) {
            return Result.success()
        }

        serviceWorking = true
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // If the keys are absent, the defaults are 20 items and feedRequestBy 1. scheduleWork
        // always writes both keys, so these defaults only apply to input built some other way.
        var request = FeedServerRequest(
            workerParams.inputData.getInt("numItems", 20),
            workerParams.inputData.getInt("feedRequestBy", 1)
        )
        request.companyId = workerParams.inputData.getString("TvrtkaID")
        request.territoryId = workerParams.inputData.getString("territoryId")
        request.locationId = workerParams.inputData.getString("locationId")
        request.dateTo = workerParams.inputData.getString("dateTo")
        request.dateFrom = workerParams.inputData.getString("dateFrom")
        request.lastFeedItemRowId = workerParams.inputData.getString("lastFeedItemRowId")
        // -99 is used when DogadjajVrstaID is absent. As with numItems, scheduleWork always
        // supplies it.
        request.filterValue = workerParams.inputData.getInt("DogadjajVrstaID", -99)
        request.filterSecondary = workerParams.inputData.getString("filterSecondary")
        request.representativeId = workerParams.inputData.getString("PutnikRowID")
        request.formTemplateId = workerParams.inputData.getString("AnketaRowID")
        request.retailAuditTemplateId = workerParams.inputData.getString("RetailAuditRowID")
        request.salesDocumentId = workerParams.inputData.getString("SalesDocumentID")
        request.territoryPath = workerParams.inputData.getString("territoryPathFilter")
        request.territoryPathAll = workerParams.inputData.getString("territoryPathsAllFilter")
        // When offline, the server is never contacted. Only errorCode is set, and the broadcast
        // below is still sent.
        if (NetworkHelper.getInstance().checkNetworkConnection()) {
            val logData = LogData().startCounting()
            // The returned request replaces the local one, so every field read afterwards,
            // including the echoed query, comes from the object serverReadFeed returns.
            request = AppController.serverReadFeed(request)
            // The timing covers only the server call and is saved together with the current
            // network type.
            logData.endCounting("ServerFeedService sync")
            NetworkHelper.getInstance().saveToLogWithNetworkType(logData)
        } else {
            request.errorCode = ResponseType.NO_INTERNET_CONNECTION
        }
        if (request.errorCode == ResponseType.NO_INTERNET_CONNECTION) {
            Timber.d("FeedServerResult: NO NETWORK")
        } else {
            Timber.d(
                "FeedServerResult\n Items received: " + request.numFeedItemsReceived +
                        "\n Items new: " + request.newItems.size +
                        "\n Items updated: " + request.updatedItems.size
            )
        }

        // Send broadcast to update UI
        val feedUpdatedIntent = Intent("com.brabetix.android.SERVER_FEED_COMPLETE")
        // The query fields are echoed under the same keys as the input Data. PutnikRowID and the
        // two territory path filters are not included.
        feedUpdatedIntent.putExtra("feedItemsReceivedSize", request.numFeedItemsReceived)
        feedUpdatedIntent.putExtra("errorCode", request.errorCode)
        feedUpdatedIntent.putExtra("numItems", request.numFeedItemsRequested)
        feedUpdatedIntent.putExtra("TvrtkaID", request.companyId)
        feedUpdatedIntent.putExtra("territoryId", request.territoryId)
        feedUpdatedIntent.putExtra("locationId", request.locationId)
        feedUpdatedIntent.putExtra("dateFrom", request.dateFrom)
        feedUpdatedIntent.putExtra("dateTo", request.dateTo)
        feedUpdatedIntent.putExtra("lastFeedItemRowId", request.lastFeedItemRowId)
        feedUpdatedIntent.putExtra("filterSecondary", request.filterSecondary)
        feedUpdatedIntent.putExtra("DogadjajVrstaID", request.filterValue)
        feedUpdatedIntent.putExtra("feedRequestBy", request.feedRequestBy)
        feedUpdatedIntent.putExtra("RetailAuditRowID", request.retailAuditTemplateId)
        feedUpdatedIntent.putExtra("AnketaRowID", request.formTemplateId)
        feedUpdatedIntent.putExtra("SalesDocumentID", request.salesDocumentId)
        feedUpdatedIntent.putExtra("lastFeedItemReceived", request.lastFeedItemReceived)
        // Ids are joined with commas, and the trailing comma is cut off. For example, ids a, b, c
        // build "a,b,c," and the substring gives "a,b,c". The extra is omitted entirely when
        // nothing was received or the list is empty, so receivers must expect a missing key.
        if (request.numFeedItemsReceived > 0 && request.newItems.isNotEmpty()) {
            val sbNewSyncGuids = StringBuilder()
            for (guid in request.newItems) {
                sbNewSyncGuids.append(guid)
                sbNewSyncGuids.append(',')
            }
            feedUpdatedIntent.putExtra(
                "newItems",
                sbNewSyncGuids.substring(0, sbNewSyncGuids.length - 1)
            )
        }
        // Built the same way as newItems. It is guarded separately, so a result may carry either
        // extra, both or neither.
        if (request.numFeedItemsReceived > 0 && request.updatedItems.isNotEmpty()) {
            val sbUpdatedSyncGuids = StringBuilder()
            for (guid in request.updatedItems) {
                sbUpdatedSyncGuids.append(guid)
                sbUpdatedSyncGuids.append(',')
            }
            feedUpdatedIntent.putExtra(
                "updatedItems",
                sbUpdatedSyncGuids.substring(0, sbUpdatedSyncGuids.length - 1)
            )
        }
        // Result is 0 on every path, so receivers have to read errorCode to tell a failed fetch
        // from a successful one.
        feedUpdatedIntent.putExtra("Result", 0)
        // The manager was assigned earlier in this same run, so the broadcast is always attempted
        // here.
        mLocalBroadcastManager?.sendBroadcast(feedUpdatedIntent)
        // Cleared only after the broadcast, which re-allows work on this instance.
        serviceWorking = false
        return Result.success()
    }

    companion object {
        fun scheduleWork(
            context: Context, numItems: Int, formTemplateId: String?,
            retailAuditTemplateId: String?, salesDocumentId: String?, companyId: String?,
            representativeId: String?, territoryId: String?, locationId: String?,
            dateFrom: String?, dateTo: String?, lastFeedItemRow: FeedItem?,
            filterSecondary: String?, filterValue: Int, feedRequestBy: Int,
            territoryPath: String?, territoryPathAll: String?
        ) {
            // The request uses plain enqueue with no unique name and no network constraint. Each
            // call adds a separate job, and connectivity is checked inside doWork.
            val data = Data.Builder()
            data.putInt("numItems", numItems)
            data.putString("AnketaRowID", formTemplateId)
            data.putString("RetailAuditRowID", retailAuditTemplateId)
            data.putString("SalesDocumentID", salesDocumentId)
            data.putString("TvrtkaID", companyId)
            data.putString("PutnikRowID", representativeId)
            data.putString("territoryId", territoryId)
            data.putString("locationId", locationId)
            data.putString("dateFrom", dateFrom)
            data.putString("dateTo", dateTo)
            // Only the item's id is passed. A null lastFeedItemRow stores null under this key.
            data.putString("lastFeedItemRowId", lastFeedItemRow?.id)
            data.putString("filterSecondary", filterSecondary)
            data.putInt("DogadjajVrstaID", filterValue)
            data.putInt("feedRequestBy", feedRequestBy)
            data.putString("territoryPathFilter", territoryPath)
            data.putString("territoryPathsAllFilter", territoryPathAll)
            val request = OneTimeWorkRequest.Builder(ServerFeedWorker::class.java)
                .setInputData(data.build())
                .addTag("server_feed")
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
