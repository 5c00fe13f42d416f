/*
 * Stores an entered barcode on the list item at the holder's current position and, for non-empty
 * input, resets the question title and reports it through numericListener.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class BarcodeValueEntered(
    private val adapter: FormsAdapter,
    private val holder: FormsAdapter.BarcodeQuestionHolder,
    private val question: FormQuestionItem.BarcodeQuestionType
) : (String) -> Unit {

    override fun invoke(barcode: String) {
        val model =
            adapter.currentList[holder.bindingAdapterPosition] as FormQuestionItem.BarcodeQuestionType
        model.barcode = barcode
        model.questionValue = barcode
        // Empty input still overwrites both fields but skips the title reset and listener.
        if (barcode.isNotEmpty()) {
            holder.resetQuestionTitle(question)
            adapter.numericListener(question.questionId, barcode)
        }
    }

}
