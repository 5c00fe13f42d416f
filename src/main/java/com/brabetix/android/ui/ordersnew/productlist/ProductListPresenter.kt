/*
 * Presents a paged product list backed by OrderModel and pushes the results to an attached
 * ProductListView. Filters passed in through attachVariables, plus the public search, sort and tag
 * fields, feed every OrderModel.getProducts query, which runs on the io scheduler and is delivered
 * on the ui scheduler. start loads the saved sort order and then the first page, once only. resume
 * subscribes to product-change and search-change streams. Each loaded page goes through
 * onProductFromDbSuccess, which picks the search-result banner state and then replaces or appends
 * rows.
 */
package com.brabetix.android.ui.ordersnew.productlist

import androidx.annotation.VisibleForTesting
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import io.reactivex.Single
import timber.log.Timber

/**
 * attachView must run before start, resume or any stream emission, because every callback uses the
 * lateinit view and would throw UninitializedPropertyAccessException otherwise.
 */
class ProductListPresenter(
    private val orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance()
) : BaseDisposable(
    schedulerProvider
) {

    private var priceListId: String? = null
    private var groupId: String? = null
    private var documentId: String? = null
    private var locationId: String? = null

    /**
     * Empty or null means no search, which onProductFromDbSuccess treats differently from a search
     * with text.
     */
    var search: String? = ""
    private var documentTypeId = -1
    private var allowDiscontinuedProducts = true
    var showNumberOfProductsInSearch = true

    /**
     * Stays true until the first page arrives, and search changes are ignored while it is true.
     */
    private var isFirstCall = true
    private var isAllProductsGroup: Boolean = false
    private var maloprodaja = 0
    /**
     * -1 means no sort order has been loaded yet.
     */
    var sort = -1
    var tagsSql = ""
    var tagsArray = ArrayList<TagFilter>()
    private lateinit var view: ProductListView

    fun start() {
        // A sort order that is already known is sent to the view again, even when no new load
        // follows.
        if (sort != -1) {
            view.sortFetchedSuccess(sort)
        }

        // Single.concat subscribes to the product query only after the sort lookup succeeds, so an
        // error in either step reaches handleError and the first-page flag stays set. The final
        // subscriber has an empty success handler because the work happens in the doOnSuccess
        // steps.
        if (isFirstCall) {
            // Sort order is fetched first, then the first page of products
            addDisposable(
                Single.concat(
                    orderModel.sortProducts
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .doOnSuccess { integer ->
                            sort = integer
                            view.sortFetchedSuccess(integer)
                        },
                    orderModel.getProducts(
                        priceListId,
                        groupId,
                        documentId,
                        search,
                        maloprodaja,
                        tagsSql,
                        isAllProductsGroup,
                        0,
                        allowDiscontinuedProducts,
                        locationId,
                        documentTypeId,
                        showNumberOfProductsInSearch
                    )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .doOnSuccess { list ->
                            isFirstCall = false
                            // Offset 0 with updateView true means a one-result search can open
                            // that product straight away.
                            onProductFromDbSuccess(list, true, 0)
                        }
                ).subscribeOn(schedulerProvider.io())
                    .subscribe({ }) { throwable -> handleError(throwable) }
            )
        }
    }

    fun resume() {
        listenToProductListItemsChange()
        listenToSearchChanges()
    }

    fun attachView(view: ProductListView) {
        this.view = view
    }

    /**
     * Null isAllProductsGroup or maloprodaja keeps the current values, which start as false and 0.
     * Every other argument overwrites its field.
     */
    fun attachVariables(
        priceListId: String?,
        groupId: String?,
        isAllProductsGroup: Boolean?,
        documentId: String?,
        maloprodaja: Int?,
        allowDiscontinuedProducts: Boolean,
        locationId: String?,
        documentTypeId: Int,
        showNumberOfProductsInSearch: Boolean
    ) {
        this.priceListId = priceListId
        this.groupId = groupId
        this.documentId = documentId
        this.locationId = locationId
        this.documentTypeId = documentTypeId
        this.allowDiscontinuedProducts = allowDiscontinuedProducts
        this.showNumberOfProductsInSearch = showNumberOfProductsInSearch
        if (isAllProductsGroup != null) {
            this.isAllProductsGroup = isAllProductsGroup
        }
        if (maloprodaja != null) {
            this.maloprodaja = maloprodaja
        }
    }

    fun notifyProductChanged(prodocutSubject: ProductSubjectAction) {
        orderModel.setValueProduct(prodocutSubject)
    }

    /**
     * Each call uses the filter fields as they stand at call time. An offset of 0 replaces the
     * list and any other offset appends a page.
     */
    fun getProducts(offset: Int = 0, updateView: Boolean = true) {
        addDisposable(
            orderModel.getProducts(
                priceListId,
                groupId,
                documentId,
                search,
                maloprodaja,
                tagsSql,
                isAllProductsGroup,
                offset,
                allowDiscontinuedProducts,
                locationId,
                documentTypeId,
                showNumberOfProductsInSearch
            )

                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { list -> onProductFromDbSuccess(list, updateView, offset) },
                    { throwable -> handleError(throwable) }
                )
        )
    }

    private fun onProductFromDbSuccess(
        it: ArrayList<ArtiklListView>,
        updateView: Boolean,
        offset: Int
    ) {
        val productsCount = it.size
        // Only the first page changes the banner and selection. Later pages just add rows.
        if (offset == 0) {
            if (!search.isNullOrEmpty()) {
                // For example, searching "abc" with exactly one match hides the banner and, if
                // updateView is true, passes that product on.
                if (productsCount == 1) {
                    val viewProduct = it[0]
                    view.hideProductsFoundLayout()
                    if (updateView) {
                        view.checkIfDocumentHasItemAttributes(viewProduct)
                    }
                } else {
                    if (productsCount > 1) {
                        if (showNumberOfProductsInSearch)
                            // The count comes from numberOfItems on the first row, not from the
                            // page size.
                            view.showProductsFoundLayoutWithNumberOfItems(it[0].numberOfItems)
                    } else {
                        // An empty search result beeps only when updateView is true and
                        // isVOCenabled is false. The empty banner is shown either way.
                        if (updateView && !orderModel.isVOCenabled) {
                            view.playBeepSoundError()
                        }

                        view.showProductsFoundLayoutWithoutFoundItems()
                    }
                }
            } else {
                if (productsCount > 0) {
                    view.hideProductsFoundLayout()
                } else {
                    view.showProductsFoundLayoutWithoutFoundItems()
                }
                // Without a search, product details are cleared whether or not rows came back.
                view.clearProductDetailsView()
            }
        }
        if (offset == 0) {
            view.replaceProducts(it)
        } else {
            view.appendProducts(it)
        }
    }

    private fun listenToProductListItemsChange() {
        addDisposable(
            orderModel.valueProduct
                .subscribe { action ->
                    val itemArtiklModels = action.product
                    // The action's flag picks a full row update or one that leaves sums of the
                    // same items untouched.
                    if (action.updateSumSameItemsDifferentDocumentTag) {
                        view.updateProductListItemAllData(itemArtiklModels)
                    } else {
                        view.updateProductListItemExpectSumSameItems(itemArtiklModels)
                    }
                }
        )
    }

    private fun listenToSearchChanges() {
        addDisposable(orderModel.valueSearchChange
            .subscribe { s -> updateSearchAndUpdateView(s) }
        )
    }

    @VisibleForTesting
    fun updateSearchAndUpdateView(it: String) {
        // Search text that arrives before the first page has loaded is dropped, and search is not
        // updated.
        if (!this.isFirstCall) {
            // New text is stored and reloaded with view updates. Repeated text reloads page 0 with
            // updateView false, so there is no auto-open and no error beep.
            if (this.search != it) {
                search = it
                getProducts()
            } else {
                getProducts(updateView = false)
            }
            // This runs right after the reload is requested, before its result arrives.
            view.resetOffsetAndMoreItemsInDbFlag()
        }
    }

    @VisibleForTesting
    fun handleError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Setting true lets the next start load the sort order and first page again.
     */
    fun setIsFirstCall(isFirstCall: Boolean) {
        this.isFirstCall = isFirstCall
    }
}
