/*
 * Gson model holding the message strings found under an error body's "Messages" key.
 */
package com.brabetix.account.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ErrorMessages(
    @SerializedName("Messages")
    @Expose
    var messages: List<String>? = null
)
