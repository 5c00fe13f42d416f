/*
 * Acts as the single entry point between the forms screens and both the local store and the remote
 * API, with most methods passing straight through to the local source. Template reads convert
 * questions into AnketaQuestion objects so the local source can resolve their attachments, then
 * copy the resolved files back into the template. Template sync fetches changes since a stored
 * date, saves them and advances that date to the newest modification. Submissions are saved
 * locally first and then pushed, and each server reply becomes a sync mark on the local row plus a
 * ResponseType. Network-bound calls return early, null or NO_INTERNET_CONNECTION when offline.
 */
package com.brabetix.forms.data

import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.entity.Tag
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaFileIds
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.data.local.IFormsLocalSource
import com.brabetix.forms.data.remote.IFormsRemoteSource
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.Response

/**
 * Every dependency comes from Koin through lazy inject(), so each must be registered before the
 * first call that touches it.
 */
class FormsRepository : KoinComponent {
    private val localSource: IFormsLocalSource by inject()
    private val remoteSource: IFormsRemoteSource by inject()
    private val preferenceManager: PreferenceManager by inject()

    private val networkHelper: NetworkHelper by inject()
    private val formsAPIConverter: IFormsAPIConverter by inject()

    /**
     * Returns null when no local template exists. Otherwise, each question's attachments are
     * replaced by the anketaFiles read back after localSource.addAttachments runs with
     * isForTemplate set to true.
     */
    fun getFormTemplate(formTemplateId: String, getTemplateVisibility: Boolean = false): FormTemplate? {
        val formTemplate = localSource.getFormTemplate(formTemplateId, getTemplateVisibility)
        // This is a mutable copy, so replacing entries by index leaves the template's own list
        // unchanged until the final copy().
        val questions = formTemplate?.questions?.toMutableList() ?: mutableListOf()
        val anketaQuestions = mapToAnketaQuestions(questions)
        localSource.addAttachments(anketaQuestions, true)
        // Replace each question's attachments with the locally resolved files
        anketaQuestions.forEach { anketaQuestion ->
            val index = formTemplate?.questions?.indexOfFirst { it.id == anketaQuestion.id }
            // Questions with no id match are skipped. A non-null index also guarantees that
            // questions is non-null, which is what the !! on the next line relies on.
            if (index == null || index == -1) return@forEach
            val question = formTemplate.questions!![index].copy(
                    attachments = mapToAttachments(anketaQuestion.anketaFiles)
            )
            questions[index] = question
        }
        return formTemplate?.copy(questions = questions)
    }

    /**
     * A null versionId becomes an empty string. All fields are passed positionally, so their order
     * must follow the FormAttachmentScreenModel constructor.
     */
    private fun mapToAttachments(anketaFile: List<AnketaFile>) = anketaFile.map {
        FormAttachmentScreenModel(
                it.id,
                it.versionId ?: "",
                it.name,
                it.contentType,
                it.modified,
                it.existsLocally,
                it.localUri
        )
    }

    /**
     * A null list gives an empty list. fileIds and anketaFiles are both built from the same
     * attachments, so for every question the two lists have equal length and order.
     */
    private fun mapToAnketaQuestions(it: List<FormQuestion>?) =
            it?.map { formQuestion ->
                AnketaQuestion().apply {
                    id = formQuestion.id
                    this.fileIds = formQuestion.attachments.map { form ->
                        AnketaFileIds(
                                form.fileVersionId,
                                form.fileId
                        )
                    }
                    anketaFiles = formQuestion.attachments.map { form ->
                        AnketaFile(
                                form.fileVersionId,
                                form.fileId,
                                form.name,
                                form.contentType,
                                form.modified,
                                form.existsLocally
                        )
                    }
                }
            } ?: listOf()

    fun addAttachments(anketaQuestions: List<AnketaQuestion>, isForTemplate: Boolean) = localSource.addAttachments(anketaQuestions, isForTemplate)

    fun getFormsLastSyncDate(): String? {
        return localSource.getFormsLastSyncDate()
    }

    /**
     * When offline this returns without logging anything, and the stored sync date is left
     * unchanged.
     */
    suspend fun getFormsTemplateRemote(lastSyncDate: String?) {
        if (!networkHelper.checkNetworkConnection()) {
            return
        }

        val response = remoteSource.fetchFormsTemplate(lastSyncDate)
        val responseData = response.body()

        // On failure nothing is saved and the sync date stays put, so the next call asks for the
        // same range again.
        if (!response.isSuccessful || responseData == null) {
            BrabetixAnalytics.log(Exception("Form template sync exception. Response: ${response.code()} Message: ${response.message()}"))
            return
        }

        // Null entries are dropped before conversion. An empty result leaves the sync date
        // untouched.
        val formTemplates = formsAPIConverter.convertToFormTemplateModel(responseData.filterNotNull())
        if (formTemplates.isEmpty()) return

        localSource.saveFormsTemplate(formTemplates)
        // The new sync date is the largest lastModifiedInDbUtc among the saved templates. For
        // example, if templates were modified at T1 and a later T2, T2 is stored and passed to the
        // next fetch.
        val maxLastModifiedDate = formTemplates.maxByOrNull { it.lastModifiedInDbUtc }?.lastModifiedInDbUtc
        if (maxLastModifiedDate != null) localSource.saveFormsSyncDate(maxLastModifiedDate)
    }

    //Submit flow
    fun saveFormSubmissionLocal(formSubmission: FormSubmission) =
            localSource.saveFormSubmission(formSubmission)

    fun saveFormSubmissionMatrixLocal(matrixId: String, formSubmissionId: String, isEditFlow: Boolean, answers: List<FormSubmissionAnswer>) =
            localSource.saveFormSubmissionMatrix(matrixId, formSubmissionId, isEditFlow, answers)

    fun getFormSubmission(formSubmissionId: String) =
            localSource.getFormSubmission(formSubmissionId)

    /**
     * In the edit flow, a missing edit copy falls back to the non-edit answers through a second
     * call with isEditFlow defaulting to false. That second call cannot recurse again.
     */
    fun getFormSubmissionMatrix(matrixId: String, formSubmissionId: String, isEditFlow: Boolean = false): List<FormSubmissionAnswer>? {
        val answers = localSource.getFormSubmissionMatrix(matrixId = matrixId, submissionId = formSubmissionId, isEditFlow = isEditFlow)
        return if (isEditFlow && answers == null) getFormSubmissionMatrix(matrixId, formSubmissionId)
        else answers
    }

    /**
     * Unlike the batch sync, this does not check the network first. A null submission does
     * nothing, and the ResponseType is discarded, leaving only the local mark written by
     * handleResponse.
     */
    suspend fun syncFormSubmission(formSubmission: FormSubmission?) {
        if (formSubmission == null) return

        val response = remoteSource.syncFormSubmission(formSubmission)
        handleResponse(response, formSubmission)
    }

    /**
     * Returns null offline, so callers cannot tell a missing connection apart from a server
     * returning no prefill.
     */
    suspend fun getFormPrefill(placeId: String?, formTemplateId: String?): FormSubmission? {
        if (!networkHelper.checkNetworkConnection()) return null
        return remoteSource.getFormSubmissionPrefill(placeId, formTemplateId)
    }

    fun getPlaceData(placeId: String): Lokacija? {
        return localSource.getPlaceData(placeId)
    }

    fun getCurrentVisitInProgress(placeId: String): Obilazak? = localSource.getCurrentVisit(placeId)

    fun getCurrentlyLoggedInRep(): Representative = localSource.getCurrentlyLoggedInRep()

    fun getGps(): GPS? {
        return localSource.getGps()
    }

    /**
     * Submissions are sent one at a time, and a failure does not stop the rest. For example, with
     * three pending and one answered with 400, two are marked synced, one gets the validation
     * mark, and the result is SERVER_ERROR. With nothing pending the result is OK.
     */
    suspend fun syncFormSubmissions(): ResponseType {
        if (!networkHelper.checkNetworkConnection()) return ResponseType.NO_INTERNET_CONNECTION

        var responses = mutableListOf<ResponseType>()
        val submissions = localSource.getFormSubmissionsForSync()
        submissions.forEach { formSubmission ->
            // placeCode is sometimes null; fill it in from the place data before syncing
            checkPlaceCodeNullability(formSubmission)

            val response = remoteSource.syncFormSubmission(formSubmission)
            responses.add(handleResponse(response, formSubmission))
        }
        return if (responses.any { it != ResponseType.OK }) ResponseType.SERVER_ERROR else ResponseType.OK
    }

    /**
     * Requires place data for the submission's placeId, looked up as "" when that id is null,
     * because the !! throws otherwise. The filled code is saved locally so later reads carry it.
     */
    private fun checkPlaceCodeNullability(formSubmission: FormSubmission) {
        if (formSubmission.formSubmissionPlace.placeCode == null) {
            formSubmission.formSubmissionPlace.placeCode = getPlaceData(formSubmission.placeId ?: "")!!.sifra
            saveFormSubmissionLocal(formSubmission)
        }
    }

    /**
     * A 2xx code such as 201 marks the legacy structure for sync and returns OK. Exactly 400 sets
     * the validation-error mark. Every other code, including 401, 422 and 500, sets the generic
     * error mark. Both error paths return SERVER_ERROR.
     */
    private fun handleResponse(response: Response<Any?>, formSubmission: FormSubmission): ResponseType {
        return when (response.code()) {
            in 200..299 -> {
                localSource.markLegacyStructureForSync(formSubmission.id)
                ResponseType.OK
            }
            400 -> {
                localSource.markFormSubmissionValidationErrorInSync(formSubmission.id)
                ResponseType.SERVER_ERROR
            }
            else -> {
                localSource.markFormSubmissionErrorInSync(formSubmission.id)
                ResponseType.SERVER_ERROR
            }
        }
    }

    /**
     * The same Anketa is written twice, once as the form structure and once as the feed structure.
     */
    fun saveLegacyStructure(legacyFormStructure: Anketa) {
        localSource.saveLegacyFormStructure(legacyFormStructure)
        localSource.saveLegacyFormFeedStructure(legacyFormStructure)
    }

    /**
     * Only answers whose type equals the PHOTO or MULTI_PHOTO value are passed on, together with
     * the submission's current syncStatus.
     */
    fun savePhotosForSync(formSubmission: FormSubmission) =
            localSource.savePhotosForSync(formSubmission.answers.filter { it.type == FormQuestionType.PHOTO.value || it.type == FormQuestionType.MULTI_PHOTO.value }, formSubmission.syncStatus)

    /**
     * Returns null offline without calling the remote source.
     */
    suspend fun getFormSubmissionFromServer(formSubmissionId: String?): FormSubmission? {
        if (!networkHelper.checkNetworkConnection()) return null

        return remoteSource.getFormSubmission(formSubmissionId)
    }

    fun getUnfinishedVisit(): Obilazak? = localSource.getUnfinishedVisit()

    fun getPhoto(id: String?): Foto? = localSource.getPhoto(id)

    fun deletePhoto(photoId: String) {
        localSource.deletePhoto(photoId)
    }

    /**
     * The check, save, lookup and delete for signatures are all delegated to the local source.
     */
    fun shouldAddSignatureQuestion(): Boolean = localSource.shouldAddSignatureQuestion()

    fun saveSignatureQuestion(formId: String, syncStatus: Int) = localSource.saveSignatureQuestion(formId, syncStatus)

    fun getSignaturePhoto(formId: String): Foto? = localSource.getSignaturePhoto(formId)

    fun deleteSignature(formId: String) = localSource.deleteSignature(formId)

    fun deleteMatrixSubmission(formSubmissionId: String, matrixId: String) = localSource.deleteFormMatrixSubmission(formSubmissionId, matrixId)

    fun deleteMatrixSubmissionEdit(formSubmissionId: String, matrixId: String, isEditFlow: Boolean) = localSource.deleteFormMatrixSubmissionEdit(formSubmissionId, matrixId, isEditFlow)

    fun deleteFormSubmission(currentFormSubmissionId: String) = localSource.deleteFormSubmission(currentFormSubmissionId)

    /**
     * Looks up a draft by template and place together. The drafts listed further down are filtered
     * by place only.
     */
    fun getDraftFormSubmission(formTemplateId: String, placeId: String): FormSubmission? = localSource.getDraftFormSubmission(formTemplateId, placeId)

    fun markFormSubmissionSynced(formSubmissionId: String) = localSource.markFormSubmissionSynced(formSubmissionId)

    fun getNumberOfDraftsForPlace(placeId: String) = localSource.getNumberOfDraftsForPlace(placeId)

    fun isGdprWarningNeeded(): Boolean = localSource.getGdprDisclaimer()

    fun saveGdprDisclaimer() = localSource.saveGdprDisclaimer()

    fun isEmailingEnabled(): Boolean = localSource.isEmailingEnabled()

    fun isEditEnabled(): Boolean = localSource.isEditEnabled()

    /**
     * Unlike getFormTemplate, these templates are returned without any attachment resolution.
     */
    fun getFormTemplatesVisibility(): List<FormTemplate> = localSource.getFormTemplatesVisibility()

    private fun getAllLocationTags(): List<Tag> = localSource.getAllLocationTags()

    private fun getPlaceTags(placeId: String): String? = localSource.getPlaceTags(placeId)

    fun getAllFormSubmissionDraftsForPlace(placeId: String): List<FormSubmission> = localSource.getAllFormSubmissionDraftsForPlace(placeId)

    fun getFile(fileId: String): FormAttachmentScreenModel? {
        return localSource.getFile(fileId)
    }

    /**
     * UNKNOWN is returned when either the template or the submission is missing locally. Ownership
     * is checked before the template version, so another rep's form on a changed template reports
     * OTHER_REP. A null templateVersionMismatch counts as no change. The template lookup also
     * resolves attachments.
     */
    fun canEditForm(formTemplateId: String, formSubmissionId: String): FormEditability {
        val formTemplate = getFormTemplate(formTemplateId)
        val formSubmission = getFormSubmission(formSubmissionId)
        val currentlyLoggedInRep = getCurrentlyLoggedInRep()

        return when {
            formTemplate != null && formSubmission != null ->
                when {
                    formSubmission.user.id != currentlyLoggedInRep.idRow -> FormEditability.OTHER_REP
                    formSubmission.templateVersionMismatch == true -> FormEditability.TEMPLATE_CHANGED
                    else -> FormEditability.ALLOWED
                }
            else -> FormEditability.UNKNOWN
        }
    }

    /**
     * The place's tags are a comma-separated string split without trimming, so "a, b" yields " b",
     * which matches no tag name. Results follow the place-tag order, so for place tags "x,y" and
     * all tags x, y, z the result is [x, y]. Null place tags give an empty list.
     */
    fun getTagsForComparison(placeId: String): ArrayList<Tag> {
        val tags = getAllLocationTags()
        val placeTags = getPlaceTags(placeId)?.split(",")
        val forComparison = arrayListOf<Tag>()
        placeTags?.forEach { tagName ->
            tags.forEach {
                if (tagName == it.name) forComparison.add(it)
            }
        }
        return forComparison;
    }


}
