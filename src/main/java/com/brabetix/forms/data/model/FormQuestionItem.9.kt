package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Form question item data model
 */
abstract class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    type: FormQuestionType,
    selectedOption: String,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    open var areAttachmentsShowing: Boolean = false,
    open var questionGroupIdForBranching: String?,
    isParentOfBranch: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    open val freeFormItemId: String
) {
    /**
     * Being a data class, its equals, hashCode and copy cover only the properties declared here.
     * The overrides hold the values that are read. Attachments, areAttachmentsShowing and
     * isParentOfBranch are not passed to the base, so the base constructor receives its own
     * defaults for them.
     */
    data class SelectQuestionType(
        override var questionId: String,
        override var questionName: String,
        var options: List<FormQuestionOption>?,
        var selectedOption: String,
        var selectedOptionForUI: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var attachments: List<FormAttachmentScreenModel>,
        override var questionGroupIdForBranching: String?,
        var isParentOfBranch: Boolean,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int,
        override val freeFormItemId: String
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        if (selectedOption.isEmpty()) {
            ""
        } else {
            selectedOption
        },
        mandatory,
        autofill,
        branchedQuestion,
        visibleBranchedQuestion,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
        freeFormItemId = freeFormItemId,
    ) {
        // The type lives in the companion because a superclass constructor call can reference
        // companion members but not instance members.
        companion object {
            val QUESTION_TYPE = FormQuestionType.SELECT
        }
    }
}
