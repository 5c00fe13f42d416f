/*
 * A barcode answer field: an editable text box that can be typed into or filled by tapping the
 * barcode icon, plus a read-only preview mode. The typed value reaches listener only when the box
 * loses focus. addListeners attaches that focus hook and removeListeners detaches it. Both
 * lateinit listeners must be set before the box loses focus or the icon is tapped, or they throw.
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
import com.brabetix.forms.databinding.BarcodeQuestionBinding

internal class BarcodeQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: BarcodeQuestionBinding =
        BarcodeQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    lateinit var listener: (value: String) -> Unit
    lateinit var scanBarcodeListener: () -> Unit

    private val focusChangeListener = OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            listener(binding.etAnswer.text.toString())
        }
    }

    fun setQuestionValues(barcode: String) {
        binding.etAnswer.setText(barcode)
        // Places the cursor after the restored text.
        binding.etAnswer.setSelection(binding.etAnswer.length())

        binding.barcodeIcon.setOnClickListener { scanBarcodeListener() }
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

        // An empty answer shows the placeholder string in the lighter gray.
        if (questionValue.isEmpty()) {
            binding.tvAnswer.text = context.getString(R.string.nothing_answered)
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        } else {
            binding.tvAnswer.text = questionValue
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }

    fun setAutomationContentDescriptions() {
        binding.root.contentDescription = "FormQuestionContainer_Barcode"
        binding.etAnswer.contentDescription = "FormQuestionInput_Barcode"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Barcode"
    }

    fun enableSelection() {
        // Disabling and then re-enabling leaves the box enabled; the call cycles its enabled state
        // rather than changing it.
        binding.etAnswer.isEnabled = false
        binding.etAnswer.isEnabled = true
    }
}
