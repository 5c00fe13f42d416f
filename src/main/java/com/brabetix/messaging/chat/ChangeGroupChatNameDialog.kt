/*
 * Shows a dialog for renaming a group chat. newInstance packs the chat id and current name into
 * the fragment arguments, and onCreateDialog reads them back and pre-fills the text field. On
 * save, the dialog writes the new title through the repository, copies it into the host activity's
 * title and closes. Creating the dialog without arguments makes onCreateDialog throw, so
 * newInstance is the expected entry point.
 */
package com.brabetix.messaging.chat

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.brabetix.messaging.R
import com.brabetix.messaging.data.MessagingRepository
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import timber.log.Timber

class ChangeGroupChatNameDialog : DialogFragment() {
    /**
     * The repository is resolved from the Koin scope on first use, which only happens in the save
     * handler, so cancelling the dialog never triggers the lookup.
     */
    private val repository: MessagingRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<MessagingRepository>(null, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val view = View.inflate(activity, R.layout.dialog_change_group_name, null)

        val args = arguments
        // Without arguments the dialog cannot know which chat to rename, so creation fails
        // outright instead of showing a form that cannot be saved.
        if (args == null) {
            Timber.tag("Change chat name dialog").e("NO CHAT ID PROVIDED")
            throw IllegalArgumentException("No chat ID provided for changing name dialog")
        }
        // The literal "chatId" key must match the one written in newInstance; the current name may
        // be null, which leaves the field blank.
        val chatId = args.getString("chatId")
        val currentName = args.getString(KEY_CURRENT_NAME)

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }

        view.findViewById<EditText>(R.id.etGroupName).setText(currentName)

        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            // The field is read at click time, so the saved value is whatever the user has typed,
            // not the pre-filled name.
            val newText = view.findViewById<EditText>(R.id.etGroupName).text.toString()
            // An empty name or a missing chat id makes the click do nothing and the dialog stays
            // open; a name made only of spaces still passes this check.
            if (newText.isNotEmpty()
                    && !chatId.isNullOrEmpty()
            ) {
                repository.setNewChatTitle(chatId, newText)
                // The activity title is updated locally right away, without waiting for the
                // repository to report anything back.
                activity?.setTitle(newText)
                dismiss()
            }
        }

        builder.setView(view)
        return builder.create()
    }

    companion object {
        private const val KEY_CURRENT_NAME = "current_name"

        fun newInstance(chatId: String, currentName: String?): ChangeGroupChatNameDialog {
            val dialog = ChangeGroupChatNameDialog()
            val args = Bundle()
            args.putString("chatId", chatId)
            args.putString(KEY_CURRENT_NAME, currentName)
            dialog.arguments = args
            return dialog
        }
    }
}
