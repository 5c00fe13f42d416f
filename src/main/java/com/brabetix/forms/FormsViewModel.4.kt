package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import org.koin.core.component.KoinComponent

class FormsViewModel(private val formsRepository: FormsRepository) : FormsParentViewModel(), KoinComponent {

    private var formEditFlow: Boolean = false
    private var readOnlyFlow: Boolean = false

    private val formTemplateObservable = MutableLiveData<FormTemplate>()
    private val formQuestionsObservable = MutableLiveData<List<FormQuestionItem>>()
    private val noData = MutableLiveData<Boolean>()
    private lateinit var questionForUI: MutableList<FormQuestion>

    private val showEmptyScreen = MutableLiveData<Boolean>()

    private lateinit var currentFormSubmissionId: String

    /**
     * Branching is applied only when the template has question groups. Otherwise a plain copy of
     * the questions is used.
     */
    private fun loadEmptyForm(formTemplate: FormTemplate) {
        val questionGroups = formTemplate.questionGroups
        questionForUI =
            questionGroups?.let { setupBranching(formTemplate.questions, questionGroups) }
                ?: formTemplate.questions.toMutableList()
        // With matrix questions disabled, every question in a group that some question names as
        // its matrixGroupId is dropped, and so is every MATRIX question.
        if(!configHelper.isMatrixQuestionEnabled) {
            val matrixGroupIds =
                questionForUI.filter { it.matrixGroupId.isNotEmpty() }.map { it.matrixGroupId }
                    .distinct()
            questionForUI =
                questionForUI.filterNot { matrixGroupIds.contains(it.questionGroupId) }
                    .filterNot { it.type == FormQuestionType.MATRIX }
                    .toMutableList()
        }

        // Nothing to show after filtering means the empty screen, and no question list is
        // published.
        if (questionForUI.isEmpty()) {
            showEmptyScreen.value = true
        } else {
            // The filtered list is written back into the template. The template is published
            // before formatting because the MATRIX branch reads questionGroups from
            // formTemplateObservable to count its rows.
            formTemplate.questions = questionForUI
            formTemplateObservable.value = formTemplate
            sendChangesToView(formatQuestionsForUI(formTemplateObservable.value?.questions, formTemplate))
        }
    }

    private fun isAnyQuestionAutofilled(formTemplate: FormTemplate): Boolean {
        // This is true only when some question has isAutoFill set, since firstOrNull returns null
        // when none match.
        if (formTemplate.questions.firstOrNull() { it.isAutoFill }?.isAutoFill != null) return true
        return false
    }

    /**
     * Returns null only when questions is null. The order of items is: optional form description,
     * then the optional prefill note, then the questions in input order, then the optional
     * signature, then the clear item last.
     */
    private fun formatQuestionsForUI(
        questions: List<FormQuestion>?,
        formTemplate: FormTemplate,
        formSubmissionForSignature: FormSubmission? = null,
        prefilledFormSubmission: FormSubmission? = null
    ): ArrayList<FormQuestionItem>? {
        questions?.let {
            val formattedQuestions = arrayListOf<FormQuestionItem>()
            // Only headers use this counter, so headers are numbered 1, 2, 3 in order whatever
            // sits between them.
            var headerNumber = 1
            for (question in it) {
                when (question.type) {
                    FormQuestionType.TEXT -> {
                        formattedQuestions.add(
                            FormQuestionItem.TextQuestionType(
                                question.id,
                                question.name,
                                question.answer,
                                question.isMandatory,
                                question.isAutoFill,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.attachments,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch,
                                question.freeFormItemId
                            )
                        )
                    }

                    FormQuestionType.NUMERIC -> {
                        formattedQuestions.add(
                            FormQuestionItem.NumericQuestionType(
                                question.id,
                                question.name,
                                question.answer,
                                question.isMandatory,
                                question.isAutoFill,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.attachments,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch,
                                question.freeFormItemId
                            )
                        )
                    }

                    FormQuestionType.DATE -> prepareDateForView(question, formattedQuestions)
                    FormQuestionType.YES_NO -> {
                        prepareYesNoForView(question, formattedQuestions)
                    }

                    FormQuestionType.SELECT -> prepareSelectForView(question, formattedQuestions)

                    FormQuestionType.BARCODE ->
                        formattedQuestions.add(
                            FormQuestionItem.BarcodeQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.isAutoFill,
                                question.answer,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )

                    FormQuestionType.HEADER -> {
                        formattedQuestions.add(
                            FormQuestionItem.HeaderQuestionType(
                                question.id,
                                question.name,
                                headerNumber++,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.MULTI_SELECT -> {
                        prepareMultiSelectForView(question, formattedQuestions)
                    }

                    FormQuestionType.PHOTO -> {
                        formattedQuestions.add(
                            FormQuestionItem.PhotoQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.isAutoFill,
                                question.answer,
                                question.attachments,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                true,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.MULTI_PHOTO -> {
                        formattedQuestions.add(
                            FormQuestionItem.MultiPhotoQuestionType(
                                question.id,
                                question.name,
                                question.isMandatory,
                                question.forImageRecognition ?: false,
                                question.photosList,
                                question.productCategories,
                                question.branchedQuestion,
                                question.visibleBranchedQuestion,
                                question.questionGroupId,
                                question.sortOrder,
                                question.multiselectGroupSort,
                                question.levelInBranch
                            )
                        )
                    }

                    FormQuestionType.PRODUCT -> prepareProductForView(question, formattedQuestions)

                    FormQuestionType.AUTOFILL ->
                        formattedQuestions.add(
                            FormQuestionItem.AutofillQuestionType(
                                question.id,
                                question.name
                            )
                        )

                    FormQuestionType.DESCRIPTION ->
                        formattedQuestions.add(
                            FormQuestionItem.DescriptionQuestionType(
                                question.id,
                                question.name
                            )
                        )
                    // In read-only flow the row count is the number of distinct freeFormItemId
                    // values among the saved rows of this matrix group. For example, rows with ids
                    // a, a and b give 2. Otherwise it is the number of freeFormItems in the
                    // template's matching group. It is -1 when neither source yields a value.
                    FormQuestionType.MATRIX -> {
                        val slaveCount = if (readOnlyFlow) {
                            // currentFormSubmissionId is lateinit, so it must be set before
                            // formatting in read-only flow. Otherwise reading it throws.
                            formsRepository.getFormSubmissionMatrix(question.matrixGroupId, currentFormSubmissionId)?.filter { it.questionGroupId == question.matrixGroupId }?.groupBy { it.freeFormItemId }?.size ?: -1
                        } else {
                            formTemplateObservable.value?.questionGroups?.find { it.id == question.matrixGroupId }?.freeFormItems?.size ?: -1
                        }
                        formattedQuestions.add(
                            FormQuestionItem.MatrixQuestionType(
                                matrixGroupId = question.matrixGroupId,
                                id = question.id,
                                question = question.name,
                                isMandatory = question.isMandatory,
                                isAllowedAdditionalFiles = question.isAutoFill,
                                branchedQuestion = question.branchedQuestion,
                                visibleBranchedQuestion = question.visibleBranchedQuestion,
                                questionGroupId = question.questionGroupId,
                                sortOrder = question.sortOrder,
                                multiselectGroupSort = question.multiselectGroupSort,
                                levelInBranch = question.levelInBranch,
                                numberOfMatrixRows = slaveCount,
                                totalScore = question.answer
                            )
                        )
                    }

                    else -> {
                        formattedQuestions.add(
                            FormQuestionItem.UnknownQuestionType(
                                question.id,
                                question.name,
                                question.answer
                            )
                        )
                    }
                }
            }
            // The description is inserted at index 0 after the loop, so it always precedes every
            // question item.
            if (formTemplate.description.isNotEmpty()) formattedQuestions.add(
                0,
                FormQuestionItem.DescriptionQuestionType("", formTemplate.description)
            )

            // ADD AUTOFILL TEXT IF THERE ARE AUTOFILL ANSWERS
            prefilledFormSubmission?.let { prefill ->
                if (formattedQuestions[0].questionType == FormQuestionType.DESCRIPTION) {
                    formattedQuestions.add(
                        1, generatePrefillText(prefill)
                    )
                } else {
                    formattedQuestions.add(
                        0, generatePrefillText(prefill)
                    )
                }
            }

            // RENDER SIGNATURE IF NEEDED
            prepareSignatureForView(
                formattedQuestions, signaturePath = formSubmissionForSignature?.signaturePath ?: "",
                signatureUri = formSubmissionForSignature?.signatureUri ?: ""
            )

            // RENDER CLEAR IF FORM IS NOT READONLY
            if (!formEditFlow && !readOnlyFlow) {
                formattedQuestions.add(FormQuestionItem.ClearQuestionType())
            }

            return formattedQuestions
        }
        return null
    }

    /**
     * The note is built from the prefilled submission's creation date, reformatted by
     * dateTimeUtil, and the rep's name.
     */
    private fun generatePrefillText(formSubmissionPrefilled: FormSubmission) = FormQuestionItem.AutofillQuestionType(
        id = "",
        question = lokaliseHelper.getStringFromLokalise(
            com.brabetix.core.R.string.form_autofill,
            dateTimeUtil.getStringDateFromStringDate(formSubmissionPrefilled.createdUtc),
            formSubmissionPrefilled.user.repName
        )
    )

    /**
     * The item is appended at the end of the list, and only when the repository says a signature
     * is needed.
     */
    fun prepareSignatureForView(
        formattedQuestions: MutableList<FormQuestionItem>,
        signaturePath: String = "",
        signatureUri: String = ""
    ) {
        if (formsRepository.shouldAddSignatureQuestion()) {
            // A local path wins over the remote id. A remote id becomes base URL + id + ".jpg", so
            // "abc" gives base + "abc.jpg". With neither, the image is an empty string.
            val imageItem = if (signaturePath.isNotEmpty()) {
                signaturePath
            } else {
                if (signatureUri.isNotEmpty()) Constants.getBrabetixPhotoBaseUrl() + signatureUri + ".jpg" else ""
            }
            // The signature item uses the fixed id "999" and the fixed title "Signature".
            formattedQuestions.add(
                FormQuestionItem.SignatureQuestionType(
                    "999",
                    "Signature",
                    imageItem,
                    signatureUri,
                    false,
                    false,
                    false,
                    false,
                    0,
                    0,
                    0
                )
            )
        }
    }

    private fun prepareDateForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {
        // The shown answer is kept only if it parses as an ISO date, otherwise it is blank. The
        // raw text is still passed as answerISO.
        val answer = if (question.answer.isNotEmpty()) {
            if (DateTimeUtil.fromISODate(question.answer, true) != null) question.answer else ""
        } else {
            ""
        }
        formattedQuestions.add(
            FormQuestionItem.DateQuestionType(
                id = question.id,
                question = question.name,
                answer = answer,
                answerISO = question.answer,
                isMandatory = question.isMandatory,
                isAutoFill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                attachments = question.attachments,
                groupQuestionId = question.questionGroupId,
                isParentOfBranch = true,
                sortOrder = question.sortOrder,
                multiselectGroupSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch
            )
        )
    }

    private fun prepareProductForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {

        // Product code and name are shown only when there is an answer. This keeps product details
        // from appearing on an unanswered question.
        val answer = if (question.answer.isNotEmpty()) question.answer else ""
        val productCode = if (question.answer.isNotEmpty()) question.productCode else ""
        val productName = if (question.answer.isNotEmpty()) question.productName else ""

        formattedQuestions.add(
            FormQuestionItem.ProductQuestionType(
                id = question.id,
                question = question.name,
                answer = answer,
                productCode = productCode,
                productName = productName,
                isMandatory = question.isMandatory,
                isAutoFill = question.isAutoFill,
                branchedQuestion = question.branchedQuestion,
                visibleBranchedQuestion = question.visibleBranchedQuestion,
                groupQuestionId = question.questionGroupId,
                attachments = question.attachments,
                isParentOfBranch = true,
                sortOrder = question.sortOrder,
                multiselectGroupSort = question.multiselectGroupSort,
                levelInBranch = question.levelInBranch
            )
        )
    }

    private fun prepareMultiSelectForView(
        question: FormQuestion,
        formattedQuestions: MutableList<FormQuestionItem>
    ) {
        // The answer is a comma-separated list of option ids, for example "3,7" gives ["3", "7"].
        // Ids are compared exactly, so "3, 7" would not match option "7".
        var answersIds = listOf<String>()
        val answers = arrayListOf<String>()
        if (question.answer.isNotEmpty()) {
            answersIds = question.answer.split(",").toMutableList()
            question.options?.let {
                // This marks matching options as selected on the question's own option objects and
                // collects their values in option order, not answer order. Each option is counted
                // once even if its id repeats in the answer.
                it.forEach { option ->
                    if (answersIds.contains(option.id)) {
                        option.selected = true
                        answers.add(option.value)
                    }
                }
            }
        }
        formattedQuestions.add(
            FormQuestionItem.MultiSelectQuestionType(
                question.id,
                question.name,
                question.options,
                if (answersIds.isEmpty()) arrayListOf() else answersIds as ArrayList<String>,
                answers.ifEmpty { arrayListOf() },
                question.isMandatory,
                question.isAutoFill,
                question.branchedQuestion,
                question.visibleBranchedQuestion,
                question.attachments,
                question.questionGroupId,
                question.isParentOfBranch,
                true,
                question.sortOrder,
                question.multiselectGroupSort,
                question.levelInBranch
            )
        )
    }

    /**
     * This returns null when the repository has no template for the id.
     */
    private fun getFormQuestionsFromDb(formTemplateId: String): FormTemplate? {
        return formsRepository.getFormTemplate(formTemplateId)
    }

    private fun sendChangesToView(_forms: List<FormQuestionItem>?) {
        // A null or empty list only raises noData. formQuestionsObservable keeps its previous
        // value.
        if (_forms.isNullOrEmpty()) {
            noData.value = true
        } else {
            formQuestionsObservable.value = _forms
        }
    }
}
