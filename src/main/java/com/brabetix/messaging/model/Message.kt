/*
 * A chat message as stored in the Firebase Realtime Database, with each field under a capitalized
 * key. Reads go through the annotated properties. Writes go through toMap, which builds the
 * payload by hand. The flag is kept as an enum but set from its stored name.
 */
package com.brabetix.messaging.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.PropertyName
import com.google.firebase.database.ServerValue

import java.io.Serializable

class Message : Serializable {
    @Exclude var key: String? = null

    @Exclude var filePath: String? = null

    private var messageFlag: MessageFlag? = null

    constructor() {}

    internal constructor(text: String?) {
        this.text = text
    }

    /**
     * The parameter order is url, key, thumbUrl, thumbKey, which differs from the order of the
     * assignments below.
     */
    internal constructor(url: String?, key: String?, thumbUrl: String?, thumbKey: String?) {
        this.attachmentUrl = url
        this.attachmentKey = key
        this.thumbnailKey = thumbKey
        this.thumbnailUrl = thumbUrl
    }

    @get:PropertyName("IsDeleted")
    @set:PropertyName("IsDeleted")
    var isDeleted = false
    @get:PropertyName("Timestamp")
    @set:PropertyName("Timestamp")
    var timestamp: Long = 0
    @get:PropertyName("UserId")
    @set:PropertyName("UserId")
    var userId: String? = null
    @get:PropertyName("Text")
    @set:PropertyName("Text")
    var text: String? = null
    @get:PropertyName("AttachmentUrl")
    @set:PropertyName("AttachmentUrl")
    var attachmentUrl: String? = null
    @get:PropertyName("AttachmentKey")
    @set:PropertyName("AttachmentKey")
    var attachmentKey: String? = null
    @get:PropertyName("ThumbnailKey")
    @set:PropertyName("ThumbnailKey")
    var thumbnailKey: String? = null
    @get:PropertyName("ThumbnailUrl")
    @set:PropertyName("ThumbnailUrl")
    var thumbnailUrl: String? = null

    @get:PropertyName("Mentions")
    @set:PropertyName("Mentions")
    var mentions: List<Mention>? = null

    @PropertyName("MessageFlag")
    fun getMessageFlag(): MessageFlag? {
        return messageFlag
    }

    /**
     * Takes the stored string. Only "LEFT_CHAT" or "JOINED_CHAT" sets a flag. Any other value,
     * null included, leaves the current flag as it was.
     */
    @PropertyName("MessageFlag")
    fun setMessageFlag(messageFlag: String?) {
        if (messageFlag.equals("LEFT_CHAT")) {
            this.messageFlag = MessageFlag.LEFT_CHAT
        } else if(messageFlag.equals("JOINED_CHAT")) {
            this.messageFlag = MessageFlag.JOINED_CHAT
        }
    }

    /**
     * A null text stays null. Text made only of spaces becomes "".
     */
    fun trimText() {
        if (text != null) {
            text = text!!.trim()
        }
    }

    fun toMap(): Map<String, Any?> {
        val result = HashMap<String, Any?>()
        result["Text"] = text
        // Sends the server timestamp placeholder rather than the local timestamp field, so the
        // database writes its own time in milliseconds.
        result["Timestamp"] = ServerValue.TIMESTAMP
        result["UserId"] = userId
        result["AttachmentUrl"] = attachmentUrl
        result["AttachmentKey"] = attachmentKey
        result["ThumbnailUrl"] = thumbnailUrl
        result["ThumbnailKey"] = thumbnailKey
        result["IsDeleted"] = isDeleted
        // Leaves the Mentions key out when the list is null or empty.
        if (mentions != null && mentions?.isEmpty() == false) {
            result["Mentions"] = mentions
        }
        // Writes the enum name, which is one of the two strings setMessageFlag recognizes.
        messageFlag?.let{ result["MessageFlag"] = it.name }

        return result
    }
}
