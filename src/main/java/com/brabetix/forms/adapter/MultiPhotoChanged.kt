/*
 * Reports a multi-photo checked change along with the bound question's photo paths and ids.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class MultiPhotoChanged(
    private val adapter: FormsAdapter,
    private val question: FormQuestionItem.MultiPhotoQuestionType
) : (String, Boolean) -> Unit {

    override fun invoke(questionId: String, isChecked: Boolean) {
        // Both lists keep photosList order, so index i of each describes the same photo.
        adapter.multiPhotoListener(
            questionId,
            isChecked,
            question.photosList.map { it.localImagePath },
            question.photosList.map { it.id }
        )
    }

}
