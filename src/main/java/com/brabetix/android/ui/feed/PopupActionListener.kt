/*
 * Single-method callback for a popup's delete action, which a Kotlin lambda can implement.
 */
package com.brabetix.android.ui.feed

fun interface PopupActionListener {
    fun deleteItem()
}
