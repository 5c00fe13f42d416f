/*
 * Records a yes/no selection on the list item at the holder's current position, resets the
 * question title and reports the selection's string form to yesNoListener.
 */
package com.brabetix.forms.adapter

import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected

internal class YesNoValueChanged(
    private val adapter: FormsAdapter,
    private val holder: FormsAdapter.YesNoQuestionHolder,
    private val question: FormQuestionItem.YesNoQuestionType
) : (YesNoCheckboxSelected) -> Unit {

    override fun invoke(value: YesNoCheckboxSelected) {
        // The string form is stored, and the checkbox state is rebuilt from it through fromString,
        // keeping both fields in step.
        adapter.currentList[holder.bindingAdapterPosition].questionValue = value.stringValue
        (adapter.currentList[holder.bindingAdapterPosition] as FormQuestionItem.YesNoQuestionType).checkBoxSelected =
            YesNoCheckboxSelected.fromString(value.stringValue)
        holder.resetQuestionTitle(question)
        adapter.yesNoListener(question.questionId, value.stringValue)
    }

}
