/*
 * Declares the callbacks a cart screen implements: showing the stored item list, updating or
 * removing single products or groups, swapping the next/done button text and showing the document
 * sum.
 */
package com.brabetix.android.ui.ordersnew.cart

import com.brabetix.core.data.entity.extended.ArtiklListView

import java.util.ArrayList

interface CartView {

    fun showCartItemsFromDb(productList: ArrayList<ArtiklListView>)
    fun updateCartItems(product: ArtiklListView)
    fun updateGroupCartItem(group: ArtiklListView)
    fun removeItemFromCart(product: ArtiklListView)
    fun removeGroupFromCart(group: ArtiklListView)
    fun changeTextNextButtonToDone()
    fun changeTextDoneButtonToNext()
    fun updateDocumentSum(documentSum: Double)
}
