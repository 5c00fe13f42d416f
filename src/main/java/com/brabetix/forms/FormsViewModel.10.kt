package com.brabetix.forms

import com.brabetix.core.data.entity.forms.FormEditability
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FormsViewModel: FormsParentViewModel(), KoinComponent {

    companion object

    private val formsRepository: FormsRepository = get()
    private var currentPlaceId: String? = null
    private var rootParentQuestions: List<FormSubmissionAnswer> = emptyList()

    private var groupsForShow: MutableMap<String, String> = mutableMapOf()

    fun saveGdprDisclaimer() {
        formsRepository.saveGdprDisclaimer()
    }

    fun canEditForm(formTemplateId: String, formSubmissionId: String): FormEditability {
        return formsRepository.canEditForm(formTemplateId, formSubmissionId)
    }

    fun isEmailingEnabled(): Boolean {
        return formsRepository.isEmailingEnabled()
    }

    /**
     * The cast must match questionType or it throws. Unknown types come back unchanged, ignoring
     * visible.
     */
    private fun setBranchedQuestionForType(question: FormQuestionItem, visible: Boolean): FormQuestionItem {
        return when(question.questionType) {
            FormQuestionType.TEXT -> (question as FormQuestionItem.TextQuestionType).copy(visible = visible)
            FormQuestionType.NUMERIC -> (question as FormQuestionItem.NumericQuestionType).copy(visible = visible)
            FormQuestionType.DATE -> (question as FormQuestionItem.DateQuestionType).copy(visible = visible)
            FormQuestionType.YES_NO -> (question as FormQuestionItem.YesNoQuestionType).copy(visible = visible)
            FormQuestionType.SELECT -> (question as FormQuestionItem.SelectQuestionType).copy(visible = visible)
            FormQuestionType.BARCODE -> (question as FormQuestionItem.BarcodeQuestionType).copy(visible = visible)
            FormQuestionType.HEADER -> (question as FormQuestionItem.HeaderQuestionType).copy(visible = visible)
            FormQuestionType.MULTI_SELECT -> (question as FormQuestionItem.MultiSelectQuestionType).copy(visible = visible)
            FormQuestionType.PHOTO -> (question as FormQuestionItem.PhotoQuestionType).copy(visible = visible)
            FormQuestionType.MULTI_PHOTO -> (question as FormQuestionItem.MultiPhotoQuestionType).copy(visible = visible)
            FormQuestionType.PRODUCT -> (question as FormQuestionItem.ProductQuestionType).copy(visible = visible)
            FormQuestionType.MATRIX -> (question as FormQuestionItem.MatrixQuestionType).copy(visible = visible)
            else -> question as FormQuestionItem.UnknownQuestionType
        }
    }

    private fun setupBranching(questions: List<FormQuestion>, questionGroups: List<QuestionGroup>): List<FormQuestion> {
        markParentsInBranches(questions, questionGroups)

        val questionsSortedForLevelCheck = recalculateSortOrder(questions)
        for (question in questionsSortedForLevelCheck) {
            if (question.questionGroupId != null)
                question.levelInBranch = findLevelInBranch(questionGroups, questions, question)
        }

        // The sort is stable, so questions on the same level keep their group and sortOrder order.
        val questionsSorted = questionsSortedForLevelCheck.sortedBy { it.levelInBranch }.toMutableList()

        var reorderedQuestions: MutableList<FormQuestion> = setupMultiSelectSort(questionsSorted, questionGroups)

        val hasMultiselect = reorderedQuestions.firstOrNull { it.multiselectGroupSort > 0 }

        // When any question has multiselectGroupSort above 0, each level is reordered by it,
        // highest first.
        hasMultiselect?.let {
            val questionsByLevel = reorderedQuestions.groupBy { it.levelInBranch }.mapValues { entry ->
                entry.value.sortedByDescending { it.multiselectGroupSort }
            }
            reorderedQuestions = mutableListOf()
            for (level in questionsByLevel.keys.sorted())
                reorderedQuestions.addAll(questionsByLevel[level] ?: emptyList())
        }

        for (rootParent in rootParentQuestions)
            setupBranchingForQuestions(questions, questionGroups, rootParent, reorderedQuestions)

        return reorderedQuestions
    }

    /**
     * Level is the number of trigger hops from a question up to one with no group. For example, a
     * question whose group is triggered by an ungrouped question gets 1, and one more nesting gets
     * 2. The first trigger found among the questions decides the level, and an unknown group gives
     * 0.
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
     * formQuestionNumber order. Groups appear in the order of their first question by dataSort.
     */
    private fun recalculateSortOrder(questions: List<FormQuestion>): List<FormQuestion> {
        val fixedSortFormQuestions = questions
            .sortedBy { it.dataSort }
            .groupBy { it.questionGroupId }
            .flatMap { group ->
                group.value.sortedBy { it.formQuestionNumber }.mapIndexed { index, formQuestion ->
                    formQuestion.apply { sortOrder = index + 1 }
                }
            }
        return fixedSortFormQuestions
     }

    private fun setupBranchingForQuestions(questions: List<FormQuestion>, questionGroups: List<QuestionGroup>, formSubmissionAnswer: FormSubmissionAnswer, reorderedQuestions: MutableList<FormQuestion>) {
        // This is cleared on every call, so each root parent answer is matched on its own.
        groupsForShow = mutableMapOf()

        for (group in questionGroups) {
            for (trigger in group.triggeredByList) {
                // An answer matches a trigger on both question id and value. A multi-select answer
                // also matches if any of its values equals the trigger value, without checking the
                // question id.
                if ((trigger.questionValue != formSubmissionAnswer.questionValue || trigger.questionId != formSubmissionAnswer.questionId) &&
                    (formSubmissionAnswer.type != FormQuestionType.MULTI_SELECT.value || formSubmissionAnswer.questionValues?.firstOrNull { it == trigger.questionValue } == null)) {
                    continue
                }

                groupsForShow[group.id] = trigger.questionId
                searchForGroupsInFormTemplateToShow(group.id, questions, questionGroups)
            }
        }

        val questionsBlockedShow = mutableListOf<String>()
        for (question in reorderedQuestions) {
            // Questions whose group id is empty are never moved.
            groupsForShow.keys.firstOrNull { it == question.questionGroupId }?.let {
                if (it.isNotEmpty())
                    questionsBlockedShow.add(question.id)
            }
        }

        // Reinsert each shown question after its triggering question, offset by its order within the group
        for (questionToShow in questionsBlockedShow) {
            // The question is removed before the trigger is looked up, so the trigger's index
            // already reflects the removal.
            val questionToShowIndex = reorderedQuestions.indexOfFirst { it.id == questionToShow }
            val questionToShow = reorderedQuestions[questionToShowIndex]
            reorderedQuestions.removeAt(questionToShowIndex)
            val triggeredByQuestionId = groupsForShow[questionToShow.questionGroupId]
            // Question sortOrder is 1-based within its group, so the first question of a group
            // lands right after its trigger. With the trigger at index 4 and sortOrder 2, the
            // question goes to index 6.
            reorderedQuestions.indexOfFirst { it.id == triggeredByQuestionId }
                .let { triggerById ->
                    reorderedQuestions.add(triggerById + questionToShow.sortOrder, questionToShow.copy(visible = true, editable = true))
                }
        }
    }

    private fun searchForGroupsInFormTemplateToShow(questionGroupId: String, questions: List<FormQuestion>, questionGroups: List<QuestionGroup>, ) {
        for (question in questions) {
            if (question.questionGroupId == questionGroupId) {
                for (group in questionGroups) {
                    for (trigger in group.triggeredByList) {
                        // Only "Basic" groups match on the exact answer. A multi-select answer is
                        // split on commas, and any part equal to the trigger value matches
                        // whatever the group type or question id. Each match recurses so nested
                        // groups are shown too.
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

    fun isEditEnabled(): Boolean {
        return formsRepository.isEditEnabled()
    }

    fun canSubmitForm(): Boolean {
        return activitiesUseCase.canSubmitActivity(currentPlaceId)
    }
}
