/*
 * A date answer row that reuses the select-question layout. The stored value is an ISO date
 * string, shown in the short date format, or a prompt when it is empty. setPreview hides the
 * chevron and colors the text for read-only display. getTextView hands the label to callers.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.forms.databinding.SelectQuestionBinding
import java.text.DateFormat

internal class DateQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: SelectQuestionBinding = SelectQuestionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setQuestionValue(questionValue: String) {
        if (questionValue.isEmpty()) {
            // Unlike setPreview, the empty case here leaves the text color unchanged.
            binding.tvSelectQuestionValue.text = context.getString(R.string.choose_answer)
        } else {
            formatAnswerToTextView(questionValue)
        }
    }

    fun getTextView(): TextView = binding.tvSelectQuestionValue

    fun setPreview(questionValue: String) {
        binding.ivChevron.hide()

        // An empty answer in preview shows a placeholder in the lighter gray.
        if (questionValue.isEmpty()) {
            binding.tvSelectQuestionValue.text = context.getString(R.string.nothing_answered)
            binding.tvSelectQuestionValue.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_letter3
                )
            )
        } else {
            formatAnswerToTextView(questionValue)
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    private fun formatAnswerToTextView(questionValue: String) {
        // When fromISODate returns null, the label is set empty instead of showing the raw string.
        val formattedText = DateTimeUtil.fromISODate(
            questionValue, true
        )?.let {
            DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, it)
        } ?: ""

        binding.tvSelectQuestionValue.text = formattedText
    }

    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Date"
        binding.tvSelectQuestionValue.contentDescription = "FormQuestionInput_Date"
    }
}
