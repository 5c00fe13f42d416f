/*
 * Implements the image AI network calls on top of the injected NetworkService, turning each
 * Retrofit response into a domain result. Every failed call except the preview fetch is logged to
 * analytics with its code, raw response and message. The APL, rep-action and submit calls then
 * throw ServerResponseException with DATA_ERROR, while session start maps failure to a status
 * instead. Session start treats one server error, that the same image session ID already exists,
 * as success, so a repeated start for an ID the server already holds yields IMAGE_SESSION_STARTED.
 * Preview data is passed through unchanged.
 */
package com.brabetix.imageai.ui.main.data.remote

import com.google.gson.Gson
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.error.StartImageAIActivitySessionError
import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.remote.response.ShelfScanPreviewResponse
import com.brabetix.core.exception.ServerResponseException
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

internal class ImageAIRemoteSource : IImageAIRemoteSource, KoinComponent {

    /**
     * The template must match the server's wording exactly, because startImageActivitySession
     * fills %s with the request's session ID and searches for the result as a substring.
     */
    companion object {
        /* Sample of potential message:
        Image session ID: 1af8e26c-5b9a-6bfb-eac0-540d72674313 already exists in the database; Updates are not allowed
        */
        const val IMAGE_SESSION_ALREADY_EXISTS_TEMPLATE =
            "Image session ID: %s already exists in the database; Updates are not allowed"
        /**
         * Key looked up in the parsed error map; it must be the only key for the duplicate-session
         * case to apply.
         */
        const val IMAGE_SESSION_ID_KEY = "ImageSessionID"
    }

    /**
     * Resolved lazily through Koin on first use, so a NetworkService definition must be registered
     * before any call.
     */
    private val networkService: NetworkService by inject()

    override suspend fun startImageActivitySession(request: StartImageAIActivitySessionRequest): StorePositionStatus {
        val startSessionApiCall = networkService.startImageActivitySession(request)
        return when {
            startSessionApiCall.isSuccessful -> {
                StorePositionStatus.IMAGE_SESSION_STARTED
            }
            else -> {
                // Logging runs on every failure, including the duplicate-session case that is then
                // reported as started.
                BrabetixAnalytics.logExceptionImageRecognitionService(
                    exceptionName = "Start image activity session failed",
                    code = startSessionApiCall.code(),
                    responseRaw = startSessionApiCall.raw(),
                    message = startSessionApiCall.message()
                )
                // Check if error has "ImageSessionID" = existing session ID
                val parsedError = parseError(startSessionApiCall)
                val existingImageSessionID = request.imageSessionID
                val errors = parsedError?.errors
                // Example: with imageSessionID "abc" the expected text is "Image session ID: abc
                // already exists in the database; Updates are not allowed". An error map holding
                // only ImageSessionID, with an entry containing that text, yields
                // IMAGE_SESSION_STARTED. Any extra key, a different ID or an unparsable body
                // yields FAILED_IMAGE_SESSION_NOT_STARTED.
                if (errors != null
                    && errors.size == 1
                    && errors.containsKey(IMAGE_SESSION_ID_KEY)
                    && (errors[IMAGE_SESSION_ID_KEY]?.contains(
                        String.format(
                            IMAGE_SESSION_ALREADY_EXISTS_TEMPLATE,
                            existingImageSessionID
                        )
                    ) == true)
                ) {
                    StorePositionStatus.IMAGE_SESSION_STARTED
                } else {
                    StorePositionStatus.FAILED_IMAGE_SESSION_NOT_STARTED
                }
            }
        }
    }

    /**
     * Returns null when there is no error body or when it cannot be read or parsed, so the caller
     * falls back to the failed status.
     */
    private fun parseError(startSessionApiCall: Response<*>): StartImageAIActivitySessionError? {
        var parsedError: StartImageAIActivitySessionError? = null
        try {
            // OkHttp's ResponseBody.string() consumes the body, so it can be read only once per
            // response.
            startSessionApiCall.errorBody()?.string()?.let { errorJson ->
                parsedError = Gson().fromJson(
                    errorJson,
                    StartImageAIActivitySessionError::class.java
                )
            }
        } catch (e: Exception) {
            // Read and parse exceptions are printed and swallowed rather than passed to the
            // caller.
            e.printStackTrace()
        }
        return parsedError
    }

    @Throws(ServerResponseException::class)
    override suspend fun getAPLForPlace(placeId: String): List<String> {
        val apiCall = networkService.getAPLForPlace(placeId)
        return when {
            apiCall.isSuccessful -> {
                // A successful response with no body yields an empty list instead of null.
                apiCall.body()?.listOfAPL ?: listOf()
            }
            else -> {
                BrabetixAnalytics.logExceptionImageRecognitionService(
                    exceptionName = "APL for place failed",
                    code = apiCall.code(),
                    responseRaw = apiCall.raw(),
                    message = apiCall.message()
                )
                // The exception carries only the generic DATA_ERROR type; the server's code and
                // message survive only in the analytics log.
                throw ServerResponseException(ResponseType.DATA_ERROR)
            }
        }
    }

    @Throws(ServerResponseException::class)
    override suspend fun getRepActions(sessionId: String): RepsActionsResponse? {
        val apiCall = networkService.getRepActions(sessionId)
        return when {
            apiCall.isSuccessful -> {
                // body() can be null even on success, for example with a 204, so callers must
                // handle a null result.
                apiCall.body()
            }
            else -> {
                BrabetixAnalytics.logExceptionImageRecognitionService(
                    exceptionName = "Reps actions failed",
                    code = apiCall.code(),
                    responseRaw = apiCall.raw(),
                    message = apiCall.message()
                )
                throw ServerResponseException(ResponseType.DATA_ERROR)
            }
        }
    }

    @Throws(ServerResponseException::class)
    override suspend fun submitActivity(request: SubmitImageAIActivityRequest): DialogActionType {
        val apiCall = networkService.submitActivity(request)
        return when {
            apiCall.isSuccessful -> {
                // The response body is ignored; any 2xx status counts as success.
                DialogActionType.Success
            }
            else -> {
                BrabetixAnalytics.logExceptionImageRecognitionService(
                    exceptionName = "Submit activity failed",
                    code = apiCall.code(),
                    responseRaw = apiCall.raw(),
                    message = apiCall.message()
                )
                throw ServerResponseException(ResponseType.DATA_ERROR)
            }
        }
    }

    override suspend fun getShelfScanPreviewData(activityId: String): Response<ShelfScanPreviewResponse?> {
        // No status check or logging here, unlike the other calls.
        return networkService.getShelfScanPreviewData(activityId)
    }
}
