/*
 * Maps a chat to the values of its members map, dropping the keys.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Chat
import com.brabetix.messaging.model.Rep

internal object MentionChatMembers: (Chat) -> Collection<Rep> {

    override fun invoke(chat: Chat): Collection<Rep> {
        return chat.members.values
    }
}
