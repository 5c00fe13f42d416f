package com.brabetix.android.ui.ordersnew.models

data class ProductCustomAttribute(
    val id: String?,
    val type: ProductAttributeType,
    val name: String?,
    val sortOrder: Int?,
    //depending the type of the attribute reply comes from one of this fields only
    val stringValue:String?,
    val numericValue:Double?,
    val boolValue:Boolean?
    ) {

    enum class ProductAttributeType(val typeValue:String) {
        TEXT_SHORT("textshort"),
        TEXT_LONG("textlong"),
        NUMERIC("numeric"),
        BOOLEAN("boolean"),
        UNKNOWN("Unknown");

        companion object {
            fun from(value: String?): ProductAttributeType {
                // Match is exact and case-sensitive; null or any unlisted string, such as
                // "TextShort", becomes UNKNOWN instead of throwing.
                return entries.find { it.typeValue == value } ?: UNKNOWN
            }
        }
    }
}
