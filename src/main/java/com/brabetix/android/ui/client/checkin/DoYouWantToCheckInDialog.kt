/*
 * Bottom sheet asking whether to check in, built entirely in onCreate from constructor values. A
 * secondary button either just dismisses or calls callBackContinueWithoutCheckIn first. The remote
 * and regular check-in buttons call callBackCheckIn with true or false respectively and then
 * dismiss. Which check-in buttons appear depends on checkInButtonTypes together with
 * hasRemoteCheckInButton.
 */
package com.brabetix.android.ui.client.checkin

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabetix.android.databinding.DialogDoYouWantToCheckInBinding
import com.brabetix.core.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf

class DoYouWantToCheckInDialog(
    context: Context,
    themeResId: Int,
    private val checkInMessage: String,
    private val hasCancelButton: Boolean,
    private val hasRemoteCheckInButton: Boolean,
    private val checkInButtonTypes: CheckInButtonTypes,
    private val isCancelOrContinueVisible: Boolean,
    private val checkInButtonText: String,
    private val callBackCheckIn: (isRemote: Boolean) -> Unit,
    private val callBackContinueWithoutCheckIn: () -> Unit
) : BottomSheetDialog(context, themeResId) {
    private lateinit var binding: DialogDoYouWantToCheckInBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDoYouWantToCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.checkInText.text = checkInMessage
        // Visibility comes only from isCancelOrContinueVisible. hasCancelButton below chooses just
        // the button's text and action.
        binding.continueOrCancel.visibleIf(isCancelOrContinueVisible)
        if (hasCancelButton) {
            binding.continueOrCancel.text = context.getString(R.string.cancel)
            binding.continueOrCancel.setOnClickListener {
                dismiss()
            }
        } else {
            binding.continueOrCancel.text = context.getString(R.string.continue_without_checking_in)
            binding.continueOrCancel.setOnClickListener {
                callBackContinueWithoutCheckIn()
                dismiss()
            }
        }
        // The remote button needs both the flag and a type other than ONLY_CHECK_IN. For example,
        // HAS_BOTH_CHECK_IN_BUTTONS with hasRemoteCheckInButton false hides it.
        if (hasRemoteCheckInButton && checkInButtonTypes != CheckInButtonTypes.ONLY_CHECK_IN) {
            binding.remoteCheckInButton.show()
            binding.remoteCheckInButton.setOnClickListener {
                callBackCheckIn(true)
                dismiss()
            }
        } else {
            binding.remoteCheckInButton.hide()
        }
        binding.checkInButton.text = checkInButtonText
        // The regular button is shown for HAS_BOTH_CHECK_IN_BUTTONS and ONLY_CHECK_IN regardless
        // of hasRemoteCheckInButton. Its text is set above even when it ends up hidden.
        if (checkInButtonTypes != CheckInButtonTypes.ONLY_REMOTE_CHECK_IN) {
            binding.checkInButton.show()
            binding.checkInButton.setOnClickListener {
                callBackCheckIn(false)
                dismiss()
            }
        } else {
            binding.checkInButton.hide()
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
