/*
 * Runs a form-filling screen. It loads a form template and, depending on the flow, a stored
 * submission, a draft or a prefill from an earlier submission. It turns the questions into
 * FormQuestionItem rows published through formQuestionsObservable, and saves them back as a local
 * submission, an Anketa record and an upload payload. start() must run first: it sets the
 * template, submission and place ids that later methods read, and checkState picks the read-only,
 * edit, draft, autofill or empty path. Each setter copies the published list, replaces one row and
 * republishes it. Select, multi-select and yes/no setters also rerun branching, which shows or
 * hides question groups through the shared groupsForShow and groupsForHide state.
 */
package com.brabetix.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaFileIds
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.extended.ProductQuestionData
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormMultiPhoto
import com.brabetix.core.data.entity.forms.FormPhoto
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.forms.FormVisibilityType
import com.brabetix.core.data.entity.forms.FormsProductCategory
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.remote.request.AttachmentRequest
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.IDateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.helpers.SubmissionCheckInType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Besides the constructor arguments, the helpers below come from Koin, and the repository is also
 * handed to FormsParentViewModel. Most methods read and write formQuestionsObservable and
 * formTemplateObservable, so they expect start() to have run on the main thread first.
 */
class FormsViewModel(
    private val state: SavedStateHandle,
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
    private val formsRepository: FormsRepository
) : FormsParentViewModel(schedulerProvider, dispatcherProvider, formsRepository), KoinComponent {

    companion object {
        private const val HEADER_STARTING_NUMBER = 1

        private const val BASIC_QUESTION_GROUP_TYPE = "Basic"

        /**
         * Id and name for the signature row; prepareSignatureForView builds that row with the same
         * literal values.
         */
        private const val SIGNATURE_QUESTION_ID = "999"
        private const val SIGNATURE_QUESTION_NAME = "Signature"
    }

    /**
     * Koin's inject() is lazy, so each helper is resolved on first use rather than when the view
     * model is built.
     */
    private val lokaliseHelper: LokaliseHelper by inject()
    private val networkHelper: NetworkHelper by inject()
    private val syncRouter: ISyncRouter by inject()
    private val dateTimeUtil: IDateTimeUtil by inject()
    private val configHelper: ConfigHelper by inject()
    private val launchDarklyHelper: LaunchDarklyHelper by inject()
    private val fileHelper: FileHelper by inject()
    private val activitiesUseCase: ActivitiesUseCase by inject()
    /**
     * Holds the ids whose files still need downloading, and whether those ids are file version ids
     * (true) or plain file ids (false); validateAttachments sets it.
     */
    val attachmentsObservable = MutableLiveData<Pair<Set<String>, Boolean>>()
    private val teamsRepository: TeamsRepository by inject()

    /**
     * Set by the answer setters (setMultiPhotoProductCategory and changeAttachmentVisibility
     * excepted) and when a draft is loaded; clearForm resets it. checkDraftState saves a draft
     * only while it is true, so after clearForm leaving the screen deletes the stored submission
     * instead.
     */
    var questionTouched = false

    /**
     * formEditFlow sends saving to saveFormSubmissionEdit and makes checkDraftState do nothing.
     * formDraftFlow is true when a stored submission already existed for the id, and
     * setMatrixValue also sets it.
     */
    var formEditFlow = false
    var formDraftFlow = false
    private var readOnlyFlow = false
    /**
     * Becomes true once saveFormSubmission has run; from then on checkDraftState neither saves nor
     * deletes the submission.
     */
    private var submitFlow = false

    /**
     * The one-second ticker behind the check-in ribbon; checkInProgress replaces it and
     * disposeRibbonCheckInTimer releases it.
     */
    private var ribbonCheckInDisposable: Disposable? = null

    /**
     * Holds the template after filtering and branching. Branching, matrix row counts and
     * prepareSubmissionForNetwork later read its questions and questionGroups, so it must be set
     * before those run.
     */
    val formTemplateObservable = MutableLiveData<FormTemplate>()
    val formTemplate: LiveData<FormTemplate>
        get() = formTemplateObservable

    /**
     * Posted true by isFormEmpty when no row holds a value; nothing here posts false.
     */
    val emptyFormObservable = MutableLiveData<Boolean>()

    /**
     * The rows on screen. Every setter edits a new list from toMutableList() and assigns it back
     * whole, so observers always receive a new list instance.
     */
    val formQuestionsObservable = MutableLiveData<List<FormQuestionItem>>()
    val formQuestions: LiveData<List<FormQuestionItem>>
        get() = formQuestionsObservable

    private val _noData = MutableLiveData<Boolean>()
    val noData: LiveData<Boolean>
        get() = _noData

    private val _multiPhotoProductCategoryMissing = MutableLiveData<Boolean>()
    val multiPhotoProductCategoryMissing: LiveData<Boolean>
        get() = _multiPhotoProductCategoryMissing

    private val _emptyMandatoryQuestions = MutableLiveData<Boolean>()
    val emptyMandatoryQuestions: LiveData<Boolean>
        get() = _emptyMandatoryQuestions

    /**
     * True while autofillFlow waits for the prefill request, then false again.
     */
    private val startAutofillDialog = MutableLiveData<Boolean>()
    val autofillDialog: LiveData<Boolean>
        get() = startAutofillDialog

    /**
     * Asks the screen to close. This happens when there is no template id, when no template is
     * found, or when the edit flow cannot find its submission.
     */
    private val _finishActivity = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean>
        get() = _finishActivity

    /**
     * Raised after a new or edited submission has been saved locally, whether or not the upload
     * ran.
     */
    private val _submitFormToast = MutableLiveData<Boolean>()
    val submitFormToast: LiveData<Boolean>
        get() = _submitFormToast

    private val _readOnly = MutableLiveData<Boolean>()
    val readOnly: LiveData<Boolean>
        get() = _readOnly

    /**
     * Set by checkState only in the edit flow; readOnly is set likewise only in the read-only
     * flow.
     */
    private val _editFlowForAdapter = MutableLiveData<Boolean>()
    val editFlowForAdapter: LiveData<Boolean>
        get() = _editFlowForAdapter

    /**
     * Elapsed check-in time text, refreshed every second by the ribbon timer.
     */
    private val _timeCounter = MutableLiveData<String>()
    val timeCounter: LiveData<String>
        get() = _timeCounter

    /**
     * Name and address of the place of the unfinished visit; the address is set only when present.
     */
    private val _checkedInAtPlace = MutableLiveData<String>()
    val checkedInAtPlace: LiveData<String>
        get() = _checkedInAtPlace

    private val _checkedInAtPlaceAddress = MutableLiveData<String>()
    val checkedInAtPlaceAddress: LiveData<String>
        get() = _checkedInAtPlaceAddress

    /**
     * Result of the last load-time branching pass. It is copied back into the template before the
     * template is published.
     */
    private var questionForUI: List<FormQuestion> = mutableListOf()
    /**
     * Root-level SELECT, YES_NO and MULTI_SELECT answers (no group id) collected by fillAnswers.
     * setupBranching walks each one to open the groups its value triggers. Code here only appends
     * to it.
     */
    private var rootParentQuestions: MutableList<FormSubmissionAnswer> = mutableListOf()
    /**
     * Scratch state for a branching pass. groupsForShow maps a group id to the id of the question
     * that triggered it, and groupsForHide lists group ids to hide. Each pass resets them, then
     * the recursive search methods fill them.
     */
    private var groupsForHide: MutableList<String> = mutableListOf()
    private var groupsForShow: MutableMap<String, String> = mutableMapOf()

    private val _showGdprWarning = MutableLiveData<Boolean>()
    val showGdprWarning: LiveData<Boolean>
        get() = _showGdprWarning

    /**
     * True when filtering and branching leave no question at all, in the load paths that check for
     * it.
     */
    private val _showEmptyScreen = MutableLiveData<Boolean>()
    val showEmptyScreen: LiveData<Boolean>
        get() = _showEmptyScreen

    /**
     * Kept in SavedStateHandle so it survives process recreation; it reads as an empty string when
     * unset.
     */
    var lastQuestionId: String
        get() = state.get<String>("questionId") ?: ""
        set(value) = state.set("questionId", value)

    /**
     * Plain fields filled by start(). Unlike the two saved-state properties, they are lost when
     * the process is recreated.
     */
    var currentFormTemplateId: String = ""
    var currentFormSubmissionId: String = ""
    /**
     * Also saved state; checkFormSubmissionId prefers it to any other id.
     */
    var persistedFormSubmissionId: String
        get() = state.get<String>("persistedFormSubmissionId") ?: ""
        set(value) = state.set("persistedFormSubmissionId", value)

    var currentPlaceId: String = ""

    /**
     * Entry point, and it must run before any other call. With a template id it records the ids
     * and flow flags, then in order: reads the template, queues attachment downloads, runs the
     * chosen loading flow, starts the check-in ribbon and checks the GDPR notice. A null or empty
     * template id only asks the screen to finish.
     */
    fun start(
        formTemplateId: String?,
        placeId: String,
        formSubmissionId: String = "",
        formEdit: Boolean = false,
        readOnly: Boolean = false
    ) {
        if (!formTemplateId.isNullOrEmpty()) {
            currentFormSubmissionId = formSubmissionId
            currentFormTemplateId = formTemplateId
            currentPlaceId = placeId
            formEditFlow = formEdit
            readOnlyFlow = readOnly

            // May be null; validateAttachments then does nothing and checkState finishes the
            // screen.
            val questions = getFormQuestionsFromDb(formTemplateId)
            // Existing submissions reference file versions, new ones reference files
            validateAttachments(questions = questions?.questions, usingFileVersions = (readOnly || formEdit))
            checkState(questions)
            checkInProgress()
            checkGdpr()
        } else {
            _finishActivity.value = true
        }
    }

    // Collects the attachment ids that still have to be downloaded
    private fun validateAttachments(questions: List<FormQuestion>?, usingFileVersions: Boolean) {
        // An attachment is queued when its name is empty, when the flow uses plain file ids (new
        // forms queue every attachment), or when the file is not stored locally. Example: in the
        // read-only flow a named file that exists locally is skipped, while in a new form the same
        // file is queued by its fileId.
        val fileIdsForDownload = mutableSetOf<String>()

        // Nothing is published when there are no questions or the company does not use files, so
        // attachmentsObservable keeps its earlier value.
        if (!questions.isNullOrEmpty() && configHelper.isCompanyUsingFiles()) {
            for (question in questions) {
                if (question.attachments.isNotEmpty()) {
                    question.attachments.forEach { file ->
                        if (StringHelper.isNullOrEmpty(file.name) || !usingFileVersions || !file.existsLocally) {
                            fileIdsForDownload.add(if (usingFileVersions) file.fileVersionId else file.fileId)
                        }
                    }
                }
            }

            // Once these checks pass, a pair is always published, with an empty set when nothing
            // needs fetching; the flag tells which kind of id the set holds.
            attachmentsObservable.value = if (fileIdsForDownload.isNotEmpty())
                Pair(fileIdsForDownload, usingFileVersions) else
                Pair(emptySet(), usingFileVersions)
        }
    }

    /**
     * Called when the download worker reports. It does nothing until the worker has finished and
     * rows exist. It rebuilds each row's file id pairs and file metadata, saves them through the
     * repository, then writes the refreshed attachment lists back into the matching rows.
     */
    fun addAttachments(isWorkerFinished: Boolean) {
        if (!isWorkerFinished || formQuestionsObservable.value.isNullOrEmpty()) return
        val mappedQuestions = formQuestionsObservable.value?.map { item ->
            AnketaQuestion().apply {
                id = item.questionId
                fileIds = item.attachments
                    .map {
                        AnketaFileIds(
                            versionId = it.fileVersionId,
                            id = it.fileId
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
        // The flag is true unless the flow is read-only or edit, matching the id kind chosen in
        // start().
        formsRepository.addAttachments(mappedQuestions.orEmpty(), !(readOnlyFlow || formEditFlow))

        val updatedObservableFormItems = formQuestionsObservable.value?.toMutableList()
        // Rows are matched by question id. A question with no row, or a row type that has no
        // attachment field, keeps its current value.
        mappedQuestions?.forEach { question ->
            val changedIndex = updatedObservableFormItems?.indexOfFirst {
                it.questionId == question.id
            }
            if (updatedObservableFormItems != null && changedIndex != null && changedIndex != -1) {
                // Each type needs its own copy() because the attachments field belongs to the
                // concrete row type.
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
        formQuestionsObservable.value = updatedObservableFormItems
    }

    /**
     * Converts stored files to screen models, sorted by modified with the latest first; a missing
     * version id becomes an empty string.
     */
    private fun mapToAttachments(attachments: List<AnketaFile>): List<FormAttachmentScreenModel> {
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
     * Picks the submission id for this screen: the saved-state id wins, then the given id, then a
     * fresh GUID. Example: persisted "" and given "" yield a new id; persisted "a" and given "b"
     * yield "a".
     */
    fun checkFormSubmissionId(formSubmissionId: String): String {
        return persistedFormSubmissionId.takeIf { it.isNotEmpty() }
            ?: formSubmissionId.ifEmpty { GuidUtil.newId() }
    }

    /**
     * Shows the check-in ribbon only when there is an unfinished visit with both lokacijaId and
     * lokacijaNaziv set, and the form is not read-only.
     */
    private fun checkInProgress() {
        formsRepository.getUnfinishedVisit()?.let { unfinishedVisit ->
            if (!StringHelper.isNullOrEmpty(unfinishedVisit.lokacijaId)
                && !StringHelper.isNullOrEmpty(unfinishedVisit.lokacijaNaziv) && !readOnlyFlow
            ) {
                _checkedInAtPlace.value = (unfinishedVisit.lokacijaNaziv)
                if (!unfinishedVisit.lokacijaAdresa.isNullOrEmpty()) {
                    _checkedInAtPlaceAddress.value = (unfinishedVisit.lokacijaAdresa)
                }
                // Cancels any earlier ticker, so repeated calls leave only one subscription.
                disposeRibbonCheckInTimer()
                // Ticks every second after an initial delay from DateTimeUtil.nextTickInSeconds
                // for datumVrijemePoc. It observes on the main thread because it sets
                // LiveData.value, and publishes the time since datumVrijemePoc as formatted by
                // msToHoursAndMinutesAndSeconds.
                ribbonCheckInDisposable = Observable
                    .interval(
                        DateTimeUtil.nextTickInSeconds(unfinishedVisit.datumVrijemePoc, 1),
                        1, TimeUnit.SECONDS
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        _timeCounter.value = (DateTimeUtil.msToHoursAndMinutesAndSeconds(
                            Date().time - unfinishedVisit.datumVrijemePoc.time
                        ))
                    }
            }
        }
    }

    /**
     * Only raises the warning; it never publishes false.
     */
    private fun checkGdpr() {
        if (formsRepository.isGdprWarningNeeded()) {
            _showGdprWarning.value = (true)
        }
    }

    /**
     * Disposes only a live subscription and then clears the field.
     */
    fun disposeRibbonCheckInTimer() {
        if (ribbonCheckInDisposable?.isDisposed == false) {
            ribbonCheckInDisposable?.dispose()
            ribbonCheckInDisposable = null
        }
    }

    /**
     * Picks the loading flow. A null template finishes the screen. Otherwise hidden matrices and
     * hidden questions are removed first. Then read-only, edit, draft, autofill and empty form are
     * tried in that order. Autofill needs at least one auto-fill question and a network
     * connection, and runs in a coroutine because the prefill request suspends.
     */
    private fun checkState(formTemplate: FormTemplate?) {
        if (formTemplate == null) {
            _finishActivity.value = true
            return
        }

        // Must run before the isHidden filter, since it needs the hidden MATRIX questions to learn
        // which detail groups to drop.
        hideTemplateMatrixQuestions(formTemplate)

        // Filter out all hidden questions
        formTemplate.questions = formTemplate.questions.filter { !it.isHidden }

        if (readOnlyFlow) {
            _readOnly.value = true
            loadFormSubmission(formTemplate, currentFormSubmissionId, false)
            return
        }

        if (formEditFlow) {
            _editFlowForAdapter.value = true
            editFlow(formTemplate)
            return
        }

        // check if submission is in draft
        formDraftFlow = formsRepository.getFormSubmission(currentFormSubmissionId) != null

        // A stored submission under the current id means a draft. It is reloaded and marked as
        // touched, so leaving the screen saves it again.
        if (formDraftFlow) {
            loadFormSubmission(formTemplate, currentFormSubmissionId, true)
            questionTouched = true
        } else if (isAnyQuestionAutofilled(formTemplate) && networkHelper.checkNetworkConnection()) {
            launch {
                autofillFlow(formTemplate)
            }
        } else {
            loadEmptyForm(formTemplate)
        }
    }

    /**
     * Drops every question whose questionGroupId is the matrixGroupId of a hidden MATRIX question.
     * Example: a hidden matrix with group "m1" drops all questions in group "m1". The matrix
     * question itself goes at the later isHidden filter.
     */
    private fun hideTemplateMatrixQuestions(formTemplate: FormTemplate) {
        val hiddenMatrixDetailsGroupIds = formTemplate.questions
            .filter { it.isHidden && it.type == FormQuestionType.MATRIX }
            .map { it.matrixGroupId }
            .toSet()

        // remove matrix details (questions with details group id) based on hidden filter result
        formTemplate.questions = formTemplate.questions.filter { q ->
            !hiddenMatrixDetailsGroupIds.contains(q.questionGroupId)
        }
    }

    /**
     * Loads a stored submission into the template. A draft keeps the current template questions
     * and copies answers where question id and type both match. Read-only rebuilds the questions
     * from the answers, so it shows what was submitted. Branching uses the submission's own
     * question groups when it has them. A missing submission is only logged, so no rows appear.
     */
    private fun loadFormSubmission(
        formTemplate: FormTemplate,
        currentFormSubmissionId: String,
        isDraftFlow: Boolean
    ) {
        val formSubmission = formsRepository.getFormSubmission(currentFormSubmissionId)
        if (formSubmission == null) {
            BrabetixAnalytics.log("Can't find form submission")
            return
        }
        if (isDraftFlow) {
            // With matrix questions turned off, drops the MATRIX questions and every question
            // whose group is named by any matrixGroupId.
            if (!configHelper.isMatrixQuestionEnabled()) {
                // drop matrix questions and every question that belongs to a matrix group
                val matrixGroupIds = formTemplate.questions.filter {
                    it.matrixGroupId.isNotEmpty()
                }.map {
                    it.matrixGroupId
                }.distinct()
                formTemplate.questions = formTemplate.questions.filter {
                    it.questionGroupId !in matrixGroupIds
                }.filter {
                    it.type != FormQuestionType.MATRIX
                }.toMutableList()
            }
            formTemplate.questions.forEach { question ->
                formSubmission.answers.forEach { answer ->
                    if (answer.questionId == question.id && answer.type == question.type.value) {
                        fillAnswers(answer, question)
                    }
                }
            }
        } else {
            formTemplate.questions = fillSubmissionToTemplate(
                formSubmission,
                formsRepository
            )

            formTemplate.questions.forEach { question ->
                formSubmission.answers.forEach { answer ->
                    if (answer.questionId == question.id && answer.type == question.type.value) {
                        fillAnswers(answer, question)
                    }
                }
            }
        }

        // fillAnswers has filled rootParentQuestions by this point, and setupBranching needs them
        // to open the triggered groups.
        questionForUI = formSubmission.questionGroups?.let {
            setupBranching(formTemplate.questions, it)
        } ?: formTemplate.questions.toMutableList()

        // An empty result shows the empty screen and leaves the template and rows unpublished.
        if (questionForUI.isEmpty()) {
            _showEmptyScreen.value = true
        } else {
            formTemplate.questions = questionForUI
            formTemplateObservable.value = formTemplate
            sendChangesToView(
                formatQuestionsForUI(
                    formTemplateObservable.value?.questions,
                    formTemplate,
                    formSubmission
                )
            )
        }
    }

    /**
     * Rebuilds template questions from a submission's answers. The type comes from the stored type
     * value. Attachments are looked up by file id, with FormAttachmentScreenModel.EMPTY for
     * missing files. matrixGroupId is the answer's matrixId or empty. Fields the answer does not
     * carry get empty or default values.
     */
    private fun fillSubmissionToTemplate(
        formSubmission: FormSubmission,
        formsRepository: FormsRepository
    ): List<FormQuestion> {
        return formSubmission.answers.map { answer ->
            FormQuestion(
                answer.questionId,
                answer.sortOrder,
                FormQuestionType.fromValue(answer.type),
                answer.questionName,
                answer.isMandatory,
                answer.isAutoFill,
                answer.attachments?.map { attachment ->
                    formsRepository.getFile(attachment.fileId)
                        ?: FormAttachmentScreenModel.EMPTY
                } ?: emptyList(),
                answer.questionGroupId,
                answer.forImageRecognition,
                answer.options,
                "",
                answer.questionGroupId != null,
                false,
                "",
                "",
                emptyList(),
                emptyList(),
                false,
                0,
                matrixGroupId = answer.matrixId ?: "",
            )
        }
    }

    /**
     * Flags each question that triggers some Basic group as isParentOfBranch. The assignment
     * writes into the passed list itself, so the caller sees the flags even though setupBranching
     * ignores the return value.
     */
    private fun markParentsInBranches(
        questions: List<FormQuestion>,
        questionGroups: List<QuestionGroup>
    ): ArrayList<FormQuestion> {
        val formatedQuestions = questions as ArrayList<FormQuestion>
        for ((i, question) in questions.withIndex()) {
            for (group in questionGroups) {
                if (group.type == "Basic") {
                    for (trigger in group.triggeredByList) {
                        if (trigger.questionId == question.id) {
                            formatedQuestions[i] = formatedQuestions[i].copy(isParentOfBranch = true)
                        }
                    }
                }
            }
        }
        return formatedQuestions
    }

    /**
     * For each multi-select parent, gives every question in a group triggered by one of its
     * options that option's sortOrder as multiselectGroupSort. Example: options A with sortOrder 1
     * and B with 2 make the questions opened by A carry 1 and those opened by B carry 2. Matching
     * is by option id only, and the questions are changed in place.
     */
    private fun setupMultiSelectSort(
        questions: List<FormQuestion>,
        questionGroups: List<QuestionGroup>
    ): ArrayList<FormQuestion> {
        val tempList = questions as ArrayList<FormQuestion>
        val multiSelectParents =
            tempList.filter { it.type == FormQuestionType.MULTI_SELECT && it.isParentOfBranch }

        // loop through multi select question that are parents and extract branches for each option
        multiSelectParents.forEach { parent ->
            parent.options?.forEach { option ->
                // find branches for specific option
                val filteredGroups = questionGroups.filter { questionGroup ->
                    questionGroup.triggeredByList.any { it.questionValue == option.id }
                }
                // map those questions to branch
                val filteredQuestions = questions.filter { question ->
                    filteredGroups.any { it.id == question.questionGroupId }
                }
                // setup the sort for question in the branch
                filteredQuestions.forEach { question ->
                    question.multiselectGroupSort = option.sortOrder
                }
            }
        }
        return tempList
    }

    // Prefills the auto-fill questions of the template from the place's last submission
    private suspend fun autofillFlow(formTemplate: FormTemplate) {
        // The flag is raised before the request and lowered after it, whether or not a prefill
        // comes back.
        startAutofillDialog.value = true
        val formSubmission = formsRepository.getFormPrefill(
            currentPlaceId,
            currentFormTemplateId
        )
        startAutofillDialog.value = false
        if (formSubmission == null) {
            loadEmptyForm(formTemplate)
            return
        }
        // Only questions marked isAutoFill take a value, matched on both question id and type.
        formTemplate.questions.forEach { question ->
            formSubmission.answers.forEach { answer ->
                if (answer.questionId == question.id && answer.type == question.type.value) {
                    if (question.isAutoFill) {
                        fillAnswers(answer, question)
                    }
                }
            }
        }

        // Branching here uses the template's groups, unlike the submission-based flows, which use
        // the submission's groups.
        questionForUI = formTemplate.questionGroups?.let {
            setupBranching(formTemplate.questions, it)
        } ?: formTemplate.questions.toMutableList()

        formTemplate.questions = questionForUI
        formTemplateObservable.value = formTemplate

        // Passing the prefill makes formatQuestionsForUI add the autofill notice row.
        sendChangesToView(
            formatQuestionsForUI(
                formTemplateObservable.value?.questions,
                formTemplate,
                prefilledFormSubmission = formSubmission
            )
        )
    }

    /**
     * Like read-only, the questions are rebuilt from the stored submission and filled from it. A
     * missing submission closes the screen instead of only being logged.
     */
    private fun editFlow(formTemplate: FormTemplate) {
        val formSubmission = formsRepository.getFormSubmission(currentFormSubmissionId)
        if (formSubmission == null) {
            _finishActivity.value = true
            return
        }
        formTemplate.questions = fillSubmissionToTemplate(formSubmission, formsRepository)
        formTemplate.questions.forEach { question ->
            formSubmission.answers.forEach { answer ->
                if (answer.questionId == question.id && answer.type == question.type.value) {
                    fillAnswers(answer, question)
                }
            }
        }

        questionForUI = formSubmission.questionGroups?.let {
            setupBranching(formTemplate.questions, it)
        } ?: formTemplate.questions.toMutableList()

        formTemplate.questions = questionForUI
        formTemplateObservable.value = formTemplate
        sendChangesToView(formatQuestionsForUI(formTemplateObservable.value?.questions, formTemplate, formSubmission))
    }

    /**
     * Copies one stored answer into a template question, choosing the branch by the answer's type
     * string. It also records root SELECT, YES_NO and MULTI_SELECT answers for branching, so it
     * must run before setupBranching.
     */
    private fun fillAnswers(
        answer: FormSubmissionAnswer,
        formTemplateQuestion: FormQuestion
    ) {
        when (answer.type) {
            FormQuestionType.MULTI_PHOTO.value -> {
                // Photos are resolved to local file paths through getPhoto. A missing photo gets
                // an empty path, a missing order 0 and a missing overlay 0.0.
                formTemplateQuestion.answer =
                    answer.questionValues?.joinToString(",") ?: ""
                formTemplateQuestion.productCategories =
                    answer.multiPhotoValue?.categories?.map {
                        ProductCategory(it.id, it.value)
                    } ?: emptyList()
                formTemplateQuestion.photosList = answer.multiPhotoValue?.photos?.map {
                    val photo = formsRepository.getPhoto(it.photoGuid)
                    MultiPhotoAnswer(
                        it.photoGuid,
                        it.order ?: 0,
                        photo?.filePath ?: "",
                        it.overlayLeftPercentage ?: 0.0,
                    )
                } ?: emptyList()
            }

            FormQuestionType.MULTI_SELECT.value -> {
                formTemplateQuestion.answer =
                    answer.questionValues?.joinToString(",") ?: ""
                if (answer.questionGroupId == null) {
                    rootParentQuestions.add(answer)
                }
            }

            // Applied only when both a value and product data exist; otherwise the question keeps
            // its earlier answer.
            FormQuestionType.PRODUCT.value -> {
                val answerToSetup = answer.questionValue
                val productData = answer.productData
                if (productData != null && answerToSetup != null) {
                    formTemplateQuestion.answer = answerToSetup
                    formTemplateQuestion.productCode = productData.productCode
                    formTemplateQuestion.productName = productData.productName
                }
            }

            FormQuestionType.MATRIX.value -> {
                // The answer becomes the number of distinct rows (freeFormItemId) holding at least
                // one value in the current submission's stored matrix. Example: row r1 with two
                // filled cells and row r2 with none give "1". With no stored matrix the answer is
                // "".
                val numberOfSelectedItems = formsRepository.getFormSubmissionMatrix(
                    matrixId = answer.matrixId ?: "",
                    formSubmissionId = currentFormSubmissionId,
                )?.filter {
                    !it.questionValue.isNullOrEmpty()
                }?.groupBy { it.freeFormItemId }?.size
                formTemplateQuestion.answer = numberOfSelectedItems?.toString() ?: ""
            }

            // headers carry no answer
            FormQuestionType.HEADER.value -> {}

            else -> {
                // Other types only copy a non-null questionValue, so a null keeps the question's
                // existing answer.
                when (answer.type) {
                    FormQuestionType.SELECT.value, FormQuestionType.YES_NO.value -> {
                        if (answer.questionGroupId == null) {
                            rootParentQuestions.add(answer)
                        }
                    }
                }
                answer.questionValue?.let { formTemplateQuestion.answer = it }
            }
        }
    }

    /**
     * Shows a blank template. Branching runs first; then, when matrices are turned off, matrix
     * questions and their detail groups are removed. An empty result shows the empty screen.
     */
    private fun loadEmptyForm(formTemplate: FormTemplate) {
        val questionGroups = formTemplate.questionGroups
        questionForUI =
            questionGroups?.let { setupBranching(formTemplate.questions, questionGroups) }
                ?: formTemplate.questions.toMutableList()
        // This filter runs after branching, so removed matrix questions never reach the template
        // that gets published.
        if(!configHelper.isMatrixQuestionEnabled) {
            val matrixGroupIds =
                questionForUI.filter { it.matrixGroupId.isNotEmpty() }.map { it.matrixGroupId }
                    .distinct()
            questionForUI =
                questionForUI.filterNot { matrixGroupIds.contains(it.questionGroupId) }
                    .filterNot { it.type == FormQuestionType.MATRIX }
                    .toMutableList()
        }

        if (questionForUI.isEmpty()) {
            _showEmptyScreen.value = true
        } else {
            formTemplate.questions = questionForUI
            formTemplateObservable.value = formTemplate
            sendChangesToView(formatQuestionsForUI(formTemplateObservable.value?.questions, formTemplate))
        }
    }

    /**
     * True when at least one question has isAutoFill set; firstOrNull gives null when none has.
     */
    private fun isAnyQuestionAutofilled(formTemplate: FormTemplate): Boolean {
        if (formTemplate.questions.firstOrNull() { it.isAutoFill }?.isAutoFill != null) return true
        return false
    }

    /**
     * Turns template questions into rows, one per question in list order. After the loop the
     * template description goes first, then the autofill notice (first when there is no
     * description). The signature row is appended when the repository asks for it, and outside
     * edit and read-only a clear row ends the list. Returns null only for null questions.
     */
    private fun formatQuestionsForUI(
        questions: List<FormQuestion>?,
        formTemplate: FormTemplate,
        formSubmissionForSignature: FormSubmission? = null,
        prefilledFormSubmission: FormSubmission? = null
    ): ArrayList<FormQuestionItem>? {
        questions?.let {
            val formattedQuestions = arrayListOf<FormQuestionItem>()
            // Increases on every header in list order, hidden branches included, so numbering
            // starts at 1.
            var headerNumber = 1
            for (question in it) {
                when (question.type) {
                    FormQuestionType.TEXT -> {
                        formattedQuestions.add(
                            FormQuestionItem.TextQuestionType(
                                question.id,
                                question.name,
                                question.answer,
                                question.isMandatory,
                                question.isAutoFill,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.attachments,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch,
                                question.freeFormItemId
                            )
                        )
                    }

                    FormQuestionType.NUMERIC -> {
                        formattedQuestions.add(
                            FormQuestionItem.NumericQuestionType(
                                question.id,
                                question.name,
                                question.answer,
                                question.isMandatory,
                                question.isAutoFill,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.attachments,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch,
                                question.freeFormItemId
                            )
                        )
                    }

                    FormQuestionType.DATE -> prepareDateForView(question, formattedQuestions)
                    FormQuestionType.YES_NO -> {
                        prepareYesNoForView(question, formattedQuestions)
                    }

                    FormQuestionType.SELECT -> prepareSelectForView(question, formattedQuestions)

                    FormQuestionType.BARCODE ->
                        formattedQuestions.add(
                            FormQuestionItem.BarcodeQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.isAutoFill,
                                question.answer,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )

                    FormQuestionType.HEADER -> {
                        formattedQuestions.add(
                            FormQuestionItem.HeaderQuestionType(
                                question.id,
                                question.name,
                                headerNumber++,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.MULTI_SELECT -> {
                        prepareMultiSelectForView(question, formattedQuestions)
                    }

                    FormQuestionType.PHOTO -> {
                        formattedQuestions.add(
                            FormQuestionItem.PhotoQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.isAutoFill,
                                question.answer,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.MULTI_PHOTO -> {
                        formattedQuestions.add(
                            FormQuestionItem.MultiPhotoQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.forImageRecognition ?: false,
                                question.photosList,
                                question.productCategories,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.PRODUCT -> prepareProductForView(question, formattedQuestions)

                    FormQuestionType.AUTOFILL ->
                        formattedQuestions.add(
                            FormQuestionItem.AutofillQuestionType(
                                question.id,
                                question.name
                            )
                        )

                    FormQuestionType.DESCRIPTION ->
                        formattedQuestions.add(
                            FormQuestionItem.DescriptionQuestionType(
                                question.id,
                                question.name
                            )
                        )
                    FormQuestionType.MATRIX -> {
                        // Row count for the matrix. In read-only it is the number of distinct rows
                        // stored for this submission in this matrix group; otherwise it is the
                        // number of free-form items in the template group. Missing data gives -1.
                        val slaveCount = if (readOnlyFlow) {
                            formsRepository.getFormSubmissionMatrix(question.matrixGroupId, currentFormSubmissionId)?.filter { it.questionGroupId == question.matrixGroupId }?.groupBy { it.freeFormItemId }?.size ?: -1
                        } else {
                            formTemplateObservable.value?.questionGroups?.find { it.id == question.matrixGroupId }?.freeFormItems?.size ?: -1
                        }
                        formattedQuestions.add(
                            FormQuestionItem.MatrixQuestionType(
                                matrixId = question.matrixGroupId,
                                questionId = question.id,
                                questionName = question.name,
                                mandatory = question.isMandatory,
                                autofill = question.isAutoFill,
                                branchedQuestion = question.branchedQuestion,
                                visibleBranchedQuestion = question.visibleBranchedQuestion,
                                questionGroupIdForBranching = question.questionGroupId,
                                sort = question.sortOrder,
                                multiSelectSort = question.multiselectGroupSort,
                                levelInBranch = question.levelInBranch,
                                numberOfRows = slaveCount,
                                rowsAnswered = question.answer
                            )
                        )
                    }

                    else -> {
                        // Types without a case, SIGNATURE among them, become UnknownQuestionType
                        // rows carrying only id, name and answer.
                        formattedQuestions.add(
                            FormQuestionItem.UnknownQuestionType(
                                question.id,
                                question.name,
                                question.answer
                            )
                        )
                    }
                }
            }
            // The description row has an empty question id, as the autofill notice has, so
            // id-based setters never match it.
            if (formTemplate.description.isNotEmpty()) formattedQuestions.add(
                0,
                FormQuestionItem.DescriptionQuestionType("", formTemplate.description)
            )

            // ADD AUTOFILL TEXT IF THERE ARE AUTOFILL ANSWERS
            prefilledFormSubmission?.let { prefill ->
                if (formattedQuestions[0].questionType == FormQuestionType.DESCRIPTION) {
                    formattedQuestions.add(
                        1, generatePrefillText(prefill)
                    )
                } else {
                    formattedQuestions.add(
                        0, generatePrefillText(prefill)
                    )
                }
            }

            // RENDER SIGNATURE IF NEEDED
            prepareSignatureForView(
                formattedQuestions, signaturePath = formSubmissionForSignature?.signaturePath ?: "",
                signatureUri = formSubmissionForSignature?.signatureUri ?: ""
            )

            // RENDER CLEAR IF FORM IS NOT READONLY
            if (!formEditFlow && !readOnlyFlow) {
                formattedQuestions.add(FormQuestionItem.ClearQuestionType())
            }

            return formattedQuestions
        }
        return null
    }

    /**
     * Builds the notice from a localized string filled with the prefill's creation date and
     * repName; it uses an empty name when the lookup returns null.
     */
    private fun generatePrefillText(formSubmissionPrefilled: FormSubmission) = FormQuestionItem.AutofillQuestionType(
        questionId = "",
        questionName = lokaliseHelper.getStringFromLokalise(
            com.brabetix.core.R.string.form_autofill,
            dateTimeUtil.getStringDateFromStringDate(formSubmissionPrefilled.createdUtc),
            formSubmissionPrefilled.user.repName
        ) ?: ""
    )

    /**
     * Appends the signature row when the repository asks for it. The image is the local
     * signaturePath when present, else the photo base URL from Constants plus signatureUri plus
     * ".jpg" (uri "abc" gives base + "abc.jpg"), else empty.
     */
    fun prepareSignatureForView(
        formattedQuestions: MutableList<FormQuestionItem>,
        signaturePath: String = "",
        signatureUri: String = ""
    ) {
        if (formsRepository.shouldAddSignatureQuestion()) {
            val imageItem = if (signaturePath.isNotEmpty()) {
                signaturePath
            } else {
                if (signatureUri.isNotEmpty()) Constants.getBrabetixPhotoBaseUrl() + signatureUri + ".jpg" else ""
            }
            formattedQuestions.add(
                FormQuestionItem.SignatureQuestionType(
                    "999",
                    "Signature",
                    imageItem,
                    signatureUri,
                    false,
                    false,
                    false,
                    false,
                    0,
                    0,
                    0
                )
            )
        }
    }

    /**
     * A stored answer becomes the date value only if it parses as an ISO date; selectedDate keeps
     * the raw answer either way.
     */
    private fun prepareDateForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {
        val answer = if (question.answer.isNotEmpty()) {
            if (DateTimeUtil.fromISODate(question.answer, true) != null) question.answer else ""
        } else {
            ""
        }
        formattedQuestions.add(
            FormQuestionItem.DateQuestionType(
                questionId = question.id,
                questionName = question.name,
                questionValueDate = answer,
                selectedDate = question.answer,
                mandatory = question.isMandatory,
                autofill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                attachments = question.attachments,
                questionGroupIdForBranching = question.questionGroupId,
                areAttachmentsShowing = true,
                sort = question.sortOrder,
                multiSelectSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch
            )
        )
    }

    /**
     * Product code and name are shown only when the answer is not empty, so product data never
     * appears without a selection.
     */
    private fun prepareProductForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {

        val answer = if (question.answer.isNotEmpty()) question.answer else ""
        val productCode = if (question.answer.isNotEmpty()) question.productCode else ""
        val productName = if (question.answer.isNotEmpty()) question.productName else ""

        formattedQuestions.add(
            FormQuestionItem.ProductQuestionType(
                questionId = question.id,
                questionName = question.name,
                selectedOption = answer,
                productCode = productCode,
                productName = productName,
                mandatory = question.isMandatory,
                autofill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                questionGroupIdForBranching = question.questionGroupId,
                attachments = question.attachments,
                areAttachmentsShowing = true,
                sort = question.sortOrder,
                multiSelectSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch
            )
        )
    }

    /**
     * Splits the comma-joined answer into option ids, marks those options selected in place and
     * collects their display values. Example: answer "2,5" with options 2 "Red" and 5 "Blue" gives
     * ids [2, 5] and values [Red, Blue]. An id with no option stays in the id list but adds no
     * value.
     */
    private fun prepareMultiSelectForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {
        var answersIds = listOf<String>()
        val answers = arrayListOf<String>()
        if (question.answer.isNotEmpty()) {
            answersIds = question.answer.split(",").toMutableList()
            question.options?.let {
                it.forEach { option ->
                    if (answersIds.contains(option.id)) {
                        option.selected = true
                        answers.add(option.value)
                    }
                }
            }
        }
        formattedQuestions.add(
            FormQuestionItem.MultiSelectQuestionType(
                question.id,
                question.name,
                question.options,
                if (answersIds.isEmpty()) arrayListOf() else answersIds as ArrayList<String>,
                answers.ifEmpty { arrayListOf() },
                question.isMandatory,
                question.isAutoFill,
                question.branchedQuestion,
                question.visibleBranchedQuestion,
                question.attachments,
                question.questionGroupId,
                question.isParentOfBranch,
                true,
                question.sortOrder,
                question.multiselectGroupSort,
                question.levelInBranch
            )
        )
    }

    private fun getFormQuestionsFromDb(formTemplateId: String): FormTemplate? {
        return formsRepository.getFormTemplate(formTemplateId)
    }

    /**
     * Null or empty input raises noData and leaves the rows already published in place.
     */
    private fun sendChangesToView(_forms: List<FormQuestionItem>?) {
        if (_forms.isNullOrEmpty()) {
            _noData.value = true
        } else {
            formQuestionsObservable.value = _forms
        }
    }

    /**
     * Applies a single-select choice. Options are copied with only the chosen id selected; an
     * empty or unknown id leaves all unselected and both selected fields empty. Branching then
     * runs with the new selection, so an empty choice hides every group this question triggers.
     */
    fun setSelectedValues(questionId: String, selectedId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.SelectQuestionType) {
                val options = formQuestion.options?.map {
                    if (it.id == selectedId) {
                        it.copy(
                            selected = true
                        )
                    } else {
                        it.copy(
                            selected = false
                        )
                    }
                }

                var selectedValue = ""
                var selectedValueId = ""
                if (selectedId != "") {
                    options?.forEach {
                        if (it.id == selectedId) {
                            selectedValue = it.value
                            selectedValueId = it.id
                        }
                    }
                }

                formQuestion.copy(
                    options = options,
                    selectedOptionForUI = selectedValue,
                    selectedOption = selectedValueId
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
                setupBranching(
                    triggerQuestionId = questionItemType.questionId,
                    selectedOptionIds = listOf(questionItemType.selectedOption),
                    formQuestionsOnUI = formQuestionsOnUI
                )
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Applies a multi-select choice. Options are marked by whether they appear in selectedItems.
     * Ids and names are collected in selection order, skipping items that match no option.
     * Branching then opens the groups of every chosen id and hides the others this question
     * triggers.
     */
    fun setMultiselectedValues(questionId: String, selectedItems: List<SelectionItem>) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val choices = mutableListOf<String>()
            val choicesIds = mutableListOf<String>()
            val questionItemType = if (formQuestion is FormQuestionItem.MultiSelectQuestionType) {
                val options = formQuestion.options?.map { choice ->
                    selectedItems.firstOrNull { it.itemId == choice.id }
                        ?.let { choice.copy(selected = true) }
                        ?: choice.copy(selected = false)
                }

                selectedItems.forEach { item ->
                    options?.firstOrNull { it.id == item.itemId }?.let {
                        choicesIds.add(item.itemId)
                        choices.add(item.name)
                    }
                }

                formQuestion.copy(
                    options = options,
                    selectedOptions = ArrayList(choicesIds),
                    selectedOptionsForUI = ArrayList(choices)
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
                setupBranching(
                    triggerQuestionId = questionItemType.questionId,
                    selectedOptionIds = choicesIds,
                    formQuestionsOnUI = formQuestionsOnUI
                )
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Stores the chosen product's id, code and name on a product row; it does not rerun branching.
     */
    fun setSelectedProductValue(questionId: String, productName: String, productKey: String, productId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.ProductQuestionType) {
                formQuestion.copy(
                    selectedOption = productId,
                    productCode = productKey,
                    productName = productName
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * A null photo id clears the row's photo instead of keeping the old one.
     */
    fun setPhotoValue(questionId: String, photoIdValue: String?) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.PhotoQuestionType) {
                (
                    photoIdValue?.let {
                        formQuestion.copy(
                            photoId = it
                        )
                    } ?: formQuestion.copy(
                        photoId = ""
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Stores the number of answered matrix rows, shown as empty for 0 or less. It also sets
     * formDraftFlow.
     */
    fun setMatrixValue(questionId: String, rowsAnswered: Int) {
        questionTouched = true
        formDraftFlow = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MatrixQuestionType) {
                (
                    formQuestion.copy(
                        rowsAnswered = if (rowsAnswered > 0) {
                            rowsAnswered.toString()
                        } else ""
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Marks the form touched even for an empty id; only a non-empty id reaches the repository.
     */
    fun deletePhoto(photoId: String?) {
        questionTouched = true
        if (photoId.isNullOrEmpty()) return
        formsRepository.deletePhoto(photoId)
    }

    /**
     * Replaces the whole photo list of a multi-photo row; the photos themselves are not deleted
     * here.
     */
    fun setMultiPhotoQuestion(
        questionId: String,
        multiPhotoAnswers: List<MultiPhotoAnswer>
    ) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
                (
                    formQuestion.copy(
                        photosList = multiPhotoAnswers
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Replaces the categories of a multi-photo row. Unlike the other setters, it leaves
     * questionTouched as it is.
     */
    fun setMultiPhotoProductCategory(
        questionId: String,
        categories: List<ProductCategory>
    ) {
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (formQuestionsOnUI.isNullOrEmpty() || formQuestionPosition == -1) return
        val formQuestion = formQuestionsOnUI[formQuestionPosition]
        val item = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
            formQuestion.copy(productCategories = categories)
        } else null
        item?.let { formQuestionsOnUI[formQuestionPosition] = it }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    /**
     * Deletes each stored photo of the row through deletePhoto, then empties both its photos and
     * its categories.
     */
    fun deleteMultiPhotos(questionId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
                formQuestion.photosList.forEach {
                    deletePhoto(it.id)
                }
                formQuestion.copy(
                    photosList = emptyList(),
                    productCategories = emptyList()
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Toggles whether a row's attachments are expanded; rows of types without that flag stay
     * unchanged.
     */
    fun changeAttachmentVisibility(questionId: String) {
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = when (formQuestion) {
                is FormQuestionItem.YesNoQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.ProductQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.DateQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.TextQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.MultiSelectQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.NumericQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.PhotoQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.SelectQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.BarcodeQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.HeaderQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                else -> null
            }
            questionItemType?.let {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    /**
     * Resets every answer row to its empty state. questionTouched goes back to false, so a later
     * checkDraftState deletes the stored submission rather than saving it.
     */
    fun clearForm() {
        questionTouched = false
        val list = formQuestionsObservable.value?.toMutableList()
        list?.run {
            for (i in this.indices) {
                this[i] = when (val item = this[i]) {
                    is FormQuestionItem.TextQuestionType -> item.copy(questionValueText = "")
                    is FormQuestionItem.BarcodeQuestionType -> item.copy(barcode = "")
                    is FormQuestionItem.NumericQuestionType -> item.copy(questionValueText = "")
                    is FormQuestionItem.DateQuestionType -> item.copy(
                        selectedDate = "", questionValueDate = ""
                    )
                    is FormQuestionItem.SelectQuestionType -> {
                        val options = item.options?.map {
                            it.copy(selected = false)
                        }
                        item.copy(
                            selectedOptionForUI = "",
                            selectedOption = "",
                            options = options
                        )
                    }
                    is FormQuestionItem.MultiSelectQuestionType -> {
                        val ids = ArrayList<String>()
                        val answers = ArrayList<String>()
                        val options = item.options?.map {
                            it.copy(selected = false)
                        }
                        item.copy(
                            selectedOptions = ids,
                            selectedOptionsForUI = answers,
                            options = options
                        )
                    }
                    is FormQuestionItem.YesNoQuestionType -> {
                        item.copy(
                            checkBoxSelected = FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.NONE
                        )
                    }
                    is FormQuestionItem.PhotoQuestionType -> {
                        // The photo itself is deleted from storage, not just unlinked from the
                        // row.
                        deletePhoto(item.photoId)
                        item.copy(photoId = "")
                    }
                    is FormQuestionItem.MatrixQuestionType -> item.copy(rowsAnswered = "")
                    is FormQuestionItem.MultiPhotoQuestionType -> {
                        item.photosList.forEach {
                            deletePhoto(it.id)
                        }
                        item.copy(
                            photosList = emptyList(),
                            productCategories = emptyList()
                        )
                    }
                    is FormQuestionItem.SignatureQuestionType -> {
                        // The stored signature of the current submission is deleted as well.
                        formsRepository.deleteSignature(currentFormSubmissionId)
                        item.copy(signatureId = "", signaturePath = "")
                    }
                    is FormQuestionItem.ProductQuestionType -> {
                        item.copy(
                            selectedOption = "",
                            productCode = "",
                            productName = ""
                        )
                    }
                    else -> item
                }
            }
        }
        formQuestionsObservable.value = list
    }

    /**
     * Saves only when no visible mandatory row is empty and no image-recognition multi-photo row
     * has photos without categories. The checks run in that order and stop at the first failure,
     * which publishes its own signal.
     */
    fun saveForm() {
        formQuestionsObservable.value?.run {
            if (checkMandatoryQuestions(this) && checkMultiPhotoCategoriesMandatory(this)) {
                if (formEditFlow) {
                    saveFormSubmissionEdit(this)
                } else {
                    saveFormSubmission(this)
                }
            }
        }
    }

    /**
     * Runs when leaving the screen, outside the edit and read-only flows. It saves a draft (status
     * 0) when some row has a value, the form was touched and nothing was submitted. Otherwise,
     * unless submitted, it deletes the stored submission and its matrix rows. After a submit it
     * does nothing.
     */
    fun checkDraftState() {
        if (readOnlyFlow.not() && formEditFlow.not()) {
            val questions = formQuestionsObservable.value
            if (questions != null && findOneAnsweredQuestion(questions) && questionTouched && !submitFlow) {
                saveDraftFormSubmission(questions)
            } else if (!submitFlow) {
                deleteFormSubmission(currentFormSubmissionId)
            }
        }
    }

    /**
     * Deletes the submission and the stored rows of every matrix row on screen; it reads the
     * published rows to find the matrix ids.
     */
    private fun deleteFormSubmission(formSubmissionId: String) {
        formsRepository.deleteFormSubmission(formSubmissionId)
        formQuestionsObservable.value?.run {
            filter { formQuestion ->
                formQuestion.questionType == FormQuestionType.MATRIX
            }.forEach { formQuestion ->
                val matrixId = (formQuestion as FormQuestionItem.MatrixQuestionType).matrixId
                formsRepository.deleteMatrixSubmission(formSubmissionId, matrixId)
            }
        }

    }

    /**
     * Tells whether the form counts as empty. Numeric rows holding only "." or "," are first
     * blanked in place. With no values at all (the signature row does not count) it posts
     * emptyFormObservable and returns true. Otherwise it returns true only when a visible
     * mandatory row is empty, which also raises emptyMandatoryQuestions. No rows count as empty.
     */
    fun isFormEmpty(): Boolean {
        return formQuestionsObservable.value?.let {
            // Treat a lone dot or comma in numeric answers as empty
            it.forEach { question ->
                if (question.questionType == FormQuestionType.NUMERIC) {
                    if (question.questionValue == "." || question.questionValue == ",") {
                        question.questionValue = ""
                    }
                }
            }
            val noAnswers = it.all { question ->
                question.questionValue.isEmpty() || question.questionType == FormQuestionType.SIGNATURE
            }
            if (noAnswers) {
                // postValue, unlike setting value, may be called from any thread.
                emptyFormObservable.postValue(true)
                true
            } else {
                !checkMandatoryQuestions(it)
            }
        } ?: true
    }

    /**
     * Saves a new submission in this order: local submission, Anketa record, photos queued for
     * sync, signature when configured, then the upload copy. Preparing that copy also writes
     * matrix rows locally. The toast and submitFlow are set right away, so checkDraftState will
     * neither overwrite nor delete what was saved.
     */
    private fun saveFormSubmission(questions: List<FormQuestionItem>) {
        val formSubmission: FormSubmission? = prepareSubmissionForDatabase(questions)
        if (formSubmission == null) {
            BrabetixAnalytics.log(Exception("Problem when saving new form. Check stack."))
            // Null here means the template or place was not found; the problem is logged and then
            // thrown.
            throw Exception("Form submission problem when parsing submission!")
        }
        formsRepository.saveFormSubmissionLocal(formSubmission)
        prepareLegacyFormStructure(formSubmission).also { formsRepository.saveLegacyStructure(it) }
        if (formSubmission.hasPhotosForSync()) {
            formsRepository.savePhotosForSync(formSubmission)
        }
        if (isUsingSignature()) {
            formsRepository.saveSignatureQuestion(
                currentFormSubmissionId,
                formSubmission.syncStatus
            )
        }
        val formSubmissionNetwork: FormSubmission = prepareSubmissionForNetwork(formSubmission)
        // The upload runs in a coroutine and only when online; offline submissions stay local.
        launch {
            if (networkHelper.checkNetworkConnection()) {
                formsRepository.syncFormSubmission(formSubmissionNetwork)
                syncRouter.callServerWriteRead()
            }
        }
        _submitFormToast.value = true
        submitFlow = true
    }

    /**
     * Builds the upload copy. Matrix answers first lose their row-count value. Then, for each
     * matrix, every answer tagged with its id is replaced by the matrix's row answers. These are
     * the stored rows, cleared when the matrix row is a hidden branch, or rows built from the
     * template when none are stored. The rows are also saved locally, their edit drafts removed,
     * and counts sent to analytics.
     */
    private fun prepareSubmissionForNetwork(formSubmission: FormSubmission): FormSubmission {
        val formSubmissionNetwork: FormSubmission = formSubmission.copy()
        formSubmissionNetwork.answers.forEach {
            if (it.type == FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.value) {
                it.questionValue = null
            }
        }
        val matrixIds = formSubmissionNetwork.answers
            .filter { it.type == FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.value }
            .map { it.matrixId }

        var totalNumberOfRowItemsInMatrixQuestion = 0

        for (matrixId in matrixIds) {
            if (matrixId != null) {
                var matrixAnswers = formsRepository.getFormSubmissionMatrix(
                    matrixId, currentFormSubmissionId, formEditFlow
                ) ?: emptyList()

                // This removes the matrix question's own answer too, since it carries this
                // matrixId; the row answers are appended further down.
                formSubmissionNetwork.answers = formSubmissionNetwork.answers.filterNot { it.matrixId == matrixId }

                //Template question that holds this matrix
                val templateMatrixQuestion = formTemplateObservable.value?.questions?.find {
                    it.matrixGroupId == matrixId
                }

                //Check if matrix answers exist
                if (matrixAnswers.isNotEmpty()) {
                    //Hidden branched matrix: clear its answer values
                    val matrixItem = formQuestionsObservable.value?.find {
                        it is FormQuestionItem.MatrixQuestionType && it.matrixId == matrixId
                    }
                    if (matrixItem?.let { it.branchedQuestion && !it.visibleBranchedQuestion } == true) {
                        matrixAnswers.forEach {
                            it.questionValue = null
                        }
                    }
                } else {
                    // With no stored rows, rows are built from the template's matrix questions,
                    // passing whether the template matrix question is a visible branch.
                    val matrixQuestions = getMatrixQuestions(currentFormTemplateId, matrixId).third
                    matrixAnswers = prepareMatrixAnswers(
                        mapToFormQuestionItems(matrixQuestions).flatten(),
                        matrixQuestions.flatten(),
                        matrixId,
                        templateMatrixQuestion?.visibleBranchedQuestion ?: false
                    )
                }

                //Matrix analytics
                val nItems = getMatrixQuestions(
                    currentFormTemplateId,
                    matrixId
                ).first.size

                // Counts rows with at least one value. Example: row A with values ("x", null) and
                // row B with (null, null) give 1.
                val nValues: Int = run {
                    var count = 0
                    matrixAnswers.groupBy { it.freeFormItemId }
                        .filterValues { it.isNotEmpty() }
                        .forEach { (_, answers) ->
                            if (answers.any { !it.questionValue.isNullOrEmpty() }) count++
                        }
                    count
                }

                // Counts matrices with at least one filled row, for the summary event after the
                // loop.
                if (nValues > 0) totalNumberOfRowItemsInMatrixQuestion++

                val properties = HashMap<String, Any>()

                properties["numberOfRowItemsInMatrixQuestion"] = nItems
                properties["totalNumberOfRowItemsInMatrixQuestion"] = nValues

                BrabetixAnalytics.logTrack("Matrix - Row items total", "Forms", properties)

                formSubmissionNetwork.answers = formSubmissionNetwork.answers + matrixAnswers

                // Only rows whose questionGroupId is this matrix are saved locally. An empty
                // submission id makes the method log and throw.
                if (currentFormSubmissionId.isNotEmpty()) {
                    formsRepository.saveFormSubmissionMatrixLocal(
                        matrixId,
                        currentFormSubmissionId,
                        false,
                        matrixAnswers.filter { it.questionGroupId == matrixId })

                    if (formEditFlow) {
                        formsRepository.deleteMatrixSubmissionEdit(
                            currentFormSubmissionId, matrixId, true
                        )
                    }
                } else {
                    BrabetixAnalytics.log(Exception("Problem when saving draft form. Check stack."))
                    throw Exception("Form draft submission problem when parsing submission!")
                }
            }
        }

        // The summary event compares how many matrices the form has with how many have a filled
        // row.
        if (matrixIds.isNotEmpty()) {
            val analytics = HashMap<String, Any>()
            analytics["numberOfPresentMatrixQuestions"] = matrixIds.size
            analytics["numberOfSubmittedMatrixQuestions"] = totalNumberOfRowItemsInMatrixQuestion
            BrabetixAnalytics.logTrack(
                "Matrix - Number of submitted matrix questions",
                "Forms",
                analytics
            )
        }

        return formSubmissionNetwork
    }

    /**
     * In the edit flow only, removes the edit drafts of the rows of every matrix row on screen.
     */
    fun deleteMatrixEditDrafts() {
        if (formEditFlow) {
            formQuestionsObservable.value?.run {
                filter { formQuestion ->
                    formQuestion.questionType == FormQuestionType.MATRIX
                }.forEach { formQuestion ->
                    val matrixId = (formQuestion as FormQuestionItem.MatrixQuestionType).matrixId
                    formsRepository.deleteMatrixSubmissionEdit(currentFormSubmissionId, matrixId, true)
                }
            }
        }
    }

    /**
     * Saves the rows as a draft with status 0: the local submission, photos for sync and, when
     * configured, the signature under the submission's id. Unlike the final save, it builds no
     * Anketa record and uploads nothing.
     */
    private fun saveDraftFormSubmission(questions: List<FormQuestionItem>) {
        val formSubmission: FormSubmission? = prepareSubmissionForDatabase(questions, 0)

        if (formSubmission == null) {
            BrabetixAnalytics.log(Exception("Problem when saving draft form. Check stack."))
            throw Exception("Form draft submission problem when parsing submission!")
        }
        formsRepository.saveFormSubmissionLocal(formSubmission)
        if (formSubmission.hasPhotosForSync()) {
            formsRepository.savePhotosForSync(formSubmission)
        }
        if (isUsingSignature()) {
            formsRepository.saveSignatureQuestion(
                formSubmission.id,
                formSubmission.syncStatus
            )
        }
    }

    /**
     * Saves the edited submission locally and syncs it when a connection is available
     */
    private fun saveFormSubmissionEdit(fromQuestionsList: List<FormQuestionItem>) {
        // With editFlow true, prepareSubmissionForDatabase keeps the stored creation times,
        // template data and answer ids. submitFlow is not set here; checkDraftState skips edit
        // flows anyway.
        val newFormSubmission = prepareSubmissionForDatabase(
            questions = fromQuestionsList,
            editFlow = formEditFlow
        )

        if (newFormSubmission == null) {
            BrabetixAnalytics.log(Exception("Problem when editing form. Check stack."))
            throw Exception("Form submission edit problem when parsing submission!")
        } else {
            formsRepository.saveFormSubmissionLocal(newFormSubmission)

            // Queue the submission's photos for sync, if it has any
            if (newFormSubmission.hasPhotosForSync()) {
                formsRepository.savePhotosForSync(newFormSubmission)
            }

            val submissionForNetwork =
                prepareSubmissionForNetwork(newFormSubmission)
            // Sync right away only when online
            launch {
                if (networkHelper.checkNetworkConnection()) {
                    formsRepository.syncFormSubmission(submissionForNetwork)
                    syncRouter.callServerWriteRead()
                }
            }
            _submitFormToast.value = true
        }
    }

    /**
     * Maps a saved submission onto Anketa: ids, place, template, user, version, GPS, the date time
     * kept for this structure, and teams. The answers are mapped by
     * mapFormQuestionsToLegacyFormAnswers. Only saveFormSubmission calls it, so drafts and edits
     * produce no Anketa record.
     */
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

    /**
     * Maps each answer to an AnketaQuestion. For multi-select, odgovor holds a JSON array (values
     * a and b give ["a","b"]). For products it holds the value, plus productCode and productName.
     * For other types it holds the plain questionValue. A multi-photo answer with photos fills
     * multiPhotoAnswers, productCategories and isImageRecognition (1 or 0). Without photos,
     * odgovor ends as questionValue, replacing the joined values set first.
     */
    private fun mapFormQuestionsToLegacyFormAnswers(answers: List<FormSubmissionAnswer>): List<AnketaQuestion> {
        val legacyQuestions = mutableListOf<AnketaQuestion>()
        answers.forEach {
            val anketaQuestion = AnketaQuestion()

            // For MULTI_PHOTO before setting photos, multiphoto is used as a comma separated string
            if (it.type == FormQuestionType.MULTI_PHOTO.value) {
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
                    // Photos carry no local path here, and an exception while mapping leaves an
                    // empty list.
                    anketaQuestion.multiPhotoAnswers = try {
                        it.multiPhotoValue?.photos?.map { photo ->
                            MultiPhotoAnswer(
                                photo.photoGuid,
                                photo.order ?: 0,
                                null,
                                photo.overlayLeftPercentage ?: 0.0,
                            ).apply { photo.extension?.let { extension = it } }
                        }
                    } catch (e: Exception) {
                        emptyList()
                    }
                    anketaQuestion.productCategories =
                        it.multiPhotoValue?.categories?.map { category ->
                            ProductCategory(
                                category.id,
                                category.value,
                            )
                        } ?: emptyList()
                    anketaQuestion.isImageRecognition = if (it.forImageRecognition == true) 1 else 0
                } else {
                    anketaQuestion.odgovor = it.questionValue
                }
            } else {
                anketaQuestion.odgovor = it.questionValue
            }

            // Attachments keep only their ids; names, content type and modified date are left
            // blank or unknown.
            anketaQuestion.sort = it.sortOrder.toString()
            anketaQuestion.fileIds = it.attachments?.map { attachmentRequest ->
                AnketaFileIds(
                    versionId = attachmentRequest.fileVersionId,
                    id = attachmentRequest.fileId,
                )
            }
            anketaQuestion.anketaFiles = it.attachments?.map { attachmentRequest ->
                AnketaFile(
                    versionId = attachmentRequest.fileVersionId,
                    id = attachmentRequest.fileId,
                    name = "",
                    contentType = FileTypes.UNKNOWN,
                    modified = ""
                )
            }

            legacyQuestions.add(anketaQuestion)
        }
        return legacyQuestions
    }

    /**
     * Any type not listed, null included, falls back to textarea.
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

    /**
     * Saves the current submission's signature with status 0, the same status drafts use.
     */
    fun saveSignature() {
        formsRepository.saveSignatureQuestion(currentFormSubmissionId, 0)
    }

    /**
     * Signatures are in use only when potpis is set and contains the {Anketa} token.
     */
    private fun isUsingSignature(): Boolean {
        val potpis = configHelper.potpis
        return !potpis.isNullOrEmpty() && potpis.contains("{Anketa}")
    }

    /**
     * Refreshes a signature row after capture, only when signatures are in use. The image is the
     * local file when it exists, else the photo's fileUrl, else empty. The row also takes the
     * photo's id, and the form counts as touched.
     */
    fun updateSignatureUi(questionId: String) {
        if (!isUsingSignature()) {
            return
        }
        questionTouched = true
        val signatureQuestion = AnketaQuestion()
        signatureQuestion.type = AnketaQuestionEnum.signature
        signatureQuestion.id = "signature"

        val signaturePhoto =
            formsRepository.getSignaturePhoto(currentFormSubmissionId)
        // Prefer the local file, fall back to the remote URL
        val signatureFileUrl = when {
            signaturePhoto?.let {
                fileHelper.isFileAvailable(it.filePath)
            } == true -> signaturePhoto.filePath
            signaturePhoto != null -> signaturePhoto.fileUrl
            else -> ""
        }

        // Without published rows there is nothing to update; other row types and unknown ids leave
        // the list unchanged.
        val currentList = formQuestionsObservable.value?.toMutableList() ?: return
        val index = currentList.indexOfFirst { it.questionId == questionId }
        if (index != -1) {
            val questionItem = currentList[index]
            when (questionItem) {
                is FormQuestionItem.SignatureQuestionType -> {
                    val updatedQuestionItem =
                        questionItem.copy(
                            signaturePath = signatureFileUrl!!,
                            signatureId = signaturePhoto?.id ?: "",
                        )
                    currentList[index] = updatedQuestionItem
                }
                else -> {}
            }
            formQuestionsObservable.value = currentList
        }
    }

    /**
     * Builds a FormSubmission from the rows. After logging, it returns null when the template, the
     * place or, in the edit flow, the stored submission is missing. dataStatus defaults to 1, and
     * drafts pass 0. preparePlace gives the visit record, which may be null, and the place data
     * stored with the submission.
     */
    fun prepareSubmissionForDatabase(
        questions: List<FormQuestionItem>,
        dataStatus: Int = 1,
        dateTime: Date = Date(),
        editFlow: Boolean = false
    ): FormSubmission? {
        val formTemplate = formsRepository.getFormTemplate(currentFormTemplateId, getTemplateVisibility = true)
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

        // Edit keeps the stored creation times, template name, version and groups, and stamps only
        // the last update. A new form takes all times from dateTime and uses createdUtc as the
        // last update too.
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
            submittedDateUtc = createdUtc
            formSubmissionAnswerList = prepareAnswers(questions, formTemplate.questions)
        }

        // The signature row's id and path go into signatureUri and signaturePath, but only when
        // the row holds a value.
        val signatureQuestion = questions.firstOrNull(
            predicate = {
                it.questionType == FormQuestionType.SIGNATURE
            }
        )
        val attachementId: String?
        val attachementVersionId: String?
        if ((signatureQuestion != null) && (signatureQuestion.questionValue.isNotEmpty())) {
            signatureQuestion as FormQuestionItem.SignatureQuestionType
            attachementId = signatureQuestion.signatureId
            attachementVersionId = signatureQuestion.signaturePath
        } else {
            attachementId = null
            attachementVersionId = null
        }

        // The rep's teams and the template's BY_TEAM visibility values are merged only when the
        // team feature is on; otherwise no teams are sent.
        val repTeams = teamsRepository.getUserTeams()
        val templateTeams = formTemplate.visibility?.find {
            it.type == FormVisibilityType.BY_TEAM
        }?.values
        val teams = if (configHelper.isUseTeamsEnabledWithLDCheck()) {
            mergeTeams(repTeams, templateTeams)
        } else {
            emptyList()
        }

        return FormSubmission(
            id = currentFormSubmissionId,
            createdLocal = createdLocal,
            createdUtc = createdUtc,
            lastUpdatedUtc = submittedDateUtc,
            lastUpdatedBy = repData.id,
            templateId = currentFormTemplateId,
            templateName = submittedAuthorDisplayName,
            templateVersion = submittedVersionId,
            signatureUri = attachementId,
            territoryId = place.territoryId,
            projectId = visitRecord?.projectId,
            isUserCheckedIn = visitRecord != null,
            visitId = visitRecord?.id ?: currentFormSubmissionId,
            formSubmissionPlace = formSubmissionPlace,
            user = repData,
            gps = gpsData,
            answers = formSubmissionAnswerList,
            questionGroups = questionGroups,
            templateVersionMismatch = false,
            checkInType = visitCheckInType,
            syncStatus = dataStatus,
            dateTimeForLegacyStucture = DateTimeUtil.toServerDateTime2(dateTime),
            signaturePath = attachementVersionId,
            placeId = place.id,
            teamIds = teams
        )
    }

    /**
     * Both lists empty gives none; one empty gives the other; both present gives their
     * intersection. Example: rep [a, b] and template [b, c] give [b].
     */
    private fun mergeTeams(
        repTeams: List<String>?,
        templateTeams: List<String>?
    ): List<String> {
        return if (repTeams.isNullOrEmpty() && templateTeams.isNullOrEmpty()) {
            emptyList()
        } else if (repTeams.isNullOrEmpty()) {
            templateTeams!!
        } else if (templateTeams.isNullOrEmpty()) {
            repTeams
        } else {
            repTeams.intersect(templateTeams).toList()
        }
    }

    /**
     * Turns rows into answers, skipping types that are not syncable. With a stored submission
     * (edit flow), options, sort order, group id, matrix id and answer id come from its answer to
     * the same question, so ids stay stable. Otherwise they come from the template, and the answer
     * id is a new GUID. A missing sort order becomes -1.
     */
    private fun prepareAnswers(
        questions: List<FormQuestionItem>,
        questionsFromTemplate: List<FormQuestion>,
        formSubmission: FormSubmission? = null
    ): List<FormSubmissionAnswer> {
        val formSubmissionAnswerList = ArrayList<FormSubmissionAnswer>()

        questions.filter {
            !it.notSyncableType()
        }.forEach { formQuestionItem ->
            var questionValueText = formQuestionItem.questionValue
            var answerMultiOptions: List<String>? = emptyList()
            when (formQuestionItem.questionType) {
                // A lone decimal separator counts as no answer.
                FormQuestionType.NUMERIC -> {
                    if (formQuestionItem.questionValue == "." || formQuestionItem.questionValue == ",") {
                        questionValueText = ""
                    }
                }

                // Multi-select values move to questionValues: "a,b" gives [a, b] with no
                // questionValue, and an empty value gives null.
                FormQuestionType.MULTI_SELECT -> {
                    questionValueText = ""
                    answerMultiOptions = if (formQuestionItem.questionValue.isEmpty()) {
                        null
                    } else {
                        formQuestionItem.questionValue.split(",")
                    }
                }

                // Multi-photo data travels only in multiPhotoValue, built below from the row.
                FormQuestionType.MULTI_PHOTO -> {
                    questionValueText = ""
                    answerMultiOptions = null
                }

                else -> {}
            }

            // Options are sent only for selectable rows, taken from the stored answer in edit and
            // from the template otherwise.
            val answerOptions =
                if (formQuestionItem.isSelectableQuestion() && formSubmission != null) {
                    formSubmission.answers.find { answerObject ->
                        answerObject.questionId == formQuestionItem.questionId
                    }?.options
                } else if (formQuestionItem.isSelectableQuestion() && formSubmission == null) {
                    questionsFromTemplate.find { questionObject ->
                        questionObject.id == formQuestionItem.questionId
                    }?.options
                } else {
                    null
                }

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
                questionsFromTemplate.find { questionObject ->
                    questionObject.id == formQuestionItem.questionId
                }?.matrixGroupId
            }

            // Only attachments with both ids are sent, and having none gives null rather than an
            // empty list.
            val formAttachments =
                formQuestionItem.attachments.filter { (it.fileId.isNotEmpty() && it.fileVersionId.isNotEmpty()) }
                    .map { AttachmentRequest(fileId = it.fileId, fileVersionId = it.fileVersionId) }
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
                        photoGuid = it.id,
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
                    totalNumberOfPhotos = photosCount,
                    categories = productCategories,
                    photos = multiPhotos
                )
            } else {
                null
            }

            // A hidden branched row sends no value, and its row value is blanked in place, so
            // later checks on the same rows also see it empty.
            if (formQuestionItem.branchedQuestion && !formQuestionItem.visibleBranchedQuestion) {
                questionValueText = ""
                answerMultiOptions = null
                formQuestionItem.questionValue = ""
                // MULTI_PHOTO
                answerMultiPhoto = null
            }

            // Reusing the stored answer id keeps an edited answer tied to the one it replaces.
            val answerId = formSubmission?.answers?.find {
                it.questionId == formQuestionItem.questionId
            }?.id ?: GuidUtil.newId()

            formSubmissionAnswerList.add(
                FormSubmissionAnswer(
                    id = answerId,
                    questionId = formQuestionItem.questionId,
                    questionName = formQuestionItem.questionName,
                    questionValue = questionValueText.ifEmpty { null },
                    questionValues = answerMultiOptions?.let {
                        it.ifEmpty { null }
                    },
                    type = formQuestionItem.questionType.value,
                    options = answerOptions,
                    sortOrder = answerSortOrder,
                    multiPhotoValue = answerMultiPhoto,
                    forImageRecognition = isImageRecognitionQuestion,
                    isMandatory = formQuestionItem.mandatory,
                    isAutoFill = formQuestionItem.autofill,
                    attachments = attachmentsList,
                    questionGroupId = questionGroupId,
                    matrixId = matrixId
                )
            )

            // Product data is attached when an unbranched row has a value or a branched row is
            // visible. A hidden branched product loses both product data and value.
            if (formQuestionItem.questionType == FormQuestionType.PRODUCT &&
                (!formQuestionItem.branchedQuestion && formQuestionItem.questionValue.isNotEmpty() ||
                    (formQuestionItem.branchedQuestion && formQuestionItem.visibleBranchedQuestion))
            ) {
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

    /**
     * A mandatory row fails when it is empty, or numeric holding only "." or ",", unless it is a
     * hidden branch. Every row is logged through Timber. A failure raises emptyMandatoryQuestions
     * and returns false.
     */
    private fun checkMandatoryQuestions(formQuestions: List<FormQuestionItem>?): Boolean {
        var emptyMandatoryQuestionFound = false
        formQuestions?.forEach {
            if (it.mandatory && it.questionValue.isNullOrEmpty() && (!it.branchedQuestion || it.visibleBranchedQuestion == true)) {
                emptyMandatoryQuestionFound = true
            } else if (it.mandatory && it.questionType == FormQuestionType.NUMERIC && (it.questionValue == "." || it.questionValue == ",") && (!it.branchedQuestion || it.visibleBranchedQuestion == true)) {
                emptyMandatoryQuestionFound = true
            }
            Timber.i(
                    "NewForm ${it.questionType} for questionId: ${it.questionId} value: ${it.questionValue}"
            )
        }

        if (emptyMandatoryQuestionFound) {
            _emptyMandatoryQuestions.value = true
            return false
        } else return true
    }

    /**
     * Fails on the first image-recognition multi-photo row that has photos but no categories, and
     * raises multiPhotoProductCategoryMissing.
     */
    private fun checkMultiPhotoCategoriesMandatory(multiPhotoQuestions: List<FormQuestionItem>): Boolean {
        var multiPhotoImageRecognition: FormQuestionItem.MultiPhotoQuestionType? = null
        multiPhotoQuestions.forEach {
            if (it.questionType == FormQuestionType.MULTI_PHOTO) {
                multiPhotoImageRecognition = it as? FormQuestionItem.MultiPhotoQuestionType
                if (multiPhotoImageRecognition?.isImageRecognitionQuestion == true && multiPhotoImageRecognition?.photosList?.isNotEmpty() == true && multiPhotoImageRecognition?.productCategories?.isEmpty() == true) {
                    _multiPhotoProductCategoryMissing.value = true
                    return false
                }
            }
        }
        return true
    }

    /**
     * True as soon as any row holds a non-empty value.
     */
    private fun findOneAnsweredQuestion(formQuestions: List<FormQuestionItem>?): Boolean {
        formQuestions?.forEach {
            if (it.questionValue.isNotEmpty() && it.questionValue.length > 0) return true
        }
        return false
    }


    /**
     * Sets the text only on a TextQuestionType row; the list is republished even when the id
     * matches no row.
     */
    fun setTextValueToQuestion(questionId: String, text: String) {
        questionTouched = true
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }

        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {
            val questionType = formQuestionsOnUI[questionIndex]
            if (questionType is FormQuestionItem.TextQuestionType)
                formQuestionsOnUI[questionIndex] = questionType.copy(questionValueText = text)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    /**
     * Stores the typed text as is; a lone "." or "," is dealt with at validation and save.
     */
    fun setNumericValueToQuestion(questionId: String, text: String) {
        questionTouched = true
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }

        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {
            val questionType = formQuestionsOnUI[questionIndex]
            if (questionType is FormQuestionItem.NumericQuestionType)
                formQuestionsOnUI[questionIndex] = questionType.copy(questionValueText = text)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    /**
     * Stores the parsed yes/no choice, then reruns branching with the raw value string as the
     * selected option, so groups whose trigger value equals that string open and the rest close.
     */
    fun setYesNoValueToQuestion(questionId: String, yesNoValue: String) {
        questionTouched = true
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }
        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {

            val questionType = formQuestionsOnUI[questionIndex]

            if (questionType is FormQuestionItem.YesNoQuestionType) {
                val updatedQuestionType = questionType.copy(
                        checkBoxSelected = FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.fromString(
                                yesNoValue,
                        )
                )
                formQuestionsOnUI[questionIndex] = updatedQuestionType

                setupBranching(
                        triggerQuestionId = updatedQuestionType.questionId,
                        selectedOptionIds = listOf(yesNoValue),
                        formQuestionsOnUI = formQuestionsOnUI
                )
            }

            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * A date is stored as an ISO string in both fields; null clears both.
     */
    fun setDateValue(questionId: String, selectedDate: Date?) {
        questionTouched = true
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }

        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {
            val questionType = formQuestionsOnUI[questionIndex]
            if (questionType is FormQuestionItem.DateQuestionType)
                formQuestionsOnUI[questionIndex] = if (selectedDate != null) questionType.copy(
                        questionValueDate = DateTimeUtil.toISODate(selectedDate),
                        selectedDate = DateTimeUtil.toISODate(selectedDate),
                ) else questionType.copy(questionValueDate = "", selectedDate = null)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    /**
     * Unlike the text and numeric setters, publishes only when the question is found.
     */
    fun setBarcodeValue(questionId: String, barcode: String) {
        questionTouched = true
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }

        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {
            val questionType = formQuestionsOnUI[questionIndex]
            if (questionType is FormQuestionItem.BarcodeQuestionType)
                formQuestionsOnUI[questionIndex] = questionType.copy(barcode = barcode)
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }



    // Shows the question groups triggered by the selected options of the trigger question
    // and hides the ones that are no longer triggered, updating formQuestionsOnUI in place.
    private fun setupBranching(
            triggerQuestionId: String,
            selectedOptionIds: List<String>,
            formQuestionsOnUI: MutableList<FormQuestionItem>
    ) {
        // Both scratch collections start empty on each pass, so only groups reached from this
        // trigger are shown or hidden.
        groupsForShow = mutableMapOf()
        groupsForHide = mutableListOf()
        // Processing order is by sort or, when any row has multiSelectSort, by branch level
        // ascending and then multiSelectSort descending within a level.
        var sortedFormQuestions = formQuestionsOnUI.sortedBy { it.sort }.toMutableList()

        // With multi-select sorting, order the questions by branch level and, inside a level, descending
        if (sortedFormQuestions.firstOrNull { it.multiSelectSort > 0 } != null) {
            val grouped = sortedFormQuestions.groupBy { it.levelInBranch }
            val sortedGroups = grouped.mapValues { (_, list) -> list.sortedByDescending { it.multiSelectSort } }
            sortedFormQuestions = mutableListOf()
            sortedGroups.keys.sorted().forEach { level ->
                val questions = sortedGroups[level] ?: emptyList()
                sortedFormQuestions.addAll(questions)
            }
        }

        // For every trigger naming this question, a selected value shows the group, and
        // searchForGroupsToShow adds groups opened by current answers inside it. An unselected
        // value hides the group, and searchForGroupsToHide hides every group triggered from inside
        // it. Example: Yes on Q1 shows G triggered by (Q1, Yes) and hides H triggered by (Q1, No).
        formTemplateObservable.value?.questionGroups?.forEach { questionsAvailableInGroup ->
            questionsAvailableInGroup.triggeredByList.forEach { branchedQuestion ->
                val optionFound = selectedOptionIds.firstOrNull { it == branchedQuestion.questionValue }

                if (optionFound != null && branchedQuestion.questionId == triggerQuestionId) {
                    groupsForShow[questionsAvailableInGroup.id] = branchedQuestion.questionId
                    searchForGroupsToShow(questionsAvailableInGroup.id)
                } else if (branchedQuestion.questionId == triggerQuestionId) {
                    groupsForHide.add(questionsAvailableInGroup.id)
                    searchForGroupsToHide(questionsAvailableInGroup.id)
                }
            }
        }

        val idsToShow = mutableListOf<String>()
        val idsToHide = mutableListOf<String>()

        // A row in a shown group is moved; a row in a hidden group is only marked and keeps its
        // place.
        sortedFormQuestions.forEach {
            if (groupsForShow.keys.firstOrNull { groupId -> groupId == it.questionGroupIdForBranching }?.isNotEmpty() == true) {
                idsToShow.add(it.questionId)
            } else {
                groupsForHide.forEach { hide ->
                    if (it.questionGroupIdForBranching == hide) {
                        idsToHide.add(it.questionId)
                    }
                }
            }
        }

        // Each shown row is taken out and put back at its trigger's index plus its sort, marked
        // visible. Example: with the trigger at index 3 after removal and sort 2, the row lands at
        // index 5.
        idsToShow.forEach { idToShow ->
            val indexOfQuestionToMove = formQuestionsOnUI.indexOfFirst { it.questionId == idToShow }
            val questionToMove = formQuestionsOnUI[indexOfQuestionToMove]
            formQuestionsOnUI.removeAt(indexOfQuestionToMove)
            val questionToMoveGroupId = groupsForShow[questionToMove.questionGroupIdForBranching]
            val indexOfDependantQuestion =
                    formQuestionsOnUI.indexOfFirst { it.questionId == questionToMoveGroupId }
            formQuestionsOnUI.add(indexOfDependantQuestion + questionToMove.sort,
                    setBranchedQuestionForType(questionToMove, true))
        }

        // Hidden rows stay in the list with visibleBranchedQuestion false, so their values survive
        // until prepareAnswers blanks them.
        idsToHide.forEach { idToHide ->
            val indexOfQuestionToHide = formQuestionsOnUI.indexOfFirst { it.questionId == idToHide }
            val questionToHide = formQuestionsOnUI[indexOfQuestionToHide]
            formQuestionsOnUI[indexOfQuestionToHide] = setBranchedQuestionForType(questionToHide, false)
        }
    }

    /**
     * Walks the rows of a shown group. A row whose current value matches a Basic trigger, or a
     * multi-select row holding the trigger value, opens that group too, recursively. It reads the
     * published list, which does not yet hold the caller's change.
     */
    private fun searchForGroupsToShow(questionGroupId: String) {
        formQuestionsObservable.value?.forEach { formQuestion ->

            if (formQuestion.questionGroupIdForBranching == questionGroupId) {
                formTemplateObservable.value?.questionGroups?.forEach { questionsAvailableInGroup ->
                    questionsAvailableInGroup.triggeredByList.forEach { branchedQuestion ->
                        val isSelectedOption = (questionsAvailableInGroup.type == "Basic"
                                && branchedQuestion.questionId == formQuestion.questionId && branchedQuestion.questionValue == formQuestion.questionValue)
                                || (formQuestion.questionType == FormQuestionType.MULTI_SELECT && formQuestion is FormQuestionItem.MultiSelectQuestionType && formQuestion.selectedOptions.any { it == branchedQuestion.questionValue })

                        if (isSelectedOption) {
                            groupsForShow[questionsAvailableInGroup.id] = branchedQuestion.questionId
                            searchForGroupsToShow(questionsAvailableInGroup.id)
                        }
                    }
                }
            }

        }
    }

    /**
     * Hides, recursively, every group triggered by any template question of a hidden group,
     * whatever that question's answer.
     */
    private fun searchForGroupsToHide(questionGroupId: String) {
        formTemplateObservable.value?.questions?.forEach { singleQuestion ->

            if (singleQuestion.questionGroupId == questionGroupId) {
                formTemplateObservable.value?.questionGroups?.forEach { questionsAvailableInGroup ->
                    questionsAvailableInGroup.triggeredByList.forEach { branchedQuestion ->
                        if (branchedQuestion.questionId == singleQuestion.id) {
                            groupsForHide.add(questionsAvailableInGroup.id)
                            searchForGroupsToHide(questionsAvailableInGroup.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records through the repository that the GDPR notice was accepted.
     */
    fun saveGdprDisclaimer() {
        formsRepository.saveGdprDisclaimer()
    }

    /**
     * Asks the repository whether the given submission may be edited.
     */
    fun canEditForm(formTemplateId: String, formSubmissionId: String): FormEditability {
        return formsRepository.canEditForm(formTemplateId, formSubmissionId)
    }

    fun isEmailingEnabled(): Boolean {
        return formsRepository.isEmailingEnabled()
    }

    /**
     * Returns a copy of the row with visibleBranchedQuestion set. Types without a case are
     * returned unchanged, and the cast requires them to be UnknownQuestionType.
     */
    private fun setBranchedQuestionForType(question: FormQuestionItem, visible: Boolean): FormQuestionItem {
        return when(question.questionType) {
            FormQuestionType.TEXT -> (question as FormQuestionItem.TextQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.NUMERIC -> (question as FormQuestionItem.NumericQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.DATE -> (question as FormQuestionItem.DateQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.YES_NO -> (question as FormQuestionItem.YesNoQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.SELECT -> (question as FormQuestionItem.SelectQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.BARCODE -> (question as FormQuestionItem.BarcodeQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.HEADER -> (question as FormQuestionItem.HeaderQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.MULTI_SELECT -> (question as FormQuestionItem.MultiSelectQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.PHOTO -> (question as FormQuestionItem.PhotoQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.MULTI_PHOTO -> (question as FormQuestionItem.MultiPhotoQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.PRODUCT -> (question as FormQuestionItem.ProductQuestionType).copy(visibleBranchedQuestion = visible)
            FormQuestionType.MATRIX -> (question as FormQuestionItem.MatrixQuestionType).copy(visibleBranchedQuestion = visible)
            else -> question as FormQuestionItem.UnknownQuestionType
        }
    }

    /**
     * Branching over FormQuestion lists at load time. It flags trigger parents, renumbers sort
     * orders per group, sets each grouped question's level, orders questions by level and, when
     * multi-select sorts exist, by those. Then it moves the questions each root answer opens
     * behind their trigger. Example: Q1 opening G with Q2 and Q3 puts them at Q1's index plus 1
     * and 2.
     */
    private fun setupBranching(questions: List<FormQuestion>, questionGroups: List<QuestionGroup>): List<FormQuestion> {
        markParentsInBranches(questions, questionGroups)

        // Sort orders are rewritten in place here and later used as insertion offsets for shown
        // questions.
        val questionsSortedForLevelCheck = recalculateSortOrder(questions)
        for (question in questionsSortedForLevelCheck) {
            if (question.questionGroupId != null)
                question.levelInBranch = findLevelInBranch(questionGroups, questions, question)
        }

        val questionsSorted = questionsSortedForLevelCheck.sortedBy { it.levelInBranch }.toMutableList()

        var reorderedQuestions: MutableList<FormQuestion> = setupMultiSelectSort(questionsSorted, questionGroups)

        val hasMultiselect = reorderedQuestions.firstOrNull { it.multiselectGroupSort > 0 }

        // Levels come out ascending, and within a level multiselectGroupSort descends. Example:
        // level 1 questions with sorts 1 and 2 come out 2 then 1.
        hasMultiselect?.let {
            val questionsByLevel = reorderedQuestions.groupBy { it.levelInBranch }.mapValues { entry ->
                entry.value.sortedByDescending { it.multiselectGroupSort }
            }
            reorderedQuestions = mutableListOf()
            for (level in questionsByLevel.keys.sorted())
                reorderedQuestions.addAll(questionsByLevel[level] ?: emptyList())
        }

        // rootParentQuestions must have been filled by fillAnswers beforehand; for a blank form
        // with no stored answers nothing moves here.
        for (rootParent in rootParentQuestions)
            setupBranchingForQuestions(questions, questionGroups, rootParent, reorderedQuestions)

        return reorderedQuestions
    }

    /**
     * The level is the depth of the trigger chain. A question with no group is 0; a question in a
     * group triggered by a level 0 question is 1, and so on. Only the first trigger found among
     * the questions is followed.
     */
    private fun findLevelInBranch(questionGroups: List<QuestionGroup>, questions: List<FormQuestion>, formQuestion: FormQuestion?): Int {
        fun findLevel(question: FormQuestion?): Int {
            if (question?.questionGroupId == null)
                return 0

            questionGroups.forEach { group ->
                if (group.id == question.questionGroupId) {
                    for (trigger in group.triggeredByList) {
                        questions.firstOrNull { it.id == trigger.questionId }?.let { triggeredIn ->
                            return findLevel(triggeredIn) + 1
                        }
                    }
                }
            }
            return 0
        }

        return findLevel(formQuestion)
    }

    /**
     * This sets sortOrder in place on the given questions, counting from 1 inside each group in
     * sortOrder order. Groups appear in the order of their first question by sortOrder.
     */
    private fun recalculateSortOrder(questions: List<FormQuestion>): List<FormQuestion> {
        // Example: ungrouped questions with sortOrder 5 and 9 and g1 questions with 7 and 10 end
        // as 1, 2 and 1, 2, returned in the order 5, 9, 7, 10.
        val fixedSortFormQuestions = questions
            .sortedBy { it.sortOrder }
            .groupBy { it.questionGroupId }
            .flatMap { group ->
                group.value.sortedBy { it.sortOrder }.mapIndexed { index, formQuestion ->
                    formQuestion.apply { sortOrder = index + 1 }
                }
            }
        return fixedSortFormQuestions
     }

    /**
     * For one root answer, finds the groups whose trigger matches its question id and value, or,
     * for a multi-select, any of its values. It follows nested triggers through the template
     * answers, then moves every question of those groups behind its trigger as a visible branched
     * copy.
     */
    private fun setupBranchingForQuestions(questions: List<FormQuestion>, questionGroups: List<QuestionGroup>, formSubmissionAnswer: FormSubmissionAnswer, reorderedQuestions: MutableList<FormQuestion>) {
        // Reset for each root answer, so each call moves only the questions opened from that root.
        groupsForShow = mutableMapOf()

        for (group in questionGroups) {
            for (trigger in group.triggeredByList) {
                if ((trigger.questionValue != formSubmissionAnswer.questionValue || trigger.questionId != formSubmissionAnswer.questionId) &&
                    (formSubmissionAnswer.type != FormQuestionType.MULTI_SELECT.value || formSubmissionAnswer.questionValues?.firstOrNull { it == trigger.questionValue } == null)) {
                    continue
                }

                groupsForShow[group.id] = trigger.questionId
                searchForGroupsInFormTemplateToShow(group.id, questions, questionGroups)
            }
        }

        // The order of reorderedQuestions decides the order of moves, and so which of two
        // questions with equal offsets ends up first.
        val questionsBlockedShow = mutableListOf<String>()
        for (question in reorderedQuestions) {
            groupsForShow.keys.firstOrNull { it == question.questionGroupId }?.let {
                if (it.isNotEmpty())
                    questionsBlockedShow.add(question.id)
            }
        }

        // Reinsert each shown question after its triggering question, offset by its order within the group
        for (questionToShow in questionsBlockedShow) {
            val questionToShowIndex = reorderedQuestions.indexOfFirst { it.id == questionToShow }
            val questionToShow = reorderedQuestions[questionToShowIndex]
            reorderedQuestions.removeAt(questionToShowIndex)
            val triggeredByQuestionId = groupsForShow[questionToShow.questionGroupId]
            reorderedQuestions.indexOfFirst { it.id == triggeredByQuestionId }
                .let { triggerById ->
                    reorderedQuestions.add(triggerById + questionToShow.sortOrder, questionToShow.copy(visibleBranchedQuestion = true, branchedQuestion = true))
                }
        }
    }

    /**
     * Recursive step. A question inside an opened group opens another group when a Basic trigger
     * matches its id and answer, or when it is a multi-select whose comma-joined answer contains
     * the trigger value.
     */
    private fun searchForGroupsInFormTemplateToShow(questionGroupId: String, questions: List<FormQuestion>, questionGroups: List<QuestionGroup>, ) {
        for (question in questions) {
            if (question.questionGroupId == questionGroupId) {
                for (group in questionGroups) {
                    for (trigger in group.triggeredByList) {
                        if((group.type != "Basic" || trigger.questionId != question.id || trigger.questionValue != question.answer) &&
                            (question.type != FormQuestionType.MULTI_SELECT || question.answer.split(",").none { it == trigger.questionValue })) {
                            continue
                        }

                        groupsForShow[group.id] = trigger.questionId
                        searchForGroupsInFormTemplateToShow(group.id, questions, questionGroups)
                    }
                }
            }
        }
    }

    /**
     * Reports from the repository whether editing is turned on.
     */
    fun isEditEnabled(): Boolean {
        return formsRepository.isEditEnabled()
    }

    /**
     * Asks whether an activity may be submitted at the current place, so it needs start() to have
     * set currentPlaceId.
     */
    fun canSubmitForm(): Boolean {
        return activitiesUseCase.canSubmitActivity(currentPlaceId)
    }
}
