/*
 * Shows a matrix question's summary line. It fills the matrix_question_value string with the
 * stored value, read as a whole number, and numberOfRows.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.brabetix.core.R
import com.brabetix.forms.databinding.MatrixQuestionBinding

internal class MatrixQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: MatrixQuestionBinding = MatrixQuestionBinding
        .inflate(LayoutInflater.from(context), this, true)

    fun setQuestionValue(questionValue: String, numberOfRows: Int) {
        if (questionValue.isNotEmpty()) {
            binding.tvMatrixQuestionValue.text =
                context.getString(
                    R.string.matrix_question_value,
                    questionValue.toIntOrNull() ?: 0,
                    numberOfRows
                )
        } else {
            binding.tvMatrixQuestionValue.text =
                context.getString(R.string.matrix_question_value, 0, numberOfRows)
        }
    }

    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Matrix"
        binding.tvMatrixQuestionValue.contentDescription = "FormQuestionInput_Matrix"
    }
}
