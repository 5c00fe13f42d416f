/*
 * A user mention inside a message: the user id, the display name and a validity flag. The Firebase
 * Realtime Database mapper reads and writes these fields through the annotated getter and setter
 * pairs, under the keys UserId, DisplayName and IsValid.
 */
package com.brabetix.messaging.model

import com.google.firebase.database.PropertyName

import java.io.Serializable

class Mention : Serializable {
    private var id: String? = null

    private var name: String? = null

    private var isValid: Boolean = false

    /**
     * Delegates to the full constructor with isValid left at its default of false, giving the
     * database mapper a no-argument constructor.
     */
    constructor() : this(null, null)

    constructor(id: String? = null, name: String? = null, isValid: Boolean = false) {
        this.id = id
        this.name = name
        this.isValid = isValid
    }

    @PropertyName("UserId")
    fun getId(): String? {
        return id
    }

    @PropertyName("UserId")
    fun setId(id: String?) {
        this.id = id
    }

    @PropertyName("DisplayName")
    fun getName(): String? {
        return name
    }

    @PropertyName("DisplayName")
    fun setName(name: String?) {
        this.name = name
    }

    @PropertyName("IsValid")
    fun isValid(): Boolean {
        return isValid
    }

    @PropertyName("IsValid")
    fun setValid(valid: Boolean) {
        isValid = valid
    }

}
