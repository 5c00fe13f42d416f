/*
 * Drives the cart screen from the shared OrderModel streams. Product change events that are not
 * quantity actions and that carry a document-item tag become row updates or removals, and document
 * sum changes go straight to the view. Group header rows are kept in step by counting or
 * incrementing the children whose documentItemTagID matches the group's id. attachView must come
 * before start or resume, and cart contents are loaded from the database on the io scheduler and
 * delivered on the ui scheduler.
 */
package com.brabetix.android.ui.ordersnew.cart

import android.annotation.SuppressLint
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.util.SafeSortedList
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider

class CartPresenter(
    private var orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance()) : BaseDisposable(schedulerProvider) {
    /**
     * lateinit, so start, resume and the group checks fail if attachView has not run first.
     */
    private lateinit var view: CartView
    /**
     * Chooses the label start() puts on the action button: true shows "next", false shows "done".
     */
    var isNextButton: Boolean = true

    fun attachView(view: CartView) {
        this.view = view
    }

    fun start() {
        if (isNextButton)
            view.changeTextDoneButtonToNext()
        else
            view.changeTextNextButtonToDone()
    }

    /**
     * Opens two independent subscriptions on each call.
     */
    fun resume() {
        listenToCartItemsChange()
        listenToDocumentSumChange()
    }

    fun notifyProductChanged(prodocutSubject: ProductSubjectAction) {
        orderModel.setValueProduct(prodocutSubject)
    }

    @SuppressLint("CheckResult")
    private fun listenToCartItemsChange() {

        // Only actions other than QUANTITY_SET, QUANTITY_ADD and QUANTITY_REMOVE pass, and only
        // for products whose idWithDocumentItemTagId is non-empty.
        addDisposable(orderModel.valueProduct.filter { productSubject: ProductSubjectAction -> productSubject.action != ProductSubjectAction.Action.QUANTITY_SET && productSubject.action != ProductSubjectAction.Action.QUANTITY_ADD && productSubject.action != ProductSubjectAction.Action.QUANTITY_REMOVE && !productSubject.product.idWithDocumentItemTagId.isNullOrEmpty() }
            .subscribe { productSubject -> checkIfShouldAddOrRemoveFromCart(productSubject) })
    }

    @SuppressLint("CheckResult")
    private fun listenToDocumentSumChange() {
        addDisposable(orderModel.valueDocumentSum
            .subscribe(view::updateDocumentSum)
        )
    }

    private fun checkIfShouldAddOrRemoveFromCart(productSubjectAction: ProductSubjectAction) {
        // A quantity of zero means the row leaves the cart; any other value, including a negative
        // one, updates it.
        if (productSubjectAction.product.kolicina != 0) {
            view.updateCartItems(productSubjectAction.product)
        } else {
            view.removeItemFromCart(productSubjectAction.product)
        }
    }

    /**
     * Recounts a group's children. With rows G (id "G") and two children tagged "G",
     * groupItemCount becomes 2 and G is updated; with no children it becomes 0 and G is removed. A
     * null or empty tag, or a missing G row, does nothing.
     */
    fun checkIfGroupShouldBeRemoved(cartItems: SafeSortedList<ArtiklListView>, documentItemTagID: String?) {
        if (!documentItemTagID.isNullOrEmpty()) {
            var groupProduct: ArtiklListView? = null
            var groupCount: Int = 0
            for (i in 0 until cartItems.size()) {
                if (cartItems[i].id == documentItemTagID)
                    groupProduct = cartItems[i]
                if (cartItems[i].documentItemTagID == documentItemTagID)
                    groupCount++
            }

            if (groupProduct != null) {
                groupProduct.groupItemCount = groupCount

                if (groupProduct.groupItemCount > 0)
                    view.updateGroupCartItem(groupProduct)
                else
                    view.removeGroupFromCart(groupProduct)
            }
        }
    }

    /**
     * If a row whose id equals the product's tag exists, its count goes up by one; otherwise
     * orderModel.generateGroup builds the group. A product with no tag leaves groupProduct null
     * and nothing is sent to the view.
     */
    fun checkIfGroupShouldBeCreatedOrUpdated(cartItems: SafeSortedList<ArtiklListView>, product: ArtiklListView) {
        var groupProduct: ArtiklListView? = null
        var foundGroup = false

        if (!product.documentItemTagID.isNullOrEmpty()) {
            for (i in 0 until cartItems.size()) {
                // Holds the row being checked; when no match is found, the value left over is
                // overwritten by generateGroup below.
                groupProduct = cartItems[i]
                if (cartItems[i].id == product.documentItemTagID) {
                    cartItems[i].groupItemCount += 1
                    foundGroup = true
                    break
                }
            }
            if (!foundGroup)
                groupProduct = orderModel.generateGroup(product)
        }

        if (groupProduct != null)
            view.updateGroupCartItem(groupProduct)
    }

    @SuppressLint("CheckResult")
    fun getProductsForCartView(documentId: String?, priceListId: String?, readOnly: Boolean, hasItemAttributes: Boolean, locationId: String?, documentTypeId: Int) {
        // Without both ids no query is made and the view is not called.
        if (!documentId.isNullOrEmpty() && !priceListId.isNullOrEmpty()) {
            addDisposable(orderModel.getProductsInCart(documentId, priceListId, readOnly, hasItemAttributes, locationId, documentTypeId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(view::showCartItemsFromDb))
        }
    }

    /**
     * Feeds the flag that BarcodePresenter turns into cartIsOpenInPortraitMode or
     * cartIsNotOpenInPortraitMode.
     */
    fun setValueCartOpenInPortraitMode(cartOpenInPotraitMode: Boolean) {
        orderModel.setValueCartOpenInPotraitMode(cartOpenInPotraitMode)
    }

}
