package com.brabetix.forms.data.model

/**
 * The text FormQuestionItem.getNumericValue gives for a date-time answer, which it never parses.
 */
const val DOUBLE_UNDEFINED = ""

/**
 * Shared values of the form models.
 */
object CommonUtils {
    /**
     * The text FormQuestionItem.getNumericValue gives for an empty or unreadable answer.
     */
    const val UNDEFINED = ""
}
