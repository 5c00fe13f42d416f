package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Subclasses override most of these properties, so the values passed up here are shadowed by the
 * subclass fields. questionType and rowsAnswered are plain constructor parameters and are not
 * stored on the base.
 */
sealed class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    questionType: FormQuestionType,
    rowsAnswered: String,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int
) {

    /**
     * mandatory and autofill are not overridden here, so a header always reports false for both.
     * The false branching flags passed to the base are shadowed by this class's own values.
     */
    data class HeaderQuestionType(
        override var questionId: String,
        override var questionName: String,
        val headerNumber: Int,
        override var attachments: List<FormAttachmentScreenModel>,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        rowsAnswered = "",
        mandatory = false,
        autofill = false,
        branchedQuestion = false,
        visibleBranchedQuestion = false,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {

        companion object {
            val QUESTION_TYPE = FormQuestionType.HEADER
        }
    }
    /**
     * attachments and areAttachmentsShowing are inherited, so they start as an empty list and
     * false. rowsAnswered is readable only through this class's own property.
     */
    data class MatrixQuestionType(
        val matrixId: String,
        override var questionId: String,
        override var questionName: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int,
        val numberOfRows: Int,
        val rowsAnswered: String,
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        rowsAnswered = rowsAnswered,
        mandatory = mandatory,
        autofill = autofill,
        branchedQuestion = branchedQuestion,
        visibleBranchedQuestion = visibleBranchedQuestion,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {

        companion object {
            val QUESTION_TYPE = FormQuestionType.MATRIX
        }
    }

}
