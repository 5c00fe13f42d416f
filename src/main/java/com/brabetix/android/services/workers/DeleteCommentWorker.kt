/*
 * Deletes pending comments on the server as a background WorkManager job that waits for a network
 * connection. scheduleWork enqueues it under the unique name TAG, and createWork turns the use
 * case's ResponseType into the job result.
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
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.usecase.DeleteCommentUseCase
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeleteCommentWorker(context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams),
    KoinComponent {

    /**
     * Resolved lazily from Koin the first time createWork uses it.
     */
    private val useCase: DeleteCommentUseCase by inject()

    override fun createWork(): Single<Result> {
        // Only ResponseType.OK counts as success. Any other response returns failure rather than
        // retry, so WorkManager does not run this request again.
        return useCase.requestDeleteComments().map { response ->
            if (response == ResponseType.OK) Result.success() else Result.failure()
        }
    }

    companion object {
        const val TAG = "delete_comment_worker"

        fun scheduleWork(context: Context) {
            val uploadFeedback = OneTimeWorkRequest.Builder(DeleteCommentWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // REPLACE cancels any job already queued or running under TAG before this one is
            // enqueued.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, uploadFeedback)
        }
    }
}
