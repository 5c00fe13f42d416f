/*
 * Holds the nullable id, name and value of one custom attribute.
 */
package com.brabetix.android.ui.ordersnew.productdetails.adapter

data class ProductCustomAttributeItem(
    val id: String?,
    val name: String?,
    val value: String?
)
