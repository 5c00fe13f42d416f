/*
 * Downloads sales data from the server in two phases and records progress in PreferenceManager
 * flags. First, if downloadSalesLocations is set, the places list is fetched and stored, and the
 * flag passes to downloadSalesData. Then the sales data is fetched in batches of location ids
 * until the database reports none left, and the completion time is stamped. A failed phase returns
 * early with its flag still set, so the next scheduled run resumes at that phase. The lateinit
 * helpers are assigned at the top of doWork, and both private fetch methods depend on that having
 * happened first.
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
import com.brabetix.core.data.entity.PlaceStoreModel
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.APIConstants
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.SPJsonReader
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.create
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ServerSalesDataWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private lateinit var dbHelper: SpDbHelper
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var configHelper: ConfigHelper
    private lateinit var networkHelper: NetworkHelper

    private val placesUrl: String =
        "${APIConstants.servicesBaseUrl}ProviderSalesDataService/StoresAndPlaces/GetPlacesWithSalesData"
    private val dataUrl: String =
        "${APIConstants.servicesBaseUrl}ProviderSalesDataService/StoresAndPlaces/GetStoreAndSalesDataForMobile"

    override fun doWork(): Result {
        dbHelper = DbHandler.getDbHandler()
        preferenceManager = PreferenceManager.getInstance()
        configHelper = ConfigHelper.getInstance()
        networkHelper = NetworkHelper.getInstance()

        // When a query limited to one id finds no location awaiting download, the store data is
        // reset and the places phase is forced to run again.
        if (dbHelper.getLocationsForSalesDataDownload("1").size == 0) {
            dbHelper.resetStoreData()
            preferenceManager.setDownloadSalesLocations(true)
        }

        if (preferenceManager.downloadSalesLocations) {
            val res = getSalesDataPlaces()
            // Result.success() is compared by value, so any failure returns here before the flag
            // is cleared.
            if (res != Result.success()) return res
            preferenceManager.setDownloadSalesLocations(false)
            preferenceManager.setDownloadSalesData(true)
        }

        if (preferenceManager.downloadSalesData) {
            val res = getSalesData()
            if (res != Result.success()) return res
            preferenceManager.setDownloadSalesData(false)
            // The date is written only after every batch has been saved, stored as the current UTC
            // time in ISO form.
            preferenceManager.setSalesDataDate(DateTimeUtil.toISODateTime(DateTimeUtil.getUTCDateObjectForNow()));
        }
        return Result.success()
    }


    private fun getSalesData(): Result {
        val fetchLimit: String = configHelper.getSalesDataFetchSize()

        // The loop ends only when this query returns an empty list, and it re-queries after each
        // batch is saved. Each batch holds at most the configured fetch size.
        var ids = dbHelper.getLocationsForSalesDataDownload(fetchLimit);
        while (ids.size > 0) {
            val jsonObject = JSONObject()
            try {
                // Builds the request body. For example, ids ["12","15"] produce
                // {"PlaceIDs":["12","15"]}.
                jsonObject.put("PlaceIDs", getLocationsObject(ids))
            } catch (e: JSONException) {
                return Result.failure()
            }

            val JSON: MediaType?  = "application/json; charset=utf-8".toMediaTypeOrNull();
            val body: RequestBody = create(JSON, jsonObject.toString())

            val request = Request.Builder().url(dataUrl).post(body).build()
            val response: Response
            try {
                // A non-2xx response is closed and the batch fails, and an IOException also fails
                // the work. Either way, the batches saved so far stay in the database.
                response = networkHelper.authClient.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    return Result.failure()
                }
            } catch (e: IOException) {
                return Result.failure()
            }

            var fetchedData: ArrayList<PlaceStoreModel>? = null
            try {
                fetchedData = SPJsonReader.parseSalesDataForLocation(
                    response.body?.string()
                )
            } catch (e: IOException) {
                return Result.failure()
            }
            // A null parse result saves nothing for these ids before the next query.
            if (fetchedData != null) {
                dbHelper.saveStoresData(fetchedData, ids)
            }

            ids = dbHelper.getLocationsForSalesDataDownload(fetchLimit)

        }
        return Result.success()
    }

    private fun getSalesDataPlaces(): Result {
        val JSON: MediaType?  = "application/json; charset=utf-8".toMediaTypeOrNull();
        // The places request is a POST with an empty JSON body, sent on the same authenticated
        // client.
        val body: RequestBody = create(JSON, "")
        val request: Request = Request.Builder().url(placesUrl).post(body).build()

        val response: Response
        try {
            response = networkHelper.authClient.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return Result.failure()
            }
        } catch (e: IOException) {
            return Result.failure()
        }
        try {
            val fetchedData = SPJsonReader.parseSalesDataPlaces(
                response.body!!.string()
            )
            // The parsed places go to saveStoreDataDownloadStatus. getSalesData later queries the
            // database for location ids through getLocationsForSalesDataDownload.
            dbHelper.saveStoreDataDownloadStatus(fetchedData)
        } catch (e: IOException) {
            return Result.failure()
        }
        return Result.success()
    }

    /**
     * Copies the ids into a JSONArray in list order, and an empty list yields [].
     */
    private fun getLocationsObject(locationIds: ArrayList<String>): JSONArray {
        val jsonArrayResult = JSONArray()
        for (id in locationIds) {
            jsonArrayResult.put(id)
        }
        return jsonArrayResult
    }

    companion object {
        const val TAG = "sales_data_worker"

        /**
         * Uses the same unique-work pattern with KEEP, so only one sales-data request under TAG
         * exists at a time, and it waits for a connected network.
         */
        fun scheduleWork(context: Context) {
            val work =
                OneTimeWorkRequest.Builder(ServerSalesDataWorker::class.java)
                    .addTag(TAG)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build()
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, work)
        }
    }
}
