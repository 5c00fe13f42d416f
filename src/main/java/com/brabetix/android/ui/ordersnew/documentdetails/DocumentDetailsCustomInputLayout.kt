/*
 * Wraps an inflated inner TextInputLayout and EditText so callers can read and write the field's
 * text, limit its keyboard to number formats, toggle enabled and focus states, and attach text,
 * click and focus listeners. Every accessor looks the inner view up by id on each call instead of
 * caching it, so the inflation done in the constructor must already have run.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.brabetix.android.R
import com.brabetix.core.util.NumberHelper

class DocumentDetailsCustomInputLayout : TextInputLayout {
    constructor(context: Context) : super(context, null) {
        // Inflation is skipped only for layout-editor previews; the two-argument constructor used
        // from XML always inflates.
        if (!this.isInEditMode) {
            this.inflate(context)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.inflate(context)
    }

    private fun inflate(context: Context) {
        val inflater = context.getSystemService("layout_inflater") as LayoutInflater
        inflater.inflate(R.layout.document_details_text_input_layout, this as ViewGroup, true)
    }

    /**
     * Sets the hint on the inner layout found by id, not on this outer TextInputLayout.
     */
    fun setHint(value: String) {
        val textInputLayout = findViewById<TextInputLayout>(R.id.documentDetailsInputLayout)
        textInputLayout.hint = value
    }

    var text: String
        get() {
            val editText = findViewById<EditText>(R.id.documentDetailsEdit)
            return editText.text.toString()
        }
        set(value) {
            // Writing goes through EditText.setText, which notifies every TextWatcher added with
            // setTextWatcher.
            val editText = findViewById<EditText>(R.id.documentDetailsEdit)
            editText.setText(value)
        }

    val textInteger: Int
        get() {
            val editText = findViewById<EditText>(R.id.documentDetailsEdit)
            val text = editText.text.toString()
            return NumberHelper.getInstance().parseInt(text)
        }

    fun setSelection() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        // Moves the cursor to the end of the current text, e.g. with "125" in the field the cursor
        // lands at index 3.
        editText.setSelection(editText.text.length)
    }

    fun setDisabled() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.isEnabled = false
    }

    fun setEnabled() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.isEnabled = true
    }

    fun setLongPressEnabled(enabled: Boolean) {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.isLongClickable = enabled
    }

    fun editTextHasFocus(): Boolean {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        return editText.hasFocus()
    }

    fun setInputTypeNumberDecimal() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        // Assigning inputType replaces all earlier flags, so each of these setters undoes the
        // previous one; this one allows digits and a decimal point but no sign.
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

    }

    fun setInputTypeNumberDecimalNegative() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        // The signed flag also accepts a leading minus, e.g. -12.5.
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED

    }

    fun setInputTypeNumberOnly() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun removeTextWatcher(watcher: TextWatcher) {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.removeTextChangedListener(watcher)
    }

    fun setTextWatcher(watcher: TextWatcher) {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.addTextChangedListener(watcher)
    }

    fun editTextDisableFocus() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        // Clearing focusability also stops the field taking focus on touch, so a tap goes straight
        // to the click listener from setOpenDatePicker instead of raising the keyboard.
        editText.isFocusable = false
    }

    fun setOpenDatePicker(onClickListener: View.OnClickListener) {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.setOnClickListener(onClickListener)
    }

    fun setFocusChangeListener(focusChangeListener: View.OnFocusChangeListener) {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        // Only one focus listener is held, so this replaces any earlier one;
        // removeFocusChangeListener clears it.
        editText.onFocusChangeListener = focusChangeListener
    }

    fun removeFocusChangeListener() {
        val editText = findViewById<EditText>(R.id.documentDetailsEdit)
        editText.onFocusChangeListener = null
    }

}
