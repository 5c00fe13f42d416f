/*
 * Hosts the chat list and links it to ChatListPresenter, which is attached in onViewCreated and
 * disposed in onDestroyView. The presenter sends chats through updateItem into ChatListAdapter and
 * switches between the no-email, empty and list screens. A tapped row returns through the
 * adapter's Listener as openChat, which starts ChatActivity. The new-chat button starts
 * SelectUserActivity, and its result goes to presenter.createChat.
 */
package com.brabetix.messaging.chatlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.messaging.chat.ChatActivity
import com.brabetix.messaging.databinding.ChatFragmentBinding
import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.users.SelectUserActivity
import org.koin.android.ext.android.inject

/**
 * Messaging tab: the rep's active chats, newest first, and a button to start a new one.
 */
class ChatListFragment : HomeFragment(), ChatListView, ChatListAdapter.Listener {

    private lateinit var binding: ChatFragmentBinding
    private lateinit var adapter: ChatListAdapter
    private val presenter: ChatListPresenter by inject()

    /**
     * SelectUserActivity returns the chosen members under "reps" and whether they form a group.
     */
    private val selectUsersLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A cancelled pick, or a result without an intent, creates no chat.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val reps = data.getSerializableExtra("reps") as ArrayList<Rep>
            // group_chat falls back to false when the picker omits it.
            presenter.createChat(reps, data.getBooleanExtra("group_chat", false))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChatFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(com.brabetix.core.R.string.drawer_menu_messaging)
        adapter = ChatListAdapter(this)
        binding.rvChatList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChatList.adapter = adapter
        // A chat with a new message moves to the top; keep it in sight.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Only an insert at position 0 scrolls. updateItem inserts there when the list was
                // empty or the chat's last message is strictly newer than the current top: with
                // the top at 1000 and a chat at 1200 it scrolls, but at an equal 1000 the chat
                // goes below and nothing scrolls.
                if (positionStart == 0) binding.rvChatList.scrollToPosition(0)
            }
        })
        binding.fabNewChat.setOnClickListener {
            selectUsersLauncher.launch(Intent(requireContext(), SelectUserActivity::class.java))
        }

        // attachView comes before start and before the openChat below, so the presenter already
        // has this view when those run.
        presenter.attachView(this)
        presenter.start()
        // A chat push opens this tab with the chat's id (MainActivity): that chat opens on top, once
        arguments?.getString("chatId")?.let { chatId ->
            arguments?.remove("chatId")
            presenter.openChat(chatId)
        }
    }

    override fun onDestroyView() {
        // Pairs with the attachView in onViewCreated, so each created view gets one attach and one
        // dispose.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showNoEmailScreen() {
        binding.rlNoEmail.show()
        binding.rlEmptyView.hide()
        binding.rvChatList.hide()
        // The new-chat button is hidden here, and neither showEmptyScreen nor hideEmptyScreen
        // shows it again.
        binding.fabNewChat.hide()
    }

    override fun showEmptyScreen() {
        binding.rlNoEmail.hide()
        binding.rlEmptyView.show()
        // The list is hidden but not cleared; the adapter keeps its items.
        binding.rvChatList.hide()
    }

    override fun hideEmptyScreen() {
        binding.rlEmptyView.hide()
        binding.rvChatList.show()
    }

    override fun updateItem(chat: Chat) {
        adapter.updateItem(chat)
    }

    override fun openChat(chat: Chat) {
        // Uses the same chatId and group_chat keys that this fragment reads from its arguments and
        // from the picker result.
        startActivity(
            Intent(requireContext(), ChatActivity::class.java)
                .putExtra("chatId", chat.id)
                .putExtra("group_chat", chat.isGroupChat)
        )
    }
}
