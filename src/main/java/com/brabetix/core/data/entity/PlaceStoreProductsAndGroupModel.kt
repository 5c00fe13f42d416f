/*
 * Groups store sales rows under one chart name and product group, together with a search hit
 * count.
 */
package com.brabetix.core.data.entity

class PlaceStoreProductsAndGroupModel {
    var chartName: String = ""
    var productGroupId: String = ""
    var storeSalesData: List<PlaceStoreSalesDataModel> = ArrayList()

    var numberOfItemsFoundAfterSearch = 0
}
