/*
 * Coordinates the shelf-scan feature's data: a remote source, a local store, photo upload through
 * AmazonHelper, and analytics. Online calls first check connectivity, then either throw
 * NoInternetException or return a status value, depending on the method. Requests are built from
 * an ImageAIModel. Store positions are filtered to SUCCEEDED, and the "completed category" ids
 * derived from them also drive the preview list and the actions-taken counter. The preview path
 * reads local data first, prefers fresh server data, and falls back to the local copy when the
 * server or network fails. Background sync runs under a mutex and takes each pending scan through
 * photo upload, image-session start and final submit, recording a syncStatus of 2 or -1 for each
 * scan.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.R
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DataStatus
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.request.StartImageAIActivitySessionRequest
import com.brabetix.core.data.remote.request.SubmitImageAIActivityRequest
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.remote.response.ShelfScanPreviewResponse
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.exception.ServerResponseException
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.local.ISingleSelectConfirmLocalSource
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ShelfScanType
import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem
import com.brabetix.imageai.ui.main.adapter.StoreLocationItem
import com.brabetix.imageai.ui.main.data.local.IImageAILocalSource
import com.brabetix.imageai.ui.main.data.remote.IImageAIRemoteSource
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewModel
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel.StorePositionModel
import com.brabetix.imageai.ui.main.viewModel.ResolveType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

/**
 * Holds no per-call state apart from the mutex; every collaborator is supplied by Koin, so an
 * instance only works once the Koin graph defines all of these types.
 */
class ImageAIRepository: KoinComponent {
    /**
     * Each `by inject()` property is resolved lazily on first access, so a missing Koin definition
     * fails at the first call that uses it, not when the repository is created.
     */
    private val imageAIRemoteSource: IImageAIRemoteSource by inject()
    private val imageAILocalSource: IImageAILocalSource by inject()
    private val networkHelper: NetworkHelper by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val amazonHelper: AmazonHelper by inject()
    private val dbHandler: SpDbHelper by inject()
    private val singleSelectConfirmLocalSource: ISingleSelectConfirmLocalSource by inject()
    /**
     * Serializes syncShelfScanSubmissions, so two overlapping sync runs cannot upload or submit
     * the same pending scans at once; a second caller waits until the first run releases the lock.
     */
    private val mutex = Mutex()

    /**
     * Throws NoInternetException when offline. A null remote result becomes an empty list, so
     * callers cannot tell an empty reply from a missing one.
     */
    suspend fun getAPLForPlace(placeId: String) : List<String> {
        return if(networkHelper.checkNetworkConnection()) {
            imageAIRemoteSource.getAPLForPlace(placeId) ?: emptyList()
        } else {
            throw NoInternetException()
        }
    }

    /**
     * Unlike the other online calls, this one does not throw when offline; it returns
     * NO_INTERNET_CONNECTION. syncShelfScanSubmissions treats that like any other result that is
     * not IMAGE_SESSION_STARTED and marks the scan as failed.
     */
    suspend fun startImageActivitySession(
        activityId: String,
        visitId: String,
        placeId: String,
        storePosition: ImageAIModel.StorePositionModel,
        shelfScanType: ShelfScanType
    ): StorePositionStatus {
        return if(networkHelper.checkNetworkConnection()) {
            val preparedModel = prepareModelForSync(
                activityId = activityId,
                visitId = visitId,
                placeId = placeId,
                storePosition = storePosition,
                shelfScanType = shelfScanType
            )
            imageAIRemoteSource.startImageActivitySession(preparedModel)
        } else {
            StorePositionStatus.NO_INTERNET_CONNECTION
        }
    }

    /**
     * Maps one store position into the session-start request. Every nullable id or name becomes an
     * empty string, and a null photo list becomes an empty list, so these request fields never
     * carry null.
     */
    private fun prepareModelForSync(
        activityId: String,
        visitId: String,
        placeId: String,
        storePosition: ImageAIModel.StorePositionModel,
        shelfScanType: ShelfScanType
    ) : StartImageAIActivitySessionRequest {
        return StartImageAIActivitySessionRequest(
            activityID = activityId,
            visitID = visitId,
            placeID = placeId,
            timestampUTC = DateTimeUtil.toServerDateTime(storePosition.dateUTC),
            timestampLocal = DateTimeUtil.toServerDateTime2(storePosition.dateLocal),
            imageSessionID = storePosition.imageSessionId ?: "",
            storePosition = StartImageAIActivitySessionRequest.StorePosition(
                id = storePosition.storePositionId ?: "",
                name = storePosition.storePositionName ?: ""
            ),
            categoryID = storePosition.category?.itemId ?: "",
            photos =  storePosition.photos?.map {
                // Each photo keeps its id, its group order, its area-of-interest values and its
                // overlay-left percentage, so the server can tell how the photos of one position
                // relate.
                StartImageAIActivitySessionRequest.Photos(
                    id = it.id,
                    photoGroupSequence = it.order,
                    areaOfInterest = it.areaOfInterestValues,
                    overlayLeftPercentage = it.overlayLeftPercentage
                )
            } ?: emptyList<StartImageAIActivitySessionRequest.Photos>(),
            activityType = getActivityType(shelfScanType)
        )
    }

    /**
     * Null or empty ids short-circuit to an empty list without touching local storage;
     * parseProducts relies on this when a response has no non-FOUND actions.
     */
    suspend fun getProductsById(ids: List<String>?) : List<ImageAIModel.ProductsToResolveModel> {
        return if(!ids.isNullOrEmpty()) {
            imageAILocalSource.getProductsById(ids)
        } else {
            emptyList()
        }
    }

    /**
     * Delegates to the local source only; works offline.
     */
    suspend fun getActiveVisitByPlaceId(placeId: String) : Obilazak? {
        return imageAILocalSource.getActiveVisitByPlaceId(placeId)
    }

    /**
     * Throws NoInternetException when offline; otherwise passes the remote result through
     * unchanged, null included.
     */
    suspend fun getRepActions(sessionId: String) : RepsActionsResponse? {
        if(networkHelper.checkNetworkConnection()) {
            return imageAIRemoteSource.getRepActions(sessionId)
        } else {
            throw NoInternetException()
        }
    }

    /**
     * Connectivity is checked before the request is built, so offline always gives
     * NoInternetException even when place is null. Online, a null place gives NoDataException
     * because prepareModelForSubmit returns null for it.
     */
    suspend fun submitActivity(
        model: ImageAIModel,
        place: Lokacija?,
        useShelfScanTimeStamp: Boolean = false
    ) : DialogActionType {
        if(networkHelper.checkNetworkConnection()) {
            val preparedModel = prepareModelForSubmit(model, place, useShelfScanTimeStamp)
            if(preparedModel != null) {
                return imageAIRemoteSource.submitActivity(preparedModel)
            } else {
                throw NoDataException()
            }
        } else {
            throw NoInternetException()
        }
    }

    /**
     * Returns null only when place is null. Otherwise it builds the full request from the model,
     * the territory found by place.territoryId and the device's current location.
     */
    private suspend fun prepareModelForSubmit(
        model: ImageAIModel,
        place: Lokacija?,
        useShelfScanTimeStamp: Boolean
    ) : SubmitImageAIActivityRequest? {
        // The stored model.timeStamp, read as milliseconds, is used only when the caller asks for
        // it and it is non-null; otherwise both the UTC and the local timestamp are taken from the
        // current time. Sync passes true, so a delayed upload keeps the capture time.
        val timeStamp = model.timeStamp
        val date = if (useShelfScanTimeStamp && timeStamp != null) {
            Date(timeStamp)
        } else {
            Date()
        }

        // The date is computed before this check, but nothing else is read until place is known to
        // be non-null.
        if(place == null) {
            return null
        }
        val territory = imageAILocalSource.getTerritoryById(place.territoryId)
        val currentLocation = LocationHelper.getLocation()

        // Actions are sent only for REAL_TIME scans (null for the other types). Only SUCCEEDED
        // store positions are included, and a null position list becomes an empty one.
        return SubmitImageAIActivityRequest(
            activityId = model.activityId ?: "",
            visitId = model.visitId ?: "",
            timestampUTC = DateTimeUtil.toServerDateTime(date),
            timestampLocal = DateTimeUtil.toServerDateTime2(date),
            actions = if (model.shelfScanType == ShelfScanType.REAL_TIME) getActions(model = model) else null,
            storePositions = model.storePositions?.filter { it.status == StorePositionStatus.SUCCEEDED }?.map {
                SubmitImageAIActivityRequest.StorePosition(
                    imageSessionId = it.imageSessionId ?: "",
                    storePositionId = it.storePositionId ?: "",
                    name = it.storePositionName ?: "",
                )
            } ?: emptyList(),
            place = SubmitImageAIActivityRequest.Place(
                placeId = model.placeId ?: "",
                name = place.naziv
            ),
            territory = territory?.let {
                // A territory the local source cannot find is sent as a null territory rather than
                // failing the submit.
                SubmitImageAIActivityRequest.Territory(
                    territoryId = it.territoryRowId,
                    name = it.name
                )
            },
            geoCoordinates = if(currentLocation != null) {
                // Without a current location fix, the request still carries coordinates, falling
                // back to the branch below.
                SubmitImageAIActivityRequest.GeoCoordinates(
                    longitude = currentLocation.longitude,
                    latitude = currentLocation.latitude,
                    readingAgeSeconds = currentLocation.starostOcitanja
                )
            } else {
                // The fallback sends longitude 0.0, latitude 0.0 and a reading age of 0.
                SubmitImageAIActivityRequest.GeoCoordinates(
                    longitude = 0.0,
                    latitude = 0.0,
                    readingAgeSeconds = 0
                )
            },
            activityType = getActivityType(model.shelfScanType)
        )
    }

    /**
     * An exhaustive mapping of each ShelfScanType to the typeValue of one ActivityType;
     * parseActivityType performs the reverse mapping when reading server data.
     */
    private fun getActivityType(shelfScanType: ShelfScanType) = when(shelfScanType) {
        ShelfScanType.REAL_TIME -> SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY.typeValue
        ShelfScanType.NON_REAL_TIME -> SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY_NON_REAL_TIME.typeValue
        ShelfScanType.TRAINING -> SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY_TRAINING.typeValue
    }

    /**
     * Builds the action list for a REAL_TIME submit. Example: completed categories [A]; products
     * to resolve p1 (category A, POSITIVE) and p2 (category B); APL [p1, p3]. This gives p1
     * RESTOCKED with its selected reason, p2 NOT_ACTIONABLE, and p3 FOUND. p1 is not repeated from
     * the APL because it is already a product to resolve.
     */
    private fun getActions(model: ImageAIModel): MutableList<SubmitImageAIActivityRequest.Action> {
        val completedCategoriesIds = getCompletedCategoriesIds(model)
        val productsToResolve = model.productsToResolve
        val productsToResolveList = productsToResolve?.map {
            // The user's resolve choice is sent only for products whose category had a SUCCEEDED
            // store position; others are reported as NOT_ACTIONABLE with no fail reason, whatever
            // was selected.
            val actionType = if (completedCategoriesIds.contains(it.categoryId)) {
                SubmitImageAIActivityRequest.Action(
                    productId = it.productId ?: "",
                    action = resolveTypeToActionType(it.resolveType).typeValue,
                    restockFailReason = it.selectedResolveOptionId
                )
            } else {
                SubmitImageAIActivityRequest.Action(
                    productId = it.productId ?: "",
                    action = SubmitImageAIActivityRequest.Action.ActionType.NOT_ACTIONABLE.typeValue,
                    restockFailReason = null
                )
            }
            actionType
        }?.toMutableList() ?: mutableListOf()
        // Products to resolve with a null productId are left out here, so they cannot suppress an
        // APL entry.
        val productsToResolveIds = productsToResolve?.mapNotNull { it.productId } ?: emptyList()
        // Every remaining APL product id is reported as FOUND.
        val aplProducts = model.aplProducts?.filter { !productsToResolveIds.contains(it) }?.map {
            SubmitImageAIActivityRequest.Action(
                productId = it,
                action = SubmitImageAIActivityRequest.Action.ActionType.FOUND.typeValue,
                restockFailReason = null
            )
        } ?: emptyList()

        // Resolve-derived actions come first and the FOUND entries are appended in place, which is
        // why the first list is built as mutable.
        return productsToResolveList.apply {
            addAll(aplProducts)
        }
    }

    /**
     * NOT_SELECTED maps to the NONE action; every other resolve type has its own action type.
     */
    private fun resolveTypeToActionType(resolveType: ResolveType) : SubmitImageAIActivityRequest.Action.ActionType {
        return when (resolveType) {
            ResolveType.NOT_SELECTED -> SubmitImageAIActivityRequest.Action.ActionType.NONE
            ResolveType.POSITIVE -> SubmitImageAIActivityRequest.Action.ActionType.RESTOCKED
            ResolveType.NEGATIVE -> SubmitImageAIActivityRequest.Action.ActionType.NOT_RESTOCKED
            ResolveType.PRODUCT_ON_SHELF -> SubmitImageAIActivityRequest.Action.ActionType.PRODUCT_ON_SHELF
        }
    }

    /**
     * Inverse used when reading preview data. A null or unknown action string falls back to NONE,
     * and NONE, FOUND and NOT_ACTIONABLE all map to NOT_SELECTED. So a value sent as
     * NOT_ACTIONABLE comes back as NOT_SELECTED rather than its original type.
     */
    private fun actionTypeToResolveType(actionType: String?) : ResolveType {
        val matchedActionType = SubmitImageAIActivityRequest.Action.ActionType.entries.firstOrNull { it.typeValue == actionType } ?: SubmitImageAIActivityRequest.Action.ActionType.NONE
        return when (matchedActionType) {
            SubmitImageAIActivityRequest.Action.ActionType.NONE,
            SubmitImageAIActivityRequest.Action.ActionType.FOUND,
            SubmitImageAIActivityRequest.Action.ActionType.NOT_ACTIONABLE -> ResolveType.NOT_SELECTED
            SubmitImageAIActivityRequest.Action.ActionType.RESTOCKED -> ResolveType.POSITIVE
            SubmitImageAIActivityRequest.Action.ActionType.NOT_RESTOCKED -> ResolveType.NEGATIVE
            SubmitImageAIActivityRequest.Action.ActionType.PRODUCT_ON_SHELF -> ResolveType.PRODUCT_ON_SHELF
        }
    }

    fun getNewGuid(): String {
        return GuidUtil.newId()
    }

    /**
     * Completed categories are computed here with the same SUCCEEDED rule used for submits, so the
     * local source receives them ready-made.
     */
    suspend fun generateFeedItemActivity(imageAIModel: ImageAIModel) {
        val categoryIds = getCompletedCategoriesIds(imageAIModel)
        imageAILocalSource.generateFeedItemActivity(imageAIModel = imageAIModel, completedCategoriesIds = categoryIds)
    }

    /**
     * Logged under the category "ShelfScan". durationMS is stored under the key "metricDuration";
     * every other value uses its parameter name as the key.
     */
    fun logSessionMetric(
        placeId: String,
        placeName: String,
        numberOfPhotosInSession: Int,
        isTimeout: Boolean,
        areAllPhotosValid: Boolean,
        sessionId: String,
        durationMS: Int,
        trackName: String,
    ) {
        BrabetixAnalytics.logTrack(
            trackName = trackName,
            category = "ShelfScan",
            hashMapOf(
                "placeId" to placeId,
                "placeName" to placeName,
                "numberOfPhotosInSession" to numberOfPhotosInSession,
                "isTimeout" to isTimeout,
                "areAllPhotosValid" to areAllPhotosValid,
                "sessionId" to sessionId,
                "metricDuration" to durationMS
            )
        )
    }

    suspend fun getPlaceById(placeId: String) : Lokacija? {
        return imageAILocalSource.getPlaceById(placeId)
    }

    /**
     * saveDraft writes the whole model; sync calls this after a successful submit so that
     * syncStatus 2 is persisted along with the rest.
     */
    suspend fun updateSyncStatus(imageAIModel: ImageAIModel) {
        imageAILocalSource.saveDraft(imageAIModel)
    }

    suspend fun getDraft(placeId: String, currentVisit: Obilazak?, shelfScanType: ShelfScanType) : ImageAIModel? {
        return imageAILocalSource.getDraft(placeId, currentVisit, shelfScanType)
    }

    suspend fun getDraftByActivityId(activityId: String, placeId: String) : ImageAIModel? {
        return imageAILocalSource.getDraftByActivityId(activityId, placeId)
    }

    suspend fun deleteDraft(activityId: String) {
        imageAILocalSource.deleteDraft(activityId)
    }

    suspend fun deleteStorePosition(
        storePositionId: String,
        productsToResolve: List<ImageAIModel.ProductsToResolveModel>?,
        activityId: String?
    ) {
        imageAILocalSource.deleteStorePosition(
            storePositionId = storePositionId,
            productsToResolve = productsToResolve,
            activityId = activityId
        )
    }

    suspend fun updateStorePositionStatus(storePosition: StorePositionModel) {
        imageAILocalSource.updateStorePositionStatus(storePosition)
    }

    suspend fun updateAnalysisStartedStatus(storePosition: StorePositionModel) {
        imageAILocalSource.updateAnalysisStartedStatus(storePosition)
    }

    /**
     * Does nothing when the model or its activityId is null. If no draft exists yet for the
     * activity, the whole model is saved; later calls only update the given store position.
     */
    suspend fun updateCategoryPhotosAndStatus(storePosition: StorePositionModel?, imageAIModel: ImageAIModel?) {
        if (imageAIModel == null) {
            return
        }
        val activityId = imageAIModel.activityId ?: return
        val result = imageAILocalSource.checkIfDraftExists(activityId)
        if(!result) {
            imageAILocalSource.saveDraft(imageAIModel)
        } else {
            imageAILocalSource.updateCategoryPhotosAndStatus(storePosition)
        }
    }

    suspend fun updateProductsFoundAndStatus(
        storePosition: StorePositionModel,
        activityId: String,
        restockFailReasons: List<RepsActionsResponse.RestockFailReasonsResponse>?
    ) {
        imageAILocalSource.updateProductsFoundAndStatus(
            storePosition = storePosition,
            activityId = activityId,
            restockFailReasons = restockFailReasons
        )
    }

    /**
     * The only non-suspending delegate here, so it runs on whatever thread the caller uses.
     */
    fun updateImageSessionIdAndStatus(storePosition: StorePositionModel?) {
        imageAILocalSource.updateImageSessionIdAndStatus(storePosition)
    }

    suspend fun addNewStoreLocation(
        storePositionModel: ImageAIModel.StorePositionModel,
        activityId: String,
        syncStatus: Int
    ) {
        imageAILocalSource.addNewStoreLocation(
            storePositionModel = storePositionModel,
            activityId = activityId,
            syncStatus = syncStatus
        )
    }

    suspend fun updateProductResolveType(
        product: ImageAIModel.ProductsToResolveModel?,
        activityId: String?
    ) {
        imageAILocalSource.updateProductResolveType(
            product = product,
            activityId = activityId
        )
    }

    /**
     * Categories come from the local single-select source, and their order there sets the order of
     * the preview headers.
     */
    suspend fun getCategories() : List<ProductCategory> {
        return singleSelectConfirmLocalSource.getProductCategoriesLocal()
    }

    /**
     * Local data is read before the connectivity check, so both the offline branch and a failed
     * server reply can fall back to it. An exception is thrown only when there is nothing local to
     * show.
     */
    suspend fun getShelfScanPreviewData(activityId: String) : ImageAIPreviewModel {
        val localData = imageAILocalSource.getShelfScanByActivityId(activityId)
        if(networkHelper.checkNetworkConnection()) {
            val response = imageAIRemoteSource.getShelfScanPreviewData(activityId)
            val body = response.body()

            // A failed HTTP status or an empty body is logged with its code, raw response and
            // message before falling back.
            if(!response.isSuccessful || body == null) {
                BrabetixAnalytics.logExceptionImageRecognitionService("Shelf scan preview data failed",
                    response.code(), response.raw(), response.message())
                if(localData == null) {
                    throw ServerResponseException(ResponseType.DATA_ERROR)
                } else {
                    return prepareImageAIPreviewModel(localData)
                }
            }

            val parsedData = parseResponseToLocalModel(body)
            // Server data replaces the local copy only when nothing is stored or the stored copy
            // already has syncStatus 2. A local copy with any other status is kept, yet the parsed
            // server data is still what gets returned.
            if(localData == null || localData.syncStatus == 2) {
                imageAILocalSource.saveShelfScanPreviewData(parsedData)
            }

            return prepareImageAIPreviewModel(parsedData)
        } else {
            // Offline: show the local copy if one exists, otherwise throw NoInternetException.
            if(localData == null) {
                throw NoInternetException()
            } else {
                return prepareImageAIPreviewModel(localData)
            }
        }
    }

    /**
     * Builds the three preview views (store locations, products grouped by category, actions-taken
     * counter) from one model; each helper derives completed categories again where it needs them.
     */
    private suspend fun prepareImageAIPreviewModel(localData: ImageAIModel) : ImageAIPreviewModel {
        val parsedStoreLocations = parseStoreLocations(localData)
        val parsedProductItems = prepareProductItems(localData)
        val actionsTaken = getActionsTaken(localData)
        return ImageAIPreviewModel(
            storeLocations = parsedStoreLocations,
            products = parsedProductItems,
            actionsTaken = actionsTaken
        )
    }

    /**
     * Converts the server preview into a local ImageAIModel. Each position's category is looked up
     * locally by id, and an unknown category becomes an empty id and name rather than null.
     */
    private suspend fun parseResponseToLocalModel(response: ShelfScanPreviewResponse) : ImageAIModel {
        val storePositions = arrayListOf<ImageAIModel.StorePositionModel>()
        response.storePositions?.forEach {
            val category = imageAILocalSource.getProductCategoryById(it.categoryID)
            // One Date is created per position and passed for both date arguments, so both hold
            // the moment of parsing, not the capture time.
            val date = Date()
            storePositions.add(
                ImageAIModel.StorePositionModel(
                    it.imageSessionID,
                    it.id,
                    it.name,
                    SelectionItem(
                        category?.id ?: "",
                        category?.displayName ?: "",
                        "",
                        false,
                        0,
                        "",
                        ""
                    ),
                    date,
                    date,
                    it.photos?.map { photoResponse ->
                        MultiPhotoAnswer(
                            photoResponse.id,
                            photoResponse.photoGroupSequence ?: 0,
                            "",
                            photoResponse.overlayLeftPercentage ?: 0.0,
                            photoResponse.areaOfInterest,
                            photoResponse.imageUrl
                        )
                    },
                    StorePositionStatus.SUCCEEDED,
                    null,
                    null,
                    it.productsFound,
                    null,
                    null,
                    0
                )
            )
        }
        // Every action with a productID goes into aplProducts, whatever its action type.
        val foundProducts = response.actions?.mapNotNull { it.productID } ?: emptyList()
        val restockFailReasons = mutableListOf<BottomSheetOption>()
        // The action's position in the response list is passed as the option's index; actions
        // without a fail-reason id are skipped.
        response.actions?.forEachIndexed { index, action ->
            if(!action.restockFailReasonID.isNullOrEmpty()) {
                restockFailReasons.add(
                    BottomSheetOption(
                        0,
                        index,
                        false,
                        action.restockFailReasonName ?: "",
                        action.restockFailReasonID ?: ""
                    )
                )
            }
        }
        // Duplicates by optionId are removed, keeping the first. For example, three reasons with
        // optionIds x, x and y give two options: the first x and y.
        val uniqueRestockFailReasons = restockFailReasons.distinctBy { it.optionId }.toMutableList()
        // The model is marked syncStatus 2 with the current time, so once saved, a later preview
        // fetch is allowed to overwrite it (see the check in getShelfScanPreviewData).
        return ImageAIModel(
            activityId = response.activityID,
            visitId = response.visitID,
            placeId = response.place?.id,
            storePositions = storePositions,
            productsToResolve = parseProducts(response),
            aplProducts = foundProducts,
            restockFailReason = uniqueRestockFailReasons,
            syncStatus = 2,
            timeStamp = Date().time,
            shelfScanType = parseActivityType(response.activityType)
        )
    }

    /**
     * Reverse of getActivityType; the when covers the three ActivityType entries shown.
     */
    private fun parseActivityType(activityType: String?) = when (SubmitImageAIActivityRequest.ActivityType.from(activityType)) {
        SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY -> ShelfScanType.REAL_TIME
        SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY_NON_REAL_TIME -> ShelfScanType.NON_REAL_TIME
        SubmitImageAIActivityRequest.ActivityType.IMAGE_AI_ACTIVITY_TRAINING -> ShelfScanType.TRAINING
    }

    /**
     * Copies each position for display with status forced to SUCCEEDED and the dates and other
     * tail fields cleared. The boolean `index != items.lastIndex` is true for all but the last
     * item; for three positions it gives true, true, false.
     */
    private fun parseStoreLocations(data: ImageAIModel) : List<StoreLocationItem.StoreLocationType>  {
        val storeLocationItems = arrayListOf<StoreLocationItem.StoreLocationType>()
        data.storePositions?.let { items ->
            items.forEachIndexed { index, storePositionModel ->
                storeLocationItems.add(StoreLocationItem.StoreLocationType(
                    ImageAIModel.StorePositionModel(
                        storePositionModel.imageSessionId,
                        storePositionModel.storePositionId,
                        storePositionModel.storePositionName,
                        storePositionModel.category,
                        null,
                        null,
                        storePositionModel.photos,
                        StorePositionStatus.SUCCEEDED,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0
                    ),
                    false,
                    true,
                    index != items.lastIndex,
                    false,
                    data.shelfScanType
                ))
            }
        }

        return storeLocationItems
    }

    /**
     * Only non-FOUND actions become products to resolve. Each product then takes its resolve type
     * and fail reason from the first action with the same productID.
     */
    private suspend fun parseProducts(data: ShelfScanPreviewResponse) : List<ImageAIModel.ProductsToResolveModel> {
        val productIds = data.actions?.filter { it.action != SubmitImageAIActivityRequest.Action.ActionType.FOUND.typeValue }?.mapNotNull { it.productID } ?: emptyList()
        val products = getProductsById(productIds)
        products.forEach { product ->
            val action = data.actions?.find { it.productID == product.productId }
            if(action != null) {
                product.resolveType = actionTypeToResolveType(action.action)
                product.selectedResolveOptionId = action.restockFailReasonID
                // Products left as NOT_SELECTED show the localized not_actioned text; all others
                // show the server's fail-reason name, which may be null.
                product.selectedResolveOptionText = if(product.resolveType == ResolveType.NOT_SELECTED) {
                    lokaliseHelper.getStringFromLokalise(R.string.not_actioned)
                } else {
                    action.restockFailReasonName
                }
            }
        }

        return products
    }

    /**
     * Produces a header followed by product rows for each completed category that has products. A
     * model without productsToResolve yields an empty list.
     */
    private suspend fun prepareProductItems(data: ImageAIModel) : List<ResolveIssueItem> {
        val resolveIssueItems: ArrayList<ResolveIssueItem> = arrayListOf()
        val products = data.productsToResolve ?: return resolveIssueItems
        val allCategories = getCategories()
        val completedCategoriesIds = getCompletedCategoriesIds(data)
        var productCategories: List<ProductCategory> = emptyList()
        // With no completed categories the list stays empty, so no headers are produced at all.
        if(completedCategoriesIds.isNotEmpty()) {
            productCategories = allCategories.filter { completedCategoriesIds.contains(it.id) }
        }
        productCategories.forEachIndexed { index, category ->
            val productsInCategory = products.filter { it.categoryId == category.id && it.resolveType != ResolveType.PRODUCT_ON_SHELF }
            if(productsInCategory.isNotEmpty()) {
                // For example, a category named "Snacks" with two listed products gets the title
                // "Snacks - 2".
                val headerTitle = "${category.displayName} - ${productsInCategory.size}"
                val question = lokaliseHelper.getStringFromLokalise(R.string.did_you_restock)
                // The divider is hidden only for the first entry of the filtered category list.
                resolveIssueItems.add(
                    ResolveIssueItem.HeaderTitleType(
                        title = headerTitle,
                        otherText = question,
                        headerId = category.id,
                        isDividerVisible = index > 0
                    )
                )

                // Each row gets its own copy of the product, so the preview items and the model do
                // not share these instances.
                productsInCategory.forEach {
                    resolveIssueItems.add(
                        ResolveIssueItem.ProductPreviewType(
                            productToResolve = it.copy()
                        )
                    )
                }
            }
        }

        return resolveIssueItems
    }

    /**
     * Counts, within completed categories, the products that need an action and those that
     * received one. Example: in completed category A, one POSITIVE, one NOT_SELECTED and one
     * PRODUCT_ON_SHELF product, plus a POSITIVE product in an uncompleted category B, gives "1/2".
     */
    private fun getActionsTaken(data: ImageAIModel) : String {
        val completedCategoriesIds = getCompletedCategoriesIds(data)
        val actionsCount = data.productsToResolve?.count {
            completedCategoriesIds.contains(it.categoryId) && it.resolveType != ResolveType.PRODUCT_ON_SHELF
        } ?: 0
        val actionsTaken = data.productsToResolve?.count {
            completedCategoriesIds.contains(it.categoryId) && it.resolveType != ResolveType.NOT_SELECTED && it.resolveType != ResolveType.PRODUCT_ON_SHELF
        } ?: 0
        return "$actionsTaken/$actionsCount"
    }

    /**
     * Collects the category itemIds of SUCCEEDED positions, without duplicates. Two SUCCEEDED
     * positions in category A and one position in category B with any other status give [A]. A
     * null model or null list gives an empty list.
     */
    fun getCompletedCategoriesIds(imageAIModel: ImageAIModel?) : List<String> {
        return imageAIModel?.storePositions?.filter { it.status == StorePositionStatus.SUCCEEDED }?.mapNotNull { storePositionModel ->
            storePositionModel.category?.itemId
        }?.distinct() ?: emptyList()
    }

    // Uploads pending shelf scans: photos first, then image sessions, then the activity itself.
    suspend fun syncShelfScanSubmissions() : ResponseType {
        // The outer catch turns any exception escaping the lock block, for example from loading
        // the pending scans, into SERVER_ERROR.
        return try {
            mutex.withLock {
                // Returning from inside withLock releases the lock before the result is returned.
                if(!networkHelper.checkNetworkConnection()) {
                    return@withLock ResponseType.NO_INTERNET_CONNECTION
                }
                var isSubmitSuccessful = true
                // Photos are uploaded under the key prefix "ImageRecognition/<companyRowId>/".
                val fileName = "ImageRecognition/" + ConfigHelper.getInstance().companyRowId + "/"
                val shelfScanModels = imageAILocalSource.getShelfScansForSubmissions()
                // Each scan has its own try block, so a failure in one scan marks only that scan
                // with -1 and the loop continues with the rest.
                shelfScanModels.forEach { model ->
                    try {
                        var isSessionStartSuccessful = true
                        val storePositions = model.storePositions
                        storePositions?.forEach { storePosition ->
                            if(storePosition.analysisStartedStatus != 2) {
                                // The session is started only after every unsent photo of the
                                // position has uploaded.
                                val isPhotoUploadSuccessful = uploadPhotos(storePosition.photos, fileName)
                                if (isPhotoUploadSuccessful) {
                                    val result = startImageActivitySession(
                                        activityId = model.activityId ?: "",
                                        visitId = model.visitId ?: "",
                                        placeId = model.placeId ?: "",
                                        storePosition = storePosition,
                                        shelfScanType = model.shelfScanType
                                    )

                                    // The started status is persisted right away, so this
                                    // position's progress survives even if a later position or the
                                    // final submit fails.
                                    if(result == StorePositionStatus.IMAGE_SESSION_STARTED) {
                                        storePosition.analysisStartedStatus = 2
                                        updateAnalysisStartedStatus(storePosition)
                                    } else {
                                        isSessionStartSuccessful = false
                                    }
                                } else {
                                    isSessionStartSuccessful = false
                                }
                            }
                        }

                        // The activity is submitted only if every pending position reached
                        // IMAGE_SESSION_STARTED; one failure holds back the whole scan until the
                        // next run.
                        if(isSessionStartSuccessful) {
                            val place = getPlaceById(model.placeId ?: "")
                            // Passing true makes the request use the scan's own stored timestamp
                            // instead of the current time.
                            val submitResult = submitActivity(model, place, true)
                            if(submitResult == DialogActionType.Success) {
                                // Success stores syncStatus 2 by saving the whole model as a
                                // draft.
                                model.syncStatus = 2
                                updateSyncStatus(model)
                            } else {
                                // A non-success result and a failed session start are both
                                // recorded as syncStatus -1.
                                model.syncStatus = -1
                                updateShelfScanSyncStatus(model)
                                isSubmitSuccessful = false
                            }
                        } else {
                            model.syncStatus = -1
                            updateShelfScanSyncStatus(model)
                            isSubmitSuccessful = false
                        }
                    } catch (e: Exception) {
                        model.syncStatus = -1
                        updateShelfScanSyncStatus(model)
                        isSubmitSuccessful = false
                    }
                }
                // OK only if no scan failed; an empty pending list also gives OK.
                if(isSubmitSuccessful) ResponseType.OK else ResponseType.SERVER_ERROR
            }
        } catch (e: Exception) {
            ResponseType.SERVER_ERROR
        }
    }

    /**
     * Uploads each photo not yet sent and keeps going after a failure, so one bad photo does not
     * stop the others. Returns false if any upload failed, and true for a null or empty list.
     */
    private fun uploadPhotos(photos: List<MultiPhotoAnswer>?, fileName: String) : Boolean {
        var isPhotoUploadSuccessful = true
        photos?.forEach { photo ->
            val foto = dbHandler.getFoto(null, photo.id)
            // Photos already marked STATUS_SENT are skipped, so retries only send what is still
            // missing.
            if(foto.status != DataStatus.STATUS_SENT) {
                val result = amazonHelper.sendPictureAndThumbToAmazon(
                    foto.filePath,
                    foto.thumbFilePath,
                    foto.id,
                    fileName,
                    amazonHelper.shelfScanPhotoBucket
                )
                // A result of 0 counts as success; the Foto row is then marked with status 2 so
                // later runs skip it.
                if(result == 0) {
                    dbHandler.markDataWithStatus(dbHandler.database, "Foto", foto.id, 2)
                } else {
                    // Failure is logged with the photo id, and the remaining photos are still
                    // attempted.
                    logExceptionUploadOfPhotoFailed(foto.id)
                    isPhotoUploadSuccessful = false
                }
            }
        }
        return isPhotoUploadSuccessful
    }

    private suspend fun updateShelfScanSyncStatus(imageAIModel: ImageAIModel) {
        return imageAILocalSource.updateShelfScanSyncStatus(imageAIModel)
    }

    /**
     * Sets the photo id, company and rep details as custom keys first, then logs the exception, so
     * the keys are already in place when the exception is logged.
     */
    private fun logExceptionUploadOfPhotoFailed(photoId: String) {
        BrabetixAnalytics.setCustomKey("photoId", photoId)
        //The company ID for the authenticated user
        BrabetixAnalytics.setCustomKey("CompanyRowId", ConfigHelper.getInstance().companyRowId)
        //The info used for identifying the user
        BrabetixAnalytics.setRepDataForNonFatalLog(
            ConfigHelper.getInstance().getSimSerial(),
            ConfigHelper.getInstance().getPutnikId()
        )
        BrabetixAnalytics.log(Exception("Photo upload failed"))
    }
}
