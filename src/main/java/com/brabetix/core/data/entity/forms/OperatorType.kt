/*
 * Lists the comparison operators that visibility conditions use, with their string forms.
 */
package com.brabetix.core.data.entity.forms

enum class OperatorType(val value: String) {
    CONTAINS(value = "Contains"),
    IS(value = "Is"),
    IS_NOT(value = "IsNot"),
    LESS_THAN(value = "LessThan"),
    MORE_THAN(value = "MoreThan"),
    UNKNOWN(value = "");

    companion object {
        /**
         * Accepts null. Null or any string that matches no entry yields UNKNOWN rather than an
         * exception.
         */
        fun from(value: String?) = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
