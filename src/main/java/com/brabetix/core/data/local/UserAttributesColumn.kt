/*
 * Holds the UserAttributes table name and its column names: an attribute id and type, plus one
 * value column each for boolean, numeric, options and string values.
 */
package com.brabetix.core.data.local

class UserAttributesColumn {
    companion object {
        const val TABLE_USER_ATTRIBUTES = "UserAttributes"

        const val USER_ATTRIBUTE_ID = "userAttributeId"
        const val USER_ATTRIBUTE_TYPE = "userAttributeType"

        const val BOOL_VALUE = "boolValue"
        const val NUMERIC_VALUE = "numericValue"
        const val OPTIONS_VALUE = "optionsValue"
        const val STRING_VALUE = "stringValue"
    }
}
