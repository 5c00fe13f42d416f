package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Sealed, so a when over question items must cover every subclass. Overridden open properties are
 * read from the subclass, so the base defaults for attachments and areAttachmentsShowing apply
 * only to subclasses that don't override them.
 */
sealed class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    val questionType: FormQuestionType,
    val answer: String,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    var focusOnError: Boolean = false,
    open var questionGroupIdForBranching: String?,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    val validationMessage: String? = null
) {

    /**
     * The answer is computed once at construction, so assigning selectedOption later leaves it
     * unchanged; copy() rebuilds it. copy() also resets focusOnError to false and
     * validationMessage to null.
     */
    data class ProductQuestionType(
        override var questionId: String,
        override var questionName: String,
        var selectedOption: String,
        var productCode: String,
        var productName: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,
        override var attachments: List<FormAttachmentScreenModel>,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        answer = if (selectedOption.isEmpty())
            ""
        else selectedOption,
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
            /**
             * Passed to the base constructor so every instance reports PRODUCT.
             */
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.PRODUCT
        }
    }
}
