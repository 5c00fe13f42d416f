/*
 * Builds a bottom sheet dialog with an optional message and up to two buttons, all set up once
 * during construction. Each button is shown and wired only when its text is non-null and
 * non-empty. Tapping a button runs its optional action and then dismisses the dialog.
 */
package com.brabetix.forms.view

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.databinding.BottomSheetDialogSubmitWithEmailBinding

class TwoButtonBottomSheetDialog(
    context: Context,
    private val messageText: String?,
    private val firstButtonText: String?,
    private val secondButtonText: String?,
    private val firstButtonAction: (() -> Unit)?,
    private val secondButtonAction: (() -> Unit)?,
    setAutomationContentDescriptions: Boolean = false,
) : BottomSheetDialog(context) {

    /**
     * This is a property initializer, so the binding exists before the init block passes its root
     * to setContentView.
     */
    private val binding = BottomSheetDialogSubmitWithEmailBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setListeners()
        setViews()

        // The fixed descriptions are applied even when a button's text is empty and that button
        // was never shown.
        if (setAutomationContentDescriptions) {
            binding.firstButton.contentDescription = "submit-button"
            binding.secondButton.contentDescription = "submit-and-send-email-button"
        }
    }

    private fun setViews() {
        // A null or empty message leaves the message view at whatever visibility the layout gives
        // it.
        if (!messageText.isNullOrEmpty()) {
            binding.messageText.show()
            binding.messageText.text = messageText
        }
    }

    private fun setListeners() {
        if (!firstButtonText.isNullOrEmpty()) {
            binding.firstButton.show()
            binding.firstButton.text = firstButtonText
            binding.firstButton.setOnClickListener {
                // The action runs before dismiss, so it executes while the dialog is still
                // showing. A null action only dismisses.
                firstButtonAction?.invoke()
                dismiss()
            }
        }

        if (!secondButtonText.isNullOrEmpty()) {
            binding.secondButton.show()
            binding.secondButton.text = secondButtonText
            binding.secondButton.setOnClickListener {
                secondButtonAction?.invoke()
                dismiss()
            }
        }
    }
}
