/*
 * Holds the shared state and logic behind the new-order screens. RxJava subjects relay product,
 * document, search, barcode, dialog and message events between subscribers. Single, Maybe and
 * Completable factories wrap database and DocFunctions calls that load, create, save, copy and
 * cancel documents. A product action enters through setValueProduct, which may divert it to the
 * grouping, VOC or leave-on-shelf stream; saveProductItemUpdateDocument then finds or creates the
 * matching document item, applies calculateQuantity's rules, refreshes sums and saves the
 * document. The routing and clamping depend on four mutable flags set from outside. One instance
 * is shared through getInstance, and two suspend functions fetch server data for documents and
 * product custom attributes.
 */
package com.brabetix.android.ui.ordersnew.models

import android.content.Context
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.android.ui.ordersnew.documentdetails.DocumentDetailsInitModel
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainInitModel
import com.brabetix.android.ui.ordersnew.productdetails.adapter.ProductCustomAttributeItem
import com.brabetix.android.ui.ordersnew.productdetails.source.IProductLocalSource
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.AppController
import com.brabetix.core.R
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.PoreznaPolitikaEnum
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.DokumentStavka
import com.brabetix.core.data.entity.extended.Pakiranje
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.response.ProductCustomAttributeTemplatesResponse
import com.brabetix.core.data.remote.response.ProductCustomAttributesResponse
import com.brabetix.core.exception.DocumentAlreadyCanceledException
import com.brabetix.core.exception.FailedToCreateDocumentException
import com.brabetix.core.exception.FailedToLoadDocumentException
import com.brabetix.core.exception.HasInactiveButNoStavkaInDocumentException
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Singleton reached through getInstance in the companion. The three constructor dependencies
 * arrive as arguments, and the rest are injected lazily through Koin on first use. dbHandler comes
 * from the constructor, while dbHelper is a separately injected SpDbHelper.
 */
class OrderModel private constructor(
    private var dbHandler: SpDbHelper,
    private var configHelper: ConfigHelper,
    private var numberHelper: NumberHelper
) : KoinComponent {

    /**
     * Supplies the io dispatcher that getDocumentForDocumentNumber switches to.
     */
    private val dispatcher: BaseDispatcherProvider by inject()

    /**
     * Read only by getDocumentForDocumentNumber; every other database call goes through the
     * constructor's dbHandler.
     */
    private val dbHelper: SpDbHelper by inject()
    private val networkService: NetworkService by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    /**
     * Caches product custom attributes, so getProductCustomAttributes can serve them when there is
     * no network connection.
     */
    private val productLocalSource: IProductLocalSource by inject()
    /**
     * Decides whether getProductCustomAttributes calls the server or reads the local cache.
     */
    private val networkHelper: NetworkHelper by inject()

    /**
     * setValueProduct shows the grouping dialog only when this is exactly false. Both null and
     * true skip that branch.
     */
    internal var isGroupingByReasonOfReturnActive: Boolean? = null
    /**
     * When true, non-UI actions other than QUANTITY_DELETE_ONE are checked for the "VOC-C" and
     * "VOC-N" product tags before they reach subjectProduct.
     */
    internal var isVOCenabled = false
    /**
     * Once set, setValueProduct stops asking for a group. saveProductItemUpdateDocument uses a
     * parameter of the same name that shadows this field, so the caller must pass the value in.
     */
    internal var selectedItemAttributeForGrouping: DocumentTag? = null
    /**
     * When false, calculateQuantity lifts any negative result back to 0, or to 1 for
     * QUANTITY_REMOVE_CART.
     */
    internal var allowNegativeQuantities = true

    /**
     * Routes a product action to exactly one stream: the grouping dialog, the VOC or VOC-N dialog,
     * leave-on-shelf, or subjectProduct. Only UI_UPDATE actions always go straight to
     * subjectProduct. The method may call itself once, after it marks the group as already chosen.
     */
    fun setValueProduct(value: ProductSubjectAction) {
        if ((value.action == ProductSubjectAction.Action.QUANTITY_ADD_CART
                    || value.action == ProductSubjectAction.Action.QUANTITY_REMOVE_CART
                    || value.action == ProductSubjectAction.Action.QUANTITY_DELETE_ONE)
            && !value.product.documentItemTagID.isNullOrEmpty() && !value.isGroupAlreadySelectedForProduct
        ) {
            // Cart add/remove and delete-one actions on a product that already carries a
            // documentItemTagID are marked as grouped and re-routed. On the second pass this block
            // and the grouping-dialog branch are both skipped, because the flag is now true. For
            // example, a cart + on an item in group "7" goes straight on to the VOC check or to
            // subjectProduct.
            value.isGroupAlreadySelectedForProduct = true
            setValueProduct(value)
            return
        }

        // Ask for a group only when grouping is explicitly false, no attribute has been chosen for
        // the session, and the product has no group yet.
        if (value.action != ProductSubjectAction.Action.UI_UPDATE
            && isGroupingByReasonOfReturnActive != null && !isGroupingByReasonOfReturnActive!!
            && selectedItemAttributeForGrouping == null && !value.isGroupAlreadySelectedForProduct
        ) {
            setShowDialogChooseGroup(value)
        } else if (value.action != ProductSubjectAction.Action.UI_UPDATE
            && value.action != ProductSubjectAction.Action.QUANTITY_DELETE_ONE && isVOCenabled
        ) {
            // Tags are a comma-separated string checked against exact values. A product with no
            // tags at all is treated as not placed and is left on the shelf.
            val tags = value.product.tags
            if (tags.isNullOrEmpty()) {
                setLeaveProductOnShelf(value)
                return
            }
            // A VOC choice made earlier for this action skips the tag check and is emitted as-is.
            if (value.isVOCAlreadySelected) {
                subjectProduct.onNext(value)
                return
            }
            // The first VOC tag found decides which dialog is shown
            for (tag in tags.split(",")) {
                // For a VOC tag, the dialog appears when the action asks for it or when the
                // product's kolicina is 0; otherwise the action passes through. For example, tags
                // "A,VOC-N" with kolicina 0 open the VOC-N dialog and stop the loop.
                when {
                    tag == "VOC-C" -> {
                        if (value.showDialogVOC) {
                            setShowDialogVOC(value)
                        } else if (value.product.kolicina == 0) {
                            setShowDialogVOC(value)
                        } else {
                            subjectProduct.onNext(value)
                        }
                        return
                    }
                    tag == "VOC-N" -> {
                        if (value.showDialogVOC) {
                            setShowDialogVOCN(value)
                        } else if (value.product.kolicina == 0) {
                            setShowDialogVOCN(value)
                        } else {
                            subjectProduct.onNext(value)
                        }
                        return
                    }
                }
            }
            // Tags were present but none matched a VOC value, so the product is zeroed and
            // reported as left on the shelf.
            setLeaveProductOnShelf(value)
        } else {
            // Reached for UI_UPDATE actions, for QUANTITY_DELETE_ONE when VOC is on, and for every
            // action that passed the grouping check while VOC is off.
            subjectProduct.onNext(value)
        }
    }

    /**
     * Backed by a PublishSubject, so subscribers get only actions emitted after they subscribe,
     * with no replay.
     */
    val valueProduct: Observable<ProductSubjectAction>
        get() = subjectProduct

    fun setValueDocument(value: DocumentSubjectAction) {
        // Totals are recalculated before the main order screen receives the document. Other
        // document actions are emitted unchanged.
        if (value.action == DocumentSubjectAction.Action.FOR_ORDERS_MAIN_ACTIVITY) {
            value.document.izracunajSve(configHelper.isAmountsRounded)
        }
        subjectDocument.onNext(value)
    }

    val valueDocument: Observable<DocumentSubjectAction>
        get() = subjectDocument

    fun setValueBarcodeScan(value: String) {
        subjectBarcodeScan.onNext(value)
    }

    val valueBarcodeScan: Observable<String>
        get() = subjectBarcodeScan

    fun setValueSearchChange(value: String) {
        subjectSearchChange.onNext(value)
    }

    val valueSearchChange: Observable<String>
        get() = subjectSearchChange

    fun setValueProductGroupSearchChange(value: String) {
        subjectProductGroupSearchChange.onNext(value)
    }

    val valueProductGroupSearchChange: Observable<String>
        get() = subjectProductGroupSearchChange

    fun setValueToolbarTitle(value: String) {
        subjectToolbarTitleChange.onNext(value)
    }

    /**
     * Backed by a BehaviorSubject, so a new subscriber immediately gets the last title that was
     * set.
     */
    val valueToolbarTitle: Observable<String>
        get() = subjectToolbarTitleChange

    fun setValueDocumentSum(value: Double) {
        subjectDocumentSum.onNext(value)
    }

    /**
     * Backed by a BehaviorSubject, so a late subscriber still receives the last emitted sum.
     */
    val valueDocumentSum: Observable<Double>
        get() = subjectDocumentSum

    /**
     * Only setValueProduct feeds this stream; the subscriber is expected to choose a group and
     * send the action back.
     */
    private fun setShowDialogChooseGroup(value: ProductSubjectAction) {
        subjectShowDialogGrouping.onNext(value)
    }

    val showDialogChooseGroup: Observable<ProductSubjectAction>
        get() = subjectShowDialogGrouping

    private fun setShowDialogVOC(value: ProductSubjectAction) {
        subjectShowDialogVOC.onNext(value)
    }

    val showDialogVOC: Observable<ProductSubjectAction>
        get() = subjectShowDialogVOC

    private fun setShowDialogVOCN(value: ProductSubjectAction) {
        subjectShowDialogVOCN.onNext(value)
    }

    val showDialogVOCN: Observable<ProductSubjectAction>
        get() = subjectShowDialogVOCN

    /**
     * Mutates the action's own product before emitting it. The pakiranje count is zeroed when the
     * product has one; otherwise kolicina is zeroed.
     */
    private fun setLeaveProductOnShelf(value: ProductSubjectAction) {
        if (value.product.pakiranje != null) {
            value.product.pakiranje?.kolicinaPakiranja = 0
        } else {
            value.product.kolicina = 0
        }
        subjectLeaveProductOnShelf.onNext(value)
    }

    val leaveProductOnShelf: Observable<ProductSubjectAction>
        get() = subjectLeaveProductOnShelf

    fun setValueCartOpenInPotraitMode(value: Boolean) {
        subjectCartOpenInPotraitMode.onNext(value)
    }

    val valueCartOpenInPotraitMode: Observable<Boolean>
        get() = subjectCartOpenInPotraitMode

    /**
     * Fed only by calculateQuantity when a minimum or maximum quantity rule changes the amount.
     * The message is already localized.
     */
    private fun setShowMinimumMaximumQuantityMessage(value: String) {
        subjectShowMinimumMaximumQuantityMessage.onNext(value)
    }

    val showMinimumMaximumQuantityMessage: Observable<String>
        get() = subjectShowMinimumMaximumQuantityMessage

    /**
     * Emits the groups for the price list, sorted by naziv. A null list from the database becomes
     * an error.
     */
    fun getProductGroups(priceListId: String?) = Single.create<List<ArtiklGrupaListView>> {
        val prodGroups =
            dbHandler.getArtiklGrupaListViewNewOrders(priceListId)
        if (prodGroups != null) {
            if (prodGroups.size > 1) {
                prodGroups.sortBy { group -> group.naziv }
            }
            // The synthetic "all products" entry with a fixed id is put first only when there are
            // at least two real groups. A single group is returned alone.
            if (prodGroups.size > 1) {
                val allProductsGroup = ArtiklGrupaListView()
                allProductsGroup.naziv = get<Context>().getString(R.string.all_products_from_all_groups)
                allProductsGroup.id = "all_products_from_all_groups_id"
                prodGroups.add(0, allProductsGroup)
            }
            it.onSuccess(prodGroups)
        } else it.tryOnError(Throwable("Failed to load product groups"))
    }

    /**
     * Thin wrapper over getArtiklListView that passes the arguments through in order, with a fixed
     * true as the eighth argument. A null result is turned into an error.
     */
    fun getProducts(
        priceListId: String?,
        groupId: String?,
        documentId: String?,
        search: String?,
        maloprodaja: Int,
        tags: String,
        isAllProductsGroup: Boolean,
        offset: Int,
        allowDiscontinuedProducts: Boolean,
        locationId: String?,
        documentTypeId: Int,
        showNumberOfProductsInSearch: Boolean
    ) = Single.create<ArrayList<ArtiklListView>> {
        val products = dbHandler.getArtiklListView(
            priceListId,
            groupId,
            documentId,
            search,
            maloprodaja,
            tags,
            isAllProductsGroup,
            true,
            offset,
            allowDiscontinuedProducts,
            locationId,
            documentTypeId,
            showNumberOfProductsInSearch
        )
        if (products != null) it.onSuccess(products)
        else it.tryOnError(Throwable("Failed to load products"))
    }

    /**
     * A new Single is built on every access, and the sort setting is read from the database when
     * it is subscribed.
     */
    val sortProducts: Single<Int>
        get() =Single.create<Int>{
            it.onSuccess(dbHandler.getSortArtikala())
        }

    /**
     * Loads the cart items and, when item attributes are in use, puts one header row per
     * documentItemTagID in front of them. A null query result completes the Maybe empty instead of
     * failing.
     */
    fun getProductsInCart(
        documentId: String,
        priceListId: String,
        readOnly: Boolean,
        hasItemAttributes: Boolean,
        locationId: String?,
        documentTypeId: Int
    ) = Maybe.create<ArrayList<ArtiklListView>> {
        val products = dbHandler.getArtiklListViewForCart(
            documentId,
            priceListId,
            null,
            null,
            locationId,
            documentTypeId
        )
        if (products != null) {

            val groups: ArrayList<ArtiklListView> = arrayListOf()

            if (hasItemAttributes) {
                for (product in products) {
                    // In read-only mode untagged items are put into the "without group"
                    // pseudo-group, so every item ends up under a header.
                    if (readOnly) {
                        if (product.documentItemTagID.isNullOrEmpty()) {
                            product.documentItemTagID = "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                            product.documentItemTagName =
                                get<Context>().getString(R.string.without_group)
                        }
                    }
                    // Items without a tag get no header. Each tag gets one header, created on its
                    // first item and counted up for the later ones.
                    if (!product.documentItemTagID.isNullOrEmpty()) {
                        var isAlreadyCreated = false
                        for (group in groups) {
                            if (group.id == product.documentItemTagID) {
                                isAlreadyCreated = true
                                // Keeps the header's time below every member's time. For example,
                                // a header made from an item at 100 starts at 95; a later item at
                                // 90 moves it to 89, while an item at 92 leaves it alone. An
                                // ascending sort by this time therefore puts the header ahead of
                                // its items.
                                if (group.timeWhenAddedToCart > product.timeWhenAddedToCart)
                                    group.timeWhenAddedToCart = product.timeWhenAddedToCart - 1
                                group.groupItemCount++
                                break
                            }
                        }
                        if (!isAlreadyCreated) {
                            groups.add(generateGroup(product))
                        }
                    }
                }
            }
            // Headers go in front of the items. When hasItemAttributes is false the list is
            // unchanged.
            products.addAll(0, groups)
            it.onSuccess(products)
        } else it.onComplete()
    }

    /**
     * Builds a header row whose id is the tag id. It starts expanded, with a count of 1 and a time
     * 5 below its first item.
     */
    fun generateGroup(cartItem: ArtiklListView): ArtiklListView {
        val product = ArtiklListView()
        product.id = cartItem.documentItemTagID
        product.idWithDocumentItemTagId = cartItem.documentItemTagID

        product.isGroupHeader = true
        product.isGroupExpanded = true

        if (cartItem.documentItemTagName.isNullOrEmpty())
            // Without a stored tag name, the name is looked up in the database by tag id.
            product.groupName = dbHandler.getItemAttibuteNameByID(cartItem.documentItemTagID)
        else product.groupName = cartItem.documentItemTagName

        product.groupItemCount = 1
        product.timeWhenAddedToCart = cartItem.timeWhenAddedToCart - 5
        return product
    }

    /**
     * Any failure, including a missing document, is reported as FailedToLoadDocumentException, and
     * the underlying cause is dropped.
     */
    fun loadDocument(documentId: String?) = Single.create<OrdersMainInitModel> {
        try {
            val doc = dbHandler.getDokument(documentId)
            if (doc != null) {
                doc.documentType = dbHandler.getDocumentTypeById(doc.documentTypeId)
                // The DocFunctions instance is built from the loaded document's own location,
                // price list and vrstaTransakcije, with no discount location.
                val docFunctions = DocFunctions(
                    documentId,
                    doc.lokacijaId,
                    doc.cjenikId,
                    doc.vrstaTransakcije,
                    null
                )
                it.onSuccess(documentLoadedOrCreated(doc, docFunctions))
            } else it.tryOnError(FailedToLoadDocumentException())
        } catch (e: Exception) {
            it.tryOnError(FailedToLoadDocumentException())
        }
    }

    /**
     * docFunctions.createDocument returns the document to use, and its type is then resolved from
     * the database. Any exception becomes FailedToCreateDocumentException.
     */
    fun createDocument(docFunctions: DocFunctions, documentTypeId: String?) =
        Single.create<OrdersMainInitModel> {
            try {
                val newOrCachedOrder = docFunctions.createDocument(true, documentTypeId)
                newOrCachedOrder.documentType =
                    dbHandler.getDocumentTypeById(newOrCachedOrder.documentTypeId)
                it.onSuccess(documentLoadedOrCreated(newOrCachedOrder, docFunctions))
            } catch (e: Exception) {
                it.tryOnError(FailedToCreateDocumentException())
            }
        }

    /**
     * Shared by load and create. Under POREZ_NA_PROMET it fixes one tax rate for all items, then
     * packs the document, the configuration flags and docFunctions into the init model.
     */
    private fun documentLoadedOrCreated(
        order: Dokument,
        docFunctions: DocFunctions
    ): OrdersMainInitModel {
        if (docFunctions.poreznaPolitika == PoreznaPolitikaEnum.POREZ_NA_PROMET) {
            // The rate comes from the first item, or from the default when there are no items or
            // the first rate is negative. It is parsed back to a number from the formatted text.
            order.porezPostotakZaStavke = numberHelper.parseDouble(getTaxFromStavkePorezNaPromet(order))
        }

        val ommi = OrdersMainInitModel()
        ommi.document = order
        ommi.isUsingProductImages = configHelper.isUsingProductImages
        ommi.addToCartIfBarcodeSimilar = configHelper.isAddToCartIfBarcodeSimilar
        ommi.isBarcodeScannerActive = configHelper.isBardcodeScannerAvailable
        ommi.hasProducts = configHelper.isProductsAvailable
        ommi.isLocationActive =
            DocFunctions.getLokacijaById(order.lokacijaId).isAktivan
        ommi.isEmailingAvailable = configHelper.isEmailingEnabled
        ommi.showNumberOfProductsInSearch = configHelper.showNumberOfProductsOnOrder()
        ommi.docFunctions = docFunctions
        return ommi
    }

    /**
     * A document with at least one item is saved; one with no items, or a null item list, is
     * deleted by id. A null document does nothing, and the Completable still completes.
     */
    fun saveOrDeleteDocument(document: Dokument?) = Completable.create {
        if (document != null) {
            if (document.stavke != null && document.stavke.size > 0) {
                document.save(dbHandler)
            } else if (document.stavke == null || document.stavke.size <= 0) {
                DocFunctions.deleteDokumentNewOrders(document.id)
            }
        }
        it.onComplete()
    }

    /**
     * Applies one product action to the document and returns a copy of the action that reflects
     * the item's new state. The item key is chosen first, then the loop either updates the
     * matching item or creates a new one. Totals are recalculated and the document is saved on
     * every call.
     */
    fun saveProductItemUpdateDocument(
        document: Dokument?,
        productSubject: ProductSubjectAction,
        docFunctions: DocFunctions,
        priceListId: String?,
        mergePriceListId: String?,
        selectedItemAttributeForGrouping: DocumentTag?
    ): Single<ProductSubjectAction> = Single.create {
        if (document != null) {
            // A null item list is replaced by an empty one, so the loop and the add below always
            // have a list to work on.
            if (document.stavke == null) {
                document.stavke = ArrayList()
            }
            val stavke: ArrayList<DokumentStavka> = document.stavke
            // Captured before the loop, so the index equal to this count means that no existing
            // item matched.
            val stavkeCount = stavke.size

            // The action works on a cloned product, with pakiranje cloned separately, so changes
            // below apply to productSubjectCopy rather than to productSubject.product.
            val productSubjectCopy: ProductSubjectAction =
                ProductSubjectAction(productSubject.product.clone() as ArtiklListView, productSubject.action)
            if (productSubject.product.pakiranje != null) {
                productSubjectCopy.product.pakiranje = productSubject.product.pakiranje!!.clone() as Pakiranje
            }
            // The constructor does not take this flag, so it is copied across by hand; the key
            // choice below depends on it.
            productSubjectCopy.isGroupAlreadySelectedForProduct = productSubject.isGroupAlreadySelectedForProduct

            // A tag id of -1 means the item is put into the group without an item attribute
            if (productSubjectCopy.isGroupAlreadySelectedForProduct && !productSubjectCopy.product.documentItemTagID.isNullOrEmpty()) {
                // Key priority: a group already chosen for the product, then the attribute passed
                // in, then the product's own tag, and finally the bare product id. For example,
                // product id "A12" with tag "7" gives the key "A127".
                productSubjectCopy.product.idWithDocumentItemTagId =
                    productSubjectCopy.product.id + productSubjectCopy.product.documentItemTagID
            } else if (selectedItemAttributeForGrouping != null) {
                productSubjectCopy.product.idWithDocumentItemTagId = if (selectedItemAttributeForGrouping.documentItemTagID == -1)
                    productSubjectCopy.product.id + "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                else
                    productSubjectCopy.product.id + selectedItemAttributeForGrouping.documentItemTagID
            } else if (!productSubjectCopy.product.documentItemTagID.isNullOrEmpty()) {
                productSubjectCopy.product.idWithDocumentItemTagId = productSubjectCopy.product.id + productSubjectCopy.product.documentItemTagID
            } else {
                productSubjectCopy.product.idWithDocumentItemTagId = productSubjectCopy.product.id
            }

            // Update the matching item, or create a new one when none matches
            for (i in 0..stavkeCount) {
                if (i < stavkeCount) {
                    val stavka = stavke[i]
                    // Keys are compared without regard to case.
                    if (stavka.idWithDocumentItemTagId.equals(
                            productSubjectCopy.product.idWithDocumentItemTagId,
                            ignoreCase = true
                        )
                    ) {
                        // The existing item's time is kept, so updating a quantity does not move
                        // the item in the cart order.
                        productSubjectCopy.product.timeWhenAddedToCart = stavka.timeWhenAddedToCart
                        calculateQuantity(stavka, productSubjectCopy)
                        // An item whose quantity drops to 0 is removed from both the database and
                        // the list. The product copy is reported with a zero count, and its
                        // cross-group sum is refreshed first.
                        if (stavka.kolicina == 0) {
                            if (stavka.pakiranje != null) {
                                stavka.pakiranje.kolicinaPakiranja = 0
                                productSubjectCopy.product.pakiranje = stavka.pakiranje
                            }
                            productSubjectCopy.product.kolicina = 0
                            calculteSumSameItemsDifferentDocumentTag(
                                stavka,
                                productSubjectCopy.product,
                                document,
                                true
                            )
                            // Tagged items are deleted by id together with their tag; untagged
                            // items are deleted by id alone.
                            if (!stavka.documentItemTagID.isNullOrEmpty())
                                docFunctions.deleteDokumentStavkaByIdAndDocumentItemTagId(stavka)
                            else
                                docFunctions.deleteDokumentStavka(stavka.id)
                            // The break right after this line ends the loop, so the indices
                            // shifted by the removal are never read.
                            stavke.removeAt(i)
                        } else {
                            calculateSumPrice(stavka, productSubjectCopy.product, document, true)
                        }
                        break
                    }
                } else {
                    // No item matched, so a new one is built for the product. If DocFunctions
                    // returns null, nothing is added, but the document is still recalculated and
                    // saved below.
                    val stavka = docFunctions.createDokumentStavka(
                        productSubjectCopy.product.id,
                        priceListId,
                        mergePriceListId
                    )
                    if (stavka != null) {

                        // Under POREZ_NA_PROMET every new item takes the document-wide rate set in
                        // documentLoadedOrCreated or getAllInfoDocumentDetails.
                        if (docFunctions.poreznaPolitika == PoreznaPolitikaEnum.POREZ_NA_PROMET) {
                            stavka.porezPostotak = document.porezPostotakZaStavke
                        }
                        // Tag assignment follows the same priority as the key above. The item's
                        // key is then rebuilt from sifra plus the tag.
                        if (productSubjectCopy.isGroupAlreadySelectedForProduct && !productSubjectCopy.product.documentItemTagID.isNullOrEmpty()) {
                            stavka.documentItemTagID = productSubjectCopy.product.documentItemTagID
                            stavka.documentItemTagName = productSubjectCopy.product.documentItemTagName
                            if (stavka.documentItemTagName.isNullOrEmpty()) {
                                // A missing tag name is looked up in the database, except for the
                                // "without group" pseudo-id, which takes the localized label.
                                stavka.documentItemTagName =
                                    if (stavka.documentItemTagID != "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP")
                                        dbHandler.getItemAttibuteNameByID(productSubjectCopy.product.documentItemTagID)
                                    else get<Context>().getString(R.string.without_group)
                            }
                            // Called before the item is added, so the new item goes just after the
                            // latest item already in its group.
                            changeTimeWhenAddedToCartBecauseOfSort(document, stavka)
                            stavka.idWithDocumentItemTagId = stavka.sifra + stavka.documentItemTagID
                        } else if (selectedItemAttributeForGrouping != null) {
                            stavka.documentItemTagID =
                                if (selectedItemAttributeForGrouping.documentItemTagID == -1)
                                    "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                                else
                                    selectedItemAttributeForGrouping.documentItemTagID.toString()

                            stavka.documentItemTagName = selectedItemAttributeForGrouping.name

                            // The chosen attribute is copied onto the returned product, so
                            // subscribers can see which group the item went into.
                            productSubjectCopy.product.documentItemTagID = stavka.documentItemTagID
                            productSubjectCopy.product.documentItemTagName = stavka.documentItemTagName
                            changeTimeWhenAddedToCartBecauseOfSort(document, stavka)
                            stavka.idWithDocumentItemTagId = stavka.sifra + stavka.documentItemTagID
                        } else {
                            stavka.idWithDocumentItemTagId = stavka.sifra
                        }
                        // Applies the action to the new item. Only a non-zero result is added to
                        // the document.
                        calculateQuantity(stavka, productSubjectCopy)
                        if (stavka.kolicina != 0) {
                            // The sum is computed with exists=false, because the item is not yet
                            // in the list and its kolicina has to be added separately.
                            calculateSumPrice(stavka, productSubjectCopy.product, document, false)
                            productSubjectCopy.product.timeWhenAddedToCart = stavka.timeWhenAddedToCart
                            stavke.add(stavka)
                        } else {
                            // A zero result is not stored. The copy reports 0 while the sum still
                            // covers the other groups, for example after a removal clamped to 0.
                            if (stavka.pakiranje != null) {
                                stavka.pakiranje.kolicinaPakiranja = 0
                                productSubjectCopy.product.pakiranje = stavka.pakiranje
                            }
                            productSubjectCopy.product.kolicina = 0
                            calculteSumSameItemsDifferentDocumentTag(
                                stavka,
                                productSubjectCopy.product,
                                document,
                                true
                            )
                        }
                    }
                    break
                }
            }
            // Totals are recalculated and the document is saved after every call, including calls
            // that changed nothing.
            document.izracunajSve(configHelper.isAmountsRounded)
            document.save(dbHandler)

            // Subscribers receive the modified copy; the caller's original action is left
            // untouched.
            it.onSuccess(productSubjectCopy)
        }
    }

    /**
     * Gives a tagged item a time one above the largest time among items with the same tag. For
     * example, group times 100 and 140 give 141. An untagged item, an empty document, or a group
     * whose largest time is 0 leaves the time unchanged.
     */
    private fun changeTimeWhenAddedToCartBecauseOfSort(
        doc: Dokument?,
        ds: DokumentStavka
    ) {
        if (!ds.documentItemTagID.isNullOrEmpty() && doc != null && doc.stavke != null && doc.stavke.size > 0) {
            var maxValue = 0L
            for (d in doc.stavke) {
                if (d.documentItemTagID == ds.documentItemTagID) {
                    if (maxValue < d.timeWhenAddedToCart)
                        maxValue = d.timeWhenAddedToCart
                }
            }
            if (maxValue > 0)
                ds.timeWhenAddedToCart = maxValue + 1
        }
    }

    /**
     * Applies the action to either the pakiranje count or kolicina directly, then enforces the
     * negative-quantity rule and the product's minimum and maximum. Cart +/- steps jump over 0:
     * removing from 1 gives -1, and adding to -1 gives 1. Any change caused by the minimum or
     * maximum is reported through the message stream.
     */
    private fun calculateQuantity(ds: DokumentStavka, productSubject: ProductSubjectAction) {
        val oldQty = ds.kolicina
        // The context is injected lazily on each call and is used only to build the limit
        // messages.
        val context: Context by inject()

        if (ds.pakiranje != null) {
            when (productSubject.action) {
                ProductSubjectAction.Action.QUANTITY_ADD -> ds.pakiranje.kolicinaPakiranja++
                ProductSubjectAction.Action.QUANTITY_REMOVE -> ds.pakiranje.kolicinaPakiranja--
                ProductSubjectAction.Action.QUANTITY_DELETE_ONE -> ds.pakiranje.kolicinaPakiranja = 0
                ProductSubjectAction.Action.QUANTITY_REMOVE_CART -> {
                    if (ds.pakiranje.kolicinaPakiranja == 1) {
                        ds.pakiranje.kolicinaPakiranja = -1
                    } else {
                        ds.pakiranje.kolicinaPakiranja--
                    }
                }
                ProductSubjectAction.Action.QUANTITY_ADD_CART -> {
                    if (ds.pakiranje.kolicinaPakiranja == -1) {
                        ds.pakiranje.kolicinaPakiranja = 1
                    } else {
                        ds.pakiranje.kolicinaPakiranja++
                    }
                }
                // QUANTITY_SET replaces the item's pakiranje with the product's pakiranje object
                // as a whole.
                ProductSubjectAction.Action.QUANTITY_SET -> ds.pakiranje = productSubject.product.pakiranje
                else -> {
                }
            }
            // When negatives are not allowed, a cart removal from 1 ends at 1 rather than 0, so
            // the cart button never empties an item. Other actions are clamped to 0.
            if (ds.pakiranje.kolicinaPakiranja < 0 && !allowNegativeQuantities) {
                if (productSubject.action == ProductSubjectAction.Action.QUANTITY_REMOVE_CART)
                    ds.pakiranje.kolicinaPakiranja = 1
                else
                    ds.pakiranje.kolicinaPakiranja = 0
            }
            // kolicina is derived from the pakiranje count. For example, 3 packages with pretvorba
            // 6 give 18.
            ds.kolicina = ds.pakiranje.kolicinaPakiranja * ds.pakiranje.pretvorba
            // Limits apply only when the quantity actually changed, and never for
            // QUANTITY_DELETE_ONE.
            if (productSubject.action != ProductSubjectAction.Action.QUANTITY_DELETE_ONE && oldQty != ds.kolicina) {
                if (productSubject.product.minQuantity > 0 && productSubject.product.minQuantity > ds.kolicina) {
                    // Going down below the minimum clears the item; going up below it rounds up to
                    // enough packages. For example, minQuantity 10 with pretvorba 6 gives
                    // ceil(10/6) = 2 packages, so kolicina 12.
                    if (oldQty > ds.kolicina) {
                        ds.pakiranje.kolicinaPakiranja = 0
                        ds.kolicina = 0
                    } else {
                        ds.pakiranje.kolicinaPakiranja =
                            ceil(productSubject.product.minQuantity / ds.pakiranje.pretvorba.toDouble()).toInt()
                        ds.kolicina = ds.pakiranje.kolicinaPakiranja * ds.pakiranje.pretvorba
                    }
                    setShowMinimumMaximumQuantityMessage(context.getString(R.string.minimum_package_quantity_message))
                }

                // The maximum is checked after the minimum and rounds down to whole packages. For
                // example, maxQuantity 20 with pretvorba 6 gives 3 packages, so kolicina 18.
                if (productSubject.product.maxQuantity > 0 && productSubject.product.maxQuantity < ds.kolicina) {
                    ds.pakiranje.kolicinaPakiranja =
                        floor(productSubject.product.maxQuantity / ds.pakiranje.pretvorba.toDouble()).toInt()
                    ds.kolicina = ds.pakiranje.kolicinaPakiranja * ds.pakiranje.pretvorba
                    setShowMinimumMaximumQuantityMessage(context.getString(R.string.maximum_package_quantity_message))
                }
            }
        } else {
            // Without pakiranje the same rules work on kolicina in single units.
            when (productSubject.action) {
                ProductSubjectAction.Action.QUANTITY_ADD -> ds.kolicina++
                ProductSubjectAction.Action.QUANTITY_REMOVE -> ds.kolicina--
                ProductSubjectAction.Action.QUANTITY_DELETE_ONE -> ds.kolicina = 0
                ProductSubjectAction.Action.QUANTITY_REMOVE_CART -> {
                    if (ds.kolicina == 1) {
                        ds.kolicina = -1
                    } else {
                        ds.kolicina--
                    }
                }
                ProductSubjectAction.Action.QUANTITY_ADD_CART -> {
                    if (ds.kolicina == -1) {
                        ds.kolicina = 1
                    } else {
                        ds.kolicina++
                    }
                }
                ProductSubjectAction.Action.QUANTITY_SET -> ds.kolicina = productSubject.product.kolicina
                else -> {
                }
            }
            // Same clamp as the package path: a cart removal stays at 1, other actions drop to 0.
            if (ds.kolicina < 0 && !allowNegativeQuantities) {
                if (productSubject.action == ProductSubjectAction.Action.QUANTITY_REMOVE_CART)
                    ds.kolicina = 1
                else
                    ds.kolicina = 0
            }
            if (productSubject.action != ProductSubjectAction.Action.QUANTITY_DELETE_ONE && oldQty != ds.kolicina) {
                if (productSubject.product.minQuantity > 0 && productSubject.product.minQuantity > ds.kolicina) {
                    // With minQuantity 5, adding from 0 gives 1, which is raised to 5; removing
                    // from 5 gives 4, which drops to 0.
                    if (oldQty > ds.kolicina) {
                        ds.kolicina = 0
                    } else {
                        ds.kolicina = productSubject.product.minQuantity
                    }
                    setShowMinimumMaximumQuantityMessage(
                        context.getString(
                            R.string.minimum_quantity_message,
                            productSubject.product.minQuantity
                        )
                    )
                }
                // A quantity above the maximum is capped at maxQuantity, and the maximum message
                // is emitted.
                if (productSubject.product.maxQuantity > 0 && productSubject.product.maxQuantity < ds.kolicina) {
                    ds.kolicina = productSubject.product.maxQuantity
                    setShowMinimumMaximumQuantityMessage(
                        context.getString(
                            R.string.maximum_quantity_message,
                            productSubject.product.maxQuantity
                        )
                    )
                }
            }
        }
    }

    /**
     * Sets the line amount (for example 4 × 2.5 = 10.0) and copies the product's rabat onto the
     * item. The item's quantity and pakiranje are mirrored back onto the product before the
     * cross-group sum is refreshed.
     */
    private fun calculateSumPrice(
        ds: DokumentStavka,
        product: ArtiklListView,
        doc: Dokument,
        exists: Boolean
    ) {
        ds.iznos = ds.kolicina * ds.cijena
        ds.rabatDodatniPostotak = product.rabat
        product.kolicina = ds.kolicina
        product.pakiranje = ds.pakiranje
        calculteSumSameItemsDifferentDocumentTag(ds, product, doc, exists)
    }

    /**
     * Totals the product's kolicina over every item with the same sifra, whatever its tag. When
     * the item is not yet in the list (exists=false), its own kolicina is added. For example, tag
     * A at 3, tag B at 2 and a new tag C item at 1 give 6.
     */
    private fun calculteSumSameItemsDifferentDocumentTag(
        ds: DokumentStavka,
        product: ArtiklListView,
        doc: Dokument,
        exists: Boolean
    ) {
        product.quantitySumAllItemsDifferentDocumentTag = 0
        for (d in doc.stavke) {
            if (product.id == d.sifra) {
                product.quantitySumAllItemsDifferentDocumentTag += d.kolicina
            }
        }
        if (!exists) {
            product.quantitySumAllItemsDifferentDocumentTag += ds.kolicina
        }
    }

    /**
     * Removes all items in the database by document id, then saves the document with an empty list
     * and recalculated totals. A null document only completes.
     */
    fun deleteAllProductsFromCartDb(document: Dokument?) = Completable.create {
        if (document != null) {
            dbHandler.deleteDokumentStavkaByDocumentId(dbHandler.database, document.id)

            document.stavke = ArrayList()
            document.izracunajSve(configHelper.isAmountsRounded)
            document.save(dbHandler)
        }
        it.onComplete()
    }

    /**
     * Gathers everything the document details screen needs in one model. Any exception is
     * collapsed into a generic error.
     */
    fun getAllInfoDocumentDetails(
        locationId: String,
        documentId: String,
        locationDiskontId: String
    ) = Single.create<DocumentDetailsInitModel> {
        val context: Context by inject()
        try {
            val ddim = DocumentDetailsInitModel()
            ddim.location = dbHandler.getLokacijaById(locationId)
            ddim.isCustomOrderNumberActive = configHelper.customOrderNumberEnabled()
            ddim.customOrderNumberName = configHelper.customOrderNumberName()

            ddim.document = dbHandler.getDokument(documentId)

            // The retail flag is set from vrstaTransakcije before totals are recalculated, so the
            // totals reflect it.
            ddim.document?.let { doc ->
                doc.setMaloprodaja(DocFunctions.getMaloprodaja(doc.vrstaTransakcije))
                doc.izracunajSve(configHelper.isAmountsRounded)
            }

            ddim.hasRokoviPlacanja = configHelper.hasRokoviPlacanjaDatepicker()
            ddim.hasUnosDatumaDokument = configHelper.hasUnosDatumaDokumenta()
            ddim.cdefaults = dbHandler.getAppDictionary("defaults") as CDefaults?

            val docFunctions = DocFunctions(
                documentId,
                locationId,
                ddim.document?.cjenikId,
                ddim.document?.vrstaTransakcije,
                locationDiskontId
            )
            ddim.docFunctions = docFunctions
            // NISTA shows no tax text, POREZ_NA_PROMET shows one rate and also stores it on the
            // document, and every other policy lists the distinct item rates.
            when (docFunctions.poreznaPolitika) {
                PoreznaPolitikaEnum.NISTA -> {
                    ddim.taxDocument = ""
                }
                PoreznaPolitikaEnum.POREZ_NA_PROMET -> {
                    ddim.taxDocument = getTaxFromStavkePorezNaPromet(ddim.document)
                    ddim.document?.porezPostotakZaStavke = numberHelper.parseDouble(ddim.taxDocument)
                }
                else -> {
                    ddim.taxDocument = getTaxFromStavke(ddim.document)
                }
            }

            val signatureSetting: String? = configHelper.potpis
            // A signature is expected only when the potpis setting contains the "{Dokument}"
            // marker; a null setting means no signature.
            ddim.hasSignature = signatureSetting?.contains("{Dokument}") ?: false
            if (ddim.hasSignature) {
                ddim.signatureFoto = dbHandler.getFotoForDogadjaj(
                    dbHandler.database,
                    documentId,
                    Foto.EntryType.signatureDocument
                )
            }
            ddim.hasOrderTags = configHelper.hasOrderTags()
            ddim.isEmailingEnabled = configHelper.isEmailingEnabled
            ddim.vrstaTransakcijeName =
                configHelper.getVrstaTransakcijeNaziv(context, ddim.document?.vrstaTransakcije)

            ddim.hasCamera = CameraHelper.hasCamera()
            ddim.hasSd = CameraHelper.isSdPresent()
            ddim.isGalleryEnabled = configHelper.isGalleryUploadEnabled

            val doc = ddim.document
            if (doc != null) {
                doc.documentType =
                    dbHandler.getDocumentTypeById(doc.documentTypeId)

                // The tag list is passed as a shallow copy, and an empty list is passed as null.
                ddim.tagFilter = TagHelper.getTagFilterOrder(
                    "DOKUMENTTAG",
                    if (doc.tags != null && doc.tags.size > 0)
                        doc.tags.clone() as ArrayList<String>?
                    else
                        null
                )
            }

            it.onSuccess(ddim)
        } catch (e: Exception) {
            it.tryOnError(Exception("Error getting document details"))
        }
    }

    /**
     * Lists each distinct item tax rate once, in first-seen order, each formatted by
     * StringHelper.formatDiscount and followed by "%", separated by ", ". For example, rates 25,
     * 13, 25 give two entries: 25 then 13.
     */
    private fun getTaxFromStavke(doc: Dokument?): String {
        val s = StringBuilder()
        var poreziPoStavkama = 0.0
        var porezi: ArrayList<Double>? = null
        if (null != doc && null != doc.stavke && doc.stavke.size > 0) {
            porezi = ArrayList()
            for (d in doc.stavke) {
                poreziPoStavkama += d.porezPostotak
                if (!porezi.contains(d.porezPostotak)) {
                    porezi.add(d.porezPostotak)
                }
            }
        }
        var taxVal = ""
        // An empty text is returned when the rates add up to 0 or less, for example when every
        // item has a rate of 0 or there are no items.
        if (poreziPoStavkama > 0) {
            if (porezi != null) {
                for (pp in porezi) {
                    if (s.toString() == "") {
                        s.append(StringHelper.formatDiscount(pp)).append("%")
                    } else {
                        s.append(", ").append(StringHelper.formatDiscount(pp)).append("%")
                    }
                }
            }
            taxVal = s.toString()
        }
        return taxVal
    }

    /**
     * Only the first item's rate is used. A negative rate or an empty document falls back to the
     * default rate.
     */
    private fun getTaxFromStavkePorezNaPromet(doc: Dokument?): String {
        var porez = ""
        if (null != doc && null != doc.stavke && doc.stavke.size > 0) {
            if (doc.stavke!![0].porezPostotak >= 0) {
                porez = StringHelper.formatDiscount(doc.stavke!![0].porezPostotak)
            } else {
                porez = getTaxDefault()
            }
        } else {
            porez = getTaxDefault()
        }
        return porez
    }

    /**
     * A negative default rate yields an empty string instead of a formatted number.
     */
    private fun getTaxDefault(): String {
        var porez =
            DocFunctions.getDefaultPorez()
        if (porez < 0) return ""
        return StringHelper.formatDiscount(porez)
    }

    /**
     * Emits whatever signature Foto the database holds for the document. Any exception becomes a
     * generic error.
     */
    fun getSignaturePhoto(documentId: String?) = Single.create<Foto> {
        try {
            it.onSuccess(
                dbHandler.getFotoForDogadjaj(
                    dbHandler.database,
                    documentId,
                    Foto.EntryType.signatureDocument
                )
            )
        } catch (e: Exception) {
            it.tryOnError(Exception("Error getting signature photo"))
        }

    }

    /**
     * The image file is deleted before its database row. A document without a signature simply
     * completes.
     */
    fun deleteSignaturePhoto(documentId: String) = Completable.create {
        try {
            val foto = dbHandler.getFotoForDogadjaj(
                dbHandler.database,
                documentId,
                Foto.EntryType.signatureDocument
            )
            if (foto != null) {
                val file = File(foto.filePath)
                file.delete()
                dbHandler.deleteFoto(dbHandler.database, foto.id)
            }
            it.onComplete()
        } catch (e: Exception) {
            it.tryOnError(Exception("Error deleting signature photo"))
        }
    }

    /**
     * Records the document in the activity feed and sets the signature photo's status to 1, the
     * same value markPicturesForSending uses. It then sets the feed's refresh flags and starts a
     * server write/read.
     */
    fun generateFeedItemActivityFromBasic(document: Dokument) = Completable.create {
        try {
            FeedItemActivity.generateFeedItemActivityFromBasic(
                dbHandler,
                DogadjajTypeEnum.dokument,
                document,
                document.vrstaTransakcije.rowid,
                document.vrstaTransakcije.name,
                document.ukupnoIznos.toString(),
                get<Context>()
            )
            val foto = dbHandler.getFotoForDogadjaj(
                dbHandler.database,
                document.id,
                Foto.EntryType.signatureDocument
            )
            if (foto != null) {
                foto.status = 1
                DbHandler.getDbHandler().saveFoto(dbHandler.database, foto)
            }
            FeedFragment.setFlagsToRefreshFeed()
            ServiceStarter.callServerWriteRead(
            )
            it.onComplete()
        } catch (e: Exception) {
            it.tryOnError(Exception("Error generating feed item"))
        }
    }

    /**
     * Deletes the location's drafts before copying. Each loop asks for the draft again and stops
     * only once no id is returned.
     */
    fun copyAndSaveDocument(it: Dokument) = Single.create<Dokument> { emitter ->
        try {
            // Remove existing drafts for this location before saving the copy
            if (configHelper.isUsingDocumentTypes
                && !it.documentTypeId.isNullOrEmpty()
            ) {
                while (!StringHelper.isNullOrEmpty(
                        DocFunctions.getDocumentDraftByDocumentTypeID(
                            it.lokacijaId,
                            it.documentTypeId
                        )
                    )
                ) {
                    DocFunctions.deleteDokument(
                        DocFunctions.getDocumentDraftByDocumentTypeID(
                            it.lokacijaId,
                            it.documentTypeId
                        )
                    )
                }
            } else {
                while (!StringHelper.isNullOrEmpty(
                        DocFunctions.getNedovrseniDocumentId(
                            it.lokacijaId,
                            it.vrstaTransakcije.name
                        )
                    )
                ) {
                    DocFunctions.deleteDokument(
                        DocFunctions.getNedovrseniDocumentId(
                            it.lokacijaId,
                            it.vrstaTransakcije.name
                        )
                    )
                }
            }

            // When the copy's document type has tags, untagged items get the "without group"
            // pseudo-group. A copy left with no items but marked hasInactiveItems is reported with
            // its own exception type.
            val doc = DocFunctions.copyDokument(it)
            if (doc != null && doc.stavke.size > 0) {
                if (doc.documentType != null && doc.documentType.tags != null && !doc.documentType.tags!!.isEmpty()) {
                    for (d in doc.stavke) {
                        if (d.documentItemTagID.isNullOrEmpty()) {
                            d.documentItemTagID = "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                            d.documentItemTagName = get<Context>().getString(R.string.without_group)
                        }
                    }
                }
                doc.save(DbHandler.getDbHandler())
                emitter.onSuccess(doc)
            } else if (doc != null && doc.stavke.size == 0 && doc.hasInactiveItems) {
                emitter.tryOnError(HasInactiveButNoStavkaInDocumentException())
            } else {
                emitter.tryOnError(Exception("Error copying document"))
            }
        } catch (e: Exception) {
            emitter.tryOnError(Exception("Error copying document"))
        }
    }

    /**
     * An already cancelled document is reported as DocumentAlreadyCanceledException and is not
     * saved. Otherwise the cancelled copy gets status 1, is saved, is recorded in the feed, and a
     * server write/read is started.
     */
    fun cancelDocument(it: Dokument) = Single.create<Dokument> { emitter ->
        try {
            val doc = DocFunctions.cancelDokument(it)
            if (doc.canceledAlready) {
                emitter.tryOnError(DocumentAlreadyCanceledException())
            } else {
                doc.status = 1
                doc.save(DbHandler.getDbHandler())
                FeedItemActivity.generateFeedItemActivityFromBasic(
                    DbHandler.getDbHandler(),
                    DogadjajTypeEnum.dokument,
                    doc,
                    doc.vrstaTransakcije.rowid,
                    doc.vrstaTransakcije.name,
                    doc.ukupnoIznos.toString(),
                    get<Context>()
                )
                ServiceStarter.callServerWriteRead()
                emitter.onSuccess(doc)
            }
        } catch (e: Exception) {
            emitter.tryOnError(Exception("Error canceling document"))
        }
    }

    /**
     * Emits true when any item sits in the "without group" pseudo-group. A null document emits
     * false.
     */
    fun checkIfProductsInCartMustHaveMandatoryItemAttribute(document: Dokument?) =
        Single.create<Boolean> {
            try {
                var hasNoItemAttributeInCart = false
                if (document != null) {
                    hasNoItemAttributeInCart = document.stavke.any {
                        it.documentItemTagID == "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                    }
                }

                it.onSuccess(hasNoItemAttributeInCart)
            } catch (e: Exception) {
                it.tryOnError(Exception("Error checking if product has discontinued in cart"))
            }
        }

    /**
     * An item counts as discontinued when its availability starts after today or ended before
     * today. Today is taken at the start of the day, so an item ending today still counts as
     * available.
     */
    fun checkIfOrderHasDiscontinuedProductsInCart(document: Dokument?) = Single.create<Boolean> {
        try {
            var hasDiscontinuedProduct = false
            if (document != null) {
                val today = Date(DateTimeUtil.getDateWithoutTimeUsingCalendar(Date()))
                hasDiscontinuedProduct = document.stavke.any {
                    ((it.dateAvailableFrom != null && it.dateAvailableFrom.after(today)) || (it.dateAvailableTo != null && it.dateAvailableTo.before(
                        today
                    )))
                }
            }
            it.onSuccess(hasDiscontinuedProduct)
        } catch (e: Exception) {
            it.tryOnError(Exception("Error checking if product has discontinued in cart"))
        }
    }

    /**
     * Looks up the cart entry for one product id within the given attribute's group. The first
     * match is emitted; no match gives NoDataException.
     */
    fun checkIfThereIsProductWithSelectedGroupInCart(
        documentId: String?,
        priceListId: String?,
        itemAttribute: DocumentTag?,
        id: String?,
        locationId: String?,
        documentTypeId: Int
    ) = Single.create<ArtiklListView> {
        try {
            val foundProds = dbHandler.getArtiklListViewForCart(
                documentId, priceListId, id,
                itemAttribute?.documentItemTagID.toString(),
                locationId,
                documentTypeId
            )
            if (foundProds != null && foundProds.size > 0)
                it.onSuccess(foundProds[0])
            else
                it.tryOnError(NoDataException())
        } catch (e: Exception) {
            it.tryOnError(Exception("Error checking if product with selected item attribute is in cart"))
        }

    }

    /**
     * Returns a grouped clone that setValueProduct will not send back to the grouping dialog. An
     * attribute id of -1, or no attribute at all, maps to the "without group" pseudo-group.
     */
    fun cloneProductAddDocumentItemAttribute(
        localSelectedProductForGroup: ProductSubjectAction,
        itemAttribute: DocumentTag?
    ): ProductSubjectAction {
        val prodToCart = ProductSubjectAction(
            localSelectedProductForGroup.product.clone() as ArtiklListView,
            localSelectedProductForGroup.action
        )

        if (localSelectedProductForGroup.product.pakiranje != null) {
            prodToCart.product.pakiranje = localSelectedProductForGroup.product.pakiranje!!.clone() as Pakiranje
        }
        prodToCart.isGroupAlreadySelectedForProduct = true

        if (itemAttribute != null) {
            prodToCart.product.documentItemTagID =
                if (itemAttribute.documentItemTagID == -1)
                    "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
                else
                    itemAttribute.documentItemTagID.toString()

            prodToCart.product.documentItemTagName = itemAttribute.name
        } else {
            prodToCart.product.documentItemTagID = "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"
            prodToCart.product.documentItemTagName =
                get<Context>().getString(R.string.without_group)
        }
        // Same key format as saveProductItemUpdateDocument: the product id followed by the tag id.
        prodToCart.product.idWithDocumentItemTagId = (prodToCart.product.id
                + prodToCart.product.documentItemTagID)
        return prodToCart
    }

    /**
     * The new action shares the original product object rather than a clone. setValueProduct
     * passes UI_UPDATE straight through, so it skips every dialog.
     */
    fun createProductSubjectObjectWithUiUpdateAction(prodSubject: ProductSubjectAction): ProductSubjectAction {
        val subject = ProductSubjectAction(prodSubject.product, ProductSubjectAction.Action.UI_UPDATE)
        subject.updateSumSameItemsDifferentDocumentTag = true
        return subject
    }

    /**
     * True when the text is "0", ends in "." or ",", or ends in ".0" or ",0", for example "12.",
     * "1,0" or "3.0". "1.50", "10" and "" give false.
     */
    fun checkDecimalPointForDiscountAndTaxTextFields(txt: String): Boolean {
        if (txt.isNotEmpty()) {
            if (txt == "0" ||
                txt[txt.length - 1].toString() == "." ||
                txt[txt.length - 1].toString() == "," ||
                (txt.length > 1 && (txt[txt.length - 1].toString() == "0" &&
                        (txt[txt.length - 2].toString() == "." || txt[txt.length - 2].toString() == ",")))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * For every photo question with an answer, the photo is looked up by that answer. Its status
     * is set to 1 unless it is already 2.
     */
    fun markPicturesForSending(anketaQuestion: List<AnketaQuestion>?) = Completable.create {
        if (anketaQuestion != null && anketaQuestion.isNotEmpty()) {
            for (q in anketaQuestion) {
                if (q.type == AnketaQuestionEnum.photo && !StringHelper.isNullOrEmpty(q.odgovor)) {
                    val foto = DbHandler.getDbHandler()
                        .getFoto(null, q.odgovor)
                    if (foto != null && foto.status != 2) {
                        foto.status = 1
                        DbHandler.getDbHandler().saveFoto(null, foto)
                    }
                }
            }
        }
        it.onComplete()
    }

    /**
     * localDocument must not be null. The history read is scoped by the document's feed activity
     * date and location. The reloaded document then keeps the local cancel flag, originalRowId and
     * items before it is saved back with those items.
     */
    suspend fun getDocumentForDocumentNumber(localDocument: Dokument?): Dokument =
        withContext(dispatcher.io) {
            val feedItemActivity = dbHelper.getFeedItemActivity(localDocument!!.id)
            AppController.serverReadHistory(
                DateTimeUtil.getDate(feedItemActivity.dateTimeLocal),
                2,
                feedItemActivity.locationId,
                ConfigHelper.getInstance().appConfig as CommonConfig?,
                dbHelper,
                0
            )

            val serverDocument = dbHandler.getDokument(localDocument.id)
            serverDocument.isCanceled = localDocument.isCanceled
            serverDocument.originalRowId = localDocument.originalRowId
            serverDocument.stavke = localDocument.stavke

            dbHandler.saveDokumentSaStavkama(dbHandler.database, serverDocument)
            return@withContext serverDocument
        }

    /**
     * Online, both the templates and the product's attributes are fetched; if either response
     * fails, the result is null. Otherwise they are merged, cached locally and returned. Offline,
     * the cache is read. Any exception returns null.
     */
    suspend fun getProductCustomAttributes(productId: String?): List<ProductCustomAttributeItem>? {
        try {
            if (networkHelper.checkNetworkConnection()) {
                val customAttributeTemplatesResponse =
                    networkService.getProductCustomAttributeTemplates()
                val productCustomAttributesResponse =
                    networkService.getProductCustomAttributes(productId)
                if (!productCustomAttributesResponse.isSuccessful || !customAttributeTemplatesResponse.isSuccessful) return null

                val customAttributes = parseToLocalModel(
                    productCustomAttributesResponse.body()?.filterNotNull(),
                    customAttributeTemplatesResponse.body()?.filterNotNull()
                )
                productLocalSource.saveProductCustomAttributes(productId.orEmpty(), customAttributes)

                return parseToUIModel(customAttributes)
            } else {
                return productLocalSource.getProductCustomAttributes(productId.orEmpty())
                    .let { parseToUIModel(it) }
            }
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * An attribute is kept only when its type is known and a template with the same attribute id
     * exists. The value goes into the one field that matches the type, and a value of a different
     * runtime type gives null there.
     */
    private fun parseToLocalModel(
        productCustomAttributes: List<ProductCustomAttributesResponse>?,
        productCustomAttributeTemplates: List<ProductCustomAttributeTemplatesResponse>?
    ): List<ProductCustomAttribute> {

        val productAttributeItemList = mutableListOf<ProductCustomAttribute>()
        productCustomAttributes?.forEach {
            val type = ProductCustomAttribute.ProductAttributeType.from(it.type)
            val customAttributeTemplate =
                productCustomAttributeTemplates?.firstOrNull { template -> template.productAttributeID == it.attributeId }
            customAttributeTemplate?.let { template ->
                if (type != ProductCustomAttribute.ProductAttributeType.UNKNOWN) {
                    val productCustomAttribute = ProductCustomAttribute(
                        id = it.attributeId,
                        type = type,
                        name = template.title,
                        sortOrder = template.sortOrder,
                        stringValue = when (type) {
                            ProductCustomAttribute.ProductAttributeType.TEXT_SHORT,
                            ProductCustomAttribute.ProductAttributeType.TEXT_LONG -> it.value.toString()

                            else -> null
                        },
                        boolValue = when (type) {
                            ProductCustomAttribute.ProductAttributeType.BOOLEAN -> it.value as? Boolean

                            else -> null
                        },
                        numericValue = when (type) {
                            ProductCustomAttribute.ProductAttributeType.NUMERIC -> it.value as? Double

                            else -> null
                        }
                    )
                    productAttributeItemList.add(productCustomAttribute)
                }
            }
        }

        return productAttributeItemList
    }

    /**
     * Attributes are ordered by the template sortOrder, and each value is turned into display
     * text.
     */
    private fun parseToUIModel(productCustomAttributes: List<ProductCustomAttribute>): List<ProductCustomAttributeItem> =
        productCustomAttributes.sortedBy { attribute -> attribute.sortOrder }.map { attribute ->
            ProductCustomAttributeItem(attribute.id, attribute.name, setValue(attribute))
        }

    private fun setValue(customAttribute: ProductCustomAttribute): String =
        when (customAttribute.type) {
            ProductCustomAttribute.ProductAttributeType.TEXT_SHORT,
            ProductCustomAttribute.ProductAttributeType.TEXT_LONG -> customAttribute.stringValue
                ?: ""

            ProductCustomAttribute.ProductAttributeType.NUMERIC -> customAttribute.numericValue.toString()
            // Booleans are shown through localized yes/no texts, with "" when a text is missing. A
            // null boolValue shows as no.
            ProductCustomAttribute.ProductAttributeType.BOOLEAN -> if (customAttribute.boolValue == true) lokaliseHelper.getStringFromLokalise(
                R.string.yes
            ) ?: "" else lokaliseHelper.getStringFromLokalise(R.string.no) ?: ""

            ProductCustomAttribute.ProductAttributeType.UNKNOWN -> ""
        }

    companion object {
        @Volatile
        private var INSTANCE: OrderModel? = null

        fun getInstance(
            dbHandler: SpDbHelper = DbHandler.getDbHandler(),
            configHelper: ConfigHelper = ConfigHelper.getInstance(),
            numberHelper: NumberHelper =  NumberHelper.getInstance()
        ): OrderModel {
            return INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: OrderModel(
                            dbHandler,
                            configHelper,
                            numberHelper
                        ).also { INSTANCE = it }
                }
        }
    }

    /**
     * The Publish subjects deliver events only to current subscribers, so an emission with no
     * subscriber is lost.
     */
    private val subjectProduct: PublishSubject<ProductSubjectAction> =
        PublishSubject.create()
    private val subjectDocument: PublishSubject<DocumentSubjectAction> =
        PublishSubject.create()
    private val subjectBarcodeScan: PublishSubject<String> =
        PublishSubject.create()
    private val subjectSearchChange: PublishSubject<String> =
        PublishSubject.create()
    private val subjectProductGroupSearchChange: PublishSubject<String> =
        PublishSubject.create()
    /**
     * The Behavior subjects replay their latest value to each new subscriber.
     */
    private val subjectToolbarTitleChange: BehaviorSubject<String> =
        BehaviorSubject.create()
    private val subjectDocumentSum: BehaviorSubject<Double> =
        BehaviorSubject.create()
    private val subjectShowDialogGrouping: PublishSubject<ProductSubjectAction> =
        PublishSubject.create()
    private val subjectShowDialogVOC: PublishSubject<ProductSubjectAction> =
        PublishSubject.create()
    private val subjectShowDialogVOCN: PublishSubject<ProductSubjectAction> =
        PublishSubject.create()
    private val subjectLeaveProductOnShelf: PublishSubject<ProductSubjectAction> =
        PublishSubject.create()
    private val subjectCartOpenInPotraitMode: PublishSubject<Boolean> =
        PublishSubject.create()
    private val subjectShowMinimumMaximumQuantityMessage: PublishSubject<String> =
        PublishSubject.create()
}
