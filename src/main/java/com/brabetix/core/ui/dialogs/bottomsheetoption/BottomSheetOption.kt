/*
 * Holds one selectable row of a bottom-sheet list: title, position, selection and draft flag.
 */
package com.brabetix.core.ui.dialogs.bottomsheetoption

data class BottomSheetOption(
    val titleRes: Int,
    var position: Int,
    var isSelected: Boolean = false,
    var stringTitle: String = "",
    var optionId: String = "",
    val hasDraft: Boolean = false
)
