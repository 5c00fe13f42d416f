package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Base for one form question row. Subclasses override the shared fields in their own constructors,
 * so those fields count in data-class equality and copy.
 */
abstract class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    questionType: FormQuestionType,
    answer: String,
    open var mandatory: Boolean = false,
    open var autofill: Boolean = false,
    open var branchedQuestion: Boolean = false,
    open var visibleBranchedQuestion: Boolean = false,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    isParentOfBranch: Boolean = false,
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int = 0,
    open var multiSelectSort: Int = 0,
    open var levelInBranch: Int = 0,
    open val freeFormItemId: String? = null,
) {
    /**
     * Fallback for unrecognised types; it keeps only the id, the name and the raw answer.
     */
    data class UnknownQuestionType(
        override var questionId: String,
        override var questionName: String,
        var answer: String,
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        answer,
    ) {
        companion object {
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.UNKNOWN
        }
    }

    /**
     * The answer given to the base is checkBoxSelected.stringValue at construction time, so
     * reassigning checkBoxSelected later doesn't change it. freeFormItemId must be non-null here.
     */
    data class YesNoQuestionType(
        override var questionId: String,
        override var questionName: String,
        var checkBoxSelected: YesNoCheckboxSelected,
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
        override val freeFormItemId: String,
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        checkBoxSelected.stringValue,
        mandatory,
        autofill,
        branchedQuestion,
        visibleBranchedQuestion,
        attachments,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
        freeFormItemId = freeFormItemId,
    ) {
        enum class YesNoCheckboxSelected(
            var stringValue: String,
        ) {
            YES("true"),
            NO("false"),
            /**
             * The empty string marks an unanswered question.
             */
            NONE("");

            companion object {
                /**
                 * Matching is exact and case-sensitive: "true" gives YES, "false" gives NO, and
                 * anything else ("", "TRUE", "1") gives NONE.
                 */
                fun fromString(stringValue: String): YesNoCheckboxSelected =
                    when (stringValue) {
                        YES.stringValue -> YES
                        NO.stringValue -> NO
                        else -> NONE
                    }
            }
        }

        companion object {
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.YES_NO
        }
    }

}
