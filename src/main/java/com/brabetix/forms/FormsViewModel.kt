package com.brabetix.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.IDateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FormsViewModel(
    private val state: SavedStateHandle,
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
    private val formsRepository: FormsRepository
) : FormsParentViewModel(schedulerProvider, dispatcherProvider, formsRepository), KoinComponent {

    companion object {
        private const val HEADER_STARTING_NUMBER = 1

        private const val BASIC_QUESTION_GROUP_TYPE = "Basic"

        private const val SIGNATURE_QUESTION_ID = "999"
        private const val SIGNATURE_QUESTION_NAME = "Signature"
    }

    private val lokaliseHelper: LokaliseHelper by inject()
    private val networkHelper: NetworkHelper by inject()
    private val syncRouter: ISyncRouter by inject()
    private val dateTimeUtil: IDateTimeUtil by inject()
    private val configHelper: ConfigHelper by inject()
    private val launchDarklyHelper: LaunchDarklyHelper by inject()
    private val fileHelper: FileHelper by inject()
    private val activitiesUseCase: ActivitiesUseCase by inject()
    /**
     * This holds the ids to download and whether they are fileVersionIds (true) or fileIds
     * (false).
     */
    val attachmentsObservable = MutableLiveData<Pair<Set<String>, Boolean>?>()
    private val teamsRepository: TeamsRepository by inject()

    var questionTouched = false

    var formEditFlow = false
    var formDraftFlow = false
    private var readOnlyFlow = false
    private var submitFlow = false

    private var ribbonCheckInDisposable: Disposable? = null

    val formTemplateObservable = MutableLiveData<FormTemplate>()
    val formTemplate: LiveData<FormTemplate>
        get() = formTemplateObservable

    val emptyFormObservable = MutableLiveData<Boolean>()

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

    private val startAutofillDialog = MutableLiveData<Boolean>()
    val autofillDialog: LiveData<Boolean>
        get() = startAutofillDialog

    private val _finishActivity = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean>
        get() = _finishActivity

    private val _submitFormToast = MutableLiveData<Boolean>()
    val submitFormToast: LiveData<Boolean>
        get() = _submitFormToast

    private val _readOnly = MutableLiveData<Boolean>()
    val readOnly: LiveData<Boolean>
        get() = _readOnly

    private val _editFlowForAdapter = MutableLiveData<Boolean>()
    val editFlowForAdapter: LiveData<Boolean>
        get() = _editFlowForAdapter

    private val _timeCounter = MutableLiveData<String>()
    val timeCounter: LiveData<String>
        get() = _timeCounter

    private val _checkedInAtPlace = MutableLiveData<String>()
    val checkedInAtPlace: LiveData<String>
        get() = _checkedInAtPlace

    private val _checkedInAtPlaceAddress = MutableLiveData<String>()
    val checkedInAtPlaceAddress: LiveData<String>
        get() = _checkedInAtPlaceAddress

    private var questionForUI: List<FormQuestion> = mutableListOf()
    private var rootParentQuestions: List<FormSubmissionAnswer> = mutableListOf()
    private var groupsForHide: List<String> = mutableListOf()
    private var groupsForShow: Map<String, String> = mutableMapOf()

    private val _showGdprWarning = MutableLiveData<Boolean>()
    val showGdprWarning: LiveData<Boolean>
        get() = _showGdprWarning

    private val _showEmptyScreen = MutableLiveData<Boolean>()
    val showEmptyScreen: LiveData<Boolean>
        get() = _showEmptyScreen

    /**
     * This is kept in SavedStateHandle, so it outlives process recreation, unlike the current*
     * fields. It reads as "" when never set.
     */
    var lastQuestionId: String
        get() = state.get<String>("questionId") ?: ""
        set(value) = state.set("questionId", value)

    var currentFormTemplateId: String = ""
    var currentFormSubmissionId: String = ""
    /**
     * This is kept in SavedStateHandle like lastQuestionId, and reads as "" when absent.
     */
    var persistedFormSubmissionId: String
        get() = state.get<String>("persistedFormSubmissionId") ?: ""
        set(value) = state.set("persistedFormSubmissionId", value)

    var currentPlaceId: String = ""

    fun start(
        formTemplateId: String?,
        placeId: String,
        formSubmissionId: String = "",
        formEdit: Boolean = false,
        readOnly: Boolean = false
    ) {
        // A null or empty template id finishes the screen at once, and none of the current* fields
        // or flows are set.
        if (!formTemplateId.isNullOrEmpty()) {
            currentFormSubmissionId = formSubmissionId
            currentFormTemplateId = formTemplateId
            currentPlaceId = placeId
            formEditFlow = formEdit
            readOnlyFlow = readOnly

            // The result may be null. validateAttachments treats null like an empty list, so no
            // attachment value is posted.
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
        val fileIdsForDownload = mutableSetOf<String>()

        // No value is posted at all when there are no questions or files are off for the company.
        // Observers then keep whatever value they had before.
        if (!questions.isNullOrEmpty() && configHelper.isCompanyUsingFiles()) {
            for (question in questions) {
                if (question.attachments.isNotEmpty()) {
                    question.attachments.forEach { file ->
                        if (StringHelper.isNullOrEmpty(file.name) || !usingFileVersions || !file.existsLocally) {
                            // A set collapses an attachment that several questions share into one
                            // download.
                            fileIdsForDownload.add(if (usingFileVersions) file.fileVersionId else file.fileId)
                        }
                    }
                }
            }

            // An empty set is still posted, so observers also hear when nothing needs downloading.
            attachmentsObservable.value = if (fileIdsForDownload.isNotEmpty())
                Pair(fileIdsForDownload, usingFileVersions) else
                Pair(emptySet(), usingFileVersions)
        }
    }

}
