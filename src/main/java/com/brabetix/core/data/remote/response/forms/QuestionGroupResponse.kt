/*
 * Gson-mapped server response for one question group, with JSON keys matched by their capitalised
 * names; only the free-form items may be null.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

data class QuestionGroupResponse (
    @SerializedName("Id") val id: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Type") val type: String,
    @SerializedName("TriggeredBy") val triggeredByList: List<FormGroupTriggerResponse>,
    @SerializedName("FreeFormItems") val freeFormItems : List<FreeFormItemsResponse>?
)
