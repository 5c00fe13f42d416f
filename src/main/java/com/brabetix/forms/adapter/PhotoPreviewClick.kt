/*
 * Click handler sending the photo question's id, name and photo id to previewPhotoListener,
 * mirroring the delete handler.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class PhotoPreviewClick(
    private val adapter: FormsAdapter,
    private val question: FormQuestionItem.PhotoQuestionType
) : () -> Unit {

    override fun invoke() {
        adapter.previewPhotoListener(
            question.questionId,
            question.questionName,
            question.photoId
        )
    }

}
