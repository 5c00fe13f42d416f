/*
 * Drives the order-entry screen: it loads or creates a document, turns search and barcode input
 * into model events, and routes picked products through the item-attribute and VOC checks before
 * they are saved. Data moves in a loop through the shared OrderModel subjects. The views and flows
 * push a ProductSubjectAction into valueProduct, listenToProductQuantityChange saves it, and the
 * save result is emitted again as a UI_UPDATE action that the same listener filters out.
 * attachView must run before start or resume, because almost every path calls the lateinit view.
 * Temporary state such as selectedProductForGroup and selectedProductForVOC is held between a
 * dialog being shown and the view calling back, and it is cleared once the flow finishes.
 */
package com.brabetix.android.ui.ordersnew.mainview

import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.android.helpers.AnketaHelper
import com.brabetix.android.ui.ordersnew.models.DocumentSubjectAction
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.android.ui.tags.TagsModel
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.VrstaTransakcijeEnum
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.data.entity.extended.Pakiranje
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.FailedToLoadDocumentException
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each constructor dependency defaults to its shared getInstance() singleton, so a caller only
 * passes arguments to swap one in; tagsModel comes from Koin through inject().
 */
class OrdersMainPresenter(
    orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance(),
    networkHelper: NetworkHelper = NetworkHelper.getInstance(),
    private val preferenceManager: PreferenceManager = PreferenceManager.getInstance()
) : OrdersPresenter(orderModel, schedulerProvider, networkHelper), KoinComponent {
    var search: String? = null
    var searchProductGroups: String? = null
    /**
     * Cached filter tags; getTagsForFilteringProducts reuses them only while the list is
     * non-empty, so an empty cache triggers a new fetch.
     */
    private var tagList: ArrayList<TagFilter>? = null
    private val tagsModel: TagsModel by inject()
    var isBarcodeViewActive = false
    /**
     * Set from outside when a scan completes; the search text listener and the sound and auto-add
     * branches read it, and the text listener resets it to false after its first edit.
     */
    var scannerFinishedScanning = false
    /**
     * When false, the next search text change after a scan is not stripped; the text listener sets
     * it back to true on that change.
     */
    var shouldResetSearchView = true
    var productGroupName = ""
    var mergePriceListId: String? = null
    /**
     * Assigned only in attachView; any view call made before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: OrdersMainView
    var isProductGroupMenuVisible = false
    var tagsFilterActive = false
    var isMenuVisible = false
    /**
     * Guards saveOrDeleteDocument so that repeated calls start only one save and finish; resume
     * clears it.
     */
    private var saveOrDeleteDocumentAlreadyCalled = false
    var orientation = -1
    var lastOpenProduct: ArtiklListView? = null

    /**
     * Keeps the concrete OrdersMainView for this class's own calls and also hands it to the base
     * presenter.
     */
    fun attachView(view: OrdersMainView) {
        this.view = view
        super.attachView(view)
    }

    /**
     * Entry point after attachView; read-only documents use the base loader, while editable ones
     * load through orderModel and, on FailedToLoadDocumentException, fall back to createDocument
     * through handleError.
     */
    fun start() {
        if (readOnly) {
            loadDocumentReadOnly()
        } else {
            loadDocument()
        }
    }

    /**
     * Stores the loaded docFunctions first, because createDocument and the item save in
     * saveProductItemUpdateDocument both pass docFunctions to the model.
     */
    private fun loadDocument() {
        addDisposable(orderModel.loadDocument(documentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ ordersInitModel ->
                    docFunctions = ordersInitModel.docFunctions
                    documentLoadedSuccess(ordersInitModel)
                }, { this.handleError(it) }))
    }

    /**
     * Uses the docFunctions that handleError builds just before calling this, so calling it
     * without that setup passes whatever docFunctions holds.
     */
    fun createDocument() {
        addDisposable(orderModel.createDocument(docFunctions, documentTypeId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ ordersInitModel -> documentLoadedSuccess(ordersInitModel) },
                        { this.handleError(it) }))
    }

    /**
     * Copies the document-type settings into presenter and model fields that the scan, VOC and
     * send flows read later; the document sum is published only when the document is editable.
     */
    private fun documentLoadedSuccess(ordersInitModel: OrdersMainInitModel) {
        this.ordersInitModel = ordersInitModel
        document = ordersInitModel.document
        val document = document ?: return

        // Documents with status 1 or 2 are not opened here: the view moves to the visit screen
        // when a locationId is known, and nothing else is set up.
        if (document.status == 1 || document.status == 2) {
            val locationId = locationId
            if (locationId != null) {
                view.toVisitActivity(locationId)
            }
            return
        }

        isUsingProductImages = ordersInitModel.isUsingProductImages
        showNumberOfProductsInSearch = ordersInitModel.showNumberOfProductsInSearch

        if (document.documentType != null) {
            showProductPrices = document.documentType.showItemPrices
            allowDiscontinuedProducts = document.documentType.allowInactiveProducts
            // A null allowNegativeQuantities on the document type counts as true.
            if (document.documentType.allowNegativeQuantities != null) {
                orderModel.allowNegativeQuantities = document.documentType.allowNegativeQuantities!!
            } else {
                orderModel.allowNegativeQuantities = true
            }

            orderModel.isVOCenabled = document.documentType.isVOCenabled
            // True only when the document type has at least one tag; this decides whether picked
            // products go through the group-selection path in checkIfDocumentHasItemAttributes.
            hasItemAttributes = !(document.documentType.tags == null || document.documentType.tags!!.isEmpty())
            isItemAttributesMandatory = document.documentType.documentItemTagMandatory
            addToCartIfBarcodeSimilar = ordersInitModel.addToCartIfBarcodeSimilar
        }

        view.documentReady()
        // The grouping question is asked only while it is still unanswered (null); without item
        // attributes both grouping settings are cleared on the presenter and the model together.
        if (hasItemAttributes && isGroupingByReasonOfReturnActive == null) {
            view.showDialogGroupingByReasonOfReturn()
        } else if (!hasItemAttributes) {
            setIsGroupingByReasonOfReturnActive(null)
            setItemAttributeGroupForGrouping(null)
        }

        // Publishes the starting total so that listeners of the document sum show it once the
        // document is ready.
        orderModel.setValueDocumentSum(
            document.ukupnoIznos
        )
    }

    /**
     * Registers all model listeners through addDisposable and re-arms the save guard, so each
     * resume starts a fresh set of subscriptions.
     */
    fun resume() {
        saveOrDeleteDocumentAlreadyCalled = false
        listenToBarcodeChanges()
        listenToToolbarChanges()
        listenToProductQuantityChange()
        listenToDocumentChanges()
        listenToShowDialogGrouping()
        listenToShowDialogVOC()
        listenToShowDialogVOCN()
        listenToLeaveProductOnShelfMessage()
        listenShowMinimumMaximumQuantityMessage()
    }

    /**
     * Serves the cached tag list when it holds items; otherwise it fetches the tags, and the view
     * is told whether filtering is currently active.
     */
    fun getTagsForFilteringProducts() {
        tagList?.let { tags ->
            if (tags.size > 0) {
                if (tagsFilterActive) {
                    view.tagsFetchedSuccessActive(tags)
                } else {
                    view.tagsFetchedSuccessNotActive(tags)
                }
                return
            }
        }

        // Tags come from tagsModel; the result is cached only in tagsFetchedSuccess, and only when
        // it is non-empty.
        addDisposable(
            tagsModel.getTagsRx(HashMap(), "", 1)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        tagsFetchedSuccess(response)
                    },
                    { handleError(it) }
                )
        )
    }

    /**
     * An empty result locks the tag drawer and leaves tagList as it was, so a later call tries the
     * fetch again.
     */
    private fun tagsFetchedSuccess(tags: ArrayList<TagFilter>) {
        if (tags.size > 0) {
            this.tagList = tags
            if (tagsFilterActive) {
                view.tagsFetchedSuccessActive(tags)
            } else {
                view.tagsFetchedSuccessNotActive(tags)
            }
        } else {
            view.lockTagDrawer()
        }
    }

    /**
     * Does nothing when the document is null or a save has already started; the view finishes only
     * after the model call completes, and no error handler is given.
     */
    fun saveOrDeleteDocument() {
        if (!saveOrDeleteDocumentAlreadyCalled && document != null) {
            saveOrDeleteDocumentAlreadyCalled = true
            addDisposable(
                orderModel.saveOrDeleteDocument(document)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe {
                        view.finish()
                    }
            )
        }
    }

    /**
     * Every product change except UI_UPDATE is saved; saveProductItemUpdateDocumentSuccess
     * re-emits the saved item as UI_UPDATE, and without this filter that re-emit would trigger
     * another save without end.
     */
    private fun listenToProductQuantityChange() {
        addDisposable(orderModel.valueProduct
                .filter { productSubject -> productSubject.action != ProductSubjectAction.Action.UI_UPDATE }
                .subscribe(
                    { productSubject -> this.saveProductItemUpdateDocument(productSubject) }
                ))
    }

    fun setNewToolbarTitle(toolbarTitle: String) {
        orderModel.setValueToolbarTitle(toolbarTitle)
    }

    private fun listenToToolbarChanges() {
        addDisposable(
            orderModel.valueToolbarTitle
                .subscribe { title -> view.updateToolbarTitle(title) }
        )
    }

    /**
     * Reacts only to FOR_ORDERS_MAIN_ACTIVITY actions and never in read-only mode; this presenter
     * itself emits FOR_DOCUMENT_DETAILS, so its own emissions do not come back here.
     */
    private fun listenToDocumentChanges() {
        addDisposable(orderModel.valueDocument
                .filter { documentSubject -> documentSubject.action == DocumentSubjectAction.Action.FOR_ORDERS_MAIN_ACTIVITY && !readOnly }
                .subscribe { documentSubject ->
                    updateDocumentInfo(documentSubject.document)
                    orderModel.setValueDocumentSum(
                        documentSubject.document.ukupnoIznos
                    )
                })
    }

    /**
     * Keeps the emitted product so that addGroupToProductAndNotify can attach the group the user
     * picks in the view.
     */
    private fun listenToShowDialogGrouping() {
        addDisposable(
            orderModel.showDialogChooseGroup
                .subscribe { productSubject ->
                    selectedProductForGroup = productSubject
                    view.selectGroupOnlyForOneProduct()
                }
        )
    }

    /**
     * Stored for notifyAddVOCProduct and notifyVOCProductNotAddedToCart, which resolve the dialog
     * the user answers.
     */
    private fun listenToShowDialogVOC() {
        addDisposable(
            orderModel.showDialogVOC
                .subscribe { productSubject ->
                    selectedProductForVOC = productSubject
                    view.showVOCDialog(productSubject.product.napomena)
                }
        )
    }

    /**
     * Shares selectedProductForVOC with the VOC-C dialog, so only one VOC decision can be pending
     * at a time.
     */
    private fun listenToShowDialogVOCN() {
        addDisposable(
            orderModel.showDialogVOCN
                .subscribe {
                    selectedProductForVOC = it
                    view.showVOCNDialog()
                })
    }

    private fun listenToLeaveProductOnShelfMessage() {
        addDisposable(
            orderModel.leaveProductOnShelf
                .subscribe { view.showLeaveProductOnShelfMessage() }
        )
    }

    /**
     * A scanned barcode is written into the search view; the search listener in
     * setDisposableForSearch then picks it up from the text changes.
     */
    private fun listenToBarcodeChanges() {
        addDisposable(
            orderModel.valueBarcodeScan
                .subscribe { barcode -> updateSearchAndUpdateView(barcode) })
    }

    /**
     * The only listener here that states its own io and ui schedulers.
     */
    private fun listenShowMinimumMaximumQuantityMessage() {
        addDisposable(orderModel
                .showMinimumMaximumQuantityMessage
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { message -> view.showMinimumMaximumQuantityMessage(message) })
    }

    fun updateSearchAndUpdateView(search: String?) {
        view.updateSearchView(search)
    }

    /**
     * Replaces the presenter's document and persists it; the result is ignored and no error
     * handler is given.
     */
    private fun updateDocumentInfo(document: Dokument) {
        this.document = document
        addDisposable(orderModel.saveOrDeleteDocument(document)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe {})
    }

    /**
     * Turns search field edits into model search events and, right after a scan, strips the
     * scanned text so that only what the user types next is left.
     */
    fun setDisposableForSearch(
        searchObservable: InitialValueObservable<CharSequence?>,
        waitTime: Long = 300
    ) {
        // Length of the last text that was not stripped, shared across emissions to tell a delete
        // from new typing.
        var lenghtOfLast = 0
        // skip(1) drops the value the binding emits on subscribe, so opening the screen does not
        // fire a search; throttleLast then debounce means a value passes only after waitTime
        // milliseconds with no new input.
        addDisposable(
            searchObservable
                .skip(1)
                .map { v -> v.toString() }
                .doAfterNext { s ->
                    if (scannerFinishedScanning && shouldResetSearchView) {
                        // The reset happens once per scan; the next edit takes the else branch and
                        // re-arms shouldResetSearchView.
                        scannerFinishedScanning = false
                        if (s.isNotEmpty()) {
                            // A shorter text than last time counts as a delete and clears the
                            // field; otherwise only the last typed character is kept, e.g.
                            // lenghtOfLast 3 and s "12345" gives "5".
                            if (lenghtOfLast > s.length) {
                                view.clearTextView("")
                            } else {
                                view.clearTextView(s.subSequence(s.length - 1, s.length).toString())
                            }
                        }
                    } else {
                        // Edits that are not stripped update the length that later comparisons
                        // use.
                        shouldResetSearchView = true
                        lenghtOfLast = s.length
                    }
                }
                .throttleLast(waitTime, TimeUnit.MILLISECONDS)
                .debounce(waitTime, TimeUnit.MILLISECONDS)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { s ->
                    search = DocFunctions.checkBarcodeType(s)
                    updateSearchAndUpdateViewAndNotify()
                }
        )
    }

    /**
     * Unlike the product search, it keeps the initial value, so the current group filter text is
     * pushed once when the field is bound.
     */
    fun setDisposableForProductGroupSearch(
        searchObservable: InitialValueObservable<CharSequence?>,
        waitTime: Long = 300
    ) {
        addDisposable(
            searchObservable
                .map { v -> v.toString() }
                .throttleLast(waitTime, TimeUnit.MILLISECONDS)
                .debounce(waitTime, TimeUnit.MILLISECONDS)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { s ->
                    searchProductGroups = s
                    updateProductGroupSearchAndUpdateViewAndNotify()
                }
        )
    }

    /**
     * The view is refreshed even when search is null; the model gets an event only for a non-null
     * value.
     */
    fun updateSearchAndUpdateViewAndNotify() {
        view.updateSearchViewAndNotify()
        search?.let { orderModel.setValueSearchChange(it) }
    }

    private fun updateProductGroupSearchAndUpdateViewAndNotify() {
        view.updateProductGroupSearchViewAndNotify()
        searchProductGroups?.let { orderModel.setValueProductGroupSearchChange(it) }
    }

    /**
     * The save runs with the current document, price lists and grouping attribute, and it
     * subscribes on the provider's single() scheduler instead of io().
     */
    fun saveProductItemUpdateDocument(productSubject: ProductSubjectAction) {
        addDisposable(orderModel
                .saveProductItemUpdateDocument(
                        document,
                        productSubject,
                        docFunctions,
                        priceListId,
                        mergePriceListId, selectedItemAttributeForGrouping
                )
                .subscribeOn(schedulerProvider.single())
                .observeOn(schedulerProvider.ui())
                .subscribe { action ->
                    saveProductItemUpdateDocumentSuccess(action)
                })
    }

    /**
     * After a save, the product is re-emitted as UI_UPDATE for the views, and the new sum and the
     * document are published for the details screen; nothing happens when the document is null.
     */
    private fun saveProductItemUpdateDocumentSuccess(prodSubject: ProductSubjectAction) {
        document?.let { document ->
            val productSubjectAction = orderModel.createProductSubjectObjectWithUiUpdateAction(
                prodSubject
            )
            // This re-emission carries UI_UPDATE, so listenToProductQuantityChange skips it.
            orderModel.setValueProduct(productSubjectAction)

            orderModel.setValueDocumentSum(
                document.ukupnoIznos
            )
            orderModel.setValueDocument(
                DocumentSubjectAction(
                        document, DocumentSubjectAction.Action.FOR_DOCUMENT_DETAILS
                )
            )
        }
    }

    /**
     * After the model clears the cart, the totals and the document are published again; no error
     * handler is given.
     */
    fun deleteAllProductsFromCart() {
        addDisposable(
            orderModel.deleteAllProductsFromCartDb(document)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe {
                    document?.let { document ->
                        orderModel.setValueDocumentSum(
                            document.ukupnoIznos
                        )
                        orderModel.setValueDocument(
                            DocumentSubjectAction(
                                document,
                                DocumentSubjectAction.Action.FOR_DOCUMENT_DETAILS
                            )
                        )
                    }
                }
        )
    }

    /**
     * First step of the send checks when item attributes are mandatory; any error goes to
     * handleError and stops the chain.
     */
    private fun checkIfProductsInCartMustHaveMandatoryItemAttribute() {
        addDisposable(orderModel.checkIfProductsInCartMustHaveMandatoryItemAttribute(document)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { checkIfProductsInCartMustHaveMandatoryItemAttributeSuccess(it) },
                    { this.handleError(it) }
                ))
    }

    /**
     * Send chain: missing attributes stop it with a dialog; otherwise discontinued products are
     * checked only when the document type forbids them.
     */
    private fun checkIfProductsInCartMustHaveMandatoryItemAttributeSuccess(hasProductsWithoutItemAttributeInCart: Boolean) {
        if (hasProductsWithoutItemAttributeInCart) {
            view.showDialogHasProductsWithoutItemAttributeInCart()
        } else if (allowDiscontinuedProducts) {
            view.showDialogForSendingDocument()
        } else {
            checkIfWeHaveDiscontinuedProductsInCart()
        }
    }

    /**
     * Ends the send chain either with a warning about discontinued products or with the send
     * dialog.
     */
    fun checkIfWeHaveDiscontinuedProductsInCart() {
        addDisposable(orderModel.checkIfOrderHasDiscontinuedProductsInCart(document)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ checkIfWeHaveDiscontinuedProductsInCartSuccess(it) },
                        { this.handleError(it) }))
    }

    private fun checkIfWeHaveDiscontinuedProductsInCartSuccess(hasDiscountinuedInCart: Boolean) {
        if (hasDiscountinuedInCart) {
            view.showDialogHasDiscontinued()
        } else {
            view.showDialogForSendingDocument()
        }
    }

    /**
     * Keeps the presenter and the model in step; null means the grouping question has not been
     * answered yet.
     */
    fun setIsGroupingByReasonOfReturnActive(isActive: Boolean?) {
        isGroupingByReasonOfReturnActive = isActive
        orderModel.isGroupingByReasonOfReturnActive = isActive
    }

    fun setItemAttributeGroupForGrouping(documentTag: DocumentTag?) {
        selectedItemAttributeForGrouping = documentTag
        orderModel.selectedItemAttributeForGrouping = documentTag
    }

    /**
     * Clones the pending product with the given attribute, emits it for saving and clears the
     * pending product; it returns null and emits nothing when no product is pending.
     */
    fun addGroupToProductAndNotify(
        itemAttribute: DocumentTag?,
        addFlagVOC: Boolean
    ): ProductSubjectAction? {
        val selectedProductForGroup = selectedProductForGroup
        if (selectedProductForGroup != null) {
            val productSubject =
                orderModel.cloneProductAddDocumentItemAttribute(
                    selectedProductForGroup, itemAttribute
                )
            // Cleared before the emit so that a listener reacting to it cannot reuse the same
            // pending product.
            this.selectedProductForGroup = null
            if (addFlagVOC) {
                productSubject.isVOCAlreadySelected = true
            }
            orderModel.setValueProduct(productSubject)
            return productSubject
        }
        return null
    }

    /**
     * Decides what happens when a product is opened from the list or from a search: with item
     * attributes it goes through group selection, otherwise through the VOC or direct details
     * flow.
     */
    fun checkIfDocumentHasItemAttributes(product: ArtiklListView, isAfterSearch: Boolean) {
        // Extra barcodes are comma-separated; each entry is trimmed before comparing, but
        // product.barcode is compared as it stands.
        val arrayOfAdditionalBarcodes =
            product.additionalBarcodes?.split(",")
        val additionalBarcodeEquals =
            arrayOfAdditionalBarcodes?.any { it.trim() == search } == true
        val barcodeEquals = product.barcode == search || additionalBarcodeEquals

        // A null search becomes "", and "" is contained in any barcode, so any product with a
        // barcode counts as similar.
        val barcodeContains = product.barcode?.contains(search ?: "") == true
        val additionalBarcodeContains =
            arrayOfAdditionalBarcodes?.any { it.trim().contains(search ?: "") } == true
        val barcodeSimilar = barcodeContains || additionalBarcodeContains

        // Reads as (isAfterSearch and (exact match or (scan finished, similar-add enabled and
        // similar))) or not isAfterSearch; e.g. search "123" against barcode "0123" passes only
        // through the similar branch after a scan.
        if (isAfterSearch &&
            (barcodeEquals || scannerFinishedScanning && addToCartIfBarcodeSimilar && barcodeSimilar) ||
            !isAfterSearch
        ) {
            // With item attributes, a zeroed copy is prepared so that the group dialog or the cart
            // lookup starts from an empty quantity and the list item itself is left unchanged.
            if (hasItemAttributes) {
                // The pakiranje gets its own clone before the copy's kolicinaPakiranja is zeroed.
                val productCopy = product.clone() as ArtiklListView
                if (product.pakiranje != null) {
                    val pakiranjeCopy = product.pakiranje?.clone() as Pakiranje
                    productCopy.pakiranje = pakiranjeCopy
                }
                productCopy.kolicina = 0
                if (productCopy.pakiranje != null) {
                    productCopy.pakiranje?.kolicinaPakiranja = 0
                }
                selectedProductForGroup = ProductSubjectAction(
                            productCopy, ProductSubjectAction.Action.QUANTITY_SET
                    )
                // When a grouping attribute is already chosen, the cart is checked for that
                // product and group; otherwise the view asks for a group.
                if (selectedItemAttributeForGrouping != null) {
                    checkIfThereIsProductWithSelectedGroupInCart(
                        selectedItemAttributeForGrouping,
                        isAfterSearch
                    )
                } else {
                    view.selectGroupForProductDetails(isAfterSearch)
                }
            } else {
                // The VOC tag check runs only for a finished scan that adds to the cart
                // automatically while VOC is enabled; all other cases open the details directly.
                if (orderModel.isVOCenabled && isAfterSearch && scannerFinishedScanning && isAutomaticallyAddToCart()) {
                    checkProductVOC(
                        product,
                        ProductSubjectAction.VOCFlow.FLOW_HAS_NO_ITEM_ATTRIBUTES,
                        null
                    )
                } else {
                    noItemAttributesDocumentDetailsFlow(isAfterSearch, product, true)
                }
            }
        }
    }

    /**
     * Adds the default quantity after a scan, marks the product as selected and emits it for
     * saving, then opens its details.
     */
    fun noItemAttributesDocumentDetailsFlow(
        isAfterSearch: Boolean,
        product: ArtiklListView,
        addFlagVOC: Boolean
    ) {
        // The sound is chosen before the default quantity is added, so a product that already had
        // a non-zero kolicina plays the already-in-cart sound; sounds are off when VOC is enabled.
        if (isAfterSearch && scannerFinishedScanning && !orderModel.isVOCenabled) {
            if (product.kolicina != 0 && isAutomaticallyAddToCart()) {
                view.playSoundAlreadyInCart()
            } else {
                view.playSoundNotInCartYet()
            }
        }
        // Changes the product in place, so the later emit and the details fragment both see the
        // raised quantity.
        addQuantityEqualsToDefaultQuantityAfterScan(
            product,
            isAfterSearch
        )
        product.currentProductSelected = true
        // Without item attributes the combined id is just the product id.
        product.idWithDocumentItemTagId = product.id

        val productSubjectAction =
            ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_SET)

        // Products opened by hand skip the VOC check later; after a search the caller's addFlagVOC
        // decides.
        if (addFlagVOC || !isAfterSearch) {
            productSubjectAction.isVOCAlreadySelected = true
        }
        orderModel.setValueProduct(productSubjectAction)
        view.doOnOpenProductDetailsFragment(product, true, false)
    }

    /**
     * Adds the default quantity only after a search with auto-add on; with a pakiranje only
     * kolicinaPakiranja grows, e.g. 2 plus a default of 1 gives 3, and kolicina stays the same.
     */
    private fun addQuantityEqualsToDefaultQuantityAfterScan(
        product: ArtiklListView,
        isAfterSearch: Boolean
    ) {
        if (isAutomaticallyAddToCart() && isAfterSearch) {
            if (product.pakiranje != null) {
                product.pakiranje?.let { pakiranje ->
                    pakiranje.kolicinaPakiranja += preferenceManager.getDefaultQuantityOrders()
                }
            } else {
                product.kolicina += preferenceManager.getDefaultQuantityOrders()
            }
        }
    }

    /**
     * Asks the model whether the pending product is already in the cart with this attribute;
     * success means yes, and NoDataException means no.
     */
    fun checkIfThereIsProductWithSelectedGroupInCart(
        itemAttribute: DocumentTag?,
        isAfterSearch: Boolean
    ) {
        // -1 is passed when the document or its type is missing.
        val documentTypeId = document?.documentType?.documentTypeId ?: -1
        addDisposable(orderModel.checkIfThereIsProductWithSelectedGroupInCart(
                documentId,
                priceListId,
                itemAttribute,
                selectedProductForGroup?.product?.id,
                locationId,
                documentTypeId
            )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ product ->
                checkIfThereIsProductWithSelectedGroupInCartSuccess(
                    product,
                    isAfterSearch
                )
            },
                { throwable ->
                    checkIfThereIsProductWithSelectedGroupInCartException(
                        throwable,
                        isAfterSearch,
                        itemAttribute
                    )
                })
        )
    }

    /**
     * Found in the cart: the VOC check runs under the same conditions as without attributes;
     * otherwise the existing cart line is opened.
     */
    private fun checkIfThereIsProductWithSelectedGroupInCartSuccess(
        product: ArtiklListView,
        afterSearch: Boolean
    ) {
        if (orderModel.isVOCenabled && afterSearch && scannerFinishedScanning && isAutomaticallyAddToCart()) {
            checkProductVOC(
                product,
                ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_ALREADY_IN_CART,
                null
            )
        } else {
            productWithSelectedGroupAlreadyInCartFlow(product, afterSearch, false)
        }
    }

    /**
     * Opens an existing cart line, adding the default quantity after a scan, and marks the group
     * as already chosen so the views do not ask again.
     */
    fun productWithSelectedGroupAlreadyInCartFlow(
        product: ArtiklListView,
        afterSearch: Boolean,
        addFlagVOC: Boolean
    ) {
        val subjectAction = ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_SET)
        addQuantityEqualsToDefaultQuantityAfterScan(
            subjectAction.product,
            afterSearch
        )
        subjectAction.isGroupAlreadySelectedForProduct = true
        subjectAction.product.currentProductSelected = true

        if (addFlagVOC) {
            subjectAction.isVOCAlreadySelected = true
        }
        orderModel.setValueProduct(subjectAction)
        view.doOnOpenProductDetailsFragment(
            subjectAction.product, afterSearch, true
        )
        // The pending product is cleared only after the emit and the view call, which receive the
        // product directly.
        selectedProductForGroup = null
        // Here any auto-add scan plays the already-in-cart sound, since the line is known to be in
        // the cart.
        if (afterSearch && scannerFinishedScanning && !orderModel.isVOCenabled) {
            if (isAutomaticallyAddToCart()) {
                view.playSoundAlreadyInCart()
            } else {
                view.playSoundNotInCartYet()
            }
        }
    }

    /**
     * NoDataException means the product with this group is not in the cart yet, so it continues
     * with the pending product; any other error is reported and the pending product is dropped.
     */
    private fun checkIfThereIsProductWithSelectedGroupInCartException(
        throwable: Throwable,
        afterSearch: Boolean,
        itemAttribute: DocumentTag?
    ) {
        // Nothing happens when the pending product was cleared in the meantime.
        if (throwable is NoDataException) {
            selectedProductForGroup?.product?.let { product ->
                if (orderModel.isVOCenabled && afterSearch && scannerFinishedScanning && isAutomaticallyAddToCart()) {
                    checkProductVOC(
                        product,
                        ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_NOT_IN_CART,
                        itemAttribute
                    )
                } else {
                    productWithSelectedGroupNotInCartFlow(product, afterSearch, itemAttribute, true)
                }
            }
        } else {
            // Clearing it here stops a later addGroupToProductAndNotify from using a product whose
            // lookup failed.
            handleError(throwable)
            selectedProductForGroup = null
        }
    }

    /**
     * Adds a new cart line for the pending product with the chosen attribute, raising its quantity
     * by the default after a scan, then opens its details.
     */
    fun productWithSelectedGroupNotInCartFlow(
        product: ArtiklListView,
        afterSearch: Boolean,
        itemAttribute: DocumentTag?,
        addFlagVOC: Boolean
    ) {
        // This changes the product object passed in; the clone made in addGroupToProductAndNotify
        // is taken afterwards, so it carries the raised quantity when product is the pending
        // product.
        addQuantityEqualsToDefaultQuantityAfterScan(
            product,
            afterSearch
        )
        product.currentProductSelected = true
        // May return null when no product is pending, in which case the view receives a null
        // product.
        val productSubjectAction = addGroupToProductAndNotify(itemAttribute, addFlagVOC)
        view.doOnOpenProductDetailsFragment(
            productSubjectAction?.product, afterSearch, true
        )
        if (afterSearch && scannerFinishedScanning && !orderModel.isVOCenabled) {
            view.playSoundNotInCartYet()
        }
        selectedProductForGroup = null
    }

    /**
     * A document that fails to load is recreated from the presenter's own ids when editable, and
     * the view is closed when read-only; any other error goes to the base handler.
     */
    override fun handleError(throwable: Throwable) {
        if (throwable is FailedToLoadDocumentException) {
            if (!readOnly) {
                docFunctions = DocFunctions(
                        documentId, locationId, priceListId,
                        VrstaTransakcijeEnum.fromCode(vrstaTransakcijeId),
                        locationDiskontId
                    )
                createDocument()
            } else {
                view.finish()
            }
            return
        }
        super.handleError(throwable)
    }

    /**
     * Set from outside; a non-empty list makes getTagsForFilteringProducts skip the fetch.
     */
    fun setTagsForFiltering(tagList: ArrayList<TagFilter>) {
        this.tagList = tagList
    }

    /**
     * Checks that every required question (isRequired == 1) has an answer before running the send
     * chain; a null question list counts as all answered.
     */
    fun checkIfAllMandatoryQuestionsAreAnswered() {
        var hasAllMandatoryQuestionsAnswered = true
        document?.anketaQuestion?.forEach { question ->
            if (question.isRequired == 1) {
                // Free-input types and product need any non-empty answer; select also rejects
                // "...", and yesNo also rejects the first entry of AnketaHelper.YES_NO_ODGOVOR;
                // other types never block.
                if (StringHelper.isNullOrEmpty(question.odgovor) && (question.type == AnketaQuestionEnum.text ||
                            question.type == AnketaQuestionEnum.textarea ||
                            question.type == AnketaQuestionEnum.decimal ||
                            question.type == AnketaQuestionEnum.integer ||
                            question.type == AnketaQuestionEnum.photo ||
                            question.type == AnketaQuestionEnum.date ||
                            question.type == AnketaQuestionEnum.barcode) ||
                    ((StringHelper.isNullOrEmpty(question.odgovor) || question.odgovor == "...") &&
                            question.type == AnketaQuestionEnum.select) ||
                    ((StringHelper.isNullOrEmpty(question.odgovor) ||
                            question.odgovor == AnketaHelper.YES_NO_ODGOVOR[0]) &&
                            question.type == AnketaQuestionEnum.yesNo) ||
                    (StringHelper.isNullOrEmpty(question.odgovor) && question.type == AnketaQuestionEnum.product)
                ) {
                    hasAllMandatoryQuestionsAnswered = false
                }
            }
        }
        // Sending continues with the item-attribute check, then with the discontinued-product
        // check or straight to the send dialog, in the same order as
        // checkIfProductsInCartMustHaveMandatoryItemAttributeSuccess.
        if (hasAllMandatoryQuestionsAnswered) {
            if (isItemAttributesMandatory) {
                checkIfProductsInCartMustHaveMandatoryItemAttribute()
            } else {
                if (allowDiscontinuedProducts) {
                    view.showDialogForSendingDocument()
                } else {
                    checkIfWeHaveDiscontinuedProductsInCart()
                }
            }
        } else {
            view.showErrorMessageMandatoryCustomAttributes()
        }
    }

    /**
     * Reads the product's comma-separated tags to choose between the VOC-C and VOC-N handling;
     * products without either tag get the leave-on-shelf message and are not added.
     */
    private fun checkProductVOC(
        product: ArtiklListView,
        vocFlowType: ProductSubjectAction.VOCFlow,
        itemAttribute: DocumentTag?
    ) {
        var productHasVOCTag = false
        var productHasVOCNTag = false
        // A null or empty tags string goes straight to the leave-on-shelf message.
        if (product.tags != null && product.tags!!.isNotEmpty()) {
            // The first exact match wins and ends the loop; entries are not trimmed, so " VOC-C"
            // does not match.
            for (tag in product.tags!!.split(",")) {
                if (tag == "VOC-C") {
                    productHasVOCTag = true
                    productHasVOCNTag = false
                    break
                }
                if (tag == "VOC-N") {
                    productHasVOCNTag = true
                    productHasVOCTag = false
                    break
                }
            }

            // Tags are present but none is VOC-C or VOC-N.
            if (!productHasVOCTag && !productHasVOCNTag) {
                view.showLeaveProductOnShelfMessage()
                return
            }

            handleVOCCandVOCN(
                productHasVOCTag,
                productHasVOCNTag,
                product,
                vocFlowType,
                itemAttribute
            )
        } else {
            view.showLeaveProductOnShelfMessage()
        }
    }

    /**
     * Products with a non-zero kolicina skip the dialog and continue their flow with the VOC flag
     * set; with kolicina 0 the view gets the flow type and attribute so that it can resume the
     * same flow after the dialog.
     */
    private fun handleVOCCandVOCN(
        productHasVOCTag: Boolean,
        productHasVOCNTag: Boolean,
        product: ArtiklListView,
        vocFlowType: ProductSubjectAction.VOCFlow,
        itemAttribute: DocumentTag?
    ) {
        // The caller's flow type picks which flow resumes; afterSearch is passed as true, since
        // only scan paths reach this method.
        if (product.kolicina != 0) {
            when (vocFlowType) {
                ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_ALREADY_IN_CART -> {
                    productWithSelectedGroupAlreadyInCartFlow(product, true, true)
                }
                ProductSubjectAction.VOCFlow.FLOW_HAS_ITEM_ATTRIBUTES_NOT_IN_CART -> {
                    productWithSelectedGroupNotInCartFlow(product, true, itemAttribute, true)
                }
                ProductSubjectAction.VOCFlow.FLOW_HAS_NO_ITEM_ATTRIBUTES -> {
                    noItemAttributesDocumentDetailsFlow(true, product, true)
                }
                else -> {}
            }
        } else {
            // Only one of the two flags can be true, because the tag loop stops at the first
            // match.
            if (productHasVOCTag) {
                view.showVOCDialogProductDetails(product, vocFlowType, itemAttribute)
            } else if (productHasVOCNTag) {
                view.showVOCNDialogProductDetails(product, vocFlowType, itemAttribute)
            }
        }
    }

    /**
     * Accepts the pending VOC product: it is re-emitted with the VOC flag set so that the
     * listeners do not ask again, then cleared.
     */
    fun notifyAddVOCProduct() {
        selectedProductForVOC?.let {
            it.isVOCAlreadySelected = true
            orderModel.setValueProduct(it)
            selectedProductForVOC = null
        }
    }

    /**
     * Rejects the pending VOC product by zeroing its quantity (kolicinaPakiranja when it has a
     * pakiranje, else kolicina) and emitting it as QUANTITY_SET, so the save sets the cart
     * quantity to zero.
     */
    fun notifyVOCProductNotAddedToCart() {
        selectedProductForVOC?.let {
            it.isVOCAlreadySelected = true
            if (it.product.pakiranje != null) {
                it.product.pakiranje?.kolicinaPakiranja = 0
            } else {
                it.product.kolicina = 0
            }
            it.action = ProductSubjectAction.Action.QUANTITY_SET
            orderModel.setValueProduct(it)
            selectedProductForVOC = null
        }
    }

    /**
     * VOC mode behaves as auto-add even when the auto-add preference is off.
     */
    private fun isAutomaticallyAddToCart(): Boolean {
        return preferenceManager.isAutomaticallyAddToOrder() || orderModel.isVOCenabled
    }
}
