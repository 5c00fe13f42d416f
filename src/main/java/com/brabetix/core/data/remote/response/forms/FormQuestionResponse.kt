/*
 * Holds one form question parsed from JSON by Gson, with each property bound to the key named in
 * its SerializedName annotation.
 */
package com.brabetix.core.data.remote.response.forms

import com.google.gson.annotations.SerializedName

/**
 * Attachments are read into attachmentsIds as whole FormAttachmentResponse objects, not bare ids;
 * the nullable properties may be absent, while options is typed non-null.
 */
data class FormQuestionResponse(
    @SerializedName("Id")
    val id: String,
    @SerializedName("SortOrder")
    val sortOrder: Int,
    @SerializedName("Type")
    val type: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("IsMandatory")
    val isMandatory: Boolean,
    @SerializedName("IsAutoFill")
    val isAutoFill: Boolean,
    @SerializedName("Attachments")
    val attachmentsIds: List<FormAttachmentResponse>?,
    @SerializedName("QuestionGroupId")
    val questionGroupId: String?,
    @SerializedName("ForImageRecognition")
    val forImageRecognition: Boolean?,
    @SerializedName("MatrixGroupId")
    val matrixGroupId: String?,
    @SerializedName("Options")
    val options: List<FormQuestionOptionResponse>,
    @SerializedName("IsHidden")
    val isHidden: Boolean
)
