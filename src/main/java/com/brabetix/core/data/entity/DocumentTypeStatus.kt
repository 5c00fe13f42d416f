/*
 * Gson-mapped document type status with numeric identifier, name, display order and active flag.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class DocumentTypeStatus(
    @SerializedName("DocumentStatusID")
    val documentStatusId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Order")
    val order: Int,
    @SerializedName("Active")
    val isActive: Boolean,
)
