/*
 * Maps integer codes to sort modes; unknown codes make fromInt throw.
 */
package com.brabetix.core.ui.select_helper

enum class MultiselectSortEnum(var value: Int) {

    NAME(1),
    SORT_ORDER(2);

    companion object {

        fun fromInt(value: Int) = values().first{ it.value == value }
    }
}
