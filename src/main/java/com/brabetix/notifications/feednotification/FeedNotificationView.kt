/*
 * Callbacks the notification screen exposes for a caller to drive its progress dialog, list
 * adapter updates, empty-state view, error toasts and comment bottom sheets for a feed item or a
 * feed item activity.
 */
package com.brabetix.notifications.feednotification

import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FeedNotification

interface FeedNotificationView {

    fun showProgressDialog()

    fun hideProgressDialog()

    /**
     * Adds a loader entry to the adapter, separate from the notifications it shows.
     */
    fun addLoaderItemToAdapter(fn: FeedNotification)

    /**
     * Takes a start position and an item count, so the adapter can refresh just the new range
     * instead of the whole list.
     */
    fun notifyAdapterRangeInserted(offset: Int, numberOfFeedNotificationsFromDb: Int)

    /**
     * Takes the notification list size as its only argument.
     */
    fun notifyAdapterItemRemoved(feedNotificationListSize: Int)

    fun notifyAdapter()

    fun showEmptyScreen()

    fun hideEmptyScreen()

    fun showToastNoInternetConnection()

    fun showToastServerError()

    fun showCommentsBottomSheetDialogFeedItemActivity(feedItemActivity: FeedItemActivity, naziv: String?,
                                                      activityTypeId: Int, documentTypeName: String?)

    fun showCommentsBottomSheetDialogFeedItem(feedItem: FeedItem, feedItemId: String?, feedItemActivityId: String?,
                                              documentTypeName: String?)

    /**
     * Refreshes the row at the given adapter position.
     */
    fun notifyAdapterNotificationRead(adapterPosition: Int)

    fun onGetNotificationSucess()
}
