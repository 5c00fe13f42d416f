/*
 * Wraps a single integer read from the JSON key Status.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FormSubmissionResponse(
    @SerializedName("Status")
    val status: Int
)
