/*
 * Loads unsent items from the model on the IO scheduler, remaps status -400 to -1, inserts one
 * header item per status group, sorts with the unsent-items comparator and hands the result to the
 * attached view on the UI scheduler. Both delete actions chain a model delete with a fresh reload
 * through the same transform, then flag the feed for refresh. attachView must run before any call
 * that reaches the view, and every subscription is registered through addDisposable.
 */
package com.brabetix.android.ui.unsent

import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnsentListPresenter(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Set only by attachView; as a lateinit property it throws
     * UninitializedPropertyAccessException if a callback reaches it first.
     */
    private lateinit var view: UnsentListView

    private val model: UnsentListModel by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val preferenceManager: PreferenceManager by inject()

    fun attachView(view: UnsentListView) {
        this.view = view
    }

    fun getUnsentItems() {
        // Both maps sit after observeOn, so the status remap and header building run on the UI
        // scheduler, not the IO one.
        val disposable = model.getUnsentItems()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .map { items ->
                transformFormSubmissionStatus(items)
            }
            .map { items ->
                addHeaderItems(items)
            }
            .subscribe { items ->
                if (items.isEmpty()) {
                    // An empty model list gets no headers, so the list is empty here only when the
                    // model returned nothing.
                    view.showEmptyScreen()
                } else {
                    view.addData(items)
                }
            }
        addDisposable(disposable)
    }

    // Failed form submissions (-400) are grouped with unknown issues (-1)
    private fun transformFormSubmissionStatus(items: MutableList<UnsentItem>): MutableList<UnsentItem> {
        // Mutates the items in place and returns the same list instance.
        for (item in items) {
            if (item.status == -400) {
                item.status = -1
            }
        }
        return items
    }

    /**
     * Adds one header per distinct status, e.g. item statuses [-1, -11, -1] yield two headers (-1
     * and -11), giving five entries before sorting.
     */
    private fun addHeaderItems(unsentItems: MutableList<UnsentItem>): MutableList<UnsentItem> {
        val headerItems: MutableList<UnsentItem> = ArrayList()
        for (iitem in unsentItems) {
            var shouldAdd = true
            for (hitem in headerItems) {
                // Compares the item's status against each header's status, so a group already seen
                // is not given a second header.
                if (iitem.status == hitem.status) {
                    shouldAdd = false
                    break
                }
            }

            if (shouldAdd) {
                val header = UnsentItem().apply {
                    isUnsentHeader = true
                    // Only -11, -10 and -1 keep their own status; any other status gets a header
                    // with status 1 and the ready-for-sync title.
                    activityName = when (iitem.status) {
                        -11 -> {
                            status = -11
                            lokaliseHelper.getStringFromLokalise(R.string.unsent_header_without_location)
                        }
                        -10 -> {
                            status = -10
                            lokaliseHelper.getStringFromLokalise(R.string.unsent_header_mandatory_item_attribute_order)
                        }
                        -1 -> {
                            status = -1
                            lokaliseHelper.getStringFromLokalise(R.string.unsent_header_uknown_issue)
                        }
                        else -> {
                            status = 1
                            lokaliseHelper.getStringFromLokalise(R.string.activities_ready_for_sync)
                        }
                    }
                }

                // Inserting at index 0 reverses discovery order, but the sort below sets the final
                // order anyway.
                headerItems.add(0, header)
            }
        }
        unsentItems.addAll(headerItems)
        // Where each header ends up relative to its group's items is decided by this comparator,
        // not by insertion order.
        unsentItems.sortWith(DateTimeUtil.UnsentItemsComparator())
        return unsentItems
    }

    fun deleteAllActivitiesWithStatus(items: List<UnsentItem>, status: Int) {
        // andThen subscribes the reload only after the delete completes, so the view gets the
        // post-delete list.
        val disposable = model.deleteAllActivitiesWithStatus(items, status)
            .subscribeOn(schedulerProvider.io())
            .andThen(model.getUnsentItems())
            .observeOn(schedulerProvider.ui())
            .map { itemsDb -> addHeaderItems(transformFormSubmissionStatus(itemsDb)) }
            .subscribe { itemsDb -> updateViewAfterDeleting(itemsDb) }
        addDisposable(disposable)
    }

    fun deleteOneActivity(unsentItem: UnsentItem) {
        val disposable = model.deleteOneActivity(unsentItem)
            .subscribeOn(schedulerProvider.io())
            .andThen(model.getUnsentItems())
            .observeOn(schedulerProvider.ui())
            .map { items -> addHeaderItems(transformFormSubmissionStatus(items)) }
            .subscribe { items -> updateViewAfterDeleting(items) }
        addDisposable(disposable)
    }

    private fun updateViewAfterDeleting(items: List<UnsentItem>) {
        // The feed is flagged for refresh after every delete, whether or not items remain.
        model.setFlagsToRefreshFeed()
        if (items.isEmpty()) {
            // Sync status is reset to 0 and the error notice hidden only when the reload returns
            // nothing.
            preferenceManager.setSyncStatus(0)
            view.hideSyncErroNotification()
            view.showEmptyScreen()
        } else {
            view.addData(items)
        }
    }

    fun onEditClicked(unsentItem: UnsentItem) {
        val disposable = model.openDocument(unsentItem.id)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ document -> view.openOrdersMainActivity(document) }, { throwable ->
                handleError(
                    throwable
                )
            })
        addDisposable(disposable)
    }

    fun onUnsentActivityClicked(unsentItem: UnsentItem) {
        val disposable = model.getFeedItemActivity(unsentItem.id)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ fia -> view.navigateToActivityDetails(fia) }, { throwable ->
                handleError(
                    throwable
                )
            })
        addDisposable(disposable)
    }

    private fun handleError(throwable: Throwable) {
        // Either click path lands here: NoDataException shows the unsent-activity message, and any
        // other error shows the order-document message.
        if (throwable is NoDataException) {
            view.showCantOpenUnsentActivity()
        } else {
            view.cantOpenOrderDocument()
        }
    }
}
