/*
 * Abstract base view model for form screens that lays out a matrix question group as a table and
 * turns table cells and session data into submission records. A template or an existing submission
 * is read through FormsRepository and reduced to row headers, column names and a grid of
 * FormQuestion copies, one per cell, by constructMatrix. mapToFormQuestionItems converts that grid
 * into typed view items, and prepareMatrixAnswers converts edited items back into
 * FormSubmissionAnswer records. The GPS, rep and place helpers build the other parts of a
 * submission. Selection helpers adapt question options for a picker, with an optional leading
 * "none" entry.
 */
package com.brabetix.forms

import android.content.Context
import android.os.Parcelable
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.ProductQuestionData
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormSubmissionGps
import com.brabetix.core.data.entity.forms.FormSubmissionPlace
import com.brabetix.core.data.entity.forms.FormSubmissionUser
import com.brabetix.core.data.entity.forms.FreeFormItem
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.data.model.FormQuestionItem.NumericQuestionType
import com.brabetix.forms.data.model.FormQuestionItem.ProductQuestionType
import com.brabetix.forms.data.model.FormQuestionItem.SelectQuestionType
import com.brabetix.forms.data.model.FormQuestionItem.TextQuestionType
import com.brabetix.forms.data.model.FormQuestionItem.UnknownQuestionType
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType
import com.brabetix.forms.matrix.tableview.adapter.MatrixRowHeader
import org.koin.core.component.KoinComponent

/**
 * The only state is the injected repository, so each method reads fresh data on every call and
 * nothing is cached between them.
 */
abstract class FormsParentViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
    private val formsRepository: FormsRepository,
) : BaseDisposable(schedulerProvider = schedulerProvider, dispatcher = dispatcherProvider),
    KoinComponent {
    //
    // region Matrix
    //

    /**
     * Retrieves the table view matrix questions from [matrixId] and [templateId]
     * @param templateId The template id retrieved from template
     * @param matrixId The matrix question id used to filter the questions
     * @return a [Triple] containing
     * - [List<MatrixRowHeader>] The matrix rows header
     * - [List<String>] The matrix columns name
     * - [List<List<FormQuestion>>] The matrix contents
     */
    fun getMatrixQuestions(
        templateId: String,
        matrixId: String,
    ): Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>> {
        // A missing template gives null questions and null groups, so both lists fall back to
        // empty and the result is three empty lists rather than an error.
        val formTemplate = formsRepository.getFormTemplate(templateId)
        // Only questions in this group that are not hidden become columns. The group's free-form
        // items become the rows.
        return formTemplate?.questions
            ?.filter { it.questionGroupId == matrixId && !it.isHidden }
            .orEmpty()
            .let { filteredQuestions ->
                val freeFormItems = formTemplate?.questionGroups?.firstOrNull { it.id == matrixId }?.freeFormItems.orEmpty()
                // Every visible question is repeated for every row. For example, 3 rows and 4
                // questions give a 3×4 grid.
                constructMatrix(freeFormItems, filteredQuestions)
            }
    }

    /**
     * Retrieves the table view matrix questions from [matrixId] and [submissionId]
     * @param submissionId The form submission id
     * @return a [Triple] containing
     * - [List<MatrixRowHeader>] The matrix rows header
     * - [List<String>] The matrix columns name
     * - [List<List<FormQuestion>>] The matrix contents
     */
    fun getMatrixQuestionsFromSubmission(
        submissionId: String,
        matrixId: String,
    ): Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>> {
        // Stored answers for this matrix carry the questions' names, types and options, so they
        // stand in for the template when the matrix is rebuilt from a submission.
        val formSubmissionMatrix =
            formsRepository.getFormSubmissionMatrix(
                matrixId,
                submissionId,
            )
        val formSubmission = formsRepository.getFormSubmission(submissionId)
        // This guard runs after both lookups but before any work, so a missing matrix gives an
        // empty table even when the submission itself exists.
        if (formSubmissionMatrix == null) return Triple(emptyList(), emptyList(), emptyList())
        // The rows come from the submission's own copy of the question group, not from the
        // template, so the rows shown are the ones that were submitted.
        val templateQuestions = fillSubmissionMatrixToTemplate(formSubmissionMatrix)
        val matrixRows =
            formSubmission?.questionGroups?.firstOrNull { it.id == matrixId }?.freeFormItems.orEmpty()

        return constructMatrix(matrixRows, templateQuestions)
    }

    /**
     * Rebuilds one FormQuestion per stored answer, copying id, sort order, type, name, flags,
     * group, options and matrix id. All other constructor arguments get fixed default values.
     */
    private fun fillSubmissionMatrixToTemplate(formSubmissionMatrix: List<FormSubmissionAnswer>): List<FormQuestion> =
        formSubmissionMatrix
            .map { submissionQuestion ->
                FormQuestion(
                    submissionQuestion.questionId,
                    submissionQuestion.sortOrder,
                    FormQuestionType.fromValue(submissionQuestion.type),
                    submissionQuestion.questionName,
                    submissionQuestion.isMandatory,
                    submissionQuestion.isAutoFill,
                    emptyList(),
                    submissionQuestion.questionGroupId,
                    submissionQuestion.forImageRecognition,
                    submissionQuestion.options,
                    "",
                    submissionQuestion.questionGroupId != null,
                    false,
                    "",
                    "",
                    emptyList(),
                    emptyList(),
                    false,
                    0,
                    matrixGroupId = submissionQuestion.matrixId.orEmpty(),
                )
            }
            .distinctBy { it.id }

    /**
     * Builds the table from rows and questions. Row headers start with rowQuestionCount 0 and
     * totalQuestionCount equal to the number of columns. Rows and columns are both sorted by
     * sortOrder, so header index i matches grid row i, and column name j matches cell j in every
     * row.
     */
    private fun constructMatrix(
        matrixRows: List<FreeFormItem>,
        questions: List<FormQuestion>,
    ): Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>> {
        val allRows =
            matrixRows
                .sortedBy { it.sortOrder }
                .map { MatrixRowHeader(it.name, rowQuestionCount = 0, totalQuestionCount = questions.size) }
        val allColumns =
            questions
                .sortedBy { it.sortOrder }
                .map { question -> question.name }
        val allRowQuestions =
            matrixRows
                .sortedBy { it.sortOrder }
                .map { freeFormItem ->
                    val id = freeFormItem.id
                    // Each cell is a copy of the question tagged with its row's freeFormItemId.
                    // The options list is copied option by option because data-class copy is
                    // shallow. Without that, prepareSelectForView setting selected on one row's
                    // option would also mark the same option in every other row.
                    questions.sortedBy { it.sortOrder }.map { question ->
                        question.copy(
                            options = question.options?.map { option -> option.copy() },
                            freeFormItemId = id,
                        )
                    }
                }
        return Triple(allRows, allColumns, allRowQuestions)
    }

    /**
     * Keeps the row/column shape of the grid. Each row maps to a list of view items in the same
     * order, and one item is produced per cell.
     */
    protected fun mapToFormQuestionItems(cells: List<List<FormQuestion>>): List<List<FormQuestionItem>> {
        val formattedForm = mutableListOf<List<FormQuestionItem>>()
        cells.forEach { list ->
            val formattedQuestions = mutableListOf<FormQuestionItem>()
            for (question in list) {
                when (question.type) {
                    // TEXT and NUMERIC cells copy the same fields. Both show attachments, and the
                    // raw answer string is used as the displayed value.
                    FormQuestionType.TEXT ->
                        formattedQuestions.add(
                            TextQuestionType(
                                questionId = question.id,
                                questionName = question.name,
                                questionValueText = question.answer,
                                mandatory = question.isMandatory,
                                autofill = question.isAutoFill,
                                branchedQuestion = question.branchedQuestion,
                                visibleBranchedQuestion = question.visibleBranchedQuestion,
                                attachments = question.attachments,
                                questionGroupIdForBranching = question.questionGroupId,
                                areAttachmentsShowing = true,
                                sort = question.sortOrder,
                                multiSelectSort = question.multiselectGroupSort,
                                levelInBranch = question.levelInBranch,
                                freeFormItemId = question.freeFormItemId,
                            ),
                        )

                    FormQuestionType.NUMERIC ->
                        formattedQuestions.add(
                            NumericQuestionType(
                                questionId = question.id,
                                questionName = question.name,
                                questionValueText = question.answer,
                                mandatory = question.isMandatory,
                                autofill = question.isAutoFill,
                                branchedQuestion = question.branchedQuestion,
                                visibleBranchedQuestion = question.visibleBranchedQuestion,
                                attachments = question.attachments,
                                questionGroupIdForBranching = question.questionGroupId,
                                areAttachmentsShowing = true,
                                sort = question.sortOrder,
                                multiSelectSort = question.multiselectGroupSort,
                                levelInBranch = question.levelInBranch,
                                freeFormItemId = question.freeFormItemId,
                            ),
                        )

                    // These two types need their stored answer parsed, so they are built by the
                    // helpers below. Each helper appends exactly one item to the current row.
                    FormQuestionType.YES_NO -> prepareYesNoForView(question, formattedQuestions)
                    FormQuestionType.SELECT -> prepareSelectForView(question, formattedQuestions)

                    else -> formattedQuestions.add(
                        UnknownQuestionType(
                            questionId = question.id,
                            questionName = question.name,
                            answer = question.answer,
                        ),
                    )
                }
            }
            formattedForm.add(formattedQuestions)
        }

        return formattedForm
    }

    protected fun prepareYesNoForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>,
    ) {
        // An empty answer shows no checkbox. Otherwise the stored string is parsed by fromString.
        val answerValue = YesNoQuestionType.YesNoCheckboxSelected.NONE
        formattedQuestions.add(
            YesNoQuestionType(
                questionId = question.id,
                questionName = question.name,
                checkBoxSelected = if (question.answer.isNotEmpty()) YesNoQuestionType.YesNoCheckboxSelected.fromString(question.answer) else answerValue,
                mandatory = question.isMandatory,
                autofill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                attachments = question.attachments,
                questionGroupIdForBranching = question.questionGroupId,
                isParentOfBranch = question.isParentOfBranch,
                areAttachmentsShowing = true,
                sort = question.sortOrder,
                multiSelectSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch,
                freeFormItemId = question.freeFormItemId,
            ),
        )
    }

    protected fun prepareSelectForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>,
    ) {
        // Both values stay empty when there is no answer, no options, or no option whose id equals
        // the answer.
        var displayedAnswer: String = ""
        var answerId: String = ""
        val options = question.options
        if (question.answer.isNotEmpty() && options != null) {
            for (option in options) {
                if (question.answer == option.id) {
                    // This mutates the option object shared with the question, so the selection is
                    // visible to anyone holding the same options list. If several options had the
                    // matching id, the last one found sets the displayed text.
                    option.selected = true
                    answerId = question.answer
                    displayedAnswer = option.value
                }
            }
        }
        formattedQuestions.add(
            SelectQuestionType(
                questionId = question.id,
                questionName = question.name,
                options = question.options,
                selectedOption = answerId,
                selectedOptionForUI = displayedAnswer,
                mandatory = question.isMandatory,
                autofill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                attachments = question.attachments,
                questionGroupIdForBranching = question.questionGroupId,
                isParentOfBranch = question.isParentOfBranch,
                areAttachmentsShowing = true,
                sort = question.sortOrder,
                multiSelectSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch,
                freeFormItemId = question.freeFormItemId,
            ),
        )
    }

    /**
     * Converts options to parcelable SelectionItems for a picker. A null list yields an empty
     * ArrayList, so callers get null from neither branch.
     */
    fun formatOptionsToSelectItems(
        formQuestionOptions: List<FormQuestionOption>?,
        questionId: String,
        questionName: String,
    ): java.util.ArrayList<out Parcelable>? {
        if (formQuestionOptions == null) return arrayListOf()

        // Options without an id are logged here and skipped below
        for (item in formQuestionOptions) {
            if (item.id == null) {
                // The placeholder text only keeps the log message readable when an option's value
                // is empty.
                val optionValue = if (item.value.isNotEmpty()) item.value else "nothing"
                val sortorder = item.sortOrder
                BrabetixAnalytics.log("Option id is null. Value: $optionValue, sortorder: ${item.sortOrder}, question id: $questionId, question name: $questionName")
            }
        }

        // Options without an id are dropped, so the returned list can be shorter than the input.
        // Order and selected flags are kept.
        return formQuestionOptions
            .filter {
                it.id != null
            }
            .map {
                SelectionItem(
                    itemId = it.id,
                    name = it.value,
                    isSelected = it.selected,
                    sort = it.sortOrder,
                )
            }
            .let {
                java.util.ArrayList(it)
            }
    }

    /**
     * Returns a new list with the "none" option at index 0, followed by the given options. The
     * caller's list is copied first and is not changed.
     */
    fun getListWithNoneElement(
        list: List<FormQuestionOption>?,
        context: Context,
    ): List<FormQuestionOption> {
        // A null list still produces a one-element list holding only the "none" entry.
        val mutableList = list?.toMutableList() ?: mutableListOf()
        val noneElement = getNoneElement(list, context)

        mutableList.add(0, noneElement)

        return mutableList
    }

    /**
     * Builds the synthetic "none" option with sort order 0 and a localized label. With a null list
     * it is not selected. With an empty list, none() is true, so it is selected.
     */
    private fun getNoneElement(
        list: List<FormQuestionOption>?,
        context: Context,
    ): FormQuestionOption {
        // Selected only when a list is given and none of its options is selected
        val noneSelected = list?.none { it.selected } == true

        return FormQuestionOption(
            id = "",
            value = context.getString(com.brabetix.core.R.string.article_select_none),
            sortOrder = 0,
            selected = noneSelected,
        )
    }
    //endregion Matrix

    //
    // region Preparing submission data
    //
    protected fun prepareGps(): FormSubmissionGps? {
        // Returns null when the repository has no GPS reading, so the submission then carries no
        // location block.
        val gps = formsRepository.getGps()
        return if (gps != null) {
            FormSubmissionGps(
                latitude = gps.latitude,
                longitude = gps.longitude,
                dataAge = gps.starostOcitanja,
                precision = gps.preciznost,
            )
        } else {
            null
        }
    }

    /**
     * Copies the logged-in rep's id, key, name, avatar and email into the submission's user block.
     */
    protected fun prepareRep(): FormSubmissionUser {
        val representative = formsRepository.getCurrentlyLoggedInRep()
        return FormSubmissionUser(
            id = representative.idRow,
            repCode = representative.key,
            repName = representative.name,
            avatarUrl = representative.avatar,
            email = representative.email,
        )
    }

    protected fun preparePlace(
        place: Lokacija,
        currentPlaceId: String,
    ): Pair<Obilazak?, FormSubmissionPlace> {
        // The visit lookup uses currentPlaceId, which can differ from place.id. The visit is null
        // when no visit is in progress there.
        val currentVisitInProgress = formsRepository.getCurrentVisitInProgress(currentPlaceId)
        // This local name shadows the parameter, so after this line "place" is the submission
        // snapshot, not the Lokacija.
        val place =
            place.run {
                FormSubmissionPlace(
                    id = id,
                    placeName = naziv,
                    placeCode = sifra,
                    placeAddress = adresa1,
                    listOfTags = tags?.split(","),
                )
            }
        return Pair(currentVisitInProgress, place)
    }
    //endregion Preparing submission data

    fun prepareMatrixAnswers(
        questions: List<FormQuestionItem>,
        questionsFromTemplate: List<FormQuestion>,
        matrixId: String,
        isMatrixQuestionVisible: Boolean = true,
    ): ArrayList<FormSubmissionAnswer> {
        // Produces one answer per syncable item, in the order of the items given. Every answer
        // gets a fresh GUID, so calling this twice yields different ids for the same cells.
        val answers = ArrayList<FormSubmissionAnswer>()
        for (question in questions) {
            if (question.notSyncableType()) continue
            // When the matrix is hidden, this clears the item's value in place before it is read
            // below. The answer then stores a null value, and the caller's item stays cleared
            // afterwards.
            if (!isMatrixQuestionVisible) question.questionValue = ""

            // Options are matched on both question id and row, so each row's own option copies,
            // with their per-row selected flags, go into its answer.
            val options =
                if (question.isSelectableQuestion()) {
                    val questionFromTemplate =
                        questionsFromTemplate.firstOrNull { it.id == question.questionId && it.freeFormItemId == question.freeFormItemId }
                    questionFromTemplate?.options
                } else {
                    null
                }

            // Sort order and group are matched on question id only, taking the first row's copy.
            // They are the same for every row. An unknown id gives sort order -1 and a null group.
            val questionFromTemplate = questionsFromTemplate.firstOrNull { it.id == question.questionId }
            val questionSortOrderFromTemplate = questionFromTemplate?.sortOrder ?: -1
            val questionGroupId = questionFromTemplate?.questionGroupId

            val answer =
                FormSubmissionAnswer(
                    id = GuidUtil.newId(),
                    questionId = question.questionId,
                    questionName = question.questionName,
                    questionValue = question.questionValue.ifEmpty { null },
                    questionValues = null,
                    type = question.questionType.value,
                    isMandatory = question.mandatory,
                    isAutoFill = question.autofill,
                    multiPhotoValue = null,
                    attachments = null,
                    questionGroupId = questionGroupId,
                    matrixId = matrixId,
                    options = options,
                    sortOrder = questionSortOrderFromTemplate,
                    freeFormItemId = question.freeFormItemId,
                )

            // Product data is attached only to PRODUCT items that have a value and are either
            // unbranched or in a visible branch.
            if (question.questionType == FormQuestionType.PRODUCT &&
                (
                    !question.branchedQuestion ||
                        (question.branchedQuestion && question.visibleBranchedQuestion)
                ) &&
                question.questionValue.isNotEmpty()
            ) {
                // The type check above is on questionType, so this cast requires every PRODUCT
                // item passed in to be a ProductQuestionType instance.
                val productQuestion = question as ProductQuestionType
                val productName = productQuestion.productName
                val productCode = productQuestion.productCode

                answer.productData =
                    ProductQuestionData(productName = productName, productCode = productCode)
            }
            answers.add(answer)
        }
        return answers
    }
}
