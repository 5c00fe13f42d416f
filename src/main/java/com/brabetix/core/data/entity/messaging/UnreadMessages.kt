/*
 * Pairs a chat id with its count of unread messages.
 */
package com.brabetix.core.data.entity.messaging

class UnreadMessages(
    val chatId: String,
    val unreadCount: Long
)
