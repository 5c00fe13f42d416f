/*
 * Describes a form template. Its visibility and questionGroups may be null, while questions is
 * required and, unlike the other fields, can be reassigned.
 */
package com.brabetix.core.data.entity.forms

data class FormTemplate(
    val id: String,
    val companyId: String,
    val name: String,
    val description: String,
    val active: Boolean,
    val sortOrder: Int,
    val version: Int,
    val lastModifiedInDbUtc: String,
    val visibility: List<FormVisibilityCondition>?,
    val questionGroups: List<QuestionGroup>?,
    var questions: List<FormQuestion>
)
