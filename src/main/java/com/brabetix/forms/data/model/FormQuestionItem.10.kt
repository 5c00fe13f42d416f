package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * questionType, questionValueText and isExtra are plain constructor parameters, not properties, so
 * the base class keeps none of them; each subclass stores its own value fields.
 */
sealed class FormQuestionItem constructor(
    open val questionId: String,
    open val questionName: String,
    questionType: FormQuestionType,
    questionValueText: String,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    isExtra: Boolean = false,
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    open val freeFormItemId: String? = null,
) {
    /**
     * Overrides attachments, questionGroupIdForBranching and areAttachmentsShowing without passing
     * them up, so reads use these fields rather than the base defaults. freeFormItemId is narrowed
     * to non-null here.
     */
    data class TextQuestionType(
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
        override val freeFormItemId: String,
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        questionValueText = questionValueText,
        mandatory = mandatory,
        autofill = autofill,
        branchedQuestion = branchedQuestion,
        visibleBranchedQuestion = visibleBranchedQuestion,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
        freeFormItemId = freeFormItemId,
    ) {
        companion object {
            val QUESTION_TYPE = FormQuestionType.TEXT
        }
    }

    /**
     * signaturePath is passed up as questionValueText. attachments, questionGroupIdForBranching
     * and areAttachmentsShowing are not overridden, so they start as an empty list, null and
     * false, and equals/hashCode ignore them.
     */
    data class SignatureQuestionType(
        override var questionId: String,
        override var questionName: String,
        var signaturePath: String,
        var signatureId: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int,
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        questionValueText = signaturePath,
        mandatory = mandatory,
        autofill = autofill,
        branchedQuestion = branchedQuestion,
        visibleBranchedQuestion = visibleBranchedQuestion,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
    ) {
        companion object {
            val QUESTION_TYPE = FormQuestionType.SIGNATURE
        }
    }
}
