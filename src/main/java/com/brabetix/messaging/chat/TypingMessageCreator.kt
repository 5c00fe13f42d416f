/*
 * Passes the captured usersTyping map and each chat to the repository's createTypingMessage and
 * returns its string.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Chat

internal class TypingMessageCreator(
    val presenter: ChatPresenter,
    val usersTyping: HashMap<String, Boolean>
) : (Chat) -> String {

    override operator fun invoke(chat: Chat): String {
        return presenter.repository.createTypingMessage(usersTyping, chat)
    }
}
