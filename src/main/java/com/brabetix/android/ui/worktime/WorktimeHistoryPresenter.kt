/*
 * Drives paged loading of the work-day history list. onResume clears the list and requests the
 * first page, and each page is loaded in a coroutine and handed to onSuccess. updateNumberOfItems
 * keeps a running count and the last record's datum as the paging cursor. lastVisibleItem asks for
 * the next page ending just before that cursor when scrolling nears the end. attachView must run
 * before onResume, because view is lateinit.
 */
package com.brabetix.android.ui.worktime

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WorktimeHistoryPresenter(private val worktimeHistoryModel: WorktimeHistoryModel, schedulerProvider: BaseSchedulerProvider,
                               dispatcherProvider: BaseDispatcherProvider) : BaseDisposable(schedulerProvider, dispatcherProvider) {

    private lateinit var view: WorktimeHistoryView
    /**
     * Set when a request starts and cleared in onSuccess, so scrolling cannot start a second page
     * while one is loading.
     */
    private var loadingMoreInProgress: Boolean = false
    /**
     * The datum of the last record received, as a string; empty means nothing has been fetched
     * since the last onResume.
     */
    var lastFetchedDate: String = ""
    /**
     * Total rows received across pages, compared with the scroll position.
     */
    private var numberOfItems: Int = 0
    private var moreItemsOnWeb: Boolean = true

    var manualTimeAndMileage: Boolean = false
    var filterActive: Boolean = false
    /**
     * Kept from onResume so filtered paging keeps the same lower bound.
     */
    private var dateFrom: String? = null

    fun attachView(view: WorktimeHistoryView) {
        this.view = view
    }

    /**
     * The cursor and counters are reset before the request, otherwise the first page would be
     * judged against the previous screen's last date.
     */
    fun onResume(dateFrom: String?, dateTo: String, filterActiveResume: Boolean) {
        this.lastFetchedDate = ""
        this.filterActive = filterActiveResume
        this.dateFrom = dateFrom
        view.removeItemsFromAdapter()
        resetViewData()
        requestData(dateFrom, dateTo)
    }

    private fun requestData(dateFrom: String?, dateTo: String): Job {
        return launch {
            loadingMoreInProgress = true
            view.showProgress()
            manualTimeAndMileage = worktimeHistoryModel.getManualTimeAndMileage()
            val data = worktimeHistoryModel.getWorktimeHistory(dateFrom, dateTo)
            onSuccess(data)
        }
    }

    fun onSuccess(data: List<DnevnikRada>) {
        if (data.isEmpty().not()) {
            // The last row of the page becomes the paging cursor.
            updateNumberOfItems(data.size, data[data.size - 1])
        } else {
            updateNumberOfItems(0, null)
        }

        // An empty later page leaves existing rows visible; the empty screen shows only when
        // nothing is listed at all.
        if (view.getItemCount() == 0 && data.isEmpty()) {
            view.showEmptyScreen()
        } else {
            view.hideEmptyScreen()
        }

        loadingMoreInProgress = false
        view.hideProgress()
        view.addItems(data)
    }

    private fun updateNumberOfItems(itemsNumber: Int, lastRecord: DnevnikRada?) {
        moreItemsOnWeb = true
        when {
            itemsNumber == 0 -> moreItemsOnWeb = false
            // A page ending on the same datum as the previous one means the server repeated
            // itself, so paging stops.
            lastFetchedDate.isNotEmpty() && lastRecord != null && lastFetchedDate == lastRecord.datum.toString() -> moreItemsOnWeb = false
            else -> {
                numberOfItems += itemsNumber
                lastFetchedDate = lastRecord?.datum.toString()
                // A page shorter than 20 rows is treated as the last one.
                if (itemsNumber < 20) {
                    moreItemsOnWeb = false
                }
            }
        }
    }

    fun lastVisibleItem(lastVisibleItemPosition: Int) {
        // With 40 items, position 35 triggers a load (35 + 5 >= 40), while position 34 does not.
        if (lastVisibleItemPosition + 5 >= numberOfItems) {
            if (StringHelper.isNullOrEmpty(lastFetchedDate).not()) {
                if (!loadingMoreInProgress && moreItemsOnWeb) {
                    // Subtracting one keeps the last fetched day out of the next page; for
                    // example, a cursor of 1500 requests up to 1499.
                    val dateTo: Long = lastFetchedDate.toLong() - 1
                    if (filterActive) {
                        requestData(dateFrom, dateTo.toString())
                    } else {
                        // Without an active filter, the next page has no lower bound.
                        requestData(null, dateTo.toString())
                    }
                }
            }
        }
    }

    fun clickedEditWorkday(date: Int) {
        // A date of 0 is ignored, and editing opens only when the config allows manual time and
        // mileage.
        if (date != 0 && manualTimeAndMileage) {
            view.startEditWorktimeActivity(date)
        }
    }

    private fun resetViewData() {
        numberOfItems = 0
        moreItemsOnWeb = true
    }

}
