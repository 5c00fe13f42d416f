/*
 * Matches submission answers whose questionGroupId equals matrixId; an answer with a null group
 * never matches.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormSubmissionAnswer

internal class QuestionGroupMatchPredicate(private val matrixId: String): (FormSubmissionAnswer) -> Boolean {
    override fun invoke(it: FormSubmissionAnswer): Boolean {
        return it.questionGroupId == matrixId
    }
}
