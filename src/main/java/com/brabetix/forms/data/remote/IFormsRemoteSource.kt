/*
 * Declares the remote calls for form templates and submissions. Each is a suspend function, so
 * callers must run it in a coroutine, and each takes nullable arguments.
 */
package com.brabetix.forms.data.remote

import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import retrofit2.Response

interface IFormsRemoteSource {
    suspend fun fetchFormsTemplate(lastSyncDate: String?): Response<List<FormTemplateResponse?>?>
    suspend fun syncFormSubmission(formSubmission: FormSubmission?): Response<Any?>
    suspend fun getFormSubmissionPrefill(placeId: String?, templateId: String?): FormSubmission?
    suspend fun getFormSubmission(formSubmissionId: String?): FormSubmission?
}
