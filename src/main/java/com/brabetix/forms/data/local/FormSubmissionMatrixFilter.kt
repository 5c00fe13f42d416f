package com.brabetix.forms.data.local

import com.brabetix.core.data.entity.forms.FormSubmissionAnswer

/**
 * Matches answers that belong to one of the given matrix question groups
 */
class FormSubmissionMatrixFilter(private val matrixQuestionIds: List<String>) : (FormSubmissionAnswer) -> Boolean {
    /**
     * An answer matches only if its questionGroupId is in the list, so an empty list matches
     * nothing.
     */
    override fun invoke(it: FormSubmissionAnswer): Boolean = matrixQuestionIds.contains(it.questionGroupId)
}
