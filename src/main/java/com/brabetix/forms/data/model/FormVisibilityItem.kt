/*
 * Carries a form template's id and name, a draft flag and an optional draft id that defaults to
 * null.
 */
package com.brabetix.forms.data.model

data class FormVisibilityItem(
    val formTemplateId: String,
    val formTemplateName: String,
    val isDraft: Boolean,
    val formSubmissionDraftId: String? = null,
)
