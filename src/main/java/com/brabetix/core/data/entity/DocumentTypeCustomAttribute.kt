/*
 * Gson-mapped custom attribute of a document type: a required flag, a sort order, a type given as
 * free text and optional choice options.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class DocumentTypeCustomAttribute(
    @SerializedName("ID")
    val attributeId: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Required")
    val required: Boolean,
    @SerializedName("SortOrder")
    val order: Int,
    @SerializedName("Type")
    val type: String,
    @SerializedName("Options")
    val options: List<DocumentTypeAttributesOption>?,
)
