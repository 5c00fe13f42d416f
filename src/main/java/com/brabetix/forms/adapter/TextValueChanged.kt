/*
 * Writes typed text into the list item at the holder's current position, resets the question
 * title, then reports the value to textListener; empty text takes the same path.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class TextValueChanged(
    private val adapter: FormsAdapter,
    private val holder: FormsAdapter.TextQuestionHolder,
    private val question: FormQuestionItem.TextQuestionType
) : (String) -> Unit {

    override fun invoke(value: String) {
        adapter.currentList[holder.bindingAdapterPosition].questionValue = value
        holder.resetQuestionTitle(question)
        adapter.textListener(question.questionId, value)
    }

}
