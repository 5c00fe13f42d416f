/*
 * Holds a question id and a question value, which Gson reads from the JSON keys QuestionId and
 * QuestionValue.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class FormGroupTriggerResponse(
    @SerializedName("QuestionId") val questionId: String,
    @SerializedName("QuestionValue") val questionValue: String,
)
