/*
 * Runs a one-time background job that refreshes product categories through the injected
 * repository, waiting for the returned completable before reporting success. scheduleWork enqueues
 * this job only when a network connection is available, using TAG both as the job's tag and as its
 * unique work name.
 */
package com.brabetix.core.ui.productcategory.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brabetix.core.ui.productcategory.ProductCategoryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductCategoryWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : Worker(context, workerParameters), KoinComponent {

    private val repository: ProductCategoryRepository by inject()

    override fun doWork(): Result {
        // blockingAwait holds the worker thread until the completable finishes and rethrows any
        // error it emits instead of returning a Result.
        repository.getProductCategories().blockingAwait()
        return Result.success()
    }

    companion object {
        const val TAG = "product_category_worker"

        fun scheduleWork(context: Context) {
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ProductCategoryWorker::class.java)
                .addTag(TAG)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
