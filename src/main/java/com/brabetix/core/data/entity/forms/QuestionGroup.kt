/*
 * Gson maps the capitalised JSON keys onto these fields, including the group's trigger and
 * free-form item lists.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

/**
 * Data-class equality compares all five fields, lists element by element.
 */
data class QuestionGroup(
    @SerializedName("Id")
    val id: String,

    @SerializedName("Name")
    val name: String,

    @SerializedName("Type")
    val type: String,

    @SerializedName("TriggeredBy")
    val triggeredByList: List<FormGroupTrigger>,

    @SerializedName("FreeFormItems")
    val freeFormItems: List<FreeFormItem>
)
