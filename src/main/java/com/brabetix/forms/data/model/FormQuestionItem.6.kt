package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Base for one form question row. questionType, questionValueText and answered are bare
 * constructor parameters, so this class stores none of them; a subclass needing the value text
 * must declare its own property.
 */
abstract class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    questionType: FormQuestionType,
    questionValueText: String?,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    answered: Boolean = false,
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    open val freeFormItemId: String,
) {
    /**
     * Attachments, branching group and attachment visibility are not passed up, so the base gets
     * its defaults; callers read the overriding properties here instead.
     */
    data class NumericQuestionType(
        override var questionId: String,
        override var questionName: String,
        var questionValueText: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var attachments: List<FormAttachmentScreenModel>,
        override var questionGroupIdForBranching: String?,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int,
        override val freeFormItemId: String
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        questionValueText,
        mandatory,
        autofill,
        branchedQuestion,
        visibleBranchedQuestion,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
        freeFormItemId = freeFormItemId
    ) {
        companion object {
            /**
             * Every numeric question gives this fixed type to the base constructor.
             */
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.NUMERIC
        }
    }
}
