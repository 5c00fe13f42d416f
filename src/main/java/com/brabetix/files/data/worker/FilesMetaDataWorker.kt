/*
 * Fetches missing file metadata in the background by running
 * FilesRepository.getMissingFilesMetaData on the io scheduler once a network connection is
 * available. scheduleWork passes no input data. createWork turns any emitted value into success,
 * while an error from the Single makes the work fail.
 */
package com.brabetix.files.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.data.FilesRepository
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Background work manager used to fetch missing files meta data.
 */
class FilesMetaDataWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters), KoinComponent {

    private val repository: FilesRepository by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()

    /**
     * The emitted value is discarded; only success versus error matters.
     */
    override fun createWork(): Single<Result> {
        return repository.getMissingFilesMetaData()
            .subscribeOn(schedulerProvider.io())
            .map { Result.success() }
            .observeOn(schedulerProvider.io())
    }

    companion object {
        /**
         * Starts the [FilesMetaDataWorker] work manager.
         */
        fun scheduleWork(context: Context) {
            val request = OneTimeWorkRequest
                .Builder(FilesMetaDataWorker::class.java)
                .addTag("files_meta_data_worker_tag")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // This uses the same unique name as the tag, so repeated calls append after running
            // work instead of running in parallel. A failed or cancelled prior chain is replaced.
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    "files_meta_data_worker_tag",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                )
        }
    }
}
