/*
 * Holds one form submission sent to or read from the remote API, and Gson maps each field to its
 * wire key through SerializedName. Gson skips the Transient fields, so sync status, legacy date
 * text, signature path and place id stay on the device, while TeamIds, declared after them, is
 * still sent. hasPhotosForSync reads the answers to tell whether photo data belongs to this
 * submission.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormSubmissionGps
import com.brabetix.core.data.entity.forms.FormSubmissionPlace
import com.brabetix.core.data.entity.forms.FormSubmissionUser
import com.brabetix.core.data.entity.forms.QuestionGroup

/**
 * templateVersionMismatch defaults to false when the object is built in Kotlin, though its type
 * still allows null.
 */
data class FormSubmission(
		@SerializedName("Id") var id: String,
		@SerializedName("CreatedLocal") var createdLocal: String,
		@SerializedName("CreatedUtc") var createdUtc: String,
		@SerializedName("LastUpdatedUtc") var lastUpdatedUtc: String,
		@SerializedName("LastUpdatedBy") var lastUpdatedBy: String,
		@SerializedName("TemplateId") var templateId: String,
		@SerializedName("TemplateName") var templateName: String,
		@SerializedName("TemplateVersion") var templateVersion: Int,
		@SerializedName("SignatureUri") var signatureUri: String?,
		@SerializedName("TerritoryId") var territoryId: String?,
		@SerializedName("ProjectId") var projectId: String?,
		@SerializedName("IsUserCheckedIn") var isUserCheckedIn: Boolean,
		@SerializedName("VisitId") var visitId: String?,
		@SerializedName("Place") var formSubmissionPlace: FormSubmissionPlace,
		@SerializedName("User") var user: FormSubmissionUser,
		@SerializedName("Gps") var gps: FormSubmissionGps?,
		@SerializedName("Answers") var answers: List<FormSubmissionAnswer>,
		@SerializedName("TemplateQuestionGroups") var questionGroups: List<QuestionGroup>?,
		@SerializedName("TemplateVersionMismatch") var templateVersionMismatch: Boolean? = false,
		@SerializedName("CheckInType") var checkInType: String?,

		@Transient var syncStatus: Int,
		@Transient var dateTimeForLegacyStucture: String,
		@Transient var signaturePath: String?,
		@Transient var placeId: String?,
		@SerializedName("TeamIds") var teamIds: List<String>?
) {
	/**
	 * Returns true for any PHOTO answer with a non-null value or any MULTI_PHOTO answer, whatever
	 * its value. An empty answers list or a lone PHOTO answer with a null value gives false.
	 */
	fun hasPhotosForSync(): Boolean {
		return this.answers.any { answer -> (answer.type == FormQuestionType.PHOTO.value && answer.questionValue != null) || answer.type == FormQuestionType.MULTI_PHOTO.value }
	}
}
