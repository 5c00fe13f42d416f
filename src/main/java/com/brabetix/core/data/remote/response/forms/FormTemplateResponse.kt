/*
 * Describes a whole form template read from JSON: its metadata, optional visibility conditions and
 * question groups, and its questions as FormQuestionResponse items.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

/**
 * lastModifiedInDbUtc is kept as a raw string, and no date parsing happens in this class.
 */
data class FormTemplateResponse(
    @SerializedName("Id")
    val id: String,
    @SerializedName("CompanyId")
    val companyId: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Active")
    val active: Boolean,
    @SerializedName("SortOrder")
    val sortOrder: Int,
    @SerializedName("Version")
    val version: Int,
    @SerializedName("LastModifiedInDbUtc")
    val lastModifiedInDbUtc: String,
    @SerializedName("VisibilityConditions")
    val visibilityConditions: List<FormVisibilityConditionResponse>?,
    @SerializedName("QuestionGroups")
    val questionGroups: List<QuestionGroupResponse>?,
    @SerializedName("Questions")
    val questions: List<FormQuestionResponse>
)
