package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * Base for form question rows. Subclasses override the open properties, so reads go to the
 * subclass's fields.
 */
abstract class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    questionType: FormQuestionType,
    answer: String?,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = listOf(),
    isParentOfBranch: Boolean = false,
    open var questionGroupIdForBranching: String?,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    tag: Any? = null
) {

    /**
     * Data class whose base answer is built once at construction from selectedOptions joined with
     * commas, so ["a", "b"] gives "a,b" and an empty selection gives "". Later edits to
     * selectedOptions do not rebuild that value.
     */
    data class MultiSelectQuestionType(
        override var questionId: String,
        override var questionName: String,
        var options: List<FormQuestionOption>?,
        var selectedOptions: ArrayList<String>,
        var selectedOptionsForUI: ArrayList<String>,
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
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        if (selectedOptions.isNotEmpty()) selectedOptions.joinToString(separator = ",")
        else "",

        mandatory,
        autofill,
        branchedQuestion,
        visibleBranchedQuestion,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {
        /**
         * Kept on the companion so the type can be passed to the superclass constructor before the
         * instance exists.
         */
        companion object {
            val QUESTION_TYPE = FormQuestionType.MULTI_SELECT
        }
    }
}
