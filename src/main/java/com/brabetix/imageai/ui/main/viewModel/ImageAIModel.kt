/*
 * Declares plain data holders: an outer record with nullable ids, two lists of nested records and
 * a required sync status and scan type. Optional lists and the time stamp default to null.
 */
package com.brabetix.imageai.ui.main.viewModel

import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ShelfScanType
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import java.util.Date

/**
 * Generated equals and hashCode cover every constructor property, including the var ones, so
 * changing productsToResolve or syncStatus after storing an instance in a hash-based set or map
 * changes its hash.
 */
data class ImageAIModel(
    val activityId: String?,
    val visitId: String?,
    val placeId: String?,
    val storePositions: List<StorePositionModel>?,
    var productsToResolve: List<ProductsToResolveModel>?,
    var aplProducts: List<String>? = null,
    var restockFailReason: List<BottomSheetOption>? = null,
    var timeStamp: Long? = null,
    var syncStatus: Int,
    var shelfScanType: ShelfScanType
) {
    /**
     * Nested, not inner, so instances exist without an outer ImageAIModel. The two storePosition
     * properties are fixed, while every other property can be reassigned in place.
     */
    data class StorePositionModel(
        var imageSessionId: String?,
        val storePositionId: String?,
        val storePositionName: String?,
        var category: SelectionItem?,
        var dateUTC: Date?,
        var dateLocal: Date?,
        var photos: List<MultiPhotoAnswer>?,
        var status: StorePositionStatus,
        var imageUploadStart: LogData?,
        var imageSessionStartTime: LogData?,
        var productsFound: List<String>?,
        var analysisStartTime: Long?,
        var createdTimeStamp: Long?,
        var analysisStartedStatus: Int?
    )

    /**
     * Only resolveType is non-nullable, so each instance must be built with a ResolveType, while
     * every other field may start null.
     */
    data class ProductsToResolveModel(
        var productId: String?,
        var productTitle: String?,
        var barcode: String?,
        var productPhoto: String?,
        var resolveType: ResolveType,
        var selectedResolveOptionId: String?,
        var selectedResolveOptionText: String?,
        var categoryId: String?
    )
}
