/*
 * Gson-mapped document item tag with display order and active flag, Serializable so instances can
 * be passed as a whole.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DocumentTag(
    @SerializedName("DocumentItemTagID")
    val documentItemTagID: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Order")
    val order: Int,
    @SerializedName("Active")
    val isActive: Boolean,
) : Serializable
