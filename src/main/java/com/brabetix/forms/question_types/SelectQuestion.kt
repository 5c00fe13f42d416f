/*
 * Shows a select answer as text, falling back to the select hint when the value is empty.
 * setQuestionValue changes only the text. setLockupState changes only the chevron and the text
 * color, so the two can be called in either order without undoing each other. setPreview hides the
 * chevron and colors the text by whether the value is empty.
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
import com.brabetix.forms.databinding.SelectQuestionBinding

class SelectQuestion(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = SelectQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    fun setQuestionValue(questionValue: String) {
        // Display select value or hint
        if (questionValue.isNotEmpty()) {
            binding.tvSelectQuestionValue.text = questionValue
        } else {
            binding.tvSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
        }
    }

    /**
     * Only the look changes here; click handling is left to whoever owns the view.
     */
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
     * Fixed identifiers for UI automation, replacing any accessibility description.
     */
    fun setAutomationContentDescriptions() {
        binding.root.contentDescription =
            "FormQuestionContainer_Select"
        binding.tvSelectQuestionValue.contentDescription =
            "FormQuestionInput_Select"
    }
}
