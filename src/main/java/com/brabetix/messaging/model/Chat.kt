/*
 * Plain model for one chat: its members, admins, display fields, mute and unread state, and last
 * message. Members are kept in two separate places, a map from id to Rep and a list of ids, and
 * neither adder updates the other.
 */
package com.brabetix.messaging.model

import java.io.Serializable

/**
 * The constructor is internal, so only code in this module can create a Chat.
 */
class Chat internal constructor(val id: String) : Serializable {
    var members: MutableMap<String, Rep> = mutableMapOf()
    /**
     * Kept apart from the keys of members; addMemberId appends without checking, so the same id
     * can appear twice.
     */
    var memberIds: MutableList<String> = mutableListOf()
    var isInvalidate: Boolean = false
    var title: String? = null
    var ownerId: String? = null
    var chatPhotoUrl: String? = null
    var isMuted: Boolean = false
    private var unreadMessages: Boolean = false
    var isGroupChat: Boolean = false
    var lastMessage: Message? = null
    val adminIds: ArrayList<String> = arrayListOf()

    fun addMember(id: String, rep: Rep) {
        this.members[id] = rep
    }

    fun hasUnreadMessages(): Boolean {
        return unreadMessages
    }

    fun setHasUnreadMessages(unreadMessages: Boolean) {
        this.unreadMessages = unreadMessages
    }

    fun addMemberId(key: String) {
        this.memberIds.add(key)
    }

    /**
     * Skips ids already present, so each admin id appears at most once.
     */
    fun addAdmin(adminId: String) {
        if (!adminIds.contains(adminId)) {
            adminIds.add(adminId)
        }
    }
}
