/*
 * Declares the local storage contract the image AI feature uses to read places, visits,
 * territories, products and categories, and to keep draft shelf-scan models that most methods
 * address by activity ID. Drafts are loaded by place, visit and scan type or by activity ID, then
 * saved, checked and deleted. Store positions inside a draft are added and removed, and their
 * session, analysis, found-product and photo statuses are updated. Stored scans are read back for
 * submission and their sync status updated. Every member but one is a suspend function, so callers
 * run them from a coroutine.
 */
package com.brabetix.imageai.ui.main.data.local

import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.remote.response.RepsActionsResponse.RestockFailReasonsResponse
import com.brabetix.core.util.ShelfScanType
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel.StorePositionModel

internal interface IImageAILocalSource {

    suspend fun getTerritoryById(territoryId: String?): Territory?

    suspend fun getPlaceById(placeId: String): Lokacija?

    suspend fun getProductsById(ids: List<String>): List<ImageAIModel.ProductsToResolveModel>

    suspend fun getProductCategoryById(categoryId: String?): ProductCategory?

    suspend fun getActiveVisitByPlaceId(placeId: String): Obilazak?

    suspend fun generateFeedItemActivity(
        imageAIModel: ImageAIModel,
        completedCategoriesIds: List<String>
    )

    /**
     * currentVisit is nullable, so a draft can be requested when the place has no active visit;
     * the nullable result lets callers treat a missing draft as absent rather than as an error.
     */
    suspend fun getDraft(
        placeId: String,
        currentVisit: Obilazak?,
        shelfScanType: ShelfScanType
    ): ImageAIModel?

    suspend fun saveDraft(
        imageAIModel: ImageAIModel,
        saveNewPhotos: Boolean = false
    )

    /**
     * Unlike getDraft this looks the draft up by activity ID, still paired with placeId.
     */
    suspend fun getDraftByActivityId(
        activityId: String,
        placeId: String
    ): ImageAIModel?

    suspend fun deleteDraft(activityId: String)

    /**
     * Lets callers test for a draft without loading the whole model.
     */
    suspend fun checkIfDraftExists(activityId: String): Boolean

    suspend fun addNewStoreLocation(
        storePositionModel: StorePositionModel,
        activityId: String,
        syncStatus: Int
    )

    /**
     * productsToResolve and activityId are nullable, so a position can be removed without passing
     * its related products or a draft ID.
     */
    suspend fun deleteStorePosition(
        storePositionId: String,
        productsToResolve: List<ImageAIModel.ProductsToResolveModel>?,
        activityId: String?
    )

    /**
     * The only non-suspend member, so it can be called outside a coroutine.
     */
    fun updateImageSessionIdAndStatus(storePosition: StorePositionModel?)

    suspend fun updateStorePositionStatus(storePosition: StorePositionModel)

    suspend fun updateProductResolveType(
        product: ImageAIModel.ProductsToResolveModel?,
        activityId: String?,
    )

    suspend fun updateAnalysisStartedStatus(storePosition: StorePositionModel)

    /**
     * restockFailReasons comes from the rep-actions response and is nullable, so a position can be
     * updated when no fail reasons were returned.
     */
    suspend fun updateProductsFoundAndStatus(
        storePosition: StorePositionModel,
        activityId: String,
        restockFailReasons: List<RestockFailReasonsResponse>?
    )

    suspend fun updateCategoryPhotosAndStatus(storePosition: StorePositionModel?)

    suspend fun getShelfScanByActivityId(activityId: String): ImageAIModel?

    suspend fun saveShelfScanPreviewData(model: ImageAIModel)

    suspend fun updateShelfScanSyncStatus(imageAIModel: ImageAIModel)

    suspend fun getShelfScansForSubmissions(): List<ImageAIModel>
}
