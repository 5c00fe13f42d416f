/*
 * Dialog fragment that shows a reset-data title, message and OK control that dismisses it.
 * onCreateDialog builds an AlertDialog around a custom layout. onCreateView, which the fragment
 * calls after the dialog exists, moves the window toward the top of the screen.
 */
package com.brabetix.login

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class ResetDataDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        // The root is null because the AlertDialog takes ownership of the view through setView.
        val v: View = inflater.inflate(R.layout.reset_data_dialog, null)

        val builder = AlertDialog.Builder(activity)
            .setView(v)

        v.findViewById<TextView>(R.id.resetDataTitle).text = getString(com.brabetix.core.R.string.reset_data_dialog_title)
        v.findViewById<TextView>(R.id.resetDataText).text = getString(com.brabetix.core.R.string.reset_data_dialog_text)
        // The OK control is a TextView with a click handler, not a standard AlertDialog button.
        v.findViewById<TextView>(R.id.resetDataOk).setOnClickListener {
            dialog?.dismiss()
        }

        return builder
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            attributes = attributes.apply {
                // Top gravity makes y an offset down from the top edge, not from the center.
                gravity = android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
                // The offset is 200 pixels, so its on-screen size changes with screen density.
                y = 200
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        fun newInstance(): ResetDataDialog {
            return ResetDataDialog()
        }
    }
}
