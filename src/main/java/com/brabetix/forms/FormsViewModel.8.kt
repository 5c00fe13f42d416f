package com.brabetix.forms

import com.brabetix.core.data.entity.extended.ProductQuestionData
import com.brabetix.core.data.entity.forms.FormMultiPhoto
import com.brabetix.core.data.entity.forms.FormPhoto
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormVisibilityType
import com.brabetix.core.data.entity.forms.FormsProductCategory
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.core.data.remote.request.AttachmentRequest
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.helpers.SubmissionCheckInType
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class FormsViewModel : FormsParentViewModel(), KoinComponent {

    private val formsRepository: FormsRepository = get()

    private var currentFormTemplateId: String? = null
    private var currentFormSubmissionId: String? = null
    private var currentPlaceId: String? = null

    fun prepareSubmissionForDatabase(
        questions: List<FormQuestionItem>,
        dataStatus: Int,
        dateTime: Date,
        editFlow: Boolean
    ): FormSubmission? {
        // A missing template, place or edited submission aborts the whole build with null; the
        // cause is only logged.
        val formTemplate = formsRepository.getFormTemplate(currentFormTemplateId, activeOnly = true)
            ?: run {
                BrabetixAnalytics.log("Can't find form template")
                return null
            }

        val place = formsRepository.getPlaceData(currentPlaceId) ?: run {
            BrabetixAnalytics.log("Can't find location for creation of form")
            return null
        }

        val (visitRecord, formSubmissionPlace) = preparePlace(place, currentPlaceId)
        val repData = prepareRep()
        val gpsData = prepareGps()

        // No visit means no check-in at all
        val visitCheckInType = visitRecord?.let {
            if (it.visitIsVirtual) SubmissionCheckInType.Remote.value else SubmissionCheckInType.OnSite.value
        } ?: SubmissionCheckInType.None.value

        val formSubmissionAnswerList: List<FormSubmissionAnswer>
        val submittedAuthorDisplayName: String?
        val submittedVersionId: Int
        val questionGroups: List<QuestionGroup>?
        val createdLocal: String
        val createdUtc: String
        val submittedDateUtc: String

        // An edit keeps the stored submission's name, revision, groups and creation times. Only
        // the modified time comes from dateTime.
        if (editFlow) {
            val currentFormSubmission =
                formsRepository.getFormSubmission(formSubmissionId = currentFormSubmissionId)
                    ?: run {
                        BrabetixAnalytics.log("Can't find form submission in edit flow")
                        return null
                    }

            submittedAuthorDisplayName = currentFormSubmission.templateName
            submittedVersionId = currentFormSubmission.templateVersion
            questionGroups = currentFormSubmission.questionGroups
            createdLocal = currentFormSubmission.createdLocal
            createdUtc = currentFormSubmission.createdUtc
            submittedDateUtc =
                DateTimeUtil.toServerDateTime2(
                    DateTimeUtil.getUTCDateObjectForNow(
                        dateTime
                    )
                )
            formSubmissionAnswerList = prepareAnswers(
                questions,
                formTemplate.questions,
                currentFormSubmission
            )
        } else {
            submittedAuthorDisplayName = formTemplate.name
            submittedVersionId = formTemplate.version
            questionGroups = formTemplate.questionGroups
            createdLocal = DateTimeUtil.toServerDateTime2(dateTime)
            createdUtc = DateTimeUtil.toServerDateTime2(
                DateTimeUtil.getUTCDateObjectForNow(
                    dateTime
                )
            )
            // A new submission has the same modified time as its creation time.
            submittedDateUtc = createdUtc
            formSubmissionAnswerList = prepareAnswers(questions, formTemplate.questions)
        }

        val signatureQuestion = questions.firstOrNull(
            predicate = {
                it.questionType == FormQuestionType.SIGNATURE
            }
        )
        val attachementId: String?
        val attachementVersionId: String?
        if ((signatureQuestion != null) && (signatureQuestion.questionValue.isNotEmpty())) {
            // A SIGNATURE question is assumed to be a SignatureQuestionType; any other item type
            // would throw ClassCastException.
            signatureQuestion as FormQuestionItem.SignatureQuestionType
            attachementId = signatureQuestion.signatureId
            attachementVersionId = signatureQuestion.signaturePath
        } else {
            attachementId = null
            attachementVersionId = null
        }

        val repTeams = teamsRepository.getUserTeams()
        val templateTeams = formTemplate.visibility?.find {
            it.type == FormVisibilityType.BY_TEAM
        }?.values
        // Teams are sent only when team use is enabled; otherwise the list is empty.
        val teams = if (configHelper.isUseTeamsEnabledWithLDCheck()) {
            mergeTeams(repTeams, templateTeams)
        } else {
            emptyList()
        }

        return FormSubmission(
            id = currentFormSubmissionId,
            createdLocal = createdLocal,
            createdUtc = createdUtc,
            modifiedUtc = submittedDateUtc,
            authorId = repData.id,
            templateId = currentFormTemplateId,
            templateName = submittedAuthorDisplayName,
            templateRevision = submittedVersionId,
            attachmentId = attachementId,
            territoryId = place.territoryId,
            projectId = visitRecord?.projectId,
            visit = visitRecord != null,
            visitId = visitRecord?.id ?: currentFormSubmissionId,
            place = formSubmissionPlace,
            rep = repData,
            gps = gpsData,
            answers = formSubmissionAnswerList,
            questionGroups = questionGroups,
            certificateResponse = false,
            checkInType = visitCheckInType,
            status = dataStatus,
            submittedDateUtc = DateTimeUtil.toServerDateTime2(dateTime),
            attachmentVersionId = attachementVersionId,
            activityId = place.id,
            teams = teams
        )
    }

    /**
     * Both lists present gives their intersection. For example, rep [A, B] and template [B, C]
     * give [B]. If only one list has entries, it is used as is; if neither does, the result is
     * empty.
     */
    private fun mergeTeams(
        repTeams: List<String>?,
        templateTeams: List<String>?
    ): List<String> {
        return if (repTeams.isNullOrEmpty() && templateTeams.isNullOrEmpty()) {
            emptyList()
        } else if (repTeams.isNullOrEmpty()) {
            // templateTeams is non-empty here, because the first branch already handled both lists
            // being empty.
            templateTeams!!
        } else if (templateTeams.isNullOrEmpty()) {
            repTeams
        } else {
            repTeams.intersect(templateTeams).toList()
        }
    }

    private fun prepareAnswers(
        questions: List<FormQuestionItem>,
        questionsFromTemplate: List<FormQuestion>,
        formSubmission: FormSubmission? = null
    ): List<FormSubmissionAnswer> {
        val formSubmissionAnswerList = ArrayList<FormSubmissionAnswer>()

        // Question types that don't sync get no answer at all.
        questions.filter {
            !it.notSyncableType()
        }.forEach { formQuestionItem ->
            var questionValueText = formQuestionItem.questionValue
            var answerMultiOptions: List<String>? = emptyList()
            when (formQuestionItem.questionType) {
                FormQuestionType.NUMERIC -> {
                    // A lone decimal separator is not a number, so it is sent as no value.
                    if (formQuestionItem.questionValue == "." || formQuestionItem.questionValue == ",") {
                        questionValueText = ""
                    }
                }

                // Multi-select values travel as a list split on commas, with the text value left
                // empty. For example, "a,b" becomes [a, b]. An empty value gives null, not [""].
                FormQuestionType.MULTI_SELECT -> {
                    questionValueText = ""
                    answerMultiOptions = if (formQuestionItem.questionValue.isEmpty()) {
                        null
                    } else {
                        formQuestionItem.questionValue.split(",")
                    }
                }

                // Multi-photo answers carry their data in multiPhoto, not in the text or options.
                FormQuestionType.MULTI_PHOTO -> {
                    questionValueText = ""
                    answerMultiOptions = null
                }

                else -> {}
            }

            // An edit reuses the options stored with the earlier answer rather than the template's
            // current ones. A new submission takes them from the template.
            val answerOptions =
                if (formQuestionItem.isSelectableQuestion && formSubmission != null) {
                    formSubmission.answers.find { answerObject ->
                        answerObject.questionId == formQuestionItem.questionId
                    }?.options
                } else if (formQuestionItem.isSelectableQuestion && formSubmission == null) {
                    questionsFromTemplate.find { questionObject ->
                        questionObject.id == formQuestionItem.questionId
                    }?.options
                } else {
                    null
                }

            // -1 marks a question found in neither the stored answers nor the template.
            val answerSortOrder = if (formSubmission != null) {
                formSubmission.answers.find { answerObject ->
                    answerObject.questionId == formQuestionItem.questionId
                }?.sortOrder ?: -1
            } else {
                questionsFromTemplate.find { questionObject ->
                    questionObject.id == formQuestionItem.questionId
                }?.sortOrder ?: -1
            }

            val questionGroupId = if (formSubmission != null) {
                formSubmission.answers.find { answerObject ->
                    answerObject.questionId == formQuestionItem.questionId
                }?.questionGroupId
            } else {
                questionsFromTemplate.find { questionObject ->
                    questionObject.id == formQuestionItem.questionId
                }?.questionGroupId
            }

            val matrixId = if (formSubmission != null) {
                formSubmission.answers.find { answerObject ->
                    answerObject.questionId == formQuestionItem.questionId
                }?.matrixId
            } else {
                // For a new submission, the answer's matrixId comes from the template question's
                // matrixGroupId.
                questionsFromTemplate.find { questionObject ->
                    questionObject.id == formQuestionItem.questionId
                }?.matrixGroupId
            }

            // Attachments missing a file id or version id are dropped. An empty result is sent as
            // null.
            val formAttachments =
                formQuestionItem.attachments.filter { (it.fileId.isNotEmpty() && it.fileVersionId.isNotEmpty()) }
                    .map { AttachmentRequest(fileRefId = it.fileId, fileVersionId = it.fileVersionId) }
            val attachmentsList = if (formAttachments.isEmpty()) {
                null
            } else {
                formAttachments
            }

            val isImageRecognitionQuestion =
                (formQuestionItem as? FormQuestionItem.MultiPhotoQuestionType)?.isImageRecognitionQuestion
            val photosCount =
                (formQuestionItem as? FormQuestionItem.MultiPhotoQuestionType)?.photosList?.size
            val placeCategories = (formQuestionItem as? FormQuestionItem.MultiPhotoQuestionType)?.productCategories?.let {
                ArrayList(it)
            }
            val multiPhotos =
                (formQuestionItem as? FormQuestionItem.MultiPhotoQuestionType)?.photosList?.map {
                    FormPhoto(
                        uniqueId = it.id,
                        order = it.order,
                        extension = it.extension,
                        overlayLeftPercentage = it.overlayLeftPercentage
                    )
                }

            var answerMultiPhoto = if (multiPhotos != null) {
                val productCategories = placeCategories?.map { placeCategory ->
                    FormsProductCategory(id = placeCategory.id, value = placeCategory.displayName)
                }
                FormMultiPhoto(
                    countLimit = photosCount,
                    categories = productCategories,
                    photos = multiPhotos
                )
            } else {
                null
            }

            // A hidden branched question is sent with no value, options or photos. It also clears
            // questionValue on the caller's item, so the PRODUCT check below sees an empty value,
            // and the change outlives this call.
            if (formQuestionItem.branchedQuestion && !formQuestionItem.visibleBranchedQuestion) {
                questionValueText = ""
                answerMultiOptions = null
                formQuestionItem.questionValue = ""
                // MULTI_PHOTO
                answerMultiPhoto = null
            }

            // An edit keeps the earlier answer id so the same answer is updated. Otherwise a new
            // id is generated.
            val answerId = formSubmission?.answers?.find {
                it.questionId == formQuestionItem.questionId
            }?.id ?: GuidUtil.newId()

            formSubmissionAnswerList.add(
                FormSubmissionAnswer(
                    id = answerId,
                    questionId = formQuestionItem.questionId,
                    questionTitle = formQuestionItem.questionName,
                    questionValue = questionValueText.ifEmpty { null },
                    questionOptions = answerMultiOptions?.let {
                        // An empty option list is sent as null.
                        it.ifEmpty { null }
                    },
                    type = formQuestionItem.questionType.value,
                    options = answerOptions,
                    sortOrder = answerSortOrder,
                    multiPhoto = answerMultiPhoto,
                    isImageRecognitionQuestion = isImageRecognitionQuestion,
                    mandatory = formQuestionItem.mandatory,
                    autofill = formQuestionItem.autofill,
                    attachmentRequests = attachmentsList,
                    questionGroupId = questionGroupId,
                    matrixId = matrixId
                )
            )

            // Product name and code go only on a shown branched question, or on a non-branched one
            // with a value. A hidden branched product has its product data and value cleared.
            // last() is the answer added just above.
            if (formQuestionItem.questionType == FormQuestionType.PRODUCT &&
                (!formQuestionItem.branchedQuestion && formQuestionItem.questionValue.isNotEmpty() ||
                    (formQuestionItem.branchedQuestion && formQuestionItem.visibleBranchedQuestion))
            ) {
                // A PRODUCT question is assumed to be a ProductQuestionType; any other item type
                // would throw here.
                formSubmissionAnswerList.last().productData = ProductQuestionData(
                    (formQuestionItem as FormQuestionItem.ProductQuestionType).productName,
                    formQuestionItem.productCode
                )
            } else if (formQuestionItem.questionType == FormQuestionType.PRODUCT &&
                formQuestionItem.branchedQuestion && !formQuestionItem.visibleBranchedQuestion
            ) {
                formSubmissionAnswerList.last().productData = null
                formSubmissionAnswerList.last().questionValue = null
            }
        }

        return formSubmissionAnswerList
    }

}
