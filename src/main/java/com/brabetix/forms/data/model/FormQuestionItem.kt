/*
 * Models each question of a form as one subclass of a sealed base, so a `when` over a
 * FormQuestionItem can cover every subclass. Subclasses that carry an answer keep it in their own
 * typed fields, such as a barcode, a date, selected option ids, photo ids or a yes/no choice. At
 * construction each one turns that answer into the shared string questionValue and fixes
 * questionType from its companion QUESTION_TYPE. The base then works only on that string and type:
 * it separates selectable and non-syncable types and converts the value to a numeric or location
 * string. Branching flags, the branch group id, nesting level and sort fields travel with each
 * item and are read through the base properties.
 */
package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType
import java.math.BigDecimal

/**
 * Most subclasses redeclare the open properties with their own backing fields. Reads through the
 * base type then return the subclass value, not the argument passed up to this constructor.
 * questionType, questionValue and questionTitleInRed are not open, so these base fields are their
 * only copies. questionValue is a copy taken at construction. Reassigning or mutating a subclass
 * field later, such as barcode or selectedOptions, leaves questionValue unchanged unless
 * questionValue itself is set.
 */
sealed class FormQuestionItem(
    open val questionId: String,
    open val questionName: String,
    val questionType: FormQuestionType,
    var questionValue: String,
    open var mandatory: Boolean = false,
    open var autofill: Boolean = false,
    open var branchedQuestion: Boolean = false,
    open var visibleBranchedQuestion: Boolean = false,
    open var attachments: List<FormAttachmentScreenModel> = emptyList(),
    var questionTitleInRed: Boolean = false,
    open var questionGroupIdForBranching: String? = null,
    open var areAttachmentsShowing: Boolean = true,
    open var sort: Int = 0,
    open var multiSelectSort: Int = 0,
    open var levelInBranch: Int = 0,
    open val freeFormItemId: String? = null
) {

    /**
     * True only for SELECT, MULTI_SELECT and PRODUCT, the three types whose answer comes from
     * picking options or a product. A new array is built on each call.
     */
    fun isSelectableQuestion() = questionType in arrayOf(FormQuestionType.SELECT, FormQuestionType.MULTI_SELECT, FormQuestionType.PRODUCT)

    /**
     * True for DESCRIPTION, AUTOFILL, SIGNATURE, CLEAR and UNKNOWN; every other type, including
     * the three selectable ones, counts as syncable.
     */
    fun notSyncableType() = questionType in arrayOf(FormQuestionType.DESCRIPTION, FormQuestionType.AUTOFILL, FormQuestionType.SIGNATURE, FormQuestionType.CLEAR, FormQuestionType.UNKNOWN)

    /**
     * Barcode answer: the scanned text in barcode becomes questionValue. The base receives false
     * for both branching flags. Both flags are overridden here, though, so reads of
     * branchedQuestion and visibleBranchedQuestion return the values given to this constructor.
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

        // Each subclass keeps its type in a companion QUESTION_TYPE, read while building the base,
        // so a given subclass always reports the same FormQuestionType.
        companion object {
            val QUESTION_TYPE = FormQuestionType.BARCODE
        }
    }

    /**
     * Placeholder with only an id and a name. Its value is empty, its flags false and its ordering
     * fields zero, and notSyncableType reports true for it.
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
     * Not a data class, so two instances are equal only when they are the same object. Every
     * instance shares the fixed id and name below and an empty value.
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

    /**
     * Converts questionValue into a string for numeric use according to questionType. Parse
     * failures and unsupported types both end in the catch below and come back as
     * CommonUtils.UNDEFINED, so no Exception reaches the caller.
     */
    fun getNumericValue(): String {
        return try {
            when (questionType) {
                // Returns the DOUBLE_UNDEFINED constant without reading the value at all.
                FormQuestionType.DATETIME -> {
                    DOUBLE_UNDEFINED
                }
                FormQuestionType.INT -> {
                    // BigDecimal accepts forms such as "12.7" or "1e3". toLong drops the fraction,
                    // so "12.7" gives "12" and "1e3" gives "1000". A blank or non-numeric value
                    // throws NumberFormatException and ends in UNDEFINED. A value beyond the Long
                    // range keeps only its low-order 64 bits.
                    val bd = BigDecimal(this.questionValue)
                    bd.toLong().toString()
                }
                FormQuestionType.DECIMAL -> {
                    // Parsed through BigDecimal with the same rules as INT, then printed as a
                    // Double: "3.50" becomes "3.5" and "5" becomes "5.0". A magnitude above the
                    // Double range prints as "Infinity".
                    val bd = BigDecimal(this.questionValue)
                    bd.toDouble().toString()
                }
                FormQuestionType.SIGNATURE -> {
                    // Signature values are returned exactly as stored, with no numeric check.
                    questionValue
                }
                FormQuestionType.GEOLOCATION -> {
                    // GeoLocation parses the stored value. A coordinate pair is emitted as lat and
                    // lng joined by a semicolon, for example "45.1;7.6". Otherwise the address
                    // string is emitted.
                    var loc = GeoLocation(questionValue)
                    // isLatlng is tested before isAddress, so if GeoLocation reported both, the
                    // coordinate form wins.
                    if (loc.isLatlng) {
                        "${loc.lat};${loc.lng}"
                    } else if (loc.isAddress) {
                        loc.address
                    } else {
                        // A value that is neither coordinates nor an address is routed to the
                        // UNDEFINED result through this throw.
                        throw Exception()
                    }
                }
                else -> {
                    // Every type not matched above, with DATE, NUMERIC and TEXT among them, lands
                    // here and comes back as UNDEFINED.
                    throw Exception()
                }
            }

        } catch (e: Exception) {
            // Catches both the deliberate throws above and any parsing error from BigDecimal or
            // GeoLocation.
            CommonUtils.UNDEFINED
        }
    }

    /**
     * Date answer: questionValueDate becomes questionValue. selectedDate is kept only on this
     * subclass and may be null.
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
        override var attachments: List<FormAttachmentScreenModel>,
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
     * Display-only text with an empty value. Every flag and ordering field keeps the base default:
     * false, zero, empty attachments and attachments shown.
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

    /**
     * Holds only a row id that defaults to 0. Unlike the other nested classes it does not extend
     * FormQuestionItem, so it has no question type or value.
     */
    data class Comment(
        var rowId: Long = 0
    ) {

        companion object
    }

    /**
     * Section header: headerNumber is held only here and the value is empty. mandatory and
     * autofill are not overridden, so the literal false passed to the base is what reads return.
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
        questionValue = "",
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
     * Matrix answer: questionValue is the rowsAnswered string as given, while numberOfRows and
     * matrixId stay on this subclass. Attachments and areAttachmentsShowing are not overridden, so
     * they keep the base defaults of empty and true.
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
        questionValue = rowsAnswered,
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

    /**
     * Photo set: questionValue is the ids of photosList joined by commas, so ids "a" and "b" give
     * "a,b" and an empty list gives "". autofill is always false because it is passed as a literal
     * and not overridden. Attachments keep the empty default.
     */
    data class MultiPhotoQuestionType(
        override var questionId: String,
        override var questionName: String,
        override var mandatory: Boolean,

        var isImageRecognitionQuestion: Boolean,
        var photosList: List<MultiPhotoAnswer>,
        var productCategories: List<ProductCategory>,

        override var branchedQuestion: Boolean,
        override var visibleBranchedQuestion: Boolean,
        override var questionGroupIdForBranching: String?,
        override var sort: Int,
        override var multiSelectSort: Int,
        override var levelInBranch: Int
    ) : FormQuestionItem(
        questionId,
        questionName,
        QUESTION_TYPE,
        photosList.map { p -> p.id }.joinToString(","),
        mandatory,
        false,
        branchedQuestion,
        visibleBranchedQuestion,
        questionGroupIdForBranching = questionGroupIdForBranching,
        sort = sort,
        multiSelectSort = multiSelectSort,
        levelInBranch = levelInBranch,
    ) { companion object {
        val QUESTION_TYPE = FormQuestionType.MULTI_PHOTO
    } }

    /**
     * Multiple choice: selectedOptions joined by commas becomes questionValue, so ["2","5"] gives
     * "2,5". The isNotEmpty check returns "" for an empty list, which joinToString would also
     * produce. selectedOptionsForUI is a separate list and never feeds the value.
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
        companion object {
            val QUESTION_TYPE = FormQuestionType.MULTI_SELECT
        }
    }

    /**
     * Free-entry number: questionValueText is stored exactly as entered, and freeFormItemId is
     * narrowed to a non-null String. questionGroupIdForBranching is overridden but not passed up,
     * so only the overriding property holds it.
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
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.NUMERIC
        }
    }

    /**
     * Single photo: the photoId string is the value.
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

    /**
     * Product pick: selectedOption becomes the value, and both branches of the empty check yield
     * the same string. productCode and productName stay on this subclass only.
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
        questionValue = if (selectedOption.isEmpty())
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
            val QUESTION_TYPE: FormQuestionType = FormQuestionType.PRODUCT
        }
    }

    /**
     * Single choice: selectedOption becomes the value, and selectedOptionForUI is kept apart from
     * it. isParentOfBranch is held only here, separate from branchedQuestion.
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
        companion object {
            val QUESTION_TYPE = FormQuestionType.SELECT
        }
    }

    /**
     * Text answer: questionValueText is stored unchanged as the value.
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
        questionValue = questionValueText,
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
     * Signature: the value is signaturePath, not signatureId. For this type getNumericValue
     * returns that path unchanged.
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
        questionValue = signaturePath,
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

    /**
     * Used for types with no dedicated subclass. The raw answer becomes the value, and every other
     * base property keeps its default.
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
     * Yes/no answer: the value is the stringValue of checkBoxSelected, so YES gives "true", NO
     * gives "false" and NONE gives an empty string. attachments reaches the base as the ninth
     * positional argument.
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
             * NONE means no choice has been made. It is also what fromString returns for any
             * string it does not match.
             */
            NONE("");

            companion object {
                /**
                 * Exact, case-sensitive match: "true" maps to YES and "false" to NO. Anything
                 * else, such as "TRUE", "yes" or "", maps to NONE. For each constant x,
                 * fromString(x.stringValue) returns x.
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
