package com.brabetix.forms.data.local

import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.entity.Tag
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.remote.request.FormSubmission

/**
 * Local data sources for the forms module
 */
interface IFormsLocalSource {

    /**
     * Used to check if the signature question should be added for current form
     * @return True if signature question should be added, otherwise false
     */
    fun shouldAddSignatureQuestion(): Boolean

    /**
     * Save signature question to the local DB
     * @param formId id of the current form
     * @param syncStatus Form's sync status
     */
    fun saveSignatureQuestion(formId: String, syncStatus: Int)

    /**
     * Deletes all data for the signature question
     * @param formId id of the form
     */
    fun deleteSignature(formId: String)

    /**
     * Used to delete a local entry of a form submission
     * @param currentFormSubmissionId id of the specific form submission entry for the specific form
     */
    fun deleteFormSubmission(currentFormSubmissionId: String)

    /**
     * Used to mark a form submission as synced
     * @param formSubmissionId id of the form submission
     */
    fun markFormSubmissionSynced(formSubmissionId: String)

    /**
     * Used to mark a form submission as having an error in sync
     * @param formSubmissionId id of the form submission
     */
    fun markFormSubmissionErrorInSync(formSubmissionId: String)

    /**
     * Used to mark a form submission as having a validation error in sync
     * @param formSubmissionId id of the form submission
     */
    fun markFormSubmissionValidationErrorInSync(formSubmissionId: String)

    /**
     * Used to get the signature photo of a form
     * @param formId id of the form for which the signature is taken
     */
    fun getSignaturePhoto(formId: String): Foto?

    /**
     * Used to save the results of a form submission
     * @param formSubmission the current form submission
     */
    fun saveFormSubmission(formSubmission: FormSubmission)

    /**
     * Used to get all the data of a previously drafted form submission
     * @param formSubmissionId id of the form submission
     * @param placeId id of the place
     * @return a form submission if there is a result with the required ids, otherwise null
     */
    fun getDraftFormSubmission(formSubmissionId: String, placeId: String): FormSubmission?

    /**
     * Used to get all the data of a previously drafted form submission
     * @param formSubmissionId id of the form submission
     * @return a form submission if there is a result with the required ids, otherwise null
     */
    fun getFormSubmission(formSubmissionId: String): FormSubmission?

    /**
     * Used to save a matrix submission for a form
     * @param matrixId id of the matrix question group
     * @param submissionId id of the form submission
     * @param answers list of answers for the matrix
     */
    fun saveFormSubmissionMatrix(
        matrixId: String,
        submissionId: String,
        isEditFlow: Boolean,
        answers: List<FormSubmissionAnswer>
    )

    /**
     * Used to obtain a submitted matrix for a form
     * @param matrixId id of the matrix question group
     * @param submissionId id of the form submission
     */
    fun getFormSubmissionMatrix(matrixId: String, submissionId: String, isEditFlow: Boolean): List<FormSubmissionAnswer>?

    /**
     * Used to delete a form matrix submission for a form
     * @param formSubmissionId id of the form submission
     * @param matrixId id of the matrix question group
     */
    fun deleteFormMatrixSubmission(formSubmissionId: String, matrixId: String)

    /**
     * Used to delete a form matrix submission for a form
     * @param formSubmissionId id of the form submission
     * @param matrixId id of the matrix question group
     * @param isEditFlow is answers for matrix in edit flow or not
     */
    fun deleteFormMatrixSubmissionEdit(formSubmissionId: String, matrixId: String, isEditFlow: Boolean)

    /**
     * Used to get all draft forms for a given place
     * @param placeId id of the place for which we want all drafts
     * @return all drafts for a given place
     */
    fun getAllFormSubmissionDraftsForPlace(placeId: String): List<FormSubmission>

    /**
     * Used to get number of drafts for a given place
     * @param placeId id of the place for which we want all drafts
     * @return number of drafts for a given place
     */
    fun getNumberOfDraftsForPlace(placeId: String): Int

    /**
     * Used to get form submission which are not synced yet
     */
    fun getFormSubmissionsForSync(): List<FormSubmission>

    /**
     * Used to get place data
     * @param placeId id of the place for which we need data
     */
    fun getPlaceData(placeId: String): Lokacija?

    /**
     * Used to get place tags
     * @param placeId id of the place for which we need data
     */
    fun getPlaceTags(placeId: String): String?

    /**
     * Used to get rep that is currently logged in
     * @return The rep that is currently logged in
     */
    fun getCurrentlyLoggedInRep(): Representative

    /**
     * Used to get unfinished visit
     * @return Unfinished visit or null if no visit is unfinished
     */
    fun getUnfinishedVisit(): Obilazak?

    /**
     * Used to save last forms DB sync date
     * @param syncDate Date of sync of Forms DB tables
     */
    fun saveFormsSyncDate(syncDate: String)

    /**
     * Used to get last forms DB sync date
     * @return Date when Forms DB tables were synced with database
     */
    fun getFormsLastSyncDate(): String?

    /**
     * Remove photo as attachment for submit
     * @param photoId id of the photo
     */
    fun deletePhoto(photoId: String)

    /**
     * Check if GDPR disclaimer is marked as read
     * @return Boolean value if GDPR disclaimer is marked as read
     */
    fun getGdprDisclaimer(): Boolean

    /**
     * Save GDPR disclaimer as read
     */
    fun saveGdprDisclaimer()

    /**
     * Save photo answer for sync
     * @param photoAnswers photo answers to sync
     */
    fun savePhotosForSync(photoAnswers: List<FormSubmissionAnswer>, syncStatus: Int)

    /**
     * Save list of form templates to DB
     * @param formsTemplateList form templates list
     */
    fun saveFormsTemplate(formsTemplateList: List<FormTemplate>)

    /**
     * Get form template from DB
     * @param getTemplateVisibility Should fetch the data for FormTemplate's showInAndroidApp field
     * @return Form template from DB for given id
     */
    fun getFormTemplate(formTemplateId: String, getTemplateVisibility: Boolean = false): FormTemplate?

    /**
     * Get forms templates [FormTemplate] list with their visibility
     * @return Forms templates array list
     */
    fun getFormTemplatesVisibility(): ArrayList<FormTemplate>

    /**
     * Used to check if edit option is enabled for form submissions
     * @return True if edit is enabled, otherwise false
     */
    fun isEditEnabled(): Boolean

    /**
     * Used to check if email option is enabled for form submissions
     * @return True if emailing is enabled, otherwise false
     */
    fun isEmailingEnabled(): Boolean

    /**
     * Used to get all the location tags
     * @return All the location tags
     */
    fun getAllLocationTags(): List<Tag>

    /**
     * Used to save the legacy structure of a form
     * @param legacyFormStructure Structure for the forms that we are storing
     */
    fun saveLegacyFormStructure(legacyFormStructure: Anketa)

    /**
     * Used to save the legacy feed structure of a form
     * @param legacyFormFeedStructure Structure for the forms that we are storing
     */
    fun saveLegacyFormFeedStructure(legacyFormFeedStructure: Anketa)

    /**
     * Used to mark the legacy structure of given form id for sync
     * @param anketaId The id of visited form
     */
    fun markLegacyStructureForSync(anketaId: String)

    /**
     * Add attachments to anketa (if necessary)
     * @param anketaQuestions list of anketa questions which will be hashed with photo attachments
     * @param isForTemplate boolean param indicating if the attachments are added for a form template
     */
    fun addAttachments(anketaQuestions: List<AnketaQuestion>, isForTemplate: Boolean)

    /**
     * Get currently present visit
     * @param placeId id of the place of the visit
     * @return model representing currently present visit
     */
    fun getCurrentVisit(placeId: String): Obilazak?

    /**
     * Get current gps that is stored
     * @return gps with latitude and longitude
     */
    fun getGps(): GPS?

    /**
     * Get file based on fileId
     * @param fileId id of the file we want to get
     * @return file screen model
     */
    fun getFile(fileId: String): FormAttachmentScreenModel?

    /**
     * Get photo based on its id
     * @param id id of the photo we want to get
     * @return photo screen model
     */
    fun getPhoto(id: String?): Foto?

}
