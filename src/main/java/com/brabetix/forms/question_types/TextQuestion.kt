/*
 * Shows a free-text answer as an editable field, reports its text to listener when the field loses
 * focus, and can switch to a read-only preview text view. addListeners and removeListeners attach
 * and detach that focus reporting. listener must be assigned before focus is lost while reporting
 * is attached.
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
import com.brabetix.forms.databinding.TextQuestionBinding

class TextQuestion : LinearLayout {
    /**
     * Receives the whole field text once per focus loss, not each keystroke; being lateinit, it
     * throws if it is called before it is assigned.
     */
    lateinit var listener: (String) -> Unit
    private val binding: TextQuestionBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = TextQuestionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val focusChangeListener = OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            listener(binding.etAnswer.text.toString())
        }
    }

    fun setQuestionValue(questionTextValue: String) {
        binding.etAnswer.setText(questionTextValue)
    }

    fun addListeners() {
        binding.etAnswer.onFocusChangeListener = focusChangeListener
        binding.etAnswer.setOnTouchListener(null)
    }

    fun removeListeners() {
        binding.etAnswer.onFocusChangeListener = null
    }

    fun setPreview(questionValue: String) {
        binding.etAnswer.hide()
        binding.tvAnswer.show()
        // An empty answer shows the placeholder string in the lighter gray instead of a blank
        // line.
        if (questionValue.isEmpty()) {
            binding.tvAnswer.text = context.getString(R.string.nothing_answered)
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        } else {
            binding.tvAnswer.text = questionValue
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Text"
        binding.etAnswer.contentDescription = "FormQuestionInput_Text"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Text"
    }

    fun enableSelection() {
        // Ends with the field enabled whatever its prior state.
        binding.etAnswer.isEnabled = false
        binding.etAnswer.isEnabled = true
    }
}
