package com.brabetix.android.ui.ordersnew.models

import com.brabetix.core.data.entity.extended.ArtiklListView

data class ProductSubjectAction (val product: ArtiklListView,
                                 var action: Action) {
    enum class Action(){
        QUANTITY_ADD,
        QUANTITY_REMOVE,
        QUANTITY_REMOVE_CART,
        QUANTITY_ADD_CART,
        QUANTITY_SET,
        QUANTITY_DELETE_ONE,
        UI_UPDATE,//No action on product needed, we are going to update UI, full or only this position
    }

    /**
     * Body properties are outside equals, hashCode, toString and copy; a copy starts with all four
     * flags false.
     */
    var showDialogVOC:Boolean = false //Whether a VOC selection dialog should be shown
    var isVOCAlreadySelected:Boolean = false //Whether a VOC attribute is already selected
    var isGroupAlreadySelectedForProduct:Boolean = false //Said that some group already exists in a shopping cart
    var updateSumSameItemsDifferentDocumentTag:Boolean = false //Marks this product responsible for updating the sum of the items

    enum class VOCFlow(){
        FLOW_HAS_NO_ITEM_ATTRIBUTES ,//no action allowed
        FLOW_HAS_ITEM_ATTRIBUTES_NOT_IN_CART ,//a VOC has to be selected
        FLOW_HAS_ITEM_ATTRIBUTES_ALREADY_IN_CART ,//use the already selected attribute value
    }
}
