/*
 * Models each row of a store-location list as a sealed hierarchy in which every subclass passes a
 * fixed negative integer type and a string id to the base class. Four row kinds take constant ids
 * from their companions, so each id names one row slot, while store position rows take their id
 * from the wrapped model.
 */
package com.brabetix.imageai.ui.main.adapter

import com.brabetix.core.util.ShelfScanType
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel

/**
 * Because the class is sealed, a when over these subclasses can be exhaustive, and the type values
 * -1 through -5 are all distinct.
 */
sealed class StoreLocationItem(
    val type: Int,
    val itemId: String,
) {
    data class HeaderTitleType(
        val title: String,
    ) : StoreLocationItem(
        HEADER_TYPE,
        HEADER_ID
    ) {
        companion object {
            const val HEADER_ID = "header_id"
            const val HEADER_TYPE = -2
        }
    }

    /**
     * As a data class property, isEnabled takes part in equality, so toggling it makes otherwise
     * identical rows compare unequal.
     */
    data class AddAnotherLocationType(
        val isEnabled: Boolean,
    ) : StoreLocationItem(
        AddAnotherLocationType.ADD_ANOTHER_LOCATION_TYPE,
        AddAnotherLocationType.ADD_ANOTHER_LOCATION_ID
    ) {
        companion object {
            const val ADD_ANOTHER_LOCATION_ID = "add_another_location_id"
            const val ADD_ANOTHER_LOCATION_TYPE = -3
        }
    }

    data class DisclaimerType(
        val disclaimerText: String,
    ) : StoreLocationItem(
        DisclaimerType.DISCLAIMER_TYPE,
        DisclaimerType.DISCLAIMER_ID
    ) {
        companion object {
            const val DISCLAIMER_ID = "disclaimer_id"
            const val DISCLAIMER_TYPE = -4
        }
    }

    data class IncompleteCategoriesType(
        val incompleteCategories: List<String>,
    ) : StoreLocationItem(
        IncompleteCategoriesType.INCOMPLETE_CATEGORIES_TYPE,
        IncompleteCategoriesType.INCOMPLETE_CATEGORIES_ID
    ) {
        companion object {
            const val INCOMPLETE_CATEGORIES_ID = "incomplete_categories_id"
            const val INCOMPLETE_CATEGORIES_TYPE = -5
        }
    }

    data class StoreLocationType(
        val storePositionModel: ImageAIModel.StorePositionModel?,
        val canTakeAPhoto: Boolean,
        val isPreviewItem: Boolean,
        val isDividerVisible: Boolean,
        val canClearStorePosition: Boolean,
        val shelfScanType: ShelfScanType,
    ) : StoreLocationItem(
        type = STORE_LOCATION_TYPE,
        itemId = storePositionModel?.storePositionId ?: ""
    ) {
        companion object {
            const val STORE_LOCATION_TYPE = -1
        }
    }
}
