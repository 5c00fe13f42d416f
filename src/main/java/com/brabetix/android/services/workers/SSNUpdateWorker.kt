/*
 * Renews the stored SIM serial value and then registers the device with the server again, as a
 * WorkManager job that waits for a network connection. createWork runs renewSsn first and calls
 * networkService.registerDevice(true) only after it completes, then maps that completion to
 * success. scheduleWork enqueues the job under the unique name TAG.
 */
package com.brabetix.android.services.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SSNUpdateWorker(context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams),
    KoinComponent {

    private val networkService: NetworkService by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()

    override fun createWork(): Single<Result> {
        // Although subscribeOn comes after andThen, it applies to everything upstream, so renewSsn
        // and registerDevice both subscribe on the io scheduler. onErrorReturnItem turns an error
        // from either step into failure.
        return renewSsn()
            .andThen(networkService.registerDevice(true))
            .subscribeOn(schedulerProvider.io())
            .andThen(Single.defer { Single.just(Result.success()) })
            .onErrorReturnItem(Result.failure())
            .observeOn(schedulerProvider.io())
    }

    private fun renewSsn(): Completable {
        return Completable.fromRunnable {
            // The serial is cleared before getSimSerialWithGUID is called, and the value that call
            // returns is discarded.
            ConfigHelper.getInstance().setSimSerial(null, true)
            ConfigHelper.getInstance().getSimSerialWithGUID()
        }
    }

    companion object {
        const val TAG = "SSN_update_worker"

        fun scheduleWork(context: Context) {
            val uploadFeedback = OneTimeWorkRequest.Builder(SSNUpdateWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // KEEP drops this request if a job under TAG is already queued or running, so repeated
            // calls do not stack duplicates.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, uploadFeedback)
        }
    }
}
