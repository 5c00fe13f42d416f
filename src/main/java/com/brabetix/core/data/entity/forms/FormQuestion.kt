/*
 * Models one form question: its fixed definition (type, name, mandatory and autofill flags,
 * attachments, group ids) plus mutable fill-in state such as answer, options, product fields,
 * photos, and branch visibility and level. Defaults leave the text fields empty, the lists empty
 * and multiselectGroupSort at -1.
 */
package com.brabetix.core.data.entity.forms

import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory

/**
 * Generated equality and copy include the mutable answer state as well as the definition.
 */
data class FormQuestion(
    val id: String,
    var sortOrder: Int,
    val type: FormQuestionType,
    val name: String,
    val isMandatory: Boolean,
    val isAutoFill: Boolean,
    val attachments: List<FormAttachmentScreenModel>,
    val questionGroupId: String?,
    val forImageRecognition: Boolean?,
    var options: List<FormQuestionOption>?,
    var answer: String = "",
    var branchedQuestion: Boolean,
    var visibleBranchedQuestion: Boolean,
    var productCode: String = "",
    var productName: String = "",
    var photosList: List<MultiPhotoAnswer> = emptyList(),
    var productCategories: List<ProductCategory> = emptyList(),
    var isParentOfBranch: Boolean = false,
    var levelInBranch: Int = 0,
    var multiselectGroupSort: Int = -1,
    val matrixGroupId: String = "",
    val freeFormItemId: String = "",
    val isHidden: Boolean = false
)
