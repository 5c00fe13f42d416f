/*
 * Holds one brand record; modified and isDeleted have defaults, and EMPTY is a shared blank
 * instance.
 */
package com.brabetix.data.model

data class BrandModel(
    val brandId: String,
    val brandName: String?,
    val isBrandActive: Boolean,
    val modified: String? = "",
    val isDeleted: Boolean = false
) {
    companion object {
        val EMPTY = BrandModel("", "", false, "")
    }
}
