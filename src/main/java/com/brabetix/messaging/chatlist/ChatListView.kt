package com.brabetix.messaging.chatlist

import com.brabetix.messaging.model.Chat

/**
 * View interface for chat list screen
 *
 */
interface ChatListView {
    /**
     * Shown when the current user has no id (no email).
     */
    fun showNoEmailScreen()

    fun showEmptyScreen()

    fun hideEmptyScreen()

    fun updateItem(chat: Chat)

    fun openChat(chat: Chat)

}
