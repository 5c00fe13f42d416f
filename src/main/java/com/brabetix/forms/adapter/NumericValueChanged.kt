/*
 * Writes a typed numeric value into the list item at the holder's current position, resets the
 * question title, then reports the value to numericListener.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class NumericValueChanged(
    private val adapter: FormsAdapter,
    private val holder: FormsAdapter.NumericQuestionHolder,
    private val question: FormQuestionItem.NumericQuestionType
) : (String) -> Unit {

    override fun invoke(value: String) {
        adapter.currentList[holder.bindingAdapterPosition].questionValue = value
        holder.resetQuestionTitle(question)
        adapter.numericListener(question.questionId, value)
    }

}
