/*
 * Declares one conversion, from a possibly null list of form template responses into form template
 * models.
 */
package com.brabetix.forms.data.remote.converter

import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse

internal interface IFormsAPIConverter {
    fun convertToFormTemplateModel(formTemplatesResponse: List<FormTemplateResponse>?): List<FormTemplate>
}
