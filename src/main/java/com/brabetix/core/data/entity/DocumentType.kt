/*
 * Describes a document type as Gson reads it from JSON: flags that govern items, notes, prices and
 * tags, plus nested statuses, tags, custom attributes and price list identifiers. Only the tags,
 * the tag caption and the price list identifiers can change after construction.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class DocumentType(
    @SerializedName("DocumentTypeID")
    val documentTypeId: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("DocumentTypeGUID")
    val documentTypeRowId: String?,
    @SerializedName("Active")
    val active: Boolean,
    @SerializedName("IsDefault")
    val isDefault: Boolean,
    @SerializedName("AllowAddingNoteOnItem")
    val allowAddingNoteOnItem: Boolean,
    @SerializedName("AllowInactiveProducts")
    val allowInactiveProducts: Boolean,
    @SerializedName("ShowItemPrices")
    val showItemPrices: Boolean,
    @SerializedName("DocumentItemTagMandatory")
    val documentItemTagMandatory: Boolean,
    @SerializedName("Statuses")
    val statuses: List<DocumentTypeStatus>?,
    @SerializedName("Tags")
    var tags: List<DocumentTag>?,
    @SerializedName("DocumentItemTagCaption")
    var documentItemTagCaption: String?,
    @SerializedName("CustomAttributes")
    val customAttributes: List<DocumentTypeCustomAttribute>?,
    @SerializedName("AllowNegativeQuantities")
    val allowNegativeQuantities: Boolean?,
    @SerializedName("HandlesVOCProducts")
    val isVOCenabled: Boolean,
    @SerializedName("PricelistGUIDs")
    var priceListGUIDs: List<String>?,
) {
    /**
     * Replaces the whole tag list, or clears it when null is passed; no other field changes.
     */
    fun setItemAttributes(itemAttributes: List<DocumentTag>?) {
        tags = itemAttributes
    }
}
