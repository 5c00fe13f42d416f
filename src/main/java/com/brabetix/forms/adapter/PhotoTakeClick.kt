/*
 * Click handler asking takePhotoListener for a new photo, passing only the question's id and name.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class PhotoTakeClick(
    private val adapter: FormsAdapter,
    private val question: FormQuestionItem.PhotoQuestionType
) : () -> Unit {

    override fun invoke() {
        adapter.takePhotoListener(question.questionId, question.questionName)
    }

}
