/*
 * Holds compile-time string constants for the ProductCustomAttribute table and its columns, with
 * separate value columns for string, numeric and boolean attribute values.
 */
package com.brabetix.core.data.local

class ProductCustomAttributesColumn {

    companion object {
        const val PRODUCT_ID = "productId"
        const val CUSTOM_ATTRIBUTE_ID = "customAttributeId"
        const val NAME = "name"
        const val TYPE = "type"
        const val SORT_ORDER = "sortOrder"
        const val STRING_VALUE = "stringValue"
        const val NUMERIC_VALUE = "numericValue"
        const val BOOL_VALUE = "boolValue"

        const val TABLE_PRODUCT_CUSTOM_ATTRIBUTE = "ProductCustomAttribute"
    }
}
