package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionType
import java.math.BigDecimal

sealed class FormQuestionItem(
    open val questionId: String = "",
    open val questionName: String = "",
    open val questionType: FormQuestionType,
    open var questionValue: String = "",
    open var mandatory: Boolean = false,
    // indicates that this question has autofill (read-only) value
    open var autofill: Boolean = false,
    //indicates if this question is question in branched flow
    open var branchedQuestion: Boolean = false,
    open var visibleBranchedQuestion: Boolean = false,
    open var attachments: MutableList<FormAttachmentScreenModel> = mutableListOf(),
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = false,
    open var sort: Int = 0,
    open var multiSelectSort: Int = 0,
    open var levelInBranch: Int = 0
) {

    /**
     * Converts the answer to a string for its type; an empty or unparsable value, or any type not
     * listed, returns CommonUtils.UNDEFINED.
     */
    fun getNumericValue(): String {
        return try {
            when (questionType) {
                FormQuestionType.DATETIME -> {
                    // Date-time answers are never parsed and always give DOUBLE_UNDEFINED.
                    DOUBLE_UNDEFINED
                }
                FormQuestionType.INT -> {
                    val bd = BigDecimal(this.questionValue)
                    // toLong drops any fraction, so "12.9" gives "12".
                    bd.toLong().toString()
                }
                FormQuestionType.DECIMAL -> {
                    val bd = BigDecimal(this.questionValue)
                    // Going through Double normalises the text, so "1.50" gives "1.5".
                    bd.toDouble().toString()
                }
                FormQuestionType.SIGNATURE -> {
                    questionValue
                }
                FormQuestionType.GEOLOCATION -> {
                    var loc = GeoLocation(questionValue)
                    // Coordinates take precedence over an address, as "lat;lng"; a value with
                    // neither flag throws and ends as UNDEFINED.
                    if (loc.isLatlng) {
                        "${loc.lat};${loc.lng}"
                    } else if (loc.isAddress) {
                        loc.address
                    } else {
                        throw Exception()
                    }
                }
                else -> {
                    throw Exception()
                }
            }

        } catch (e: Exception) {
            CommonUtils.UNDEFINED
        }
    }

    /**
     * questionValue gets a copy of questionValueDate at construction, so later changes to
     * questionValueDate do not reach it.
     */
    data class DateQuestionType(
        override var questionId: String,
        override var questionName: String,
        var questionValueDate: String,
        var selectedDate: String?,
        override var mandatory: Boolean,
        override var autofill: Boolean,
        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var attachments: MutableList<FormAttachmentScreenModel>,
        override var questionGroupIdForBranching: String?,
        override var areAttachmentsShowing: Boolean,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        questionValue = questionValueDate,
        mandatory = mandatory,
        autofill = autofill,
        branchedQuestion = branchedQuestion,
        visibleBranchedQuestion = visibleBranchedQuestion,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch
    ) {
        companion object {
            val QUESTION_TYPE = FormQuestionType.DATE
        }
    }

    /**
     * The value is always empty, and DESCRIPTION falls to the else branch, so getNumericValue
     * returns UNDEFINED.
     */
    data class DescriptionQuestionType(
        override var questionId: String,
        override var questionName: String

    ) : FormQuestionItem(
        questionId = questionId,
        questionName = questionName,
        questionType = QUESTION_TYPE,
        questionValue = "",
    ) {
        companion object {
            val QUESTION_TYPE = FormQuestionType.DESCRIPTION
        }
    }

    data class Comment(
        var rowId: Long = 0
    ) {

        companion object
    }
}
