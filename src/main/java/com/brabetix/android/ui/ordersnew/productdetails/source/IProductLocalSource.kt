/*
 * Declares how a product's custom attributes are written to and read back from local storage,
 * keyed by product id.
 */
package com.brabetix.android.ui.ordersnew.productdetails.source

import com.brabetix.android.ui.ordersnew.models.ProductCustomAttribute

interface IProductLocalSource {
    suspend fun saveProductCustomAttributes(productId: String, productCustomAttributes: List<ProductCustomAttribute>)
    suspend fun getProductCustomAttributes(productId: String): List<ProductCustomAttribute>
}
