/*
 * Runs the delete-activity request from DeleteActivityUseCase as background work that waits for a
 * network connection. createWork turns the response type into the worker result. scheduleWork
 * keeps at most one pending request under a unique name.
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
import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.data.remote.response.ResponseType
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeleteActivityWorker(
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    private val useCase: DeleteActivityUseCase by inject()

    override fun createWork(): Single<Result> {
        // ResponseType.OK gives success; any other type gives failure with no retry, and an error
        // emitted by the Single also fails the work.
        return useCase.requestDeleteActivity().map {
            if (it == ResponseType.OK) {
                Result.success()
            } else {
                Result.failure()
            }
        }
    }

    companion object {
        const val TAG = "delete_activity_worker"

        /**
         * With REPLACE, a new call cancels and replaces a request that is still pending.
         */
        fun scheduleWork(context: Context) {
            val deleteActivityWork: OneTimeWorkRequest = OneTimeWorkRequest.Builder(DeleteActivityWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, deleteActivityWork)
        }
    }
}
