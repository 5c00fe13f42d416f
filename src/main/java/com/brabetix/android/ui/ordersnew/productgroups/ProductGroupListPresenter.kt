/*
 * Loads the product groups of one price list and filters them by the search text that the model
 * emits. resume subscribes to the model's search stream. Each emission starts a fresh load on the
 * io scheduler, observed on the ui scheduler, then filters the groups by name and tells the view
 * which message and list to show. Both subscriptions are added to the base class's disposables, so
 * disposing it stops them.
 */
package com.brabetix.android.ui.ordersnew.productgroups

import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ProductGroupListPresenter(
        private val view: ProductGroupListView,
        private val model: OrderModel,
        schedulerProvider: BaseSchedulerProvider,
        private val priceListId: String
) : BaseDisposable(schedulerProvider) {

    /**
     * The last unfiltered list, which the fragment reads to build the all-products ids; null until
     * the first load succeeds.
     */
    var allGroupsList: List<ArtiklGrupaListView>? = null

    private var productGroupsDisposable: Disposable? = null

    fun resume() {
        listenToSearchChanges()
    }

    private fun listenToSearchChanges() {
        val disposable: Disposable = model.valueProductGroupSearchChange.subscribe { productGroupSearchString ->
            getProductGroups(
                    productGroupSearchString
            )
        }

        addDisposable(disposable)
    }

    internal fun getProductGroups(productGroupSearchString: String) {
        // Disposing the previous load keeps a slow earlier result from overwriting the list for a
        // newer search string.
        productGroupsDisposable?.dispose()
        val disposable = model.getProductGroups(priceListId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ productGroupList: List<ArtiklGrupaListView> -> showProductGroups(productGroupList, productGroupSearchString) },
                { throwable: Throwable ->
                    handleError(
                        throwable
                    )
                })

        productGroupsDisposable = disposable
        addDisposable(disposable)
    }

    private fun showProductGroups(productGroupList: List<ArtiklGrupaListView>, productGroupSearchString: String) {
        allGroupsList = productGroupList

        // Case-insensitive substring match on naziv; an empty search string matches every group.
        val filteredProductGroupList = productGroupList.filter { it.naziv.lowercase().contains(productGroupSearchString.lowercase()) }

        if (filteredProductGroupList.isEmpty()) {
            view.showEmptyScreen()
        } else {
            view.showChooseGroupMessage()
        }
        // The list is passed even when it is empty, so the old rows are replaced.
        view.showProductGroups(filteredProductGroupList)
    }

    internal fun handleError(throwable: Throwable) {
        Timber.e(throwable)
    }
}
