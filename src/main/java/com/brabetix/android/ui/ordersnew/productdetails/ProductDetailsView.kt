/*
 * Callbacks the product details presenter uses to show packages, refresh or report quantity
 * changes, and show or hide custom attributes.
 */
package com.brabetix.android.ui.ordersnew.productdetails

import com.brabetix.android.ui.ordersnew.productdetails.adapter.ProductCustomAttributeItem

interface ProductDetailsView {
    fun showProductPackages()

    fun notifyProductQuantitySet(wasInCart: Boolean)

    fun setValueSkipFirstToFalse()

    fun updateProductQuantity()

    fun showProductCustomAttributes(productCustomAttributes: List<ProductCustomAttributeItem>)

    fun hideProductCustomAttributes()
}
