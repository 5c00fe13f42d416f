/*
 * Shows a rounded, title-less dialog with a single message that the user cannot cancel.
 * newInstance stores the message in the argument bundle, and onViewCreated copies it into the
 * inflated layout.
 */
package com.brabetix.core.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.brabetix.core.R
import com.brabetix.core.databinding.DialogProgressNewBinding

class ProgressDialog : DialogFragment() {
    private lateinit var binding: DialogProgressNewBinding

    override fun getTheme() = R.style.RoundedCornersDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogProgressNewBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val created = super.onCreateDialog(savedInstanceState)
        // The feature is requested before the framework adds content to the window, which it does
        // after this method returns.
        created.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return created
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments survive recreation, so a restored dialog shows the same message. A missing key
        // leaves the text null.
        arguments?.also {
            binding.message.text = it.getString("progress_dialog_message")
        }
        // This is set on every view creation, so back press and outside touches never close the
        // dialog and the caller must dismiss it.
        isCancelable = false
    }

    companion object Companion {
        fun newInstance(message: String): ProgressDialog {
            val frag = ProgressDialog()
            val args = Bundle()
            args.putString("progress_dialog_message", message)
            frag.arguments = args
            return frag
        }
    }
}
