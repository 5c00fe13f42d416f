package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.data.FormsRepository
import org.koin.core.component.KoinComponent

class FormsViewModel(
    private val formsRepository: FormsRepository
) : FormsParentViewModel(), KoinComponent {

    private val formTemplateObservable = MutableLiveData<FormTemplate>()
    private val startAutofillDialog = MutableLiveData<Boolean>()
    private val finishActivity = MutableLiveData<Boolean>()
    private var questionForUI: List<FormQuestion> = mutableListOf()
    private var rootParentQuestions = mutableListOf<FormSubmissionAnswer>()
    private val showEmptyScreen = MutableLiveData<Boolean>()

    private var currentFormTemplateId: String? = null
    private var currentFormSubmissionId: String = ""
    private var currentPlaceId: String? = null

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
            // With matrix questions disabled, every question sitting in a group that a matrix
            // question points to through matrixGroupId is removed, then the matrix questions
            // themselves.
            if (!getConfigHelper().isMatrixQuestionEnabled()) {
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
            // Outside the draft flow the questions are rebuilt from the submission's answers, one
            // per answer, so template questions without an answer are not shown.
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

        // Branching uses the submission's question groups; without them every question is shown as
        // a flat list.
        questionForUI = formSubmission.questionGroups?.let {
            setupBranching(formTemplate.questions, it)
        } ?: formTemplate.questions.toMutableList()

        // An empty result shows the empty screen and leaves the observable template unchanged.
        if (questionForUI.isEmpty()) {
            showEmptyScreen.value = true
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
                matrixId = answer.matrixId ?: "",
            )
        }
    }

    private fun markParentsInBranches(
        questions: List<FormQuestion>,
        questionGroups: List<QuestionGroup>
    ): ArrayList<FormQuestion> {
        // The cast requires an ArrayList at runtime, otherwise ClassCastException; the caller's
        // list is modified in place.
        val formatedQuestions = questions as ArrayList<FormQuestion>
        for ((i, question) in questions.withIndex()) {
            for (group in questionGroups) {
                // Only groups of type "Basic" mark their triggering questions as branch parents.
                if (group.type == "Basic") {
                    for (trigger in group.triggeredByList) {
                        if (trigger.questionId == question.id) {
                            // copy() replaces the element, so references to the old object keep
                            // isParentOfBranch unchanged.
                            formatedQuestions[i] = formatedQuestions[i].copy(isParentOfBranch = true)
                        }
                    }
                }
            }
        }
        return formatedQuestions
    }

    private fun setupMultiSelectSort(
        questions: List<FormQuestion>,
        questionGroups: List<QuestionGroup>
    ): ArrayList<FormQuestion> {
        // Same in-place cast as above; the returned list is the caller's list.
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
        // The dialog is shown only while the prefill is fetched; it is hidden before either
        // outcome.
        startAutofillDialog.value = true
        val formSubmission = formsRepository.getFormPrefill(
            currentPlaceId,
            currentFormTemplateId
        )
        startAutofillDialog.value = false
        // With no earlier submission for this place and template, the plain empty form is loaded
        // instead.
        if (formSubmission == null) {
            loadEmptyForm(formTemplate)
            return
        }
        formTemplate.questions.forEach { question ->
            formSubmission.answers.forEach { answer ->
                if (answer.questionId == question.id && answer.type == question.type.value) {
                    // Only questions marked for auto-fill take the previous answer; the rest stay
                    // blank.
                    if (question.isAutoFill) {
                        fillAnswers(answer, question)
                    }
                }
            }
        }

        // Here branching uses the template's groups, not the prefill submission's.
        questionForUI = formTemplate.questionGroups?.let {
            setupBranching(formTemplate.questions, it)
        } ?: formTemplate.questions.toMutableList()

        formTemplate.questions = questionForUI
        formTemplateObservable.value = formTemplate

        sendChangesToView(
            formatQuestionsForUI(
                formTemplateObservable.value?.questions,
                formTemplate,
                prefilledSubmission = formSubmission
            )
        )
    }

    private fun editFlow(formTemplate: FormTemplate) {
        val formSubmission = formsRepository.getFormSubmission(currentFormSubmissionId)
        // In edit mode a missing submission closes the screen rather than only logging.
        if (formSubmission == null) {
            finishActivity.value = true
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

    private fun fillAnswers(
        answer: FormSubmissionAnswer,
        formTemplateQuestion: FormQuestion
    ) {
        when (answer.type) {
            FormQuestionType.MULTI_PHOTO.value -> {
                // Selected values are stored comma-joined, e.g. ["a", "b"] becomes "a,b".
                formTemplateQuestion.answer =
                    answer.questionValues?.joinToString(",") ?: ""
                formTemplateQuestion.productCategories =
                    answer.multiPhotoValue?.categories?.map {
                        ProductCategory(it.id, it.name)
                    } ?: emptyList()
                formTemplateQuestion.photosList = answer.multiPhotoValue?.photos?.map {
                    // A photo not found locally keeps its guid with an empty filePath; a missing
                    // order becomes 0.
                    val photo = formsRepository.getPhoto(it.photoGuid)
                    MultiPhotoAnswer(
                        photoGuid = it.photoGuid,
                        order = it.order ?: 0,
                        filePath = photo?.filePath ?: "",
                        overlayLeftPercentage = it.overlayLeftPercentage ?: 0.0,
                    )
                } ?: emptyList()
            }

            FormQuestionType.MULTI_SELECT.value -> {
                formTemplateQuestion.answer =
                    answer.questionValues?.joinToString(",") ?: ""
                // Ungrouped multi-select answers are collected as root parents of branching.
                if (answer.questionGroupId == null) {
                    rootParentQuestions.add(answer)
                }
            }

            FormQuestionType.PRODUCT.value -> {
                val answerToSetup = answer.questionValue
                val productData = answer.productData
                // The answer is set only when both the value and the product data exist; otherwise
                // the question keeps its previous answer.
                if (productData != null && answerToSetup != null) {
                    formTemplateQuestion.answer = answerToSetup
                    formTemplateQuestion.productCode = productData.productCode
                    formTemplateQuestion.productName = productData.productName
                }
            }

            FormQuestionType.MATRIX.value -> {
                // The answer is the number of distinct matrix items with a non-empty value, e.g.
                // item A answered twice, B once, C empty gives "2".
                val numberOfSelectedItems = formsRepository.getFormSubmissionMatrix(
                    matrixId = answer.matrixId ?: "",
                    formSubmissionId = currentFormSubmissionId,
                )?.filter {
                    !it.questionValue.isNullOrEmpty()
                }?.groupBy { it.freeFormItemId }?.size
                formTemplateQuestion.answer = numberOfSelectedItems.toString()
            }

            // headers carry no answer
            FormQuestionType.HEADER.value -> {}

            else -> {
                when (answer.type) {
                    FormQuestionType.SELECT.value, FormQuestionType.YES_NO.value -> {
                        // Ungrouped select and yes/no answers are also root parents.
                        if (answer.questionGroupId == null) {
                            rootParentQuestions.add(answer)
                        }
                    }
                }
                // A null value leaves the question's existing answer untouched.
                answer.questionValue?.let { formTemplateQuestion.answer = it }
            }
        }
    }


}
