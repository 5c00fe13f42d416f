package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Only open members can be overridden. questionType is set by each subclass from its companion
 * QUESTION_TYPE.
 */
sealed class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    val questionType: FormQuestionType,
    var questionValue: String,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    var questionTitleInRed: Boolean = false,
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = true,
    open var sort: Int,
    open var multiSelectSort: Int = 0,
    open var levelInBranch: Int = 0,
    open val freeFormItemId: String? = null
) {

    fun isSelectableQuestion() = questionType in arrayOf(FormQuestionType.SELECT, FormQuestionType.MULTI_SELECT, FormQuestionType.PRODUCT)

    /**
     * True for AUTOFILL and CLEAR, so AutofillQuestionType and ClearQuestionType items always
     * report true.
     */
    fun notSyncableType() = questionType in arrayOf(FormQuestionType.DESCRIPTION, FormQuestionType.AUTOFILL, FormQuestionType.SIGNATURE, FormQuestionType.CLEAR, FormQuestionType.UNKNOWN)

    /**
     * Overrides shadow the base values, so branchedQuestion and visibleBranchedQuestion read the
     * constructor arguments, not the false passed up. questionValue copies barcode only once, so
     * later writes to barcode leave it unchanged. equals and hashCode ignore questionValue and
     * questionTitleInRed.
     */
    data class BarcodeQuestionType(
        override var questionId: String,
        override var questionName: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,

        var barcode: String,
        override var attachments: List<FormAttachmentScreenModel>,

        /**
         * Set true if this question has linked child question
         */
        override var branchedQuestion: Boolean,

        /**
         * If this question is visible when it is child in branched question
         */
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,

        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = BarcodeQuestionType.QUESTION_TYPE,
        questionValue = barcode,
        mandatory = mandatory,
        autofill = autofill,
        branchedQuestion = false,
        visibleBranchedQuestion = false,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {

        companion object {
            val QUESTION_TYPE = FormQuestionType.BARCODE
        }
    }

    /**
     * Data class equality uses only questionId and questionName. All other fields start at fixed
     * defaults.
     */
    data class AutofillQuestionType(
        override var questionId: String,
        override var questionName: String
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = AutofillQuestionType.QUESTION_TYPE,
        questionValue = "",
        mandatory = false,
        autofill = false,
        branchedQuestion = false,
        visibleBranchedQuestion = false,
        sort = 0,
        multiSelectSort = 0,
        levelInBranch = 0
    ) {

        companion object {
            val QUESTION_TYPE = FormQuestionType.AUTOFILL
        }
    }

    /**
     * This is a plain class, so instances compare by identity even though they all share the id
     * "clearQuestionId".
     */
    class ClearQuestionType : FormQuestionItem(
        questionId = "clearQuestionId",
        questionName = "clearQuestion",
        questionType = ClearQuestionType.QUESTION_TYPE,
        questionValue = "",
        mandatory = false,
        autofill = false,
        branchedQuestion = false,
        visibleBranchedQuestion = false,
        sort = 0,
        multiSelectSort = 0,
        levelInBranch = 0
    ) {

        companion object {
            val QUESTION_TYPE = FormQuestionType.CLEAR
        }
    }

}
