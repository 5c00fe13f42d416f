/*
 * Closed set of dialog action kinds: Submit and DeleteStorePosition carry data, the rest are data
 * objects, so a when over this type can cover every case.
 */
package com.brabetix.imageai.ui.main.viewModel

sealed class DialogActionType{
    data class Submit(val bodyMessage: String) : DialogActionType()
    /**
     * Carries the position's id and name together with the id of the image session it belongs to.
     */
    data class DeleteStorePosition(val storePositionId: String,
                                   val storePositionName: String,
                                   val imageSessionId: String): DialogActionType()
    data object CloseScreen: DialogActionType()
    data object Success : DialogActionType()
    data object SuccessNoMessage : DialogActionType()
    data object Failed: DialogActionType()
    data object NoInternet: DialogActionType()
    data object Loading: DialogActionType()
    data object CheckInRequired: DialogActionType()
    data object ClearAll: DialogActionType()
}
