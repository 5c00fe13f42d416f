package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class FormsViewModel(
    private val formsRepository: FormsRepository
) : FormsParentViewModel(), KoinComponent {

    companion object

    private var readOnlyFlow = false
    private var formEditFlow: Boolean = false
    private var questionTouched = false
    private var submitFlow = false
    private val formTemplateObservable = MutableLiveData<FormTemplate>()
    private val emptyFormObservable = MutableLiveData<Boolean>()
    private val formQuestionsObservable = MutableLiveData<List<FormQuestionItem>>()
    private val submitFormToast = MutableLiveData<Boolean>()
    private var currentFormTemplateId: String = ""
    private var currentFormSubmissionId: String = ""

    fun clearForm() {
        questionTouched = false
        // Works on a copy, so assigning it back gives observers a new list.
        val list = formQuestionsObservable.value?.toMutableList()
        list?.run {
            for (i in this.indices) {
                this[i] = when (val item = this[i]) {
                    is FormQuestionItem.TextQuestionType -> item.copy(questionValue = "", isAnswered = false)
                    is FormQuestionItem.BarcodeQuestionType -> item.copy(questionValue = "", isAnswered = false)
                    is FormQuestionItem.NumericQuestionType -> item.copy(questionValue = "", isAnswered = false)
                    is FormQuestionItem.DateQuestionType -> item.copy(
                        questionIsoValue = "", questionValue = "", isAnswered = false
                    )
                    is FormQuestionItem.SelectQuestionType -> {
                        val options = item.options?.map {
                            it.copy(isChecked = false)
                        }
                        item.copy(
                            selectAnswer = "",
                            selectAnswerId = "",
                            options = options,
                            isAnswered = false
                        )
                    }
                    is FormQuestionItem.MultiSelectQuestionType -> {
                        val ids = ArrayList<String>()
                        val answers = ArrayList<String>()
                        val options = item.options?.map {
                            it.copy(isChecked = false)
                        }
                        item.copy(
                            optionIds = ids,
                            optionAnswers = answers,
                            options = options,
                            isAnswered = false
                        )
                    }
                    is FormQuestionItem.YesNoQuestionType -> {
                        item.copy(
                            yesNoCheckboxSelected = FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.NONE,
                            isAnswered = false
                        )
                    }
                    is FormQuestionItem.PhotoQuestionType -> {
                        // The stored photo is deleted as well, not just unlinked from the
                        // question.
                        deletePhoto(item.photoId)
                        item.copy(photoId = "", isAnswered = false)
                    }
                    is FormQuestionItem.MatrixQuestionType -> item.copy(matrixId = "", isAnswered = false)
                    is FormQuestionItem.MultiPhotoQuestionType -> {
                        item.photosList.forEach {
                            deletePhoto(it.id)
                        }
                        item.copy(
                            photosList = emptyList(),
                            selectedCategories = emptyList(),
                            isAnswered = false
                        )
                    }
                    is FormQuestionItem.SignatureQuestionType -> {
                        // The signature is deleted by the current submission id, not by
                        // signatureId.
                        formsRepository.deleteSignature(currentFormSubmissionId)
                        item.copy(signatureId = "", questionValue = "")
                    }
                    is FormQuestionItem.ProductQuestionType -> {
                        item.copy(
                            posQuantity = "",
                            posPrice = "",
                            availabilityValue = "",
                            isAnswered = false
                        )
                    }
                    else -> item
                }
            }
        }
        formQuestionsObservable.value = list
    }

    fun saveForm() {
        formQuestionsObservable.value?.run {
            // Nothing is saved unless both the mandatory and the multi-photo category checks pass.
            if (checkMandatoryQuestions(this) && checkMultiPhotoCategoriesMandatory(this)) {
                if (formEditFlow) {
                    saveFormSubmissionEdit(this)
                } else {
                    saveFormSubmission(this)
                }
            }
        }
    }

    fun checkDraftState() {
        if (readOnlyFlow.not() && formEditFlow.not()) {
            val questions = formQuestionsObservable.value
            // A draft is kept only if something is answered, the user touched a question, and the
            // form was not submitted. Otherwise the stored submission is removed. Read-only and
            // edit flows never save or delete here.
            if (questions != null && findOneAnsweredQuestion(questions) && questionTouched && !submitFlow) {
                saveDraftFormSubmission(questions)
            } else if (!submitFlow) {
                deleteFormSubmission(currentFormSubmissionId)
            }
        }
    }

    private fun deleteFormSubmission(formSubmissionId: String) {
        formsRepository.deleteFormSubmission(formSubmissionId)
        formQuestionsObservable.value?.run {
            filter { formQuestion ->
                formQuestion.questionType == FormQuestionType.MATRIX
            }.forEach { formQuestion ->
                val matrixId = (formQuestion as FormQuestionItem.MatrixQuestionType).matrixId
                // Matrix answers are stored apart from the submission, so each one is deleted
                // separately.
                formsRepository.deleteMatrixSubmission(formSubmissionId, matrixId)
            }
        }

    }

    fun isFormEmpty(): Boolean {
        return formQuestionsObservable.value?.let {
            // Treat a lone dot or comma in numeric answers as empty
            it.forEach { question ->
                if (question.questionType == FormQuestionType.NUMERIC) {
                    // Side effect: this rewrites the numeric answer in the live question list, not
                    // just for this check.
                    if (question.questionValue == "." || question.questionValue == ",") {
                        question.questionValue = ""
                    }
                }
            }
            // Signature questions never count as answers. An empty list passes all() and is
            // reported as an empty form.
            val noAnswers = it.all { question ->
                question.questionValue.isEmpty() || question.questionType == FormQuestionType.SIGNATURE
            }
            if (noAnswers) {
                emptyFormObservable.postValue(true)
                true
            } else {
                // A form with answers is still treated as empty when a mandatory question is
                // unanswered.
                !checkMandatoryQuestions(it)
            }
        } ?: true
    }

    private fun saveFormSubmission(questions: List<FormQuestionItem>) {
        val formSubmission: FormSubmission? = prepareSubmissionForDatabase(questions)
        if (formSubmission == null) {
            BrabetixAnalytics.log(Exception("Problem when saving new form. Check stack."))
            // Logged first so the failure is recorded before the exception propagates.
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
        // The local copy is already saved, so an offline device keeps the submission. The network
        // sync runs only when a connection is detected, and does not block the toast.
        launch {
            if (getNetworkHelper().checkNetworkConnection()) {
                formsRepository.syncFormSubmission(formSubmissionNetwork)
                getSyncRouter().callServerWriteRead()
            }
        }
        submitFormToast.value = true
        // Set before any network result. It stops checkDraftState from saving a draft or deleting
        // the submission afterwards.
        submitFlow = true
    }

    private fun prepareSubmissionForNetwork(formSubmission: FormSubmission): FormSubmission {
        val formSubmissionNetwork: FormSubmission = formSubmission.copy()
        formSubmissionNetwork.answers.forEach {
            // Matrix placeholders carry no value of their own, so it is nulled before they are
            // replaced by their cell answers.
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

                // Drops the single placeholder answer for this matrix; the per-cell answers are
                // added back further down, so each matrix ends up as its cell answers only.
                formSubmissionNetwork.answers.removeAll { it.matrixId == matrixId }

                //Template question that holds this matrix
                val bQ = formTemplateObservable.value?.questions?.find {
                    it.matrixGroupId == matrixId
                }

                //Check if matrix answers exist
                if (matrixAnswers.isNotEmpty()) {
                    //Hidden branched matrix: clear its answer values
                    if (bQ?.let { it.isParentOfBranch && !it.visibleBranchedQuestion } == true) {
                        matrixAnswers.forEach {
                            it.questionValue = null
                        }
                    }
                } else {
                    // With no stored answers, answers are built from the template matrix, so the
                    // submission still lists every cell. The branch visibility decides how they
                    // are prepared.
                    val matrixQuestions = getMatrixQuestions(currentFormTemplateId, matrixId).third
                    matrixAnswers = prepareMatrixAnswers(
                        mapToFormQuestionItems(matrixQuestions).flatten(),
                        matrixQuestions.flatten(),
                        matrixId,
                        bQ?.visibleBranchedQuestion ?: false
                    )
                }

                //Matrix analytics
                val nItems = getMatrixQuestions(
                    currentFormTemplateId,
                    matrixId
                ).first.size

                // Counts rows with at least one filled cell. Rows are grouped by freeFormItemId.
                // Example: row A has one of two cells filled and row B has none, so nValues = 1.
                val nValues: Int = run {
                    var count = 0
                    matrixAnswers.groupBy { it.freeFormItemId }
                        .filterValues { it.isNotEmpty() }
                        .forEach { (_, answers) ->
                            if (answers.any { !it.questionValue.isNullOrEmpty() }) count++
                        }
                    count
                }

                // Counts matrices that have at least one filled row, not rows. This goes out as
                // numberOfSubmittedMatrixQuestions.
                if (nValues > 0) totalNumberOfRowItemsInMatrixQuestion++

                val properties = HashMap<String, Any>()

                properties["numberOfRowItemsInMatrixQuestion"] = nItems
                properties["totalNumberOfRowItemsInMatrixQuestion"] = nValues

                BrabetixAnalytics.logTrack("Matrix - Row items total", "Forms", properties)

                // Re-adds this matrix's answers after the earlier removeAll, so none of them is
                // dropped or doubled.
                formSubmissionNetwork.answers.addAll(matrixAnswers)

                // Stored matrix answers are keyed by the submission id. Without one the whole
                // submission fails here.
                if (currentFormSubmissionId.isNotEmpty()) {
                    formsRepository.saveFormSubmissionMatrixLocal(
                        matrixId,
                        currentFormSubmissionId,
                        false,
                        matrixAnswers.filter { it.questionGroupId == matrixId })

                    // In the edit flow the edit copy of this matrix is removed once the answers
                    // are saved.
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

    fun deleteMatrixEditDrafts() {
        if (formEditFlow) {
            formQuestionsObservable.value?.run {
                filter { formQuestion ->
                    formQuestion.questionType == FormQuestionType.MATRIX
                }.forEach { formQuestion ->
                    val matrixId = (formQuestion as FormQuestionItem.MatrixQuestionType).matrixId
                    // Same cast as in deleteFormSubmission; only the edit copies of the matrices
                    // are removed.
                    formsRepository.deleteMatrixSubmissionEdit(currentFormSubmissionId, matrixId, true)
                }
            }
        }
    }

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
}
