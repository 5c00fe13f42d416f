/*
 * Trims the text, fills mentions from the trimmed text, then sends the message to this chat.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Message

internal suspend fun ChatPresenter.sendMessage(message: Message) {
    message.trimText()
    message.mentions = parseMentionsFromMessage(message)

    repository.sendMessage(chatId, message)
}
