/*
 * Provides a numeric answer field that sends its text to a listener supplied by the host when the
 * field loses focus, plus a read-only preview that swaps the field for a text view.
 * setQuestionValue fills the field and sets the keyboard action to Done. addListeners and
 * removeListeners attach and detach the focus handler, so the listener must be assigned before
 * focus first leaves the field after addListeners.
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
import com.brabetix.forms.databinding.NumericQuestionBinding

class NumericQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding = NumericQuestionBinding.inflate(LayoutInflater.from(context), this, true)
    lateinit var listener: (answer: String) -> Unit

    /**
     * Only focus changes trigger the listener, so filling the field here does not report an
     * answer.
     */
    fun setQuestionValue(questionTextValue: String) {
        binding.etAnswer.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etAnswer.setText(questionTextValue)
    }

    fun addListeners() {
        binding.etAnswer.onFocusChangeListener = focusChangeListener
        // clear any touch listener previously attached to the input
        binding.etAnswer.setOnTouchListener(null)
    }

    fun removeListeners() {
        binding.etAnswer.onFocusChangeListener = null
    }

    /**
     * Fires only when focus is lost and passes the raw text, which may be empty; no number parsing
     * or validation happens here.
     */
    private val focusChangeListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                listener(binding.etAnswer.text.toString())
            }
        }

    fun setPreview(questionValue: String) {
        binding.etAnswer.hide()
        binding.tvAnswer.show()
        // An empty value shows the nothing-answered string in a lighter gray; otherwise the value
        // itself is shown in gray.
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
        binding.etAnswer.contentDescription = "FormQuestionInput_Numeric"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Numeric"
    }

    /**
     * Leaves the field enabled, passing through the disabled state first.
     */
    fun enableSelection() {
        binding.etAnswer.isEnabled = false
        binding.etAnswer.isEnabled = true
    }
}
