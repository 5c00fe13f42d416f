package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaFileIds
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.StringHelper
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.util.Date
import java.util.concurrent.TimeUnit

class FormsViewModel : FormsParentViewModel(), KoinComponent {

    private lateinit var formsRepository: FormsRepository
    private lateinit var formQuestionsObservable: MutableLiveData<List<FormQuestionItem>>
    private lateinit var finishActivity: MutableLiveData<Boolean>
    private lateinit var readOnly: MutableLiveData<Boolean>
    private lateinit var editFlowForAdapter: MutableLiveData<Boolean>
    private lateinit var timeCounter: MutableLiveData<String>
    private lateinit var checkedInAtPlace: MutableLiveData<String>
    private lateinit var checkedInAtPlaceAddress: MutableLiveData<String>
    private lateinit var showGdprWarning: MutableLiveData<Boolean>

    private var ribbonCheckInDisposable: Disposable? = null

    private var readOnlyFlow = false
    private var formDraftFlow = false
    private var formEditFlow = false
    private var questionTouched = false

    private lateinit var currentFormSubmissionId: String

    fun addAttachments(isWorkerFinished: Boolean) {
        // Nothing is merged and the LiveData stays unchanged until the worker finishes and
        // questions are loaded.
        if (!isWorkerFinished || formQuestionsObservable.value.isNullOrEmpty()) return
        val mappedQuestions = formQuestionsObservable.value?.map { item ->
            AnketaQuestion().apply {
                id = item.questionId
                fileIds = item.attachments
                    .map {
                        AnketaFileIds(
                            id = it.fileVersionId,
                            fileId = it.fileId
                        )
                    }
                anketaFiles = item.attachments
                    .map {
                        AnketaFile(
                            versionId = it.fileVersionId,
                            id = it.fileId,
                            name = it.name,
                            contentType = it.contentType,
                            modified = it.modified,
                            existsLocally = it.existsLocally,
                            localUri = it.localUri
                        )
                    }
            }
        }
        // The second argument is true only outside read-only and edit flows, meaning a new or
        // draft submission.
        formsRepository.addAttachments(mappedQuestions, !(readOnlyFlow || formEditFlow))

        val updatedObservableFormItems = formQuestionsObservable.value?.toMutableList()
        mappedQuestions?.forEach { question ->
            val changedIndex = updatedObservableFormItems?.indexOfFirst {
                it.questionId == question.id
            }
            // Questions with no matching item in the current list are skipped rather than added.
            if (updatedObservableFormItems != null && changedIndex != null && changedIndex != -1) {
                // Types not listed here map to null and keep their current item through the elvis
                // fallback.
                updatedObservableFormItems[changedIndex] = when (val item = updatedObservableFormItems[changedIndex]) {
                    is FormQuestionItem.YesNoQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.ProductQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.DateQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.TextQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.MultiSelectQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.NumericQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.PhotoQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.SelectQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.BarcodeQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    is FormQuestionItem.HeaderQuestionType -> item.copy(
                        attachments = mapToAttachments(question.anketaFiles)
                    )
                    else -> null
                } ?: updatedObservableFormItems[changedIndex]
            }
        }
        // A new list is assigned so observers receive a fresh value. LiveData's value setter must
        // be called on the main thread.
        formQuestionsObservable.value = updatedObservableFormItems
    }

    private fun mapToAttachments(attachments: List<AnketaFile>): List<FormAttachmentScreenModel> {
        // Newest first. A null versionId becomes an empty string because the screen model needs a
        // non-null value.
        return attachments.sortedByDescending { it.modified }.map {
            FormAttachmentScreenModel(
                fileId = it.id,
                fileVersionId = it.versionId ?: "",
                name = it.name,
                contentType = it.contentType,
                modified = it.modified,
                existsLocally = it.existsLocally,
                localUri = it.localUri
            )
        }
    }

    /**
     * A persisted id always wins over the passed one. If both are empty, a new GUID is generated.
     */
    fun checkFormSubmissionId(formSubmissionId: String): String {
        return persistedFormSubmissionId.takeIf { it.isNotEmpty() }
            ?: formSubmissionId.ifEmpty { GuidUtil.newId() }
    }

    private fun checkInProgress() {
        // The check-in ribbon is shown only for a visit with both place id and name, and never in
        // read-only mode.
        formsRepository.getUnfinishedVisit()?.let { unfinishedVisit ->
            if (!StringHelper.isNullOrEmpty(unfinishedVisit.lokacijaId)
                && !StringHelper.isNullOrEmpty(unfinishedVisit.lokacijaNaziv) && !readOnlyFlow
            ) {
                checkedInAtPlace.value = (unfinishedVisit.lokacijaNaziv)
                if (!unfinishedVisit.lokacijaAdresa.isNullOrEmpty()) {
                    checkedInAtPlaceAddress.value = (unfinishedVisit.lokacijaAdresa)
                }
                // Any earlier timer is disposed first so only one ticker updates timeCounter.
                disposeRibbonCheckInTimer()
                // The first tick is delayed to line up with the next whole second after the visit
                // start, then ticks every second.
                ribbonCheckInDisposable = Observable
                    .interval(
                        DateTimeUtil.nextTickInSeconds(unfinishedVisit.datumVrijemePoc, 1),
                        1, TimeUnit.SECONDS
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        timeCounter.value = (DateTimeUtil.msToHoursAndMinutesAndSeconds(
                            Date().time - unfinishedVisit.datumVrijemePoc.time
                        ))
                    }
            }
        }
    }

    private fun checkGdpr() {
        if (formsRepository.isGdprWarningNeeded) {
            showGdprWarning.value = (true)
        }
    }

    fun disposeRibbonCheckInTimer() {
        // Calling this again after disposal does nothing.
        if (ribbonCheckInDisposable?.isDisposed == false) {
            ribbonCheckInDisposable?.dispose()
            ribbonCheckInDisposable = null
        }
    }

    private fun checkState(formTemplate: FormTemplate?) {
        // With no template there is nothing to show, so the screen is closed.
        if (formTemplate == null) {
            finishActivity.value = true
            return
        }

        // Must run before the hidden filter below, because it reads the hidden MATRIX questions
        // that the filter removes.
        hideTemplateMatrixQuestions(formTemplate)

        // Filter out all hidden questions
        formTemplate.questions = formTemplate.questions.filter { !it.isHidden }

        // Order matters: read-only takes precedence over edit, and both skip the draft lookup.
        if (readOnlyFlow) {
            readOnly.value = true
            loadFormSubmission(formTemplate, currentFormSubmissionId, false)
            return
        }

        if (formEditFlow) {
            editFlowForAdapter.value = true
            editFlow(formTemplate)
            return
        }

        // check if submission is in draft
        formDraftFlow = formsRepository.getFormSubmission(currentFormSubmissionId) != null

        if (formDraftFlow) {
            loadFormSubmission(formTemplate, currentFormSubmissionId, true)
            // Draft answers count as already touched.
            questionTouched = true
        } else if (isAnyQuestionAutofilled(formTemplate) && networkHelper.checkNetworkConnection()) {
            launch {
                autofillFlow(formTemplate)
            }
        } else {
            loadEmptyForm(formTemplate)
        }
    }

    private fun hideTemplateMatrixQuestions(formTemplate: FormTemplate) {
        // A hidden MATRIX question with matrixGroupId "g1" drops every question whose
        // questionGroupId is "g1", whether or not those are hidden themselves.
        val hiddenMatrixDetailsGroupIds = formTemplate.questions
            .filter { it.isHidden && it.type == FormQuestionType.MATRIX }
            .map { it.matrixGroupId }
            .toSet()

        // remove matrix details (questions with details group id) based on hidden filter result
        formTemplate.questions = formTemplate.questions.filter { q ->
            !hiddenMatrixDetailsGroupIds.contains(q.questionGroupId)
        }
    }
}
