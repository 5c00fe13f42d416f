/*
 * Reads feed notifications, feed items, activities and places from the local database, fetches a
 * single feed item from the server, and marks notifications as read. Each suspend method switches
 * to the injected IO dispatcher with withContext, so callers may invoke them from the main thread
 * without blocking it. All four dependencies are Koin lazy injections, resolved on first access.
 * callServerFeedNotifications is the only non-suspend method and hands straight off to the router.
 */
package com.brabetix.notifications.feednotification

import com.brabetix.core.AppController
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FeedNotification
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeedNotificationModel : KoinComponent {

    internal val dbHelper: SpDbHelper by inject()
    internal val networkHelper: NetworkHelper by inject()
    private val dispatcher: BaseDispatcherProvider by inject()
    private val router: ISyncRouter by inject()

    suspend fun getFeedNotifications(offset: Int): List<FeedNotification> {
        return withContext(dispatcher.io) {
            // The user id comes from the ConfigHelper singleton on each call, and offset is passed
            // through so the database can return the next page.
            val putnikId = ConfigHelper.getInstance().putnikId
            dbHelper.getAllNotifications(putnikId, offset)
        }
    }

    suspend fun getFeedItemFromWeb(feedItemId: String?): FeedServerRequest {
        return withContext(dispatcher.io) {
            // A fresh request carries the id, so a result exists even when the server is never
            // contacted.
            var serverRequest = FeedServerRequest()
            serverRequest.feedItemId = feedItemId
            if (networkHelper.checkNetworkConnection()) {
                // The server's returned object replaces the local one, so the caller gets whatever
                // fields and error code it sets.
                serverRequest = AppController.serverReadFeed(serverRequest)
            } else
                serverRequest.errorCode = ResponseType.NO_INTERNET_CONNECTION
            return@withContext serverRequest
        }
    }

    suspend fun getFeedItemActivity(feedItemActivityId: String?): FeedItemActivity? {
        return withContext(dispatcher.io) {
            dbHelper.getFeedItemActivity(feedItemActivityId)
        }
    }

    suspend fun getFeedItem(feedItemId: String?): FeedItem? {
        return withContext(dispatcher.io) {
            dbHelper.getFeedItemWithActivitiesAndComments(feedItemId)
        }
    }

    suspend fun getPlaceById(locationId: String?): Lokacija? {
        return withContext(dispatcher.io) {
            var lokacija: Lokacija? = null
            // A null or empty id skips the lookup and yields null; an exception thrown by the
            // lookup is caught and also yields null.
            if (!locationId.isNullOrEmpty())
                try {
                    lokacija = dbHelper.getLokacijaById(locationId)
                } catch (e: Exception) { }
            lokacija
        }
    }

    suspend fun markNotificationRead(viewFeedItemId: String?, viewFeedItemActivityId: String?): Boolean {
        return withContext(dispatcher.io) {
            // The helper's own database handle is passed in, and true is returned whenever this
            // call finishes without throwing.
            dbHelper.markNotificationRead(dbHelper.database, viewFeedItemId, viewFeedItemActivityId)
            true
        }
    }

    /**
     * Not a suspend function, so the router call runs on the caller's thread.
     */
    fun callServerFeedNotifications() {
        router.callServerFeedNotifications()
    }
}
