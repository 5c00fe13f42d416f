/*
 * Offers the same focus-driven numeric field and read-only preview as NumericQuestion, bound to
 * the etAnswerNumeric field of its own layout. Once addListeners has attached the handler, the
 * listener receives the field's text each time focus leaves it; no method here detaches it. Its
 * identifier strings match NumericQuestion's exactly, so views of both types carry the same
 * descriptions.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import android.widget.LinearLayout
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.databinding.NumericQuestionMatrixBinding

class NumericQuestionMatrix(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding = NumericQuestionMatrixBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Must be assigned before the field first loses focus after addListeners, or the handler
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: (answer: String) -> Unit

    fun setQuestionValue(questionTextValue: String) {
        binding.etAnswerNumeric.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etAnswerNumeric.setText(questionTextValue)
    }

    fun addListeners() {
        binding.etAnswerNumeric.onFocusChangeListener = focusChangeListener
        // clear any touch listener previously attached to the input
        binding.etAnswerNumeric.setOnTouchListener(null)
    }

    /**
     * Initialized during construction, so it already exists when addListeners runs; it passes the
     * raw, possibly empty, text.
     */
    private val focusChangeListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                listener(binding.etAnswerNumeric.text.toString())
            }
        }

    /**
     * Hides the input and shows the text view; an empty value displays the nothing-answered string
     * in a lighter gray.
     */
    fun setPreview(questionValue: String) {
        binding.etAnswerNumeric.hide()
        binding.tvAnswer.show()
        if (questionValue.isEmpty()) {
            binding.tvAnswer.text = context.getString(R.string.nothing_answered)
            binding.tvAnswer.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_letter3
                )
            )
        } else {
            binding.tvAnswer.text = questionValue
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Numeric"
        binding.etAnswerNumeric.contentDescription = "FormQuestionInput_Numeric"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Numeric"
    }
}
