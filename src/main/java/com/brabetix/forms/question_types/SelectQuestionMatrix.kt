/*
 * Shows a select answer in a matrix row as text, falling back to the select hint when the value is
 * empty. Unlike SelectQuestion, setQuestionValue also sets the text color, so it and
 * setLockupState both write the same color. Whichever is called last wins. For a locked question
 * with a value, setLockupState must come after setQuestionValue for the text to stay light gray.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.databinding.SelectQuestionMatrixBinding

class SelectQuestionMatrix(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = SelectQuestionMatrixBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A non-empty value gets regular gray and the hint gets light gray, overwriting any color set
     * by setLockupState.
     */
    fun setQuestionValue(questionValue: String) {
        // Display select value or hint
        if (questionValue.isNotEmpty()) {
            binding.tvSelectQuestionValue.text = questionValue
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray))
        } else {
            binding.tvSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        }
    }

    fun setLockupState(isLocked: Boolean) {
        // Lock or unlock if question is disabled
        if (isLocked) {
            binding.ivChevron.hide()
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        } else {
            binding.ivChevron.show()
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    /**
     * Calling setLockupState(false) after this shows the chevron again.
     */
    fun setPreview(questionValue: String) {
        binding.ivChevron.hide()
        // Display select value or hint
        if (questionValue.isEmpty()) {
            binding.tvSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        } else {
            binding.tvSelectQuestionValue.text = questionValue
            binding.tvSelectQuestionValue.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    /**
     * These are the same identifiers SelectQuestion uses, so automation sees both views under the
     * same names.
     */
    fun setAutomationContentDescriptions() {
        binding.root.contentDescription =
            "FormQuestionContainer_Select"
        binding.tvSelectQuestionValue.contentDescription =
            "FormQuestionInput_Select"
    }
}
