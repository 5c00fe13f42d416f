/*
 * Loads a place's sales data and pushes it to a PlaceSalesView, either as groups when no group id
 * is set or as paged products within one group. attachVariables must run first, because view is
 * lateinit and the two ids steer every query. Plain loads run through the coroutine getSalesData
 * with the current offset and search. Typed search text runs through the Rx chain in resume, which
 * resets paging before each query. Both paths end in onGetSalesData, which updates the paging
 * flags, the result count and the accumulated chart lists.
 */
package com.brabetix.android.ui.client.salesdata

import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.PlaceStoreProductChartModel
import com.brabetix.core.data.entity.PlaceStoreProductsAndGroupModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class PlaceSalesPresenter(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private lateinit var view: PlaceSalesView

    /**
     * A page shorter than this ends paging, for example 19 rows with a page size of 20.
     */
    private val PAGE_SIZE: Int = 20

    /**
     * Null or empty selects group-level queries; any other value selects product queries within
     * that group.
     */
    private var groupId: String? = ""
    private var locationId: String? = ""

    var shouldSubscribe = true
    var search = ""

    private val model: PlaceSalesModel by inject()

    /**
     * Passed only to product queries; onGetSalesData replaces chart data when this is 0 and
     * appends to it otherwise.
     */
    var offset: Int = 0
    var loadingMoreInProgress = false
    var moreProductsInDb = true

    /**
     * Assigned only when a non-empty result arrives at offset 0, so appending before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productsWithAmountChartData: ArrayList<PlaceStoreProductChartModel>
    lateinit var productsWithQuantitySoldChartData: ArrayList<PlaceStoreProductChartModel>

    fun attachVariables(view: PlaceSalesView, groupId: String?, locationId: String?) {
        this.view = view
        this.groupId = groupId
        this.locationId = locationId
    }

    //Coroutines

    fun getSalesData() = launch {

        val placeStore: List<PlaceStoreProductsAndGroupModel>

        view.showProgressBar()

        // The group query takes no offset, so groups always arrive as one unpaged list.
        if (groupId.isNullOrEmpty()) {
            view.showClickOnGraphNameText()
            placeStore = model.getSalesDataGroupsCr(
                locationId = locationId,
                search = search
            )
        } else {
            view.hideClickOnGraphNameText()
            placeStore = model.getSalesDataCr(
                groupId = groupId, locationId = locationId,
                offset = offset, search = search
            )
        }

        onGetSalesData(placeStore)
    }

    private fun onGetSalesData(placeStore: List<PlaceStoreProductsAndGroupModel>) {

        // Runs before the empty check so the loading flags are updated even when nothing comes
        // back.
        moreProductsInDbFlagCheck(placeStore)

        view.hideProgressBar()

        // When there is no data, show empty state screen
        if (placeStore.isEmpty() && offset == 0) {
            showNumberOfSalesFoundAfterSearch(0)
            view.showEmptyScreen()
        } else if (placeStore.isNotEmpty()) {
            // show number of articles found after search
            if (!groupId.isNullOrEmpty()) {
                // Inside a group the count is the total reported on the first row, not the page
                // size; for example, 20 rows carrying 57 show 57.
                showNumberOfSalesFoundAfterSearch(placeStore[0].numberOfItemsFoundAfterSearch)
            } else {
                showNumberOfSalesFoundAfterSearch(placeStore.size)
            }

            // Hide empty state screen
            view.hideEmptyScreen()

            // prepare chart data
            val productsWithAmount =
                model.prepareDataForGraphs(placeStore, SalesDataGraphEnum.AMOUNT)
            val productsWithQuantitySold =
                model.prepareDataForGraphs(placeStore, SalesDataGraphEnum.QUANTITY_SOLD)

            // Offset 0 means a fresh load or a new search, so the previous lists are discarded
            // rather than extended.
            if (offset == 0) {
                productsWithAmountChartData = productsWithAmount
                productsWithQuantitySoldChartData = productsWithQuantitySold
            } else {
                productsWithAmountChartData.addAll(productsWithAmount)
                productsWithQuantitySoldChartData.addAll(productsWithQuantitySold)
            }

            view.setupToggleButtonAndChartData(groupId)
        }
    }

    //Rx

    fun resume(searchObservable: InitialValueObservable<CharSequence>, skip: Long = 1L) {

        if (shouldSubscribe) {

            val searchRx: Observable<List<PlaceStoreProductsAndGroupModel>> =
                searchObservable.skip(skip)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(schedulerProvider.ui())
                    .switchMapSingle {

                        // Resetting first means a search-driven product query always starts at
                        // offset 0.
                        resetOffsetAndMoreItemsInDbFlag()
                        view.showProgressBar()
                        search = it.toString()

                        if (!groupId.isNullOrEmpty()) {
                            model.getSalesDataRx(
                                groupId = groupId,
                                locationId = locationId,
                                offset = offset,
                                search = search
                            )
                        } else {
                            model.getSalesDataGroupsRx(locationId = locationId, search = search)
                        }
                    }.observeOn(schedulerProvider.ui())

            // Any error ends this chain, so the error handler subscribes again to keep search
            // working.
            val disposable: Disposable = searchRx.subscribe(
                { placeStore -> onGetSalesData(placeStore) },
                { handleErrorSearch(searchObservable) }
            )
            addDisposable(disposable)
        }
    }

    private fun moreProductsInDbFlagCheck(placeStore: List<PlaceStoreProductsAndGroupModel>?) {
        loadingMoreInProgress = false
        // This method never sets the flag back to true; only resetOffsetAndMoreItemsInDbFlag does.
        if (placeStore == null || placeStore.size < PAGE_SIZE) moreProductsInDb = false
    }

    private fun resetOffsetAndMoreItemsInDbFlag() {
        offset = 0
        moreProductsInDb = true
    }

    // Shows the number of search results
    private fun showNumberOfSalesFoundAfterSearch(numberOfSalesFound: Int) {
        // With no search text the count is hidden, whatever the number.
        if (search.isEmpty()) {
            view.hideNumberOfSalesFoundInFilter()
        } else {
            // Zero results with a non-empty search fall to the else branch and hide the count.
            when {
                !groupId.isNullOrEmpty() && numberOfSalesFound == 1 -> view.showOneProductFoundInSearch()
                !groupId.isNullOrEmpty() && numberOfSalesFound > 1 ->
                    view.showProductsFoundInSearch(numberOfSalesFound)
                groupId.isNullOrEmpty() && numberOfSalesFound == 1 -> view.showOneGroupFoundInSearch()
                groupId.isNullOrEmpty() && numberOfSalesFound > 1 ->
                    view.showGroupsFoundInSearch(numberOfSalesFound)
                else -> view.hideNumberOfSalesFoundInFilter()
            }
        }
    }

    private fun handleErrorSearch(searchObservable: InitialValueObservable<CharSequence>
    ) {
        view.hideProgressBar()
        // Resubscribes with the default skip of 1, so the current text is skipped and the failed
        // search is not repeated until the text changes.
        resume(searchObservable)
    }

}
