package com.brabetix.forms

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
import org.koin.core.component.KoinComponent

/**
 * Holds the form's questions as a LiveData list and applies each answer as an immutable copy.
 * Every setter follows one pattern. It copies the current list, finds the question by id, and
 * replaces that entry with a data-class copy. Then it publishes the new list, so the previously
 * published list is never mutated. LiveData.setValue must run on the main thread, so these methods
 * must too.
 */
class FormsViewModel(
    private val formsRepository: FormsRepository
) : FormsParentViewModel(), KoinComponent {

    val formQuestionsObservable: MutableLiveData<List<FormQuestionItem>> = MutableLiveData()
    /**
     * Within this class only setMatrixValue sets this, and nothing here resets it.
     */
    var formDraftFlow = false
    /** True when the user has changed anything. */
    var questionTouched = false

    /**
     * Single choice. Any option whose id is not selectedId is deselected. So an empty or unknown
     * selectedId clears the selection and leaves selectedValue and selectedOptionId as "".
     */
    fun setSelectedValues(questionId: String, selectedId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        } ?: -1
        // An unknown question id or a null or empty list leaves the observable untouched and sends
        // no notification.
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.SelectQuestionType) {
                val options = formQuestion.options?.map {
                    if (it.id == selectedId) {
                        it.copy(
                            isSelected = true
                        )
                    } else {
                        it.copy(
                            isSelected = false
                        )
                    }
                }

                var selectedValue = ""
                var selectedValueId = ""
                // Both values stay "" unless a matching option exists. The first match wins only
                // if ids are unique; otherwise the last match overwrites it.
                if (selectedId != "") {
                    options?.forEach {
                        if (it.id == selectedId) {
                            selectedValue = it.value
                            selectedValueId = it.id
                        }
                    }
                }

                formQuestion.copy(
                    options = options,
                    selectedValue = selectedValue,
                    selectedOptionId = selectedValueId
                )
            } else null
            // Branching runs on the list already holding the updated question. When the selection
            // is cleared it receives listOf("").
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
                setupBranching(
                    triggerQuestionId = questionItemType.questionId,
                    selectedOptionIds = listOf(questionItemType.selectedOptionId),
                    formQuestionsOnUI = formQuestionsOnUI
                )
            }
            // This runs even for a question of another type, so observers get an unchanged copy.
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    fun setMultiselectedValues(questionId: String, selectedItems: List<SelectionItem>) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst {
            it.questionId == questionId
        } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            // These are declared outside the type check so setupBranching below can use the
            // collected ids.
            val choices = mutableListOf<String>()
            val choicesIds = mutableListOf<String>()
            val questionItemType = if (formQuestion is FormQuestionItem.MultiSelectQuestionType) {
                val options = formQuestion.options?.map { choice ->
                    selectedItems.firstOrNull { it.itemId == choice.id }
                        ?.let { choice.copy(isSelected = true) }
                        ?: choice.copy(isSelected = false)
                }

                // The ids follow the order of selectedItems, not option order. Items whose id
                // matches no option are dropped. The stored names come from SelectionItem.name,
                // not from the option. A duplicated item is added twice.
                selectedItems.forEach { item ->
                    options?.firstOrNull { it.id == item.itemId }?.let {
                        choicesIds.add(item.itemId)
                        choices.add(item.name)
                    }
                }

                formQuestion.copy(
                    options = options,
                    selectedOptionsId = choicesIds,
                    selectedValues = choices
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
                setupBranching(
                    triggerQuestionId = questionItemType.questionId,
                    selectedOptionIds = choicesIds,
                    formQuestionsOnUI = formQuestionsOnUI
                )
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Unlike the select setters, a product answer does not trigger branching.
     */
    fun setSelectedProductValue(questionId: String, productName: String, productKey: String, productId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.ProductQuestionType) {
                formQuestion.copy(
                    selectedProductId = productId,
                    selectedProductKey = productKey,
                    selectedProductName = productName
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    fun setPhotoValue(questionId: String, photoIdValue: String?) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            // A null photo id is stored as "", so the field is never null.
            val questionItemType = if (formQuestion is FormQuestionItem.PhotoQuestionType) {
                (
                    photoIdValue?.let {
                        formQuestion.copy(
                            selectedPhotoId = it
                        )
                    } ?: formQuestion.copy(
                        selectedPhotoId = ""
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    fun setMatrixValue(questionId: String, rowsAnswered: Int) {
        questionTouched = true
        // Answering a matrix also marks the draft flow.
        formDraftFlow = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MatrixQuestionType) {
                (
                    formQuestion.copy(
                        rowsAnswered = if (rowsAnswered > 0) {
                            rowsAnswered.toString()
                        } else ""
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    fun deletePhoto(photoId: String?) {
        // The touched flag is set before the guard, so a null or empty id still counts as a
        // change.
        questionTouched = true
        if (photoId.isNullOrEmpty()) return
        formsRepository.deletePhoto(photoId)
    }

    fun setMultiPhotoQuestion(
        questionId: String,
        multiPhotoAnswers: List<MultiPhotoAnswer>
    ) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
                (
                    formQuestion.copy(
                        photosList = multiPhotoAnswers
                    )
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * This does not set questionTouched, so assigning categories alone does not mark the form as
     * changed.
     */
    fun setMultiPhotoProductCategory(
        questionId: String,
        categories: List<ProductCategory>
    ) {
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (formQuestionsOnUI.isNullOrEmpty() || formQuestionPosition == -1) return
        val formQuestion = formQuestionsOnUI[formQuestionPosition]
        val item = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
            formQuestion.copy(photoCategories = categories)
        } else null
        item?.let { formQuestionsOnUI[formQuestionPosition] = it }
        formQuestionsObservable.value = formQuestionsOnUI
    }

    fun deleteMultiPhotos(questionId: String) {
        questionTouched = true
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = if (formQuestion is FormQuestionItem.MultiPhotoQuestionType) {
                // Each stored photo is deleted through the repository before both lists are
                // cleared. deletePhoto skips entries whose id is null or empty.
                formQuestion.photosList.forEach {
                    deletePhoto(it.id)
                }
                formQuestion.copy(
                    photosList = emptyList(),
                    photoCategories = emptyList()
                )
            } else null
            if (questionItemType != null) {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
            formQuestionsObservable.value = formQuestionsOnUI
        }
    }

    /**
     * Flips areAttachmentsShowing for the listed types. Other types, such as matrix and
     * multi-photo, keep their state. This does not set questionTouched, because a visibility
     * toggle is not an answer.
     */
    fun changeAttachmentVisibility(questionId: String) {
        val formQuestionsOnUI = formQuestionsObservable.value?.toMutableList()
        val formQuestionPosition = formQuestionsOnUI?.indexOfFirst { it.questionId == questionId } ?: -1
        if (!formQuestionsOnUI.isNullOrEmpty() && formQuestionPosition != -1) {
            val formQuestion = formQuestionsOnUI[formQuestionPosition]
            val questionItemType = when (formQuestion) {
                is FormQuestionItem.YesNoQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.ProductQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.DateQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.TextQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.MultiSelectQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.NumericQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.PhotoQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.SelectQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.BarcodeQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                is FormQuestionItem.HeaderQuestionType -> {
                    formQuestion.copy(
                        areAttachmentsShowing = !formQuestion.areAttachmentsShowing
                    )
                }
                else -> null
            }
            questionItemType?.let {
                formQuestionsOnUI[formQuestionPosition] = questionItemType
            }
        }
        // This sits outside the check, so observers are notified even when the question was not
        // found or nothing changed.
        formQuestionsObservable.value = formQuestionsOnUI
    }

}
