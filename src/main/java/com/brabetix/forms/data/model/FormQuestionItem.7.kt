package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType

/**
 * questionType, answer, answered and errorMessage are not open, so they are fixed when the item is
 * built; a subclass sets them only through this constructor.
 */
sealed class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    val questionType: FormQuestionType,
    val answer: String?,
    open var mandatory: Boolean,
    open var autofill: Boolean,
    open var branchedQuestion: Boolean,
    open var visibleBranchedQuestion: Boolean,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    val answered: Boolean = false,
    open var questionGroupIdForBranching: String?,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int,
    open var multiSelectSort: Int,
    open var levelInBranch: Int,
    val errorMessage: String? = null
) {

    /**
     * photoId becomes the base answer when the item is built. Reassigning photoId later leaves
     * answer unchanged, while copy(photoId = ...) builds a new item with a matching answer.
     * answered stays false and errorMessage stays null.
     */
    data class PhotoQuestionType(
        override var questionId: String,
        override var questionName: String,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        var photoId: String,
        override var attachments: List<FormAttachmentScreenModel>,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        photoId,
        mandatory,
        autofill,
        branchedQuestion,
        visibleBranchedQuestion,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {
        companion object {
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.PHOTO
        }
    }
}
