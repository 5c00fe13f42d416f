/*
 * Click handler asking the adapter to start a barcode scan for the bound question's id.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem

internal class BarcodeScanClick(
    private val adapter: FormsAdapter,
    private val question: FormQuestionItem.BarcodeQuestionType
) : () -> Unit {

    override fun invoke() {
        adapter.scanBarcodeListener(question.questionId)
    }
}
