/*
 * Holds one language row; `selected` stays outside data-class equality.
 */
package com.brabetix.account.language

data class LanguageItem(
    val title: String,
    val subtitle: String,
    val code: String
) {
    var selected: Boolean = false
}
