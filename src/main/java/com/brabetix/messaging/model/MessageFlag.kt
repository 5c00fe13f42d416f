/*
 * The two message flags. Message writes a flag by its name and parses back only these two names.
 */
package com.brabetix.messaging.model

enum class MessageFlag {
    LEFT_CHAT,
    JOINED_CHAT
}
