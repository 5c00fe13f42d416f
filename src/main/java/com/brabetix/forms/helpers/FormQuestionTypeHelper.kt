/*
 * Turns a question type string into a FormQuestionType constant through a companion function, so
 * callers need no helper instance.
 */
package com.brabetix.forms.helpers

import com.brabetix.core.data.entity.forms.FormQuestionType

class FormQuestionTypeHelper {

    companion object {
        /**
         * Compares the input by exact, case-sensitive equality against each listed constant's
         * value in turn, and the first match wins; a string matching none yields UNKNOWN instead
         * of throwing.
         */
        fun mapFormType(type: String) = when (type) {
            FormQuestionType.TEXT.value -> FormQuestionType.TEXT
            FormQuestionType.NUMERIC.value -> FormQuestionType.NUMERIC
            FormQuestionType.DATE.value -> FormQuestionType.DATE
            FormQuestionType.YES_NO.value -> FormQuestionType.YES_NO
            FormQuestionType.SELECT.value -> FormQuestionType.SELECT
            FormQuestionType.BARCODE.value -> FormQuestionType.BARCODE
            FormQuestionType.HEADER.value -> FormQuestionType.HEADER
            FormQuestionType.MULTI_SELECT.value -> FormQuestionType.MULTI_SELECT
            FormQuestionType.PHOTO.value -> FormQuestionType.PHOTO
            FormQuestionType.MULTI_PHOTO.value -> FormQuestionType.MULTI_PHOTO
            FormQuestionType.PRODUCT.value -> FormQuestionType.PRODUCT
            FormQuestionType.SIGNATURE.value -> FormQuestionType.SIGNATURE
            // A FormQuestionType constant added later needs its own branch here, or it maps to
            // UNKNOWN.
            FormQuestionType.MATRIX.value -> FormQuestionType.MATRIX
            else -> FormQuestionType.UNKNOWN
        }
    }
}
