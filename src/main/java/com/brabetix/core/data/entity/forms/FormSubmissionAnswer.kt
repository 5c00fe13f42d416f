/*
 * Describes one answer within a form submission as a Gson-mapped data class, where each property
 * is read from and written to the JSON key named in its @SerializedName annotation rather than its
 * Kotlin name.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName
import com.brabetix.core.data.entity.extended.ProductQuestionData
import com.brabetix.core.data.remote.request.AttachmentRequest

/**
 * Several keys differ from their properties: Name fills questionName, MatrixGroupId fills matrixId
 * and RowItemId fills freeFormItemId. Editing an annotation string changes the wire format, but
 * renaming a property does not. Only the six properties with defaults may be left out of a
 * constructor call.
 */
data class FormSubmissionAnswer(
    @SerializedName("Id")
    var id: String,

    @SerializedName("QuestionId")
    var questionId: String,

    @SerializedName("Name")
    var questionName: String,

    @SerializedName("Value")
    var questionValue: String?,

    @SerializedName("Values")
    var questionValues: List<String>?,

    @SerializedName("Type")
    var type: String,

    @SerializedName("SortOrder")
    var sortOrder: Int,

    @SerializedName("IsMandatory")
    var isMandatory: Boolean,

    @SerializedName("IsAutoFill")
    var isAutoFill: Boolean,

    @SerializedName("MultiphotoValue")
    val multiPhotoValue: FormMultiPhoto?,

    @SerializedName("ForImageRecognition")
    var forImageRecognition: Boolean? = null,

    @SerializedName("Options")
    var options: List<FormQuestionOption>? = null,

    @SerializedName("Attachments")
    var attachments: List<AttachmentRequest>?,

    @SerializedName("ProductData")
    var productData: ProductQuestionData? = null,

    @SerializedName("QuestionGroupId")
    var questionGroupId: String?,

    @SerializedName("MatrixGroupId")
    var matrixId: String? = null,
    @SerializedName("RowItemId")
    var freeFormItemId: String? = null,
    @SerializedName("IsHidden")
    var isHidden: Boolean = false
)
