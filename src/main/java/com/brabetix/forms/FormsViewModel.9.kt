package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.forms.data.model.FormQuestionItem
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.util.Date

class FormsViewModel(
        formId: String,
        accountId: String,
        clientId: String?,
        locationId: String?,
        visitId: String?,
        isAdHoc: Boolean?
) : FormsParentViewModel(formId, accountId, clientId, locationId, visitId, isAdHoc), KoinComponent {

    private val formQuestionsObservable: MutableLiveData<List<FormQuestionItem>> = MutableLiveData()
    private val formTemplateObservable: MutableLiveData<FormTemplate> = MutableLiveData()

    private var questionTouched = false

    private val multiPhotoProductCategoryMissing: MutableLiveData<Boolean> = MutableLiveData()

    private val emptyMandatoryQuestions: MutableLiveData<Boolean> = MutableLiveData()

    private lateinit var groupsForShow: MutableMap<String, String>
    private lateinit var groupsForHide: MutableList<String>

    private fun checkMandatoryQuestions(formQuestions: List<FormQuestionItem>?): Boolean {
        var emptyMandatoryQuestionFound = false
        formQuestions?.forEach {
            // A mandatory question counts as unanswered only while it is outside a branch or its
            // branch is visible. A NUMERIC answer of just "." or "," is treated as empty too.
            if (it.mandatory && it.questionValue.isNullOrEmpty() && (!it.branchedQuestion || it.visibleBranchedQuestion == true)) {
                emptyMandatoryQuestionFound = true
            } else if (it.mandatory && it.questionType == FormQuestionType.NUMERIC && (it.questionValue == "." || it.questionValue == ",") && (!it.branchedQuestion || it.visibleBranchedQuestion == true)) {
                emptyMandatoryQuestionFound = true
            }
            Timber.i(
                    "NewForm ${it.questionType} for questionId: ${it.questionId} value: ${it.questionValue}"
            )
        }

        // The flag is only ever set to true here. The loop never stops early, so every question is
        // logged.
        if (emptyMandatoryQuestionFound) {
            emptyMandatoryQuestions.value = true
            return false
        } else return true
    }

    /**
     * Stops at the first image-recognition multi-photo question that has photos but no product
     * categories. A failed cast gives null and fails the check.
     */
    private fun checkMultiPhotoCategoriesMandatory(multiPhotoQuestions: List<FormQuestionItem>): Boolean {
        var multiPhotoImageRecognition: FormQuestionItem.MultiPhotoQuestionType? = null
        multiPhotoQuestions.forEach {
            if (it.questionType == FormQuestionType.MULTI_PHOTO) {
                multiPhotoImageRecognition = it as? FormQuestionItem.MultiPhotoQuestionType
                if (multiPhotoImageRecognition?.isImageRecognitionQuestion == true && multiPhotoImageRecognition?.photosList?.isNotEmpty() == true && multiPhotoImageRecognition?.productCategories?.isEmpty() == true) {
                    multiPhotoProductCategoryMissing.value = true
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null list gives false. Returns at the first question with any non-empty value.
     */
    private fun findOneAnsweredQuestion(formQuestions: List<FormQuestionItem>?): Boolean {
        formQuestions?.forEach {
            if (it.questionValue.isNotEmpty() && it.questionValue.length > 0) return true
        }
        return false
    }


    fun setTextValueToQuestion(questionId: String, text: String) {
        questionTouched = true
        // The list is copied so LiveData receives a new instance. The value is posted even when
        // the id is not found or the type differs. It becomes null when nothing was published yet.
        val formQuestionsOnUI: MutableList<FormQuestionItem>? =
                formQuestionsObservable.value?.toMutableList()
        val questionIndex = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        }

        // indexOfFirst yields -1 when absent and updates only the first question with that id.
        if (formQuestionsOnUI != null && questionIndex != null && questionIndex != -1) {
            val questionType = formQuestionsOnUI[questionIndex]
            if (questionType is FormQuestionItem.TextQuestionType)
                formQuestionsOnUI[questionIndex] = questionType.copy(questionValue = text)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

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
                formQuestionsOnUI[questionIndex] = questionType.copy(questionValue = text)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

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
                        yesOrNo = FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected.fromString(
                                yesNoValue,
                        )
                )
                formQuestionsOnUI[questionIndex] = updatedQuestionType

                // The raw yesNoValue string is compared against each trigger's questionValue.
                setupBranching(
                        triggerQuestionId = updatedQuestionType.questionId,
                        selectedOptionIds = listOf(yesNoValue),
                        formQuestionsOnUI = formQuestionsOnUI
                )
            }

            // Unlike the text setter, nothing is posted when the id is not found.
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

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
                // A null date clears both the value and the stored date.
                formQuestionsOnUI[questionIndex] = if (selectedDate != null) questionType.copy(
                        questionValue = DateTimeUtil.toISODate(selectedDate),
                        questionDate = DateTimeUtil.toISODate(selectedDate),
                ) else questionType.copy(questionValue = "", questionDate = null)
        }
        formQuestionsObservable.value = formQuestionsOnUI
    }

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
                formQuestionsOnUI[questionIndex] = questionType.copy(typedBarcode = barcode)
            // Nothing is posted when the id is not found.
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
        // These maps are rebuilt on every branching pass. Both search functions write into them,
        // so the maps must be set before any search runs.
        groupsForShow = mutableMapOf()
        groupsForHide = mutableListOf()
        // Sorting by sort is stable. With multi-select sorting, the order becomes level ascending,
        // then multiSelectSort descending: level 0 [a(1), b(3)] and level 1 [c(2)] give b, a, c.
        // The shown questions are moved in this order.
        var sortedFormQuestions = formQuestionsOnUI.sortedBy { it.sort }.toMutableList()

        // With multi-select sorting, order the questions by branch level and, inside a level, descending
        if (sortedFormQuestions.firstOrNull { it.multiSelectSort > 0 } != null) {
            val grouped = sortedFormQuestions.groupBy { it.levelInBranch }
            val grouped2 = grouped.mapValues { (_, list) -> list.sortedByDescending { it.multiSelectSort } }
            sortedFormQuestions = mutableListOf()
            grouped2.keys.sorted().forEach { level ->
                val questions = grouped2[level] ?: emptyList()
                sortedFormQuestions.addAll(questions)
            }
        }

        // Each group triggered by this question is either shown or hidden. A shown group pulls in
        // its nested groups whose triggers are already answered. A hidden group drags down every
        // group triggered from inside it. The group trigger graph must not contain cycles, or the
        // recursion never ends.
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

        sortedFormQuestions.forEach {
            // A group listed for both showing and hiding is shown. A question is added to
            // idsToHide once per matching entry, and hiding the same question twice changes
            // nothing.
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

        // A shown question is removed and re-inserted at its trigger question's index plus its own
        // sort. A trigger at index 4 and sort 2 give index 6. groupsForShow maps group id to
        // trigger question id.
        idsToShow.forEach { idToShow ->
            val indexOfQuestionToMove = formQuestionsOnUI.indexOfFirst { it.questionId == idToShow }
            // Every id here came from a copy of formQuestionsOnUI, so the index is never -1.
            val questionToMove = formQuestionsOnUI[indexOfQuestionToMove]
            formQuestionsOnUI.removeAt(indexOfQuestionToMove)
            val questionToMoveGroupId = groupsForShow[questionToMove.questionGroupIdForBranching]
            val indexOfDependantQuestion =
                    formQuestionsOnUI.indexOfFirst { it.questionId == questionToMoveGroupId }
            formQuestionsOnUI.add(indexOfDependantQuestion + questionToMove.sort,
                    setBranchedQuestionForType(questionToMove, true))
        }

        idsToHide.forEach { idToHide ->
            val indexOfQuestionToHide = formQuestionsOnUI.indexOfFirst { it.questionId == idToHide }
            val questionToHide = formQuestionsOnUI[indexOfQuestionToHide]
            // A hidden question keeps its position and only loses visibility.
            formQuestionsOnUI[indexOfQuestionToHide] = setBranchedQuestionForType(questionToHide, false)
        }
    }

    private fun searchForGroupsToShow(questionGroupId: String) {
        // Nested triggers are matched against the last published list, not the formQuestionsOnUI
        // still being edited.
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

    private fun searchForGroupsToHide(questionGroupId: String) {
        // Hiding uses the template's questions and ignores answers, so everything reachable from
        // the group is hidden.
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
}
