/*
 * Loads a matrix of form questions (row headers, column header strings and a grid of cells) and
 * publishes it through questionsObservableMatrix for a table view. Both entry points record the
 * ids and flow flags in commonStart, which takes the questions from the submission when read-only
 * and from the template otherwise. The editing path fills stored answers into every row. The
 * summary path keeps only rows with at least one answer and raises the empty screen when none
 * remain. Each setter rebuilds the grid with one replaced cell, adjusts that row's
 * rowQuestionCount and republishes; saveDraftFormSubmission reads the grid back and needs a
 * submission id from an earlier start call.
 */
package com.brabetix.forms.matrix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.FormsParentViewModel
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.data.model.FormQuestionItem.YesNoQuestionType.YesNoCheckboxSelected
import com.brabetix.forms.matrix.tableview.adapter.MatrixRowHeader
import org.koin.core.component.KoinComponent

class MatrixViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
    private val formsRepository: FormsRepository
) :
    FormsParentViewModel(schedulerProvider, dispatcherProvider, formsRepository), KoinComponent {

    /**
     * The Triple holds row headers (the first column, each carrying rowQuestionCount), column
     * header strings (the first row) and a row-major cell grid. The setters read this value back
     * as the current state, so each edit replaces the whole Triple, while the header counters are
     * changed in place.
     */
    val questionsObservableMatrix =
        MutableLiveData<Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestionItem>>>>()
    /**
     * Becomes true only after saveDraftFormSubmission has stored the answers; a failed save throws
     * before this is set.
     */
    val draftSaved: LiveData<Boolean>
        get() = draftSavedData
    private val draftSavedData = MutableLiveData<Boolean>()
    private val showEmptyScreenData = MutableLiveData<Boolean>()
    /**
     * Set to true only by the summary path, when no row has an answered question.
     */
    val showEmptyScreen: LiveData<Boolean>
        get() = showEmptyScreenData
    /**
     * The ids stay empty until commonStart assigns them; an empty currentFormSubmissionId makes
     * saveDraftFormSubmission throw.
     */
    var currentFormTemplateId: String = ""
    var currentPlaceId: String = ""
    var currentFormSubmissionId: String = ""
    /**
     * Set by every setter, and by the start path when stored answers are loaded.
     */
    var questionTouched: Boolean = false
    var matrixId: String = ""
    var showMore: Boolean = true
    /**
     * Together with formReadOnlyFlow and formEditFlow, this decides whether
     * handleCommonStartResult loads stored answers.
     */
    private var formDraftFlow: Boolean = false
    var formReadOnlyFlow = false
    var formEditFlow = false

    /**
     * A flat, row-ordered list of every cell question from the last start, passed to
     * prepareMatrixAnswers when saving.
     */
    var questions: List<FormQuestion>? = null

    fun start(
        templateId: String,
        submissionId: String,
        placeId: String,
        matrixId: String,
        isDraft: Boolean,
        isReadOnly: Boolean,
        isEditFlow: Boolean
    ) {
        val triple = commonStart(
            templateId,
            submissionId,
            placeId,
            matrixId,
            isDraft,
            isReadOnly,
            isEditFlow
        )
        handleCommonStartResult(triple)
    }

    /**
     * Passes an empty placeId and isDraft false, so only isReadOnly chooses the source; the result
     * always goes through the filtered, answered-rows-only path.
     */
    fun startSummaryDetails(
        matrixId: String,
        templateId: String,
        submissionId: String,
        isReadOnly: Boolean,
        isEditFlow: Boolean
    ) {
        val triple = commonStart(
            templateId,
            submissionId,
            "",
            matrixId,
            false,
            isReadOnly,
            isEditFlow
        )
        handleSummaryDetailsResult(triple)
    }


    /**
     * Stores the state before loading because the fill helpers read the matrixId and formEditFlow
     * fields rather than parameters.
     */
    private fun commonStart(
        templateId: String,
        submissionId: String,
        placeId: String,
        matrixId: String,
        isDraft: Boolean,
        isReadOnly: Boolean,
        isEditFlow: Boolean
    ): Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>> {
        this.currentFormTemplateId = templateId
        this.currentFormSubmissionId = submissionId
        this.currentPlaceId = placeId
        this.formDraftFlow = isDraft
        this.formReadOnlyFlow = isReadOnly
        this.formEditFlow = isEditFlow
        this.matrixId = matrixId

        val triple =
            if (isReadOnly) {
                getMatrixQuestionsFromSubmission(submissionId, matrixId)
            } else {
                getMatrixQuestions(templateId, matrixId)
            }
        // For a matrix of 2 rows and 3 columns, this gives 6 questions in row order.
        questions = triple.third.flatten()
        return triple
    }

    private fun handleCommonStartResult(triple: Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>>
    ) {
        var (firstColumnHeaders, firstRowHeaders, cells) = triple
        // A fresh template form skips this step, so its row counts stay as they were loaded.
        if (formDraftFlow || formReadOnlyFlow || formEditFlow) {
            fillMatrixQuestionsWithAnswers(cells, currentFormSubmissionId, firstColumnHeaders)
            questionTouched = true
        }
        // Runs after the fill, so the mapping sees the answers already written onto each
        // FormQuestion.
        val cellsMatrix = mapToFormQuestionItems(cells)
        // postValue lets the result be published from a background thread.
        questionsObservableMatrix.postValue(Triple(firstColumnHeaders, firstRowHeaders, cellsMatrix))
    }

    private fun handleSummaryDetailsResult(triple: Triple<List<MatrixRowHeader>, List<String>, List<List<FormQuestion>>>
    ) {
        var (firstColumnHeaders, firstRowHeaders, cells) = triple

        val (filteredCells, filteredHeaders) = fillMatrixQuestionsWithAnswersFiltered(
            cells,
            currentFormSubmissionId,
            firstColumnHeaders
        )
        // This is empty when the submission is missing or no row has an answer.
        if (filteredCells.isEmpty()) {
            // It returns before posting, so the matrix LiveData keeps its earlier value; setting
            // .value directly requires the main thread.
            showEmptyScreenData.value = true
            return
        }
        val cellsMatrix = mapToFormQuestionItems(filteredCells)
        questionsObservableMatrix.postValue(Triple(filteredHeaders, firstRowHeaders, cellsMatrix))
    }

    fun setYesNoValueToQuestion(
        questionId: String,
        freeFormItemId: String,
        yesNoValue: String
    ) {
        questionTouched = true
        // If nothing has been published yet, cells is null, the search finds nothing and the call
        // only sets questionTouched.
        val firstColumnHeaders = questionsObservableMatrix.value?.first ?: listOf()
        val firstRowHeaders = questionsObservableMatrix.value?.second ?: listOf()
        // Rows are copied into mutable lists so the replacement does not alter the lists already
        // published.
        val cells = questionsObservableMatrix.value?.third?.map { it.toMutableList() }
            ?.toMutableList()
        var rowIndex = -1
        var colIndex = -1
        // A cell matches on both questionId and freeFormItemId; if several match, the last one
        // scanned wins.
        cells?.forEachIndexed { row, fcis ->
            fcis.forEachIndexed { col, formQuestionItem ->
                if (formQuestionItem.questionId == questionId && (formQuestionItem as? FormQuestionItem.YesNoQuestionType)?.freeFormItemId == freeFormItemId) {
                    rowIndex = row
                    colIndex = col
                }
            }
        }
        if (rowIndex != -1 && colIndex != -1) {
            val question = cells?.get(rowIndex)?.get(colIndex)
            if (question is FormQuestionItem.YesNoQuestionType) {
                val yesNoCheckboxSelected = YesNoCheckboxSelected.fromString(yesNoValue)
                // questionValue is set after the copy, from the new checkbox state's stringValue.
                question.copy(
                    checkBoxSelected = yesNoCheckboxSelected
                ).also {
                    it.questionValue = it.checkBoxSelected.stringValue
                }.also {
                    cells[rowIndex][colIndex] = it
                }
                // Keep the row's answered-question counter in sync with the change
                if (yesNoCheckboxSelected != YesNoCheckboxSelected.NONE && question.questionValue.isEmpty()) {
                    // This uses the old cell's questionValue. Example: a row count of 1 with an
                    // empty cell set to a non-NONE choice becomes 2; setting a cell back to NONE
                    // lowers it to 1, never below 0.
                    firstColumnHeaders[rowIndex].rowQuestionCount += 1
                } else if (firstColumnHeaders[rowIndex].rowQuestionCount > 0 && yesNoCheckboxSelected == YesNoCheckboxSelected.NONE) {
                    firstColumnHeaders[rowIndex].rowQuestionCount -= 1
                }
            }
            val readOnlyCells =
                cells?.map { it.toList() }?.toList() ?: emptyList()
            // Assigning .value requires the main thread, so the setters must be called from UI
            // code.
            questionsObservableMatrix.value = Triple(firstColumnHeaders, firstRowHeaders, readOnlyCells)
        }
    }

    fun setNumericValueToQuestion(
        questionId: String,
        freeFormItemId: String,
        number: String
    ) {
        questionTouched = true
        val firstColumnHeaders = questionsObservableMatrix.value?.first ?: listOf()
        val firstRowHeaders = questionsObservableMatrix.value?.second ?: listOf()
        val cells = questionsObservableMatrix.value?.third?.map { it.toMutableList() }?.toMutableList()
        var rowIndex = -1
        var colIndex = -1
        cells?.forEachIndexed { row, fcis ->
            fcis.forEachIndexed { col, question ->
                if (question.questionId == questionId && (question as? FormQuestionItem.NumericQuestionType)?.freeFormItemId == freeFormItemId) {
                    rowIndex = row
                    colIndex = col
                }
            }
        }
        if (rowIndex != -1 && colIndex != -1) {
            val question = cells?.get(rowIndex)?.get(colIndex)
            if (question is FormQuestionItem.NumericQuestionType) {
                // Only questionValueText changes; the other fields of the cell are kept.
                question.copy(
                    questionValueText = number
                ).also {
                    cells[rowIndex][colIndex] = it
                }
            }
            // These checks use the cell as it was before the edit. Example: count 0, typing "5"
            // into an empty cell gives 1; clearing that cell back to "" returns it to 0.
            if (number.isNotEmpty() && question?.questionValue?.isEmpty() == true) {
                firstColumnHeaders[rowIndex].rowQuestionCount += 1
            } else if (firstColumnHeaders[rowIndex].rowQuestionCount > 0 && question?.questionValue?.isNotEmpty() == true && number.isEmpty()) {
                firstColumnHeaders[rowIndex].rowQuestionCount -= 1
            }
            val readOnlyCells =
                cells?.map { it.toList() }?.toList() ?: emptyList()
            questionsObservableMatrix.value = Triple(firstColumnHeaders, firstRowHeaders, readOnlyCells)
        }
    }

    fun setSelectedValues(
        questionId: String,
        selectedId: String,
        freeFormItemId: String
    ) {
        questionTouched = true
        val firstColumnHeaders = questionsObservableMatrix.value?.first ?: listOf()
        val firstRowHeaders = questionsObservableMatrix.value?.second ?: listOf()
        val cells = questionsObservableMatrix.value?.third?.map { it.toMutableList() }?.toMutableList()
        var rowIndex = -1
        var colIndex = -1
        cells?.forEachIndexed { row, fcis ->
            fcis.forEachIndexed { col, question ->
                if (question.questionId == questionId && (question as? FormQuestionItem.SelectQuestionType)?.freeFormItemId == freeFormItemId) {
                    rowIndex = row
                    colIndex = col
                }
            }
        }
        if (rowIndex != -1 && colIndex != -1) {
            val question = cells?.get(rowIndex)?.get(colIndex)
            var value = ""
            var answerId = ""
            if (question is FormQuestionItem.SelectQuestionType) {
                // Only the option whose id equals selectedId is marked as selected; an empty
                // selectedId unselects all of them.
                val selectValues = question.options?.map { item ->
                    if (item.id == selectedId) {
                        item.copy(selected = true)
                    } else {
                        item.copy(selected = false)
                    }
                }
                // With an empty selectedId, value and answerId stay empty, which the counter check
                // below treats as a cleared answer.
                if (selectedId != "") selectValues?.forEach { selectValue ->
                    if (selectValue.id == selectedId) {
                        value = selectValue.value
                        answerId = selectValue.id
                    }
                }
                question.copy(
                    selectedOptionForUI = value,
                    options = selectValues,
                    selectedOption = answerId
                ).also {
                    cells[rowIndex][colIndex] = it
                }
            }
            // Example: the first selection in an unanswered cell raises the row count from 0 to 1;
            // clearing it drops the count back to 0 while it is above zero.
            if (answerId.isNotEmpty() && question?.questionValue?.isEmpty() == true) {
                firstColumnHeaders[rowIndex].rowQuestionCount += 1
            } else if (firstColumnHeaders[rowIndex].rowQuestionCount > 0 && answerId.isEmpty()) {
                firstColumnHeaders[rowIndex].rowQuestionCount -= 1
            }
            val readOnlyCells =
                cells?.map { it.toList() }?.toList() ?: emptyList()
            questionsObservableMatrix.value = Triple(firstColumnHeaders, firstRowHeaders, readOnlyCells)
        }
    }

    fun deleteMatrixSubmission() {
        // The edit flag is passed so the repository can tell which stored copy of the matrix
        // submission to delete.
        formsRepository.deleteMatrixSubmissionEdit(
            currentFormSubmissionId,
            matrixId,
            formEditFlow
        )
    }

    fun saveDraftFormSubmission() {

        // Combines the current cell values with the flat question list, then keeps only the
        // answers grouped under this matrixId before storing them.
        val matrixAnswers = prepareMatrixAnswers(
            questionsObservableMatrix.value?.third?.flatten() ?: emptyList(),
            questions ?: emptyList(),
            matrixId
        )

        if (currentFormSubmissionId.isNotEmpty()) {
            formsRepository.saveFormSubmissionMatrixLocal(
                matrixId,
                currentFormSubmissionId,
                formEditFlow,
                matrixAnswers.filter { it.questionGroupId == matrixId })
        } else {
            // The error is logged first, then thrown, so draftSaved is not set on this path.
            BrabetixAnalytics.log(Exception("Problem when saving draft form. Check stack."))
            throw Exception("Form draft submission problem when parsing submission!")
        }

        draftSavedData.value = true
    }

    /**
     * Returns the rows and their headers, both reduced to rows with at least one answer, and
     * resets each header's rowQuestionCount to its answered total.
     */
    private fun fillMatrixQuestionsWithAnswersFiltered(
        initialCells: List<List<FormQuestion>>,
        currentFormSubmissionId: String,
        initialFirstColumn: List<MatrixRowHeader>
    ): Pair<List<List<FormQuestion>>, List<MatrixRowHeader>> {
        val matrixAnswers = formsRepository.getFormSubmissionMatrix(
            matrixId,
            currentFormSubmissionId,
            formEditFlow
        )
        if (matrixAnswers == null) {
            BrabetixAnalytics.log("Can't find form matrix submission")
            // An empty pair leads handleSummaryDetailsResult to show the empty screen.
            return Pair(ArrayList(), ArrayList())
        }
        val cells = initialCells.toMutableList()
        val firstColumn = initialFirstColumn.toMutableList()

        // Keep only the rows that have at least one answered question
        val answeredRows = mutableListOf<List<FormQuestion>>()

        // Each cell takes the first stored answer with the same question id and freeFormItemId;
        // only answers with a non-null questionValue count.
        cells.forEachIndexed { rowIndex, rowItems ->
            var count = 0
            rowItems.forEachIndexed { colIndex, cellItem ->
                val ans = matrixAnswers.firstOrNull { ma ->
                    ma.questionId == cellItem.id && ma.freeFormItemId == cellItem.freeFormItemId
                }
                ans?.questionValue?.also {
                    cellItem.answer = it
                    count += 1
                }
            }
            // The count is written onto the header object itself, which is shared with the
            // unfiltered header list.
            firstColumn[rowIndex].rowQuestionCount = count
            if (count != 0) answeredRows.add(rowItems)
        }

        // Keep only the headers of rows that have at least one answered question
        val sortedHeaders = mutableListOf<MatrixRowHeader>()
        // This second pass walks the headers by index into cells with the same test, so the kept
        // headers line up with answeredRows. Example: row counts 1, 0 and 2 keep rows 0 and 2 in
        // both lists.
        firstColumn.forEachIndexed { rowIndex, rowHeader ->
            var count = 0
            cells[rowIndex].forEach { cellItem ->
                matrixAnswers.firstOrNull { ma ->
                    ma.questionId == cellItem.id && ma.freeFormItemId == cellItem.freeFormItemId
                }?.questionValue?.also {
                    cellItem.answer = it
                    count += 1
                }
            }
            if (count != 0) sortedHeaders.add(rowHeader)
        }

        val finalCells = answeredRows.map { it.toList() }.toMutableList()
        val finalHeaders = sortedHeaders.toMutableList()

        return Pair(finalCells, finalHeaders)
    }

    /**
     * Keeps every row and only sets answers and counts; if no stored submission exists, the counts
     * are left untouched.
     */
    private fun fillMatrixQuestionsWithAnswers(
        cells: List<List<FormQuestion>>,
        currentFormSubmissionId: String,
        firstColumn: List<MatrixRowHeader>,
    ) {
        val matrixAnswers = formsRepository.getFormSubmissionMatrix(
            matrixId,
            currentFormSubmissionId,
            formEditFlow
        )
        if (matrixAnswers == null) {
            BrabetixAnalytics.log("Can't find form matrix submission")
            return
        }
        cells.forEachIndexed { rowIndex, rowItems ->
            var count = 0
            rowItems.forEachIndexed { colIndex, cellItem ->
                val ans = matrixAnswers.firstOrNull { ma ->
                    ma.questionId == cellItem.id && ma.freeFormItemId == cellItem.freeFormItemId
                }
                ans?.questionValue?.also {
                    cellItem.answer = it
                    count += 1
                }
            }
            // The header's count is replaced rather than added to, so repeated starts do not
            // inflate it.
            firstColumn[rowIndex].rowQuestionCount = count
        }
    }
}
