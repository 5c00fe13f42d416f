/*
 * Bottom sheet where the user picks an existing chat, or starts a new one, to receive a Message
 * given through newInstance. onCreateDialog reads the message, builds the sheet around a
 * ChatListSendAsMessageAdapter, and attaches and starts the injected ChatListPresenter. The
 * presenter then fills and updates the list through the ChatListView callbacks. Picking a chat
 * opens ChatActivity with that chat and the message, then closes the sheet. New message launches
 * SelectUserActivity, and the reps it returns go to the presenter to create a chat.
 */
package com.brabetix.messaging.util.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brabetix.core.util.BottomSheetDialogPinViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.messaging.R
import com.brabetix.messaging.chat.ChatActivity
import com.brabetix.messaging.chatlist.ChatListAdapter
import com.brabetix.messaging.chatlist.ChatListPresenter
import com.brabetix.messaging.chatlist.ChatListView
import com.brabetix.messaging.databinding.DialogSendAsMessageConversationsBinding
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.SelectUserActivity
import org.koin.android.ext.android.inject

class DialogSendAsMessageFragment : BottomSheetDialogFragment(), ChatListAdapter.Listener, ChatListView {

    private lateinit var binding: DialogSendAsMessageConversationsBinding
    private lateinit var adapter: ChatListSendAsMessageAdapter
    private var message: Message? = null

    private val presenter: ChatListPresenter by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val arguments = arguments

        val context = activity
        // Throws when the fragment has no host activity or lacks arguments holding the message
        // key.
        if (context == null || arguments == null || !arguments.containsKey(KEY_MESSAGE)) {
            throw IllegalStateException("Context must not be null and message must be supplied!")
        }

        // newInstance stores the key even for a null message; a null value passes the check above
        // but fails this non-null cast.
        message = arguments.getSerializable(KEY_MESSAGE) as Message

        val dialog = BottomSheetDialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogSendAsMessageConversationsBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        binding.rvChatList.layoutManager = LinearLayoutManager(context)
        adapter = ChatListSendAsMessageAdapter(this)
        binding.rvChatList.adapter = adapter
        // New chats arrive at the top of the list, so each insert scrolls to position 0 to keep
        // them in view.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // make sure when new chat is being inserted to scroll up
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.rvChatList.scrollToPosition(0)
            }
        })

        val rootView = binding.rootView
        BottomSheetDialogPinViewHelper(rootView).addPinView(dialog, binding.rlButtons, activity, R.layout.dialog_send_as_message_conversations)

        binding.tvCancel.setOnClickListener { dismiss() }

        binding.tvNewMessage.setOnClickListener { startChatUserSelection() }

        // The presenter is attached each time the dialog is created and is disposed only in
        // onDestroy.
        presenter.attachView(this)
        presenter.start()

        return dialog
    }

    private fun startChatUserSelection() {
        // Request code 99 must match the check in onActivityResult.
        startActivityForResult(Intent(activity, SelectUserActivity::class.java), 99)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun openChat(chat: Chat) {
        startActivity(Intent(activity, ChatActivity::class.java)
                .putExtra("chatId", chat.id)
                .putExtra("group_chat", chat.isGroupChat)
                .putExtra(KEY_MESSAGE, message))
        dismiss()
    }

    override fun showEmptyScreen() {
        // binding is lateinit, so these view callbacks need onCreateDialog to have run first;
        // otherwise they throw UninitializedPropertyAccessException.
        binding.rlEmptyView?.show()
        binding.rvChatList?.hide()
    }

    override fun hideEmptyScreen() {
        binding.rlEmptyView?.hide()
        binding.rvChatList?.show()
    }

    override fun updateItem(chat: Chat) {
        adapter.updateItem(chat)
    }

    override fun showNoEmailScreen() {
        // When the presenter reports the no-email case, the user sees a short toast and the sheet
        // closes.
        Toast.makeText(activity, getString(com.brabetix.core.R.string.send_as_message_no_email_text), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 99 && data != null) {
            // The result must carry a serializable list under "reps"; group_chat defaults to false
            // when it is absent.
            val reps = data.getSerializableExtra("reps") as ArrayList<Rep>
            presenter.createChat(reps, data.getBooleanExtra("group_chat", false))
        }
    }

    companion object {
        private const val KEY_MESSAGE = "send_as_message_extra"

        /**
         * The message may be null here, though onCreateDialog then fails its cast.
         */
        fun newInstance(message: Message?): DialogFragment {
            val fragment = DialogSendAsMessageFragment()

            val extras = Bundle()
            extras.putSerializable(KEY_MESSAGE, message)
            fragment.arguments = extras

            return fragment
        }
    }
}
