/*
 * Chat list adapter used to pick a target chat: each row shows the chat with its details hidden,
 * and a tap passes the chat to the listener.
 */
package com.brabetix.messaging.util.dialog

import com.brabetix.messaging.chatlist.ChatListAdapter

class ChatListSendAsMessageAdapter(listener: ChatListAdapter.Listener) : ChatListAdapter(listener) {

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = items[position]

        holder.fillData(chat!!)
        holder.hideDetails()
    }

    override fun openChat(position: Int) {
        listener.openChat(items[position])
    }
}
