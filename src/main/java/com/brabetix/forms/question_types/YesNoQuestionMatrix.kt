/*
 * Renders a yes/no answer as a pair of mutually exclusive checkboxes, reports changes through
 * listener, and provides read-only preview and locked modes. setQuestionValue detaches the
 * checked-change listeners before restoring a stored answer, so loading a value reports nothing.
 * After that, setCheckedListener must be called again for taps to reach listener.
 * setLockupState(true) also detaches them and routes root taps to listenerForLock.
 * checkBoxSelectedValue holds the last value set or reported.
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
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.NO
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.NONE
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.YES
import com.brabetix.forms.databinding.YesNoQuestionMatrixBinding

class YesNoQuestionMatrix : LinearLayout {
    /**
     * Lateinit; reporting a change before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: (YesNoCheckboxSelected) -> Unit
    /**
     * Invoked for root taps while locked, so it must be assigned before such a tap.
     */
    lateinit var listenerForLock: () -> Unit
    private val binding: YesNoQuestionMatrixBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = YesNoQuestionMatrixBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : this(context, null)

    private var checkBoxSelectedValue: YesNoCheckboxSelected = YesNoCheckboxSelected.NONE

    fun setQuestionValue(questionValue: YesNoCheckboxSelected) {
        checkBoxSelectedValue = questionValue
        // Detaching first keeps the restored state from reaching listener, so the order of the two
        // assignments in each branch below does not matter.
        binding.yesCheckbox.setOnCheckedChangeListener(null)
        binding.noCheckbox.setOnCheckedChangeListener(null)
        when (questionValue) {
            YES -> {
                binding.yesCheckbox.isChecked = true
                binding.noCheckbox.isChecked = false
            }

            NO -> {
                binding.noCheckbox.isChecked = true
                binding.yesCheckbox.isChecked = false
            }

            else -> {
                // Anything that is not YES or NO clears both boxes.
                binding.yesCheckbox.isChecked = false
                binding.noCheckbox.isChecked = false
            }
        }
    }


    private fun setCheckBoxSelected(value: YesNoCheckboxSelected) {
        checkBoxSelectedValue = value
        this.listener(value)
    }

    fun setPreview(questionValue: YesNoCheckboxSelected) {
        when (questionValue) {
            YES -> {
                // In preview only the chosen box is shown and made unclickable; the other is
                // hidden, not unchecked, and any listener still attached sees this check.
                binding.yesCheckbox.isChecked = true
                binding.yesCheckbox.isClickable = false
                binding.yesCheckbox.show()
                binding.noCheckbox.hide()
                binding.tvAnswer.hide()
            }

            NO -> {
                binding.noCheckbox.isChecked = true
                binding.noCheckbox.isClickable = false
                binding.noCheckbox.show()
                binding.yesCheckbox.hide()
                binding.tvAnswer.hide()
            }

            else -> {
                // Unlike YesNoQuestion, which hides a container row, this hides each box and shows
                // the select hint in the lighter gray.
                binding.yesCheckbox.hide()
                binding.noCheckbox.hide()
                binding.tvAnswer.show()
                binding.tvAnswer.text = context.getString(R.string.brabetix_select_hint)
                binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
            }
        }
    }

    fun setLockupState(isLocked: Boolean) {
        if (isLocked) {
            binding.yesCheckbox.apply {
                isClickable = false
                isEnabled = false
                // The unlock branch below re-enables the boxes but does not reattach this
                // listener.
                setOnCheckedChangeListener(null)
            }
            binding.noCheckbox.apply {
                isClickable = false
                isEnabled = false
                setOnCheckedChangeListener(null)
            }
            binding.root.setOnClickListener {
                listenerForLock()
            }
        } else {
            binding.yesCheckbox.apply {
                isClickable = true
                isEnabled = true
            }
            binding.noCheckbox.apply {
                isClickable = true
                isEnabled = true
            }
            binding.root.setOnClickListener(null)
        }
    }


    fun setCheckedListener() {
        binding.yesCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The cleared NO box fires its own listener with false, so a tap moving NO to YES
                // delivers NONE and then YES, leaving checkBoxSelectedValue at YES.
                binding.noCheckbox.isChecked = false
                setCheckBoxSelected(YES)
            } else {
                setCheckBoxSelected(NONE)
            }

        }

        binding.noCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.yesCheckbox.isChecked = false
                setCheckBoxSelected(NO)
            } else {
                // Unchecking the only checked box by tapping it reports NONE.
                setCheckBoxSelected(NONE)
            }
        }
    }

    fun setAutomationContentDescriptions() {
        // Identifiers for UI automation; they match those set in YesNoQuestion.
        binding.root.contentDescription = "FormQuestionContainer_Checkbox"
        binding.yesCheckbox.contentDescription = "FormQuestionInput_Checkbox_Yes"
        binding.noCheckbox.contentDescription = "FormQuestionInput_Checkbox_No"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Checkbox"
    }
}
