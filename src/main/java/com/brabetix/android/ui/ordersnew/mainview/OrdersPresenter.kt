/*
 * Presents a single document read-only and lets the user copy it, cancel it or send it by email,
 * reporting every outcome to an OrdersView. loadDocumentReadOnly is the entry point: it fetches
 * the document on the io scheduler, then on the ui scheduler stores the init model and derives
 * pricing, inactive-product and tag settings from the document type. copyDocument and
 * cancelDocument act only once a document has been loaded. attachView must be called before any
 * callback fires. Each subscription is passed to addDisposable, and every error goes through
 * handleError.
 */
package com.brabetix.android.ui.ordersnew.mainview

import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.exception.DocumentAlreadyCanceledException
import com.brabetix.core.exception.FailedToLoadDocumentException
import com.brabetix.core.exception.HasInactiveButNoStavkaInDocumentException
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider

open class OrdersPresenter(
    var orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance(),
    private val networkHelper: NetworkHelper = NetworkHelper.getInstance()
) : BaseDisposable(schedulerProvider) {
    /**
     * Because this is lateinit, a callback that fires before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewOrders: OrdersView

    /**
     * Assigned only when loadDocumentReadOnly succeeds, so reading it earlier throws.
     */
    lateinit var docFunctions: DocFunctions
    var documentId: String? = null
    var document: Dokument? = null
    var locationId: String? = null
    var priceListId: String? = null
    var documentTypeId: String? = null
    var locationDiskontId: String? = null
    var vrstaTransakcijeId: String? = null
    /**
     * Guards cancelDocument. It is cleared only on failure or when no document is loaded, so after
     * a successful cancel every later call returns at once.
     */
    var cancelInitiated = false
    var addToCartIfBarcodeSimilar = false

    var selectedProductForVOC: ProductSubjectAction? = null

    var productDetailsCalledFromCart = false

    var isGroupingByReasonOfReturnActive: Boolean? = null
    var documentStatusFeed: String? = null
    var isDocumentCreatedByLoggedInUserFeed: Boolean? = null
    var isDocumentAlreadyCancelledFeed: Boolean? = null
    var copyDocumentOnEnter: Boolean? = null
    var cancelDocumentOnEnter: Boolean? = null
    var selectedItemAttributeForGrouping: DocumentTag? = null
    var selectedProductForGroup: ProductSubjectAction? = null
    var readOnly: Boolean = false
    var isUsingProductImages = false
    var showProductPrices = true
    var allowDiscontinuedProducts = true
    var hasItemAttributes = false
    var isItemAttributesMandatory = false
    var showNumberOfProductsInSearch: Boolean = false
    var ordersInitModel: OrdersMainInitModel? = null

    fun attachView(viewOrders: OrdersView) {
        this.viewOrders = viewOrders
    }

    /**
     * A null documentId is passed to the model unchanged.
     */
    fun loadDocumentReadOnly() {

        val disposable = orderModel.loadDocument(documentId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                ordersInitModel = it
                document = it.document
                docFunctions = it.docFunctions
                isUsingProductImages = it.isUsingProductImages
                showNumberOfProductsInSearch = it.showNumberOfProductsInSearch
                addToCartIfBarcodeSimilar = it.addToCartIfBarcodeSimilar
                documentLoadedSuccessReadOnly(it.document)
            }, {
                handleError(it)
            })

        addDisposable(disposable)
    }

    /**
     * If documentType is null, the flags below keep their earlier values, so showProductPrices and
     * allowDiscontinuedProducts stay true by default.
     */
    private fun documentLoadedSuccessReadOnly(document: Dokument) {
        this.documentTypeId = document.documentTypeId
        this.priceListId = document.cjenikId
        this.locationId = document.lokacijaId
        this.vrstaTransakcijeId = document.vrstaTransakcije.name

        document.documentType?.let {
            showProductPrices = it.showItemPrices
            allowDiscontinuedProducts = it.allowInactiveProducts
            // A null allowNegativeQuantities falls back to true, so negative quantities are
            // blocked only by an explicit false.
            it.allowNegativeQuantities?.let { allowNegativeQuantities ->
                orderModel.allowNegativeQuantities = allowNegativeQuantities
            } ?: run{
                orderModel.allowNegativeQuantities = true
            }
            orderModel.isVOCenabled = it.isVOCenabled
            // Tags that are null or empty both give false.
            hasItemAttributes = it.tags?.isNotEmpty() == true
            isItemAttributesMandatory = it.documentItemTagMandatory
        }
        viewOrders.documentReadyReadOnly()
        orderModel.setValueDocumentSum(document.ukupnoIznos)
    }

    /**
     * Does nothing if no document is loaded. If the copy has inactive items, the toast is shown
     * and the success callback still runs.
     */
    fun copyDocument() {
        document?.apply {
            val disposable = orderModel.copyAndSaveDocument(this)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ dokument ->
                    if (dokument.hasInactiveItems) {
                        viewOrders.showToastHasInactiveProductsWhileCopying()
                    }
                    viewOrders.documentCopySuccess(dokument)
                }, {
                    handleError(it)
                })

            addDisposable(disposable)
        }
    }

    fun cancelDocument() {

        // only one cancel request is processed at a time
        if (cancelInitiated) return else cancelInitiated = true

        // With no document loaded, the guard is reset so that a later call can go ahead.
        document?.apply {
            val disposable = orderModel.cancelDocument(this)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ dokument ->
                    dokument?.apply {
                        viewOrders.documentCancelSuccess(dokument)
                    }
                }, {
                    // Clearing the flag on failure lets the user try the cancel again.
                    cancelInitiated = false
                    handleError(it)
                })

            addDisposable(disposable)
        } ?: run { cancelInitiated = false }
    }

    fun sendDocumentByEmailReadOnly() {
        // Only the network check decides whether the email screen opens; no document state is
        // checked here.
        if (networkHelper.checkNetworkConnection()) {
            viewOrders.openEmailActivity()
        } else {
            viewOrders.showToastNoInternetConnectionEmail()
        }
    }


    /**
     * Errors of any other type are ignored. readOnly defaults to false and nothing here sets it,
     * so a load failure asks for a server download only when a caller has set readOnly.
     */
    open fun handleError(throwable: Throwable) {
        when (throwable) {
            is FailedToLoadDocumentException -> {
                if (readOnly) {
                    viewOrders.ordersNeedDownloadFromServer()
                }
            }
            is HasInactiveButNoStavkaInDocumentException -> {
                viewOrders.showToastHasInactiveProductsWhileCopying()
            }
            is DocumentAlreadyCanceledException -> {
                viewOrders.showToastAlreadyCanceledDocument()
            }
        }
    }
}
