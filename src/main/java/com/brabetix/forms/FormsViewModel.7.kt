package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaFileIds
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.core.component.KoinComponent

class FormsViewModel(
    private val formsRepository: FormsRepository
) :
    FormsParentViewModel(),
    KoinComponent {

    companion object

    private var currentFormSubmissionId: String = ""

    // Whether an existing submission is being edited
    private var formEditFlow: Boolean = false
    private var questionTouched: Boolean = false

    private val submitFormToast: MutableLiveData<Boolean> = MutableLiveData()

    private val formQuestionsObservable: MutableLiveData<List<FormQuestionItem>> = MutableLiveData()

    /**
     * Saves the edited submission locally and syncs it when a connection is available
     */
    private fun saveFormSubmissionEdit(fromQuestionsList: List<FormQuestionItem>) {
        val newFormSubmission = prepareSubmissionForDatabase(
            questions = fromQuestionsList,
            editFlow = formEditFlow
        )

        // A null result is logged and then thrown, so nothing is saved locally, no photos are
        // queued, no sync starts and the toast is not shown.
        if (newFormSubmission == null) {
            BrabetixAnalytics.log(Exception("Problem when editing form. Check stack."))
            throw Exception("Form submission edit problem when parsing submission!")
        } else {
            // The local save comes before the network attempt, so the edit persists when the
            // device is offline or the sync fails.
            formsRepository.saveFormSubmissionLocal(newFormSubmission)

            // Queue the submission's photos for sync, if it has any
            if (newFormSubmission.hasPhotosForSync()) {
                formsRepository.savePhotosForSync(newFormSubmission)
            }

            val submissionForNetwork =
                prepareSubmissionForNetwork(newFormSubmission)
            // Sync right away only when online
            launch {
                // When offline nothing is retried here; the submission stays only in local
                // storage.
                if (getNetworkHelper().checkNetworkConnection()) {
                    formsRepository.syncFormSubmission(submissionForNetwork)
                    getSyncRouter().callServerWriteRead()
                }
            }
            // This is set right after the sync is launched, without waiting for it, and whether or
            // not a connection exists.
            submitFormToast.value = true
        }
    }

    private fun prepareLegacyFormStructure(formSubmission: FormSubmission): Anketa {
        val anketa = Anketa()
        anketa.id = formSubmission.id
        anketa.projectId = formSubmission.projectId
        anketa.lokacijaId = formSubmission.formSubmissionPlace.id
        anketa.templateId = formSubmission.templateId
        anketa.naziv = formSubmission.templateName
        anketa.putnikId = formSubmission.user.id
        anketa.uniDocVersion = formSubmission.templateVersion
        anketa.status = 5 // TODO check this status
        anketa.gps = formSubmission.gps?.toGPSObject()
        anketa.datumVrijeme =
            DateTimeUtil.parseISODateTime(formSubmission.dateTimeForLegacyStucture)
        anketa.pitanja = mapFormQuestionsToLegacyFormAnswers(formSubmission.answers)
        anketa.usingSurveys = true
        anketa.teamIds = formSubmission.teamIds
        return anketa
    }

    private fun mapFormQuestionsToLegacyFormAnswers(answers: List<FormSubmissionAnswer>): List<AnketaQuestion> {
        val tempQuestions = mutableListOf<AnketaQuestion>()
        answers.forEach {
            val anketaQuestion = AnketaQuestion()

            // For MULTI_PHOTO before setting photos, multiphoto is used as a comma separated string
            if (it.type == FormQuestionType.MULTI_PHOTO.value) {
                // This comma-joined value survives only when the question has photos; the branches
                // below overwrite odgovor otherwise. For example, ["a","b"] becomes "a,b", and
                // null values become "".
                anketaQuestion.odgovor = it.questionValues?.joinToString(",") ?: ""
            }

            anketaQuestion.id = it.id
            anketaQuestion.isRequired = if (it.isMandatory) 1 else 0
            anketaQuestion.type = mapTypeToLegacyType(it.type)
            anketaQuestion.pitanje = it.questionName

            // For MULTI_SELECT, answers should be set in JSON array
            if (it.type == FormQuestionType.MULTI_SELECT.value && !it.questionValues.isNullOrEmpty()) {
                anketaQuestion.odgovor = JSONArray(it.questionValues).toString()
            } else if (it.type == FormQuestionType.PRODUCT.value && it.questionValue != null) {
                anketaQuestion.productCode = it.productData?.productCode
                anketaQuestion.productName = it.productData?.productName
                anketaQuestion.odgovor = it.questionValue
            } else if (it.type == FormQuestionType.MULTI_PHOTO.value && it.multiPhotoValue != null) {
                if (!it.multiPhotoValue?.photos.isNullOrEmpty()) {
                    // If mapping any photo throws, the question keeps an empty photo list instead
                    // of failing the whole submission.
                    anketaQuestion.multiPhotoAnswers = try {
                        it.multiPhotoValue?.photos?.map { photo ->
                            MultiPhotoAnswer(
                                photoId = photo.photoGuid,
                                order = photo.order ?: 0,
                                photoExtension = photo.extension,
                                overlayLeftPercentage = photo.overlayLeftPercentage ?: 0.0,
                            )
                        }
                    } catch (e: Exception) {
                        emptyList()
                    }
                    anketaQuestion.productCategories =
                        it.multiPhotoValue?.categories?.map { category ->
                            ProductCategory(
                                id = category.id,
                                codeName = category.name,
                            )
                        } ?: emptyList()
                    // A null forImageRecognition is stored as 0.
                    anketaQuestion.isImageRecognition = if (it.forImageRecognition == true) 1 else 0
                } else {
                    anketaQuestion.odgovor = it.questionValue
                }
            } else {
                anketaQuestion.odgovor = it.questionValue
            }

            anketaQuestion.sort = it.sortOrder.toString()
            // With null attachments, both fileIds and anketaFiles stay null rather than empty, and
            // the two lists are built in the same order.
            anketaQuestion.fileIds = it.attachments?.map { attachmentRequest ->
                AnketaFileIds(
                    fileVersionId = attachmentRequest.fileVersionId,
                    fileId = attachmentRequest.fileId,
                )
            }
            // Only the ids are known here, so path, name and type are left as placeholders.
            anketaQuestion.anketaFiles = it.attachments?.map { attachmentRequest ->
                AnketaFile(
                    fileVersionId = attachmentRequest.fileVersionId,
                    fileId = attachmentRequest.fileId,
                    fileFullPath = "",
                    fileType = FileTypes.UNKNOWN,
                    fileName = ""
                )
            }

            tempQuestions.add(anketaQuestion)
        }
        return tempQuestions
    }

    /**
     * A null or unrecognised type is stored as textarea.
     */
    private fun mapTypeToLegacyType(type: String?): AnketaQuestionEnum {
        return when (type) {
            FormQuestionType.TEXT.value -> AnketaQuestionEnum.textarea
            FormQuestionType.NUMERIC.value -> AnketaQuestionEnum.decimal
            FormQuestionType.DATE.value -> AnketaQuestionEnum.date
            FormQuestionType.YES_NO.value -> AnketaQuestionEnum.yesNo
            FormQuestionType.SELECT.value -> AnketaQuestionEnum.select
            FormQuestionType.BARCODE.value -> AnketaQuestionEnum.barcode
            FormQuestionType.HEADER.value -> AnketaQuestionEnum.header
            FormQuestionType.MULTI_SELECT.value -> AnketaQuestionEnum.multiselect
            FormQuestionType.PHOTO.value -> AnketaQuestionEnum.photo
            FormQuestionType.MULTI_PHOTO.value -> AnketaQuestionEnum.multiphoto
            FormQuestionType.PRODUCT.value -> AnketaQuestionEnum.product
            else -> AnketaQuestionEnum.textarea
        }
    }

    fun saveSignature() {
        formsRepository.saveSignatureQuestion(currentFormSubmissionId, 0)
    }

    private fun isUsingSignature(): Boolean {
        val potpis = getConfigHelper().potpis
        // Signatures are enabled only when the configured value contains the "{Anketa}" marker;
        // null or empty disables them.
        return !potpis.isNullOrEmpty() && potpis.contains("{Anketa}")
    }

    fun updateSignatureUi(questionId: String) {
        if (!isUsingSignature()) {
            return
        }
        // The flag is set even when the list below is missing and the method returns early.
        questionTouched = true
        val signatureQuestion = AnketaQuestion()
        signatureQuestion.type = AnketaQuestionEnum.signature
        signatureQuestion.id = "signature"

        val signaturePhoto =
            formsRepository.getSignaturePhoto(currentFormSubmissionId)
        // Prefer the local file, fall back to the remote URL
        val signatureFileUrl = when {
            signaturePhoto?.let {
                getFileHelper().isFileAvailable(it.filePath)
            } == true -> signaturePhoto.filePath
            signaturePhoto != null -> signaturePhoto.fileUrl
            else -> ""
        }

        // Without a loaded list there is nothing to update.
        val currentList = formQuestionsObservable.value?.toMutableList() ?: return
        val index = currentList.indexOfFirst { it.questionId == questionId }
        if (index != -1) {
            val questionItem = currentList[index]
            when (questionItem) {
                is FormQuestionItem.SignatureQuestionType -> {
                    val updatedQuestionItem =
                        questionItem.copy(
                            signatureFileUrl = signatureFileUrl!!,
                            answerFileIds = signaturePhoto?.id ?: "",
                        )
                    currentList[index] = updatedQuestionItem
                }
            }
            // A new list instance is assigned so observers receive the change. This also runs when
            // the matched item is not a signature question, re-publishing an unchanged list.
            formQuestionsObservable.value = currentList
        }
    }
}
