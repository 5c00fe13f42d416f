/*
 * A user or chat member as stored in the Firebase Realtime Database. Name, email, avatar, online
 * state and chats are mapped to capitalized keys. The @Exclude flags hold local state and reset to
 * their defaults on each read. Two Reps count as equal by email, and comparing them also merges
 * their registered and online flags.
 */
package com.brabetix.messaging.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import com.brabetix.core.data.entity.messaging.RepChat
import com.brabetix.core.util.StringHelper

import java.io.Serializable

/**
 * Keys in the stored node that have no matching property are ignored instead of failing or
 * warning.
 */
@IgnoreExtraProperties
class Rep constructor(): Serializable {
    @get:PropertyName("Name")
    @set:PropertyName("Name")
    var name: String? = null

    @get:PropertyName("Email")
    @set:PropertyName("Email")
    var email: String? = null

    @get:PropertyName("Avatar")
    @set:PropertyName("Avatar")
    var avatar: String? = null

    @Exclude
    var id: String? = null

    @Exclude
    var isSelected = false

    @Exclude
    var isActive = false

    @Exclude
    var isAdmin = false

    @get:PropertyName("IsOnline")
    @set:PropertyName("IsOnline")
    var isOnline = false

    /**
     * Maps a string key to that user's RepChat entry. It starts as an empty map, not null.
     */
    @get:PropertyName("Chats")
    @set:PropertyName("Chats")
    var chats: MutableMap<String, RepChat> = HashMap()

    @Exclude
    var isRegistered = false

    @Exclude
    var isAlreadyInChat = false

    /**
     * Hashes by email to match equals. Every Rep without an email hashes to 0.
     */
    override fun hashCode(): Int {
        return if (email != null) email.hashCode() else 0
    }

    /**
     * Only the other Rep's email is checked for null or empty, and such a Rep equals only itself.
     * When the emails match, both objects take the OR of isRegistered and of isOnline. For
     * example, if a.isOnline is false and b.isOnline is true, calling a.equals(b) leaves both
     * true, so any comparison, such as a list lookup, can change these flags. A non-Rep falls back
     * to Any.equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Rep) {
            if (StringHelper.isNullOrEmpty(other.email)) {
                return other === this
            }

            if (other.email == email) {
                // Reps with the same email share their registered and online state
                if (other.isRegistered || isRegistered) {
                    other.isRegistered = true
                    isRegistered = other.isRegistered
                }

                if (other.isOnline || isOnline) {
                    other.isOnline = true
                    isOnline = other.isOnline
                }

                return true
            } else
                return false
        } else
            super.equals(other)
    }
}
