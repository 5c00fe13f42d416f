/*
 * Gson maps the QuestionId and QuestionValue JSON keys onto this question id and value pair.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FormGroupTrigger(
    @SerializedName("QuestionId")
    val questionId: String,
    @SerializedName("QuestionValue")
    val questionValue: String
)
