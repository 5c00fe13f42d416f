/*
 * Shows the options chosen for a multi-select question as one text block with one option per line,
 * or a hint string when none are chosen. setQuestionValues is the editable form. setPreview is the
 * read-only form: it also hides the chevron and sets the text color.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import android.widget.LinearLayout
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.forms.databinding.MultiselectQuestionBinding

class MultiSelectQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding = MultiselectQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Leaves the text color as it is; only setPreview sets it.
     */
    fun setQuestionValues(selectedOptions: List<String>) {
        if (selectedOptions.isEmpty())
            binding.tvMultiSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
        else
            formatAnswerToTextView(selectedOptions)
    }

    fun setPreview(selectedOptions: List<String>) {
        binding.ivChevron.hide()
        if (selectedOptions.isEmpty()) {
            binding.tvMultiSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
            binding.tvMultiSelectQuestionValue.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_letter3
                )
            )
        } else {
            formatAnswerToTextView(selectedOptions)
            binding.tvMultiSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    /**
     * For Red and Blue the builder holds Red, newline, Blue, newline. trim drops the final
     * newline, and also any whitespace at the start of the first option or the end of the last.
     */
    private fun formatAnswerToTextView(selectedOptions: List<String>) {
        val formatedText = buildString {
            selectedOptions.forEach {
                append(it).append("\n")
            }
        }

        binding.tvMultiSelectQuestionValue.text = formatedText.trim()
    }

    /**
     * Sets fixed identifier strings on the container and on the value view.
     */
    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Multiselect"
        binding.tvMultiSelectQuestionValue.contentDescription = "FormQuestionInput_Multiselect"
    }

}
