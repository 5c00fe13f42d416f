/*
 * Predicate that keeps only chats whose isGroupChat flag is true.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Chat

internal object GroupChatFilter: (Chat) -> Boolean {

    override fun invoke(chat: Chat): Boolean = chat.isGroupChat
}
