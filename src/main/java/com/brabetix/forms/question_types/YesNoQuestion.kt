/*
 * Renders a yes/no question as two checkboxes kept mutually exclusive, reports each selection
 * change through listener, and offers a read-only preview and a locked mode. setQuestionValue
 * restores a stored answer and setCheckedListener attaches the reporting. setLockupState(true)
 * disables both boxes and routes taps on the root to listenerForLock. checkBoxSelectedValue
 * mirrors the last value set or reported.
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
import com.brabetix.forms.databinding.YesNoQuestionBinding

class YesNoQuestion : LinearLayout {
    /**
     * Lateinit: a reported change before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listener: (YesNoCheckboxSelected) -> Unit
    /**
     * Invoked on root taps only while locked, so it must be assigned before setLockupState(true)
     * lets such a tap through.
     */
    lateinit var listenerForLock: () -> Unit
    private val binding: YesNoQuestionBinding
    private var checkBoxSelectedValue: YesNoCheckboxSelected = YesNoCheckboxSelected.NONE

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = YesNoQuestionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : this(context, null)

    fun setQuestionValue(questionValue: YesNoCheckboxSelected) {
        // Listeners are not detached here, so if setCheckedListener has already run, the changes
        // below are also reported through listener.
        checkBoxSelectedValue = questionValue
        when (questionValue) {
            YES -> {
                // Unchecking the other box first means that, with reporting attached, the last
                // value reported (if any) is the one being set.
                binding.noCheckbox.isChecked = false
                binding.yesCheckbox.isChecked = true
            }

            NO -> {
                binding.yesCheckbox.isChecked = false
                binding.noCheckbox.isChecked = true
            }

            else -> {
                binding.yesCheckbox.isChecked = false
                binding.noCheckbox.isChecked = false
            }
        }
    }

    private fun setCheckBoxSelected(value: YesNoCheckboxSelected){
        checkBoxSelectedValue = value
        this.listener(value)
    }


    fun setPreview(questionValue: YesNoCheckboxSelected) {
        when (questionValue) {
            // Only the chosen box stays visible, checked and unclickable; the other box is hidden
            // rather than unchecked.
            YES -> {
                binding.yesCheckbox.isChecked = true
                binding.yesCheckbox.isClickable = false
                binding.yesCheckbox.show()
                binding.llYesNo.show()
                binding.tvAnswer.hide()
                binding.noCheckbox.hide()
            }

            NO -> {
                binding.noCheckbox.isChecked = true
                binding.noCheckbox.isClickable = false
                binding.noCheckbox.show()
                binding.llYesNo.show()
                binding.tvAnswer.hide()
                binding.yesCheckbox.hide()
            }

            else -> {
                // Anything other than YES or NO hides the checkbox row and shows the select hint
                // in the lighter gray.
                binding.llYesNo.hide()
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
                // Removing the checked-change listeners means the unlock branch below restores
                // clickability only; setCheckedListener has to run again for taps to be reported.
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
                // Unchecking NO fires its own listener with false, so going from NO to YES the
                // listener receives NONE and then YES.
                binding.noCheckbox.isChecked = false
                setCheckBoxSelected(YES)
            } else {
                // Unchecking YES by tapping it reports NONE, so a question can return to having no
                // answer.
                setCheckBoxSelected(NONE)
            }

        }

        binding.noCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.yesCheckbox.isChecked = false
                setCheckBoxSelected(NO)
            } else {
                setCheckBoxSelected(NONE)
            }
        }
    }

    fun setAutomationContentDescriptions() {
        // Fixed identifiers for UI automation to find these views; YesNoQuestionMatrix sets the
        // same strings.
        binding.root.contentDescription = "FormQuestionContainer_Checkbox"
        binding.yesCheckbox.contentDescription = "FormQuestionInput_Checkbox_Yes"
        binding.noCheckbox.contentDescription = "FormQuestionInput_Checkbox_No"
        binding.tvAnswer.contentDescription = "FormQuestionAnswer_Checkbox"
    }
}
