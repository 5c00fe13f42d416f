/*
 * Maps integer codes to view types; unknown codes make fromInt throw.
 */
package com.brabetix.core.ui.select_helper

enum class MultiSelectViewType(var value: Int) {

    FORM(1),
    ACCOUNT(2);

    companion object {

        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
