package com.brabetix.forms.data.model

import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.entity.forms.FormQuestionType

// The nested MultiPhotoQuestionType subclass carries a multi-photo question with its photo
// answers and product categories, and passes the shared question fields up to the base.
// Its answer is the comma-joined ids of the photos.
sealed class FormQuestionItem {
    /**
     * The base answer is built once, at construction, so later reassigning photosList leaves it
     * unchanged. Photos with ids "a" and "b" give "a,b"; an empty list gives an empty string.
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
        /**
         * Kept in the companion so the superclass constructor call can use it before any instance
         * exists.
         */
        val QUESTION_TYPE = FormQuestionType.MULTI_PHOTO
    } }

}
