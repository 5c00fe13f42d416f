/*
 * Declares the network contract for image AI activities: starting an image session, fetching the
 * APL list for a place, fetching rep actions for a session, submitting the finished activity and
 * loading shelf-scan preview data. Three methods declare ServerResponseException for failed calls.
 */
package com.brabetix.imageai.ui.main.data.remote

import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.data.remote.response.ShelfScanPreviewResponse
import com.brabetix.core.exception.ServerResponseException
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import retrofit2.Response

internal interface IImageAIRemoteSource {

    /**
     * Reports failure through the returned status rather than through a declared exception.
     */
    suspend fun startImageActivitySession(request: StartImageAIActivitySessionRequest): StorePositionStatus

    @Throws(ServerResponseException::class)
    suspend fun getAPLForPlace(placeId: String): List<String>

    @Throws(ServerResponseException::class)
    suspend fun getRepActions(sessionId: String): RepsActionsResponse?

    @Throws(ServerResponseException::class)
    suspend fun submitActivity(request: SubmitImageAIActivityRequest): DialogActionType

    /**
     * Returns the raw Retrofit response, so the caller must check success and a possibly null body
     * itself.
     */
    suspend fun getShelfScanPreviewData(activityId: String): Response<ShelfScanPreviewResponse?>
}
