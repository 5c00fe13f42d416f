/*
 * Sends form template and submission calls to the injected network service and handles failures
 * differently for each call. A template fetch rethrows any exception inside a new one, so callers
 * must catch it. A submission sync logs the failure and returns a 500 response with an empty body
 * instead of throwing. Prefill and submission lookups log and return null, so null means either a
 * failure or a missing body.
 */
package com.brabetix.forms.data.remote

import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import com.brabetix.core.util.BrabetixAnalytics
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class FormsRemoteSource : IFormsRemoteSource, KoinComponent {

    /**
     * Koin resolves this lazily on first use, so a NetworkService binding must exist before any
     * call here.
     */
    private val networkService: NetworkService by inject()

    override suspend fun fetchFormsTemplate(lastSyncDate: String?): Response<List<FormTemplateResponse?>?> {
        return try {
            networkService.getFormTemplates(lastSyncDate)
        } catch (ex: Exception) {
            // The first exception survives only as text in the message, not as the cause.
            throw Exception("Exception while trying to fetch form templates. Exception: $ex")
        }
    }

    override suspend fun syncFormSubmission(formSubmission: FormSubmission?): Response<Any?> {
        return try {
            networkService.syncFormSubmission(formSubmission)

        } catch (ex: Exception) {
            BrabetixAnalytics.log("Exception while trying to sync form submission: ${formSubmission?.id} exception: $ex")
            // Callers see this through isSuccessful being false; the body is empty and has no
            // media type.
            Response.error<Any?>(500, "".toResponseBody(null))
        }
    }

    override suspend fun getFormSubmissionPrefill(placeId: String?, templateId: String?): FormSubmission? {
        return try {
            val call = networkService.getFormSubmissionPrefill(placeId, templateId)
            // A null call or a null body both give null.
            call?.body()
        } catch (ex: Exception) {
            BrabetixAnalytics.log("Exception while trying to get prefill placeid: $placeId templateid: $templateId exception: $ex")
            null
        }
    }

    override suspend fun getFormSubmission(formSubmissionId: String?): FormSubmission? {
        return try {
            val call = networkService.getFormSubmission(formSubmissionId)
            call?.body()
        } catch (ex: Exception) {
            BrabetixAnalytics.log("Exception while trying to get form submission $formSubmissionId exception: $ex")
            null
        }
    }
}
