/*
 * Maps the string forms of visibility scopes to enum values.
 */
package com.brabetix.core.data.entity.forms

enum class FormVisibilityType(val value: String) {
    BY_PLACE(value = "ByPlace"),
    BY_USER(value = "ByUser"),
    BY_USER_ATTRIBUTE(value = "ByUserAttribute"),
    BY_TEAM(value = "ByTeam"),
    NONE(value = "");

    companion object {
        /**
         * Any string that matches no entry yields NONE instead of throwing.
         */
        fun from(value: String) = entries.firstOrNull { it.value == value } ?: NONE
    }
}
