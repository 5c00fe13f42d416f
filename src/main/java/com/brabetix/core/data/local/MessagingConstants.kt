/*
 * Groups string constants under section comments for employees, chats, messages, member properties
 * and photos. NODE_ and KEY_ values are kept apart by prefix, and DEV_DATABASE names a database.
 */
package com.brabetix.core.data.local

object MessagingConstants {
    // Employee
    const val NODE_EMPLOYEE = "Employee"
    /**
     * The text is "FCMNotificationId", which differs from the constant name; only the text is used
     * as the key.
     */
    const val KEY_FCM_TOKEN = "FCMNotificationId"
    const val KEY_IS_ONLINE = "IsOnline"
    const val KEY_OWNER_ID = "OwnerId"
    const val KEY_THUMBNAIL_URL = "ThumbnailUrl"

    // Chats
    const val NODE_CHATS = "Chats"
    const val KEY_IS_ACTIVE_IN_CHAT = "IsActiveInChat"
    const val KEY_IS_MUTED = "IsMuted"
    const val KEY_LAST_READ_MESSAGE_ID = "LastReadMessageId"

    // Chat
    const val NODE_CHAT = "Chat"
    const val NODE_MEMBERS = "Members"
    const val NODE_ADMINS = "Admins"
    const val KEY_IS_GROUP_CHAT = "IsGroupChat"
    const val KEY_CHAT_NAME = "ChatName"

    // Messages
    const val NODE_MESSAGES = "Messages"
    /**
     * TimestampStart and TimestampEnd are separate keys from the single Timestamp listed under
     * Message.
     */
    const val KEY_TIMESTAMP_START = "TimestampStart"
    const val KEY_TIMESTAMP_END = "TimestampEnd"
    const val KEY_IS_DELETED = "IsDeleted"

    // Message
    const val KEY_TIMESTAMP = "Timestamp"
    const val KEY_ATTACHMENT_URL = "AttachmentUrl"

    // MemberProperties
    const val NODE_MEMBER_PROPERTIES = "MemberProperties"
    const val KEY_IS_TYPING = "IsTyping"

    // Photos
    const val NODE_PHOTOS = "Photos"

    // DB
    const val DEV_DATABASE = "brabetix-dev"
}
