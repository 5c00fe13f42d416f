/*
 * Uploads the rest period history that has not been sent yet, together with the SIM serial, and
 * marks those records as sent once the server accepts them. It runs as reactive one-time work that
 * is unique and needs a network connection.
 */
package com.brabetix.core.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.GsonBuilder
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.request.RestPeriodRequest
import com.brabetix.core.util.NetworkHelper
import io.reactivex.Single
import retrofit2.converter.gson.GsonConverterFactory

class RestPeriodWriteWorker(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        val history = DbHandler.getDbHandler().restPeriodHistoryForWrite
        // With nothing pending, the work succeeds without making any network call.
        return if (!history.isNullOrEmpty()) {
            val simSerial = ConfigHelper.getInstance().simSerial
            val request = RestPeriodRequest(simSerial, history)
            // This pattern has no time zone part, so Gson writes the history dates in the device's
            // default zone.
            val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()

            APICalls.Builder().setBaseHttpClient(NetworkHelper.getInstance().authClient)
                .setConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .writeRestPeriods(request)
                .map { response ->
                    if (response.isSuccessful) {
                        // Only the list read before the request is marked, so rows added while the
                        // request was in flight stay unsent.
                        DbHandler.getDbHandler().setRestPeriodHistorySent(DbHandler.getDbHandler().database, history)
                        Result.success()
                    } else {
                        // A rejected upload leaves every row unsent, so a later run sends the same
                        // history again.
                        Result.failure()
                    }
                }
        } else {
            Single.just(Result.success())
        }
    }

    companion object {
        const val TAG = "rest_period_write_worker"

        fun scheduleWork(context: Context) {
            val request = OneTimeWorkRequest.Builder(RestPeriodWriteWorker::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }
    }
}
