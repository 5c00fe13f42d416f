/*
 * Downloads photo files in the background. scheduleWork enqueues a one-shot job that needs a
 * network connection. createWork reads a JSON array of file ids and a version flag from its input
 * Data and hands them to FilesRepository.downloadPhotoFiles. The repository and scheduler come
 * from Koin. An error from the repository Single fails the work, and an emitted value counts as
 * success.
 */
package com.brabetix.files.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.files.data.FilesRepository
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Background work manager used to download Files images.
 */
class FilesDownloadWorker(
    context: Context,
    private val params: WorkerParameters
) : RxWorker(context, params), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which happens inside createWork.
     */
    private val repository: FilesRepository by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()

    override fun createWork(): Single<Result> {
        // The input is expected as a JSON string array, so ["a1","b2"] gives a two-element list.
        val files = Gson().fromJson<ArrayList<String>>(
            params.inputData.getString("files_download_worker_extras_files_ids"),
            object : TypeToken<ArrayList<String>>() {
            }.type
        )
        // Defaults to false when the flag was not supplied.
        val isFileVersion = params.inputData.getBoolean(
            "files_download_worker_extras_is_file_version",
            false
        )

        // An empty id list succeeds at once without touching the repository.
        if (files.isEmpty()) {
            return Single.just(Result.success())
        }

        return repository.downloadPhotoFiles(files, isFileVersion)
            .subscribeOn(schedulerProvider.io())
            .map { Result.success() }
            .observeOn(schedulerProvider.io())
    }

    companion object {
        /**
         * Starts the [FilesDownloadWorker] work manager with given data.
         *
         * @param context for accessing the WorkManager.
         * @param extras to be used inside the FilesDownloadWorker.
         */
        fun scheduleWork(context: Context, extras: Data) {
            val request = OneTimeWorkRequest
                .Builder(FilesDownloadWorker::class.java)
                .setInputData(extras)
                .addTag("files_download_worker_tag")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // The unique name matches the tag. APPEND_OR_REPLACE queues this request after a
            // pending one, or starts a fresh chain if the previous one failed or was cancelled.
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    "files_download_worker_tag",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                )
        }
    }
}
