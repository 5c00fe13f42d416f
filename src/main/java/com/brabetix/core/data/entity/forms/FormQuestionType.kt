/*
 * Enumerates the question kinds, each paired with its identifying string.
 */
package com.brabetix.core.data.entity.forms

enum class FormQuestionType(val value: String) {
    TEXT("Text"),
    NUMERIC("Numeric"),
    DATE("Date"),
    YES_NO("Checkbox"),
    SELECT("Select"),
    BARCODE("Barcode"),
    HEADER("Header"),
    MULTI_SELECT("Multiselect"),
    PHOTO("Photo"),
    MULTI_PHOTO("Multiphoto"),
    PRODUCT("Product"),
    SIGNATURE("Signature"),
    MATRIX("Matrix"),
    UNKNOWN("Unknown"),
    DESCRIPTION("Description"),
    AUTOFILL("Autofill"),
    CLEAR("Clear"),
    DATETIME("DateTime"),
    INT("Int"),
    DECIMAL("Decimal"),
    GEOLOCATION("GeoLocation");

    companion object {
        private val map = entries.associateBy(FormQuestionType::value)
        /**
         * Exact, case-sensitive match on value: "Checkbox" gives YES_NO, while "checkbox" or any
         * unlisted string falls back to UNKNOWN instead of null.
         */
        fun fromValue(type: String) = map[type] ?: UNKNOWN
    }
}
