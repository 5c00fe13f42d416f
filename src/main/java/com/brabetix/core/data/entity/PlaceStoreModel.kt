/*
 * Plain holder of location, store data and product identifiers, all nullable.
 */
package com.brabetix.core.data.entity

data class PlaceStoreModel(
    val locationId: String?,
    val storeData: String?,
    val productId: String?,
    val productName: String?,
    val productBrabetixId: String?,
)
