/*
 * Declares background sync entry points: server read/write calls, worker scheduling and starts,
 * feed refresh flags, and the Service class for the first server read.
 */
package com.brabetix.core.router

import android.app.Service
import android.content.Context
import androidx.work.Data

interface ISyncRouter {

    fun callServerWriteRead()

    fun callServerFeedNotifications()

    fun serverWriteReadWorkerScheduleWork(syncSchedules: Boolean)

    fun startProductCategoryWorker(ctx: Context)

    fun startFilesMetaDataWorker(ctx: Context)

    fun startFilesDownloadWorker(ctx: Context, extras: Data)

    fun setFlagsToRefreshFeed()

    fun provideServerFirstReadService(): Class<out Service>
}
