/*
 * Loads feed notifications page by page from a model into a list shared with a view, and opens
 * comment dialogs when a notification is tapped. getFeedNotifications fetches the page at the
 * current offset, and onGetNotificationSuccess then replaces the list, appends to it or marks that
 * no more data exists. onRecyclerScrolled shows a loader row and asks for the next page, gated by
 * the loadingMoreInProgress and moreFeedItemsInDb flags. A tap looks for a local activity first,
 * then a local item, and otherwise downloads the item and repeats the local lookup. attachView
 * must run before any path touches the view.
 */
package com.brabetix.notifications.feednotification

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.FeedItem
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FeedNotification
import com.brabetix.core.data.entity.FeedServerRequest
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeedNotificationPresenter constructor(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {
    /**
     * Koin resolves the model lazily, on its first use.
     */
    private val model: FeedNotificationModel by inject()

    /**
     * Any call that reaches the view before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: FeedNotificationView
    var feedNotificationsList = ArrayList<FeedNotification>()

    /**
     * This counts the notifications already loaded; it is both the start of the next page and the
     * insert index for appended items.
     */
    var offset = 0
    private var loadingMoreInProgress = false
    private var moreFeedItemsInDb = true

    fun attachView(view: FeedNotificationView) {
        this.view = view

        // Only the offset is reset; the list and moreFeedItemsInDb keep their values.
        offset = 0
    }

    fun onResume() {
        // Fetching only when the list is empty keeps already loaded pages when the screen resumes.
        if (feedNotificationsList.isEmpty()) {
            getFeedNotifications()
        }
    }


    /**
     * The fetch runs in this presenter's coroutine scope.
     */
    fun getFeedNotifications() = launch{
            val response = model.getFeedNotifications(offset)
            onGetNotificationSuccess(response)
    }

    private fun onGetNotificationSuccess(response: List<FeedNotification>) {
        view.onGetNotificationSucess()

        var loaderRemoved = false
        // The last list entry is taken to be the loader row that onRecyclerScrolled put up, so it
        // is dropped before new items go in.
        if (loadingMoreInProgress) {
            if (feedNotificationsList.size > 0) {
                feedNotificationsList.removeAt(feedNotificationsList.size - 1)
                loaderRemoved = true
            }
            loadingMoreInProgress = false
        }

        var finalSize = response.size

        // With offset 0 the page is treated as the first one and replaces whatever the list held.
        if (response.isNotEmpty() && offset == 0) {
            //First page: replace the whole list
            view.hideEmptyScreen()

            feedNotificationsList.clear()
            feedNotificationsList.addAll(response)
            view.notifyAdapter()

            offset += response.size
        } else if (response.isNotEmpty() && offset > 0 && moreFeedItemsInDb) {
            //Append the next page after the already loaded items
            for (fia in response) {
                // For example, with offset 20 and a page of 10 items, the items go to indexes 20
                // to 29, offset ends at 30, and the range inserted starts at 30 - 10 = 20.
                feedNotificationsList.add(offset++, fia)
            }
            // The loader's row goes first; the page then takes its place.
            if (loaderRemoved) view.notifyAdapterItemRemoved(offset - finalSize)
            view.notifyAdapterRangeInserted(offset - finalSize, finalSize)
        } else if (response.isEmpty()) {
            //When no items are returned don't search for more items in db
            moreFeedItemsInDb = false

            if (feedNotificationsList.isEmpty()) {
                view.showEmptyScreen()
            } else {
                //Remove progress bar
                val position = feedNotificationsList.size
                // The loader entry has already left the list, so its former index equals the list
                // size.
                view.notifyAdapterItemRemoved(position)
            }
        }
    }

    fun onNotificationItemClick(
        feedItemId: String?,
        feedItemActivityId: String?,
        feedItemTypeId: Int,
        locationName: String?,
        documentTypeName: String?
    ) = launch {
        // Both local lookups run before deciding, because an activity takes precedence over its
        // item.
        val fia = model.getFeedItemActivity(feedItemActivityId)
        val feedItem = model.getFeedItem(feedItemId)
        handleNotificationClick(fia, feedItem, feedItemTypeId, locationName, feedItemId, feedItemActivityId, documentTypeName)
    }

    private fun handleNotificationClick(
        fia: FeedItemActivity?,
        feedItem: FeedItem?,
        feedItemTypeId: Int,
        locationName: String?,
        feedItemId: String?,
        feedItemActivityId: String?,
        documentTypeName: String?
    ) {
        if (fia != null) {
            val serverDogadjajType = EnumUtil.getServerDogadjajType(fia.activityTypeId)
            view.showCommentsBottomSheetDialogFeedItemActivity(fia, locationName, serverDogadjajType, documentTypeName)
        } else if (feedItem != null) {
            // Only item types 2, 3, 5 and 6 open a dialog; any other type does nothing.
            if (feedItemTypeId == 2 ||
                feedItemTypeId == 3 || feedItemTypeId == 5 || feedItemTypeId == 6) {
                view.showCommentsBottomSheetDialogFeedItem(feedItem, feedItemId, feedItemActivityId, documentTypeName)
            }
        } else {
            //That is not local feed item get it from web
            view.showProgressDialog()
            // The download result is handled in getFeedItemFromWebHandleRepsponse.
            getFeedItemFromWeb(feedItemId, feedItemActivityId, documentTypeName)
        }
    }

    private fun getFeedItemFromWeb(
        feedItemId: String?,
        feedItemActivityId: String?,
        documentTypeName: String?
    ) = launch {
            val result = model.getFeedItemFromWeb(feedItemId)
            getFeedItemFromWebHandleRepsponse(result, feedItemId, feedItemActivityId, documentTypeName)
        }

    private fun getFeedItemFromWebHandleRepsponse(
        response: FeedServerRequest,
        feedItemId: String?,
        feedItemActivityId: String?,
        documentTypeName: String?
    ) {
        // The progress dialog is hidden before the result is checked, so every outcome closes it.
        view.hideProgressDialog()
        when (response.errorCode) {
            ResponseType.OK -> feedItemDownloadSuccess(feedItemId, feedItemActivityId, documentTypeName)
            ResponseType.NO_INTERNET_CONNECTION -> view.showToastNoInternetConnection()
            else -> view.showToastServerError()
        }

    }

    fun feedItemDownloadSuccess(feedItemId: String?, feedItemActivityId: String?, documentTypeName: String?) = launch{
            val feedItemActivity = model.getFeedItemActivity(feedItemActivityId)

            // With no local activity the downloaded item is shown; an activity is shown only if
            // its place is found, which supplies the location name.
            if (feedItemActivity == null) {
                val feedItem = model.getFeedItem(feedItemId)

                if (feedItem != null) {
                    view.showCommentsBottomSheetDialogFeedItem(feedItem, feedItemId, feedItemActivityId, documentTypeName)
                }
            } else {
                val lokacija = model.getPlaceById(feedItemActivity.locationId)
                if (lokacija != null) {
                    val serverDogadjajType = EnumUtil.getServerDogadjajType(feedItemActivity.activityTypeId)
                    view.showCommentsBottomSheetDialogFeedItemActivity(feedItemActivity, lokacija.naziv, serverDogadjajType, documentTypeName)
                }
            }
        }

    /**
     * For example, with 20 items loaded, a last visible position of 15 gives 15 + 5 = 20, which is
     * at least 20, so a load starts.
     */
    fun onRecyclerScrolled(lastVisibleItemPosition: Int) {
        //If last visible item is lass than 5 items before last loaded item try to load more item from db
        //Loaded more item only when search in db is not previously unsuccessful
        if (!loadingMoreInProgress && moreFeedItemsInDb &&
            lastVisibleItemPosition + 5 >= feedNotificationsList.size
        ) {
            loadingMoreInProgress = true

            val loaderItem = FeedNotification()
            loaderItem.isLoader = true

            // On an empty list no loader row is added, and the removal in onGetNotificationSuccess
            // is skipped because the list is empty.
            if (feedNotificationsList.size > 0) {
                view.addLoaderItemToAdapter(loaderItem)
            }

            getFeedNotifications()
        }
    }

    fun callServerFeedNotifications() {
        model.callServerFeedNotifications()
        // Resetting both values makes the next fetch replace the list from its start and allows
        // scroll loading again.
        offset = 0
        moreFeedItemsInDb = true
    }

    fun markNotificationRead(viewFeedItemId: String?, viewFeedItemActivityId: String?, adapterPosition: Int) = launch {
        val result = model.markNotificationRead(viewFeedItemId, viewFeedItemActivityId)
        //notify adapter
        if (result) {
            // The row is updated only when the model reports success.
            view.notifyAdapterNotificationRead(adapterPosition)
        }
    }
}
