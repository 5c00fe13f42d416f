/*
 * Click handler sending the photo question's id, name and photo id to deletePhotoListener, the
 * same triple the preview handler sends.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class PhotoDeleteClick(
    private val adapter: FormsAdapter,
    private val question: FormQuestionItem.PhotoQuestionType
) : () -> Unit {

    override fun invoke() {
        adapter.deletePhotoListener(
            question.questionId,
            question.questionName,
            question.photoId
        )
    }

}
