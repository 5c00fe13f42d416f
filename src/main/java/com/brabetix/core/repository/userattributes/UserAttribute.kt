/*
 * One user attribute: an id, its type, and a nullable slot for each value kind.
 */
package com.brabetix.core.repository.userattributes

data class UserAttribute(
    val userAttributeId: String?,
    val type: UserAttributeType?,
    val stringValue: String?,
    val numericValue: Double?,
    val boolValue: Boolean?,
    val optionsValue: List<String>?
) {
    /**
     * Enum for user attribute type values.
     */
    enum class UserAttributeType(val typeValue: String) {
        TEXT_SHORT("TextShort"),
        TEXT_LONG("TextLong"),
        NUMERIC("Numeric"),
        BOOLEAN("Boolean"),
        SELECT("Select"),
        MULTIPLE_SELECT("MultipleSelect"),
        UNKNOWN("Unknown");
        
        companion object {
            /**
             * Matches the raw string exactly and case-sensitively against typeValue; null or
             * unmatched input, e.g. "textshort", yields UNKNOWN rather than throwing.
             */
            fun from(value: String?): UserAttributeType {
                return entries.find { it.typeValue == value } ?: UNKNOWN
            }
        }
    }
}
