/*
 * A flat, serializable view of one message for display. Only id can be reassigned. The optional
 * fields default to null or false, so a caller must supply just id, timestamp and name.
 */
package com.brabetix.messaging.model

import java.io.Serializable

class MessageItem internal constructor(
    var id: String,
    val timestamp: Long,
    val name: String,
    val text: String? = null,
    val isCurrentUserMessage: Boolean = false,
    val avatarUrl: String? = null,
    val attachmentUrl: String? = null,
    val thumbnailUrl: String? = null,
    val messageFlag: MessageFlag? = null,
    val isDeleted: Boolean = false
) : Serializable
