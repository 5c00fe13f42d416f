package com.brabetix.core.data.entity.messaging

import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import java.io.Serializable

/**
 * Firebase needs the no-argument constructor and mutable properties, which the defaults and vars
 * provide.
 */
class RepChat : Serializable {
    /**
     * Kept out of the stored fields; it holds the node key.
     */
    @get:Exclude
    @set:Exclude
    var key: String? = null

    /**
     * Flag indicating if chat is muted.
     */
    @get:PropertyName("IsMuted")
    @set:PropertyName("IsMuted")
    var isMuted = false

    /**
     * PropertyName on both getter and setter keeps the same capitalized key for reads and writes.
     */
    @get:PropertyName("TimestampStart")
    @set:PropertyName("TimestampStart")
    var timestampStart: Long = 0

    @get:PropertyName("TimestampEnd")
    @set:PropertyName("TimestampEnd")
    var timestampEnd: Long = 0

    /**
     * Id of the last message that is read in this chat.
     */
    @get:PropertyName("LastReadMessageId")
    @set:PropertyName("LastReadMessageId")
    var lastReadMessageId: String? = null

    @get:PropertyName("IsDeleted")
    @set:PropertyName("IsDeleted")
    var isDeleted = false
}
