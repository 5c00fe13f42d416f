/*
 * Zips the local database file and sends it through AmazonHelper, then clears the pending-upload
 * flags once the send succeeds. scheduleWork enqueues one uniquely named one-time request that
 * waits for a connected network. doWork checks a permission, gets the database file from
 * DbHandler, zips it and sends it. Every failure path returns retry, so WorkManager runs the work
 * again later with the flags untouched.
 */
package com.brabetix.core.worker

import android.Manifest
import android.content.Context
import androidx.core.content.PermissionChecker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.AmazonHelper
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendDbToAmazonWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams), KoinComponent{

    private val preferenceManager: PreferenceManager by inject()

    override fun doWork(): Result {
        val context:Context by inject()

        // On API 33 and above the media-images permission is checked, and below that the
        // external-storage write permission; if it is not granted, the work is retried rather than
        // failed.
        val permission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
            return Result.retry() // Permission not granted
        }

        val dbFile: File = DbHandler.getDbHandler().dbFile ?: return Result.retry()
        val amazonHelper = AmazonHelper()
        val fileZipped: File = amazonHelper.zipFile(dbFile, dbFile.absolutePath)
        val amazonReturnCode = amazonHelper.sendToAmazon(fileZipped)

        // Only a return code of 0 counts as sent. Any other code retries and leaves uploadData and
        // forceUploadData as they were.
        return if (amazonReturnCode == 0) {
            preferenceManager.uploadData = false
            preferenceManager.forceUploadData = false
            Result.success()
        } else Result.retry()

    }

    companion object {
        const val TAG = "send_db_to_amazon_worker"

        fun scheduleWork(context: Context) {
            val work =
                OneTimeWorkRequest.Builder(SendDbToAmazonWorker::class.java).addTag(TAG)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build()
            // With KEEP, a request already enqueued or running under TAG is kept and this one is
            // dropped, so repeated calls never stack uploads.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, work)
        }
    }


}
