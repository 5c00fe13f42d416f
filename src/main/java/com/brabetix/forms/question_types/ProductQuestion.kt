/*
 * Shows a product answer as text, falling back to the select hint when the value is empty. Input
 * mode only sets the text and keeps whatever color the view already has. Preview mode also hides
 * the chevron and sets the color: light gray for the hint, regular gray for a real value.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.forms.databinding.ProductQuestionBinding

class ProductQuestion(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = ProductQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    fun setQuestionValue(questionValue: String) {
        // Display product value or hint
        if (questionValue.isNotEmpty()) {
            binding.tvSelectQuestionValue.text = questionValue
        } else {
            binding.tvSelectQuestionValue.text = context.getString(R.string.brabetix_select_hint)
        }
    }

    /**
     * The chevron stays hidden afterwards; no method here shows it again.
     */
    fun setPreview(questionValue: String) {
        binding.ivChevron.hide()
        // Display product value or hint
        if (questionValue.isEmpty()) {
            binding.tvSelectQuestionValue.text= context.getString(R.string.brabetix_select_hint)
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
            "FormQuestionContainer_Product"
        binding.tvSelectQuestionValue.contentDescription =
            "FormQuestionInput_Product"
    }
}
