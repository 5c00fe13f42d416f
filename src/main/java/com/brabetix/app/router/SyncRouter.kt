/*
 * Forwards sync requests from the core ISyncRouter contract to the service starter, background
 * workers and the feed's refresh flags. Each method delegates in one call and keeps no state.
 */
package com.brabetix.app.router

import android.app.Service
import android.content.Context

import androidx.work.Data

import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.services.ServerFirstReadService
import com.brabetix.android.services.workers.ServerWriteReadWorker
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.productcategory.worker.ProductCategoryWorker
import com.brabetix.files.data.worker.FilesDownloadWorker
import com.brabetix.files.data.worker.FilesMetaDataWorker

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * KoinComponent is needed only so the write-read scheduling method can pull a Context from Koin.
 */
class SyncRouter: ISyncRouter, KoinComponent {
    override fun callServerWriteRead() {
        ServiceStarter.callServerWriteRead()
    }

    override fun callServerFeedNotifications() {
        ServiceStarter.callServerFeedNotifications()
    }

    override fun serverWriteReadWorkerScheduleWork(syncSchedules: Boolean) {
        // Koin resolves this lazily on first use, on the next line, so a Context must be
        // registered before the call. The other start methods take their context from the caller
        // instead.
        val context: Context by inject()
        ServerWriteReadWorker.scheduleWork(context, syncSchedules)
    }

    override fun setFlagsToRefreshFeed() {
        // Called on the class rather than an instance, so no feed fragment needs to be at hand.
        FeedFragment.setFlagsToRefreshFeed()
    }

    override fun startFilesMetaDataWorker(ctx: Context) {
        FilesMetaDataWorker.scheduleWork(ctx)
    }

    override fun startFilesDownloadWorker(ctx: Context, extras: Data) {
        FilesDownloadWorker.scheduleWork(ctx, extras)
    }

    override fun startProductCategoryWorker(ctx: Context) {
        ProductCategoryWorker.scheduleWork(ctx)
    }

    override fun provideServerFirstReadService(): Class<out Service> {
        return ServerFirstReadService::class.java
    }


}
