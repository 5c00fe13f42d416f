/*
 * Passes a member only if their entry for the presenter's chat exists and has timestampEnd zero.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Rep

internal class MentionChatNotEnded(val presenter: ChatPresenter) : (Rep) -> Boolean {

    override fun invoke(rep: Rep): Boolean {
        val chats = rep.chats
        val chat = chats[presenter.chatId];
        return chat != null && chat.timestampEnd == 0L
    }
}
