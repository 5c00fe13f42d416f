/*
 * Drives a shelf-scan screen for one place. It loads or builds an ImageAIModel draft, turns its
 * store positions into StoreLocationItem rows, and turns the unresolved products of completed
 * categories into ResolveIssueItem rows. The imageAIModel property is the shared working state:
 * each action changes it, often in place, saves the change through ImageAIRepository, then edits a
 * copy of the current LiveData list and posts it. placeId and shelfScanType must be set before
 * prepareModelData runs, and most other actions find nothing until that method has filled
 * imageAIModel and categories. Dialog events go out through dialogActionTypeObservable, and the
 * next-step and clear-all flags are recomputed after each change to store positions.
 */
package com.brabetix.imageai.ui.main.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.imageai.ui.main.adapter.ResolveIssueItem
import com.brabetix.imageai.ui.main.adapter.StoreLocationItem
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * All collaborators other than the scheduler and dispatcher come from Koin through inject(), which
 * resolves each one lazily on first access rather than at construction.
 */
class ImageAIViewModel(
    schedulerProvider: BaseSchedulerProvider,
    val dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    companion object {
        /**
         * The number given to the localised location name of the first store position made by
         * generateNewStorePositionModel; addNewStoreLocation uses the current position count plus
         * one instead.
         */
        const val LOCATION_ONE = 1
        /**
         * Disclaimer rows are added only while the stored close count is below this value, so
         * after the third close (count 3) they no longer appear.
         */
        const val CLOSE_IMAGE_AI_DISCLAIMER_COUNT_MAX = 3
    }

    /**
     * Must be set before prepareModelData; while it is null that method returns without posting
     * anything.
     */
    var placeId: String? = null
    /**
     * Where the model is built, null is stored as REAL_TIME. Direct comparisons with REAL_TIME
     * still treat null as another scan type, for example when deciding whether to fetch APL
     * products.
     */
    var shelfScanType: ShelfScanType? = null
    var place: Lokacija? = null
    /**
     * Working draft that every action reads and changes; null before prepareModelData assigns it
     * and again just after clearAllData.
     */
    var imageAIModel: ImageAIModel? = null
    /**
     * Loaded by prepareModelData; while null, getIncompleteCategories returns an empty list and
     * prepareDataResolveIssues builds no sections.
     */
    var categories: List<ProductCategory>? = null
    private val preferenceManager: PreferenceManager by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val imageAIRepository: ImageAIRepository by inject()
    private val syncRouter: ISyncRouter by inject()
    private val activitiesUseCase: ActivitiesUseCase by inject()

    val storeLocationsModelObservable: MutableLiveData<List<StoreLocationItem>> =
        MutableLiveData()
    val resolveIssuesModelObservable: MutableLiveData<List<ResolveIssueItem>> = MutableLiveData()
    private val emptyScreenMutable = MutableLiveData<EmptyScreens>()
    private val nextStepMutable = MutableLiveData(false)
    private val clearAllMutable = MutableLiveData(false)
    private val dialogActionTypeMutable = MutableLiveData<DialogActionType>()
    /**
     * One-level undo snapshot written by deleteProductTapped and cleared by undoProductDelete; a
     * second deletion before undo overwrites it.
     */
    var productItemBeforeDeletionForUndo: ImageAIModel.ProductsToResolveModel? = null
    var itemsBeforeDeletionForUndo: List<ResolveIssueItem>? = null

    val storeLocationsModel: LiveData<List<StoreLocationItem>>
        get() = storeLocationsModelObservable

    val resolveIssuesModel: LiveData<List<ResolveIssueItem>>
        get() = resolveIssuesModelObservable

    val emptyScreensObservable: LiveData<EmptyScreens>
        get() = emptyScreenMutable

    val nextStepObservable: LiveData<Boolean>
        get() = nextStepMutable

    val clearAllObservable: LiveData<Boolean>
        get() = clearAllMutable

    val dialogActionTypeObservable: LiveData<DialogActionType>
        get() = dialogActionTypeMutable

    /**
     * The close counter goes up on every call, even when no disclaimer row is shown, so repeated
     * taps still count toward CLOSE_IMAGE_AI_DISCLAIMER_COUNT_MAX.
     */
    fun disclaimerClosed() {
        preferenceManager.closeImageAIDisclaimerCount = preferenceManager.closeImageAIDisclaimerCount + 1
        val list = storeLocationsModelObservable.value?.toMutableList() ?: return
        // The disclaimer is only ever added as the first row, so only index 0 is checked; any
        // other first row leaves the list untouched.
        if (list.isEmpty() || list.first() !is StoreLocationItem.DisclaimerType) {
            return
        }

        list.removeAt(0)
        storeLocationsModelObservable.postValue(list)
    }

    /**
     * Same rule as disclaimerClosed, applied to the resolve-issues list and its own counter.
     */
    fun disclaimerClosedResolveIssues() {
        preferenceManager.closeImageAIDisclaimerResolveIssuesCount = preferenceManager.closeImageAIDisclaimerResolveIssuesCount + 1
        val list = resolveIssuesModelObservable.value?.toMutableList() ?: return
        if (list.isEmpty() || list.first() !is ResolveIssueItem.DisclaimerType) {
           return
        }

        list.removeAt(0)
        resolveIssuesModelObservable.postValue(list)
    }

    /**
     * Has two paths. An existing draft is rebuilt into rows, or a new in-memory model is created
     * from the place's APL products. NoInternetException is caught before the general Exception so
     * that it gets its own empty screen.
     */
    fun prepareModelData() = launch {
        val placeId = placeId ?: return@launch
        try {
            place = imageAIRepository.getPlaceById(placeId)
            val activity = imageAIRepository.getActiveVisitByPlaceId(placeId)
            // A non-null result means a draft exists and the branch below rebuilds the rows from
            // it; otherwise a new model is built further down.
            imageAIModel = imageAIRepository.getDraft(placeId, activity, shelfScanType ?: ShelfScanType.REAL_TIME)
            // Loaded before either path so both can list incomplete categories.
            categories = imageAIRepository.getCategories()

            // draft exists: rebuild the list from it
            imageAIModel?.let { imageAIModel ->
                val listStore = mutableListOf<StoreLocationItem>()
                addDisclaimerStoreLocations(listStore)
                listStore.add(StoreLocationItem.HeaderTitleType(lokaliseHelper.getStringFromLokalise(R.string.store_locations)))

                // True when any position has photos. The same value feeds every row's clear button
                // and the clear-all flag.
                val canClearSP = canClearStorePositions()
                // Each row holds a copy of its position, so later in-place changes to the model do
                // not alter an item already posted.
                imageAIModel.storePositions?.forEach { storePosition ->
                    listStore.add(
                        StoreLocationItem.StoreLocationType(
                            storePositionModel = storePosition.copy(),
                            canTakeAPhoto = storePosition.photos.isNullOrEmpty(),
                            isPreviewItem = false,
                            isDividerVisible = true,
                            canClearStorePosition = canClearSP,
                            shelfScanType = imageAIModel.shelfScanType ?: ShelfScanType.REAL_TIME
                        )
                    )
                }
                // Enabled only when no position lacks photos. For example, positions with 2 photos
                // and with 0 photos give a match, so the button is disabled. A null positions list
                // also gives no match, so the button is enabled.
                listStore.add(
                    StoreLocationItem.AddAnotherLocationType(
                        isEnabled = imageAIModel.storePositions?.find {
                            it.photos.isNullOrEmpty()
                        } == null
                    )
                )
                val incompleteCategories = getIncompleteCategories()
                if (incompleteCategories.isNotEmpty()) {
                    listStore.add(StoreLocationItem.IncompleteCategoriesType(incompleteCategories))
                }
                storeLocationsModelObservable.postValue(listStore)

                // Next step needs at least one SUCCEEDED position and none in a running state; see
                // isNextStepEnabled.
                nextStepMutable.postValue(isNextStepEnabled())
                clearAllMutable.postValue(canClearSP)
                // Stops here so the new-draft code below runs only when no draft was found.
                return@launch
            }

            // no draft yet: the place's APL products become the products to resolve
            val productsId = if (shelfScanType == ShelfScanType.REAL_TIME) {
                imageAIRepository.getAPLForPlace(placeId)
            } else {
                emptyList()
            }

            // A REAL_TIME scan with no APL products has nothing to check, so the empty screen is
            // shown and no model is created. Other scan types continue with the empty list.
            if (productsId.isEmpty() && shelfScanType == ShelfScanType.REAL_TIME) {
                emptyScreenMutable.postValue(EmptyScreens.NO_PRODUCTS)
                return@launch
            }
            val productsModel =
                imageAIRepository.getProductsById(productsId)

            // create first ImageAIModel.storePositions,
            // photo list goes empty and statuses by default
            val activityId = imageAIRepository.getNewGuid()
            // Without an active visit, the in-progress id falls back to the newly generated
            // activity id.
            val activityInProgressId = activity?.id ?: activityId
            val storePositionsModel = generateNewStorePositionModel()
            this@ImageAIViewModel.imageAIModel = ImageAIModel(
                activityId,
                activityInProgressId,
                placeId,
                storePositions = listOf(storePositionsModel),
                productsToResolve = productsModel,
                aplProducts = productsId,
                syncStatus = 0,
                shelfScanType = shelfScanType ?: ShelfScanType.REAL_TIME
            )

            val listStore = mutableListOf<StoreLocationItem>()
            addDisclaimerStoreLocations(listStore)
            listStore.add(StoreLocationItem.HeaderTitleType(lokaliseHelper.getStringFromLokalise(R.string.store_locations)))
            // The single new position has no photos yet, so a photo can be taken and there is
            // nothing to clear.
            listStore.add(
                StoreLocationItem.StoreLocationType(
                    storePositionModel = storePositionsModel.copy(),
                    canTakeAPhoto = true,
                    isPreviewItem = false,
                    isDividerVisible = true,
                    canClearStorePosition = false,
                    shelfScanType = shelfScanType ?: ShelfScanType.REAL_TIME
                )
            )
            // Disabled, matching the rule used elsewhere: the only position has no photos.
            listStore.add(StoreLocationItem.AddAnotherLocationType(isEnabled = false))
            // No position has a category yet, so every category is listed as incomplete. This is
            // the same result getIncompleteCategories would give.
            categories?.let { categoriesList ->
                if (categoriesList.isNotEmpty()) {
                    listStore.add(StoreLocationItem.IncompleteCategoriesType(categoriesList.map {
                        it.displayName
                    }.toMutableList()))
                }
            }
            storeLocationsModelObservable.postValue(listStore)
        } catch (_: NoInternetException) {
            emptyScreenMutable.postValue(EmptyScreens.NO_INTERNET)
        } catch (_: Exception) {
            emptyScreenMutable.postValue(EmptyScreens.ERROR)
        }
    }

    /**
     * Builds the first position of a new draft with fresh GUIDs for the position and the image
     * session, status NOT_STARTED and the current time in milliseconds.
     */
    private fun generateNewStorePositionModel(): ImageAIModel.StorePositionModel {
        val storePositionId = imageAIRepository.getNewGuid()
        val imageSessionId = imageAIRepository.getNewGuid()

        return ImageAIModel.StorePositionModel(
            storePositionId,
            imageSessionId,
            lokaliseHelper.getStringFromLokalise(R.string.location, LOCATION_ONE),
            null,
            null,
            null,
            null,
            StorePositionStatus.NOT_STARTED,
            null,
            null,
            null,
            null,
            Date().time,
            0
        )
    }

    /**
     * Groups products still to resolve under a header per completed category. It depends on
     * imageAIModel and categories from prepareModelData, and posts an empty list when no category
     * qualifies.
     */
    fun prepareDataResolveIssues() = launch {
        val listProducts = mutableListOf<ResolveIssueItem>()

        val completedCategoriesIds = imageAIRepository.getCompletedCategoriesIds(imageAIModel = imageAIModel)

        //We need only categories which are already finished
        val incompleteList = if (completedCategoriesIds.isNotEmpty()) {
            categories?.filter { category ->
                completedCategoriesIds.contains(category.id)
            } ?: listOf()
        } else {
            listOf()
        }

        // The index counts categories rather than emitted headers. If the first category has no
        // products and is skipped, the next header still shows a divider.
        incompleteList.forEachIndexed { index, productCategory ->
            val categoryProducts =
                imageAIModel?.productsToResolve?.filter { it.categoryId == productCategory.id && it.resolveType != ResolveType.PRODUCT_ON_SHELF }
            if (!categoryProducts.isNullOrEmpty()) {
                // For example, "Drinks" with three unresolved products gives the title "Drinks -
                // 3".
                val title = productCategory.displayName + " - " + categoryProducts.size
                val edgeTitle = lokaliseHelper.getStringFromLokalise(R.string.did_you_restock)
                listProducts.add(
                    ResolveIssueItem.HeaderTitleType(
                        title,
                        edgeTitle,
                        headerId = productCategory.id,
                        isDividerVisible = index > 0
                    )
                )
                categoryProducts.forEach {
                    listProducts.add(ResolveIssueItem.ProductType(it.copy()))
                }
            }
        }

        // The disclaimer is added only when there are product rows; an empty list stays empty.
        if (listProducts.isNotEmpty()) {
            addDisclaimerResolveIssues(listProducts)
        }
        resolveIssuesModelObservable.postValue(listProducts)
    }

    /**
     * Appends at the current end. Callers invoke it on an empty list, so it lands at index 0,
     * which disclaimerClosed relies on.
     */
    fun addDisclaimerStoreLocations(storeLocationItems: MutableList<StoreLocationItem>) {
        if (preferenceManager.closeImageAIDisclaimerCount < CLOSE_IMAGE_AI_DISCLAIMER_COUNT_MAX) {
            storeLocationItems.add(StoreLocationItem.DisclaimerType(disclaimerText = lokaliseHelper.getStringFromLokalise(R.string.image_ai_disclaimer)))
        }
    }

    /**
     * Inserts at index 0 rather than appending, because it is called after the product rows
     * already exist.
     */
    fun addDisclaimerResolveIssues(resolveIssueItems: MutableList<ResolveIssueItem>) {
        if (preferenceManager.closeImageAIDisclaimerResolveIssuesCount < CLOSE_IMAGE_AI_DISCLAIMER_COUNT_MAX) {
            resolveIssueItems.add(0, ResolveIssueItem.DisclaimerType(disclaimerText = lokaliseHelper.getStringFromLokalise(R.string.resolve_issues_disclaimer_new)))
        }
    }

    /**
     * Finds the position by image session id and sets its category and photos in place. REAL_TIME
     * resets the status to NOT_STARTED, while other scan types mark it SUCCEEDED at once. It then
     * saves the change and refreshes the matching row, the add-another button, incomplete
     * categories and both flags.
     */
    fun setCategoryAndPhotosForStorePosition(
        multiPhotoAnswers: List<MultiPhotoAnswer>,
        category: SelectionItem,
        imageSessionId: String?
    ) = launch {
        val storePositionModel = imageAIModel?.storePositions?.find {
            it.imageSessionId == imageSessionId
        }
        storePositionModel?.apply {
            this.category = category
            this.photos = multiPhotoAnswers
            status = if (shelfScanType == ShelfScanType.REAL_TIME) {
                StorePositionStatus.NOT_STARTED
            } else {
                StorePositionStatus.SUCCEEDED
            }
        }
        // Called even when no position matched, in which case a null position is passed on.
        imageAIRepository.updateCategoryPhotosAndStatus(storePositionModel, imageAIModel)

        storeLocationsModelObservable.value?.toMutableList()?.let { list ->
            val index = list.indexOfFirst {
                it is StoreLocationItem.StoreLocationType &&
                        it.storePositionModel?.imageSessionId == imageSessionId
            }
            if (index >= 0) {
                // Once photos are attached, the row stops offering the camera and offers clearing
                // instead.
                val storeLocationItem = (list[index] as StoreLocationItem.StoreLocationType).copy(
                    storePositionModel = storePositionModel?.copy(),
                    canTakeAPhoto = false,
                    canClearStorePosition = true
                )
                list[index] = storeLocationItem
            }
            // The add-another button is enabled here without checking whether other positions
            // still lack photos.
            val indexEnabled =
                list.indexOfFirst { it is StoreLocationItem.AddAnotherLocationType }
            if (indexEnabled >= 0) {
                list[indexEnabled] =
                    (list[indexEnabled] as StoreLocationItem.AddAnotherLocationType).copy(
                        isEnabled = true
                    )
            }
            // The position now has a category, so the incomplete-category row is refreshed, or
            // removed once all categories are covered.
            updateIncompleteCategoriesByIndex(list)
            storeLocationsModelObservable.postValue(list)
        }

        nextStepMutable.postValue(isNextStepEnabled())
        clearAllMutable.postValue(canClearStorePositions())
    }

    /**
     * Updates the incomplete-category row in place. It appends the row at the end if it is missing
     * and removes it once no category is incomplete.
     */
    private fun updateIncompleteCategoriesByIndex(list: MutableList<StoreLocationItem>) {
        val incompleteCategories = getIncompleteCategories()
        if (incompleteCategories.isNotEmpty()) {
            val indexIncompleteCategories =
                list.indexOfFirst { it is StoreLocationItem.IncompleteCategoriesType }
            if (indexIncompleteCategories >= 0) {
                list[indexIncompleteCategories] =
                    (list[indexIncompleteCategories] as StoreLocationItem.IncompleteCategoriesType).copy(
                        incompleteCategories
                    )
            } else {
                list.add(StoreLocationItem.IncompleteCategoriesType(incompleteCategories))
            }
        } else {
            // Remove the IncompleteCategoriesType item if it exists
            list.removeAll { it is StoreLocationItem.IncompleteCategoriesType }
        }
    }

    /**
     * A category counts as covered when at least one position with that category has one of these
     * statuses; any other status leaves it incomplete. For example, with categories A and B and
     * one position of category A in RUNNING, the result is B's display name.
     */
    private fun getIncompleteCategories(): List<String> {
        val storePositionStatesNeedToBeFinished = setOf(
            StorePositionStatus.NOT_STARTED,
            StorePositionStatus.RUNNING,
            StorePositionStatus.PHOTOS_SYNCED_S3,
            StorePositionStatus.IMAGE_SESSION_STARTED,
            StorePositionStatus.SUCCEEDED
        )
        val completedCategoriesIds = imageAIModel?.storePositions?.filter {
            it.status in storePositionStatesNeedToBeFinished
        }?.mapNotNull { it.category?.itemId }?.distinct() ?: listOf()
        val incompleteCategoriesItems = categories?.filterNot {
            completedCategoriesIds.contains(it.id)
        }?.map { it.displayName } ?: listOf()

        return incompleteCategoriesItems
    }


    /**
     * Called synchronously with an analysis result for one image session. The status is always
     * stored. Only on SUCCEEDED are the found products dropped from productsToResolve, the
     * model-wide restock reasons replaced and productsFound recorded on the position.
     */
    fun setPhotosUploadedStatus(
        status: StorePositionStatus,
        imageSessionId: String,
        productsFound: List<String> = listOf(),
        restockFailReasons: List<RepsActionsResponse.RestockFailReasonsResponse> = listOf()
    ) {
        val storePositionModel = imageAIModel?.storePositions?.find {
            it.imageSessionId == imageSessionId
        }
        storePositionModel?.status = status

        val StorePositionStates = setOf(StorePositionStatus.SUCCEEDED)
        if (status in StorePositionStates) {
            imageAIModel?.let { model ->
                model.productsToResolve = model.productsToResolve?.filter {
                    !productsFound.contains(it.productId)
                }
            }

            // Replaced model-wide on every success, so the reasons from the most recent succeeding
            // position are the ones offered; a null text or id becomes an empty string.
            imageAIModel?.restockFailReason = restockFailReasons.mapIndexed { index, it ->
                BottomSheetOption(
                    0,
                    index,
                    false,
                    it.reasonText ?: "",
                    it.reasonId ?: ""
                )
            }

            storePositionModel?.productsFound = productsFound
        }

        // Copies the changed position into its row so the status shown matches the model.
        updateStatus(imageSessionId, storePositionModel)

        nextStepMutable.postValue(isNextStepEnabled())
    }

    /**
     * True only when no position is in a running state and at least one has SUCCEEDED. For
     * example, SUCCEEDED plus RUNNING gives false, and SUCCEEDED plus NOT_STARTED gives true.
     */
    private fun isNextStepEnabled(): Boolean {
        val runningStates = setOf(
            StorePositionStatus.RUNNING,
            StorePositionStatus.PHOTOS_SYNCED_S3,
            StorePositionStatus.IMAGE_SESSION_STARTED
        )
        // A null model counts as running, so the method returns false when there is no model.
        val isAnyRunning = imageAIModel?.storePositions?.any { it.status in runningStates } ?: true
        val isAnySucceeded = imageAIModel?.storePositions?.any { it.status == StorePositionStatus.SUCCEEDED } ?: false
        return !isAnyRunning && isAnySucceeded
    }

    private fun canClearStorePositions(): Boolean {
        return imageAIModel?.storePositions?.any { it.photos.isNullOrEmpty().not() } ?: false
    }

    /**
     * Does nothing when the list has no value or no row matches the session id. Incomplete
     * categories are recomputed only when a row is replaced.
     */
    private fun updateStatus(
        imageSessionId: String,
        storePositionModel: ImageAIModel.StorePositionModel?
    ) {
        val list = storeLocationsModelObservable.value?.toMutableList() ?: return
        val index = list.indexOfFirst {
            it is StoreLocationItem.StoreLocationType &&
                    it.storePositionModel?.imageSessionId == imageSessionId
        }

        if (index >= 0) {
            val storeLocationItem = (list[index] as StoreLocationItem.StoreLocationType).copy(
                storePositionModel = storePositionModel?.copy()
            )
            list[index] = storeLocationItem
            updateIncompleteCategoriesByIndex(list)
            storeLocationsModelObservable.postValue(list)
        }
    }

    /**
     * Toggles POSITIVE and NOT_SELECTED; any other previous type, such as NEGATIVE, becomes
     * POSITIVE. Any chosen fail reason is cleared either way before saving.
     */
    fun productPositiveTap(productId: String?) {
        var productToResolveModel = imageAIModel?.productsToResolve?.find {
            it.productId == productId
        }

        productToResolveModel?.apply {
            resolveType = if (resolveType == ResolveType.POSITIVE) {
                ResolveType.NOT_SELECTED
            } else {
                ResolveType.POSITIVE
            }
        }
        productToResolveModel?.selectedResolveOptionId = null
        productToResolveModel?.selectedResolveOptionText = null
        updateProductResolveType(productToResolveModel = productToResolveModel)
    }

    /**
     * When the product is already NEGATIVE, it is toggled back through productNegativeTap and
     * false is returned, so the caller skips the dialog. Otherwise the product and restock reasons
     * are returned for the picker. An unknown product id yields true with a null product.
     */
    fun shouldShowResolveIssuesDialog(productId: String?): Triple<Boolean, ImageAIModel.ProductsToResolveModel?, List<BottomSheetOption>> {
        val productToResolveModel = imageAIModel?.productsToResolve?.find {
            it.productId == productId
        }

        val shouldShowDialog = productToResolveModel?.resolveType != ResolveType.NEGATIVE
        if (!shouldShowDialog) {
            productNegativeTap(
                product = productToResolveModel,
                selectedResolveOptionId = null,
                selectedResolveOptionText = null
            )
        }

        return Triple(shouldShowDialog, productToResolveModel, getRestockFailReasons())
    }

    /**
     * Toggles NEGATIVE and NOT_SELECTED and stores the given reason. The reason is stored even
     * when toggling off, where the caller passes nulls.
     */
    fun productNegativeTap(product: ImageAIModel.ProductsToResolveModel?, selectedResolveOptionId: String?, selectedResolveOptionText: String?) {
        product?.apply {
            resolveType = if (resolveType == ResolveType.NEGATIVE) {
                ResolveType.NOT_SELECTED
            } else {
                ResolveType.NEGATIVE
            }
        }

        product?.selectedResolveOptionId = selectedResolveOptionId
        product?.selectedResolveOptionText = selectedResolveOptionText

        updateProductResolveType(productToResolveModel = product)
    }

    /**
     * Saves the resolve type first, then swaps a copy into the matching row. Nothing is posted
     * when the row is not in the list.
     */
    private fun updateProductResolveType(productToResolveModel: ImageAIModel.ProductsToResolveModel?) = launch {
        imageAIRepository.updateProductResolveType(productToResolveModel, activityId = imageAIModel?.activityId)

        resolveIssuesModelObservable.value?.toMutableList()?.let { list ->
            val index = list.indexOfFirst {
                it is ResolveIssueItem.ProductType &&
                        it.productToResolve?.productId == productToResolveModel?.productId
            }
            if (index >= 0) {
                val resolveIssueItem =
                    (list[index] as ResolveIssueItem.ProductType).copy(
                        productToResolve = productToResolveModel?.copy()
                    )
                list[index] = resolveIssueItem
                resolveIssuesModelObservable.postValue(list)
            }
        }
    }

    private fun getRestockFailReasons(): List<BottomSheetOption> {
        return imageAIModel?.restockFailReason ?: emptyList()
    }

    /**
     * Gives the position a fresh image session id, resets analysisStartedStatus to 0, and
     * optionally resets the status. It returns the model's own position object, or null when none
     * matched.
     */
    fun generateNewSessionId(imageSessionId: String, setStatusNotStarted: Boolean): ImageAIModel.StorePositionModel? {
        val newImageSessionId = imageAIRepository.getNewGuid()

        val storePositionModel = imageAIModel?.storePositions?.find {
            it.imageSessionId == imageSessionId
        }
        storePositionModel?.imageSessionId = newImageSessionId
        storePositionModel?.analysisStartedStatus = 0
        if (setStatusNotStarted) {
            storePositionModel?.status = StorePositionStatus.NOT_STARTED
        }

        imageAIRepository.updateImageSessionIdAndStatus(storePositionModel)

        // The row still holds a copy carrying the old session id, which is why the lookup uses the
        // parameter rather than the new id; after the swap the row carries the new id.
        storeLocationsModelObservable.value?.toMutableList()?.let { list ->
            val index = list.indexOfFirst {
                it is StoreLocationItem.StoreLocationType &&
                        it.storePositionModel?.imageSessionId == imageSessionId
            }
            if (index >= 0) {
                val storeLocationItem = (list[index] as StoreLocationItem.StoreLocationType).copy(
                    storePositionModel = storePositionModel?.copy(),
                    canTakeAPhoto = false
                )
                list[index] = storeLocationItem
                storeLocationsModelObservable.postValue(list)
                return storePositionModel
            } else {
                return storePositionModel
            }
        }
        return storePositionModel
    }

    /**
     * The check compares with false, so a null answer from canSubmitActivity lets submission go
     * on. REAL_TIME sends the activity first and stops on any result other than Success. Other
     * scan types skip that call and mark the model with sync status 1 and a new timestamp.
     */
    fun submitTapped() = launch {
        // The local copy keeps this run on one model even if the property is replaced while the
        // coroutine is suspended.
        val imageAIModel = imageAIModel ?: return@launch
        try {
            if (activitiesUseCase.canSubmitActivity(placeId) == false) {
                dialogActionTypeMutable.postValue(DialogActionType.CheckInRequired)
                return@launch
            }

            //Show spinner
            dialogActionTypeMutable.postValue(DialogActionType.Loading)

            if (shelfScanType == ShelfScanType.REAL_TIME) {
                val result = imageAIRepository.submitActivity(imageAIModel, place)
                if (result != DialogActionType.Success) {
                    dialogActionTypeMutable.postValue(DialogActionType.Failed)
                    return@launch
                }
                // Set only after the repository confirms submission, then saved before the feed
                // item is generated and a server sync is started.
                imageAIModel.syncStatus = 2

                imageAIRepository.updateSyncStatus(imageAIModel)
                imageAIRepository.generateFeedItemActivity(imageAIModel)

                syncRouter.callServerWriteRead()
                syncRouter.setFlagsToRefreshFeed()

                dialogActionTypeMutable.postValue(DialogActionType.Success)
            } else {
                imageAIModel.syncStatus = 1
                imageAIModel.timeStamp = Date().time

                imageAIRepository.updateSyncStatus(imageAIModel)
                imageAIRepository.generateFeedItemActivity(imageAIModel)

                syncRouter.callServerWriteRead()
                syncRouter.setFlagsToRefreshFeed()

                dialogActionTypeMutable.postValue(DialogActionType.SuccessNoMessage)
            }
        } catch (_: NoInternetException) {
            dialogActionTypeMutable.postValue(DialogActionType.NoInternet)
        } catch (_: Exception) {
            dialogActionTypeMutable.postValue(DialogActionType.Failed)
        }
    }

    fun finish() {
        dialogActionTypeMutable.postValue(DialogActionType.CloseScreen)
    }

    /**
     * Names the new position from the current count plus one; for example, with 2 positions it
     * gets number 3. The model is replaced by a copy holding a new list, so the earlier list
     * object is not changed.
     */
    fun addNewStoreLocation() = launch {
        val storePositionId = imageAIRepository.getNewGuid()
        val imageSessionId = imageAIRepository.getNewGuid()

        val newStorePositionModel = ImageAIModel.StorePositionModel(
            storePositionId,
            imageSessionId,
            lokaliseHelper.getStringFromLokalise(R.string.location, (imageAIModel?.storePositions?.size ?: 0) + 1),
            null,
            null,
            null,
            null,
            StorePositionStatus.NOT_STARTED,
            null,
            null,
            null,
            null,
            Date().time,
            0
        )
        val storePositionsModel = imageAIModel?.storePositions?.toMutableList() ?: mutableListOf()
        storePositionsModel.add(newStorePositionModel)
        imageAIModel = imageAIModel?.copy(
            storePositions = storePositionsModel
        )

        // An empty activity id and sync status 0 are passed when there is no model.
        val activityId = imageAIModel?.activityId ?: ""
        val syncStatus = imageAIModel?.syncStatus ?: 0
        imageAIRepository.addNewStoreLocation(newStorePositionModel, activityId, syncStatus)

        storeLocationsModelObservable.value?.toMutableList()?.let { list ->
            val index =
                list.indexOfFirst { it is StoreLocationItem.AddAnotherLocationType }
            if (index >= 0) {
                val item = StoreLocationItem.StoreLocationType(
                    storePositionModel = newStorePositionModel.copy(),
                    canTakeAPhoto = true,
                    isPreviewItem = false,
                    isDividerVisible = true,
                    canClearStorePosition = true,
                    shelfScanType = shelfScanType ?: ShelfScanType.REAL_TIME
                )
                // Inserted just above the add-another button, which moves to index + 1 and is
                // disabled because the new position has no photos. Without that button the list is
                // posted unchanged.
                list.add(index, item)
                list[index + 1] =
                    (list[index + 1] as StoreLocationItem.AddAnotherLocationType).copy(
                        isEnabled = false
                    )
            }
            storeLocationsModelObservable.postValue(list)
        }
    }

    /**
     * Records the upload start time on the matching position and returns its name. It returns an
     * empty string when no position matches or the name is null.
     */
    fun setImageUploadStartedTimer(imageSessionId: String): String {
        val storePositionModel = imageAIModel?.storePositions?.find {
            it.imageSessionId == imageSessionId
        } ?: return ""

        storePositionModel.imageUploadStart = LogData().startCounting()

        return storePositionModel.storePositionName ?: ""
    }

    /**
     * Asks for confirmation only when a model with an activity id exists; the clearing itself is
     * done by clearAllData.
     */
    fun clearAllTapped() {
        if (imageAIModel?.activityId != null) {
            dialogActionTypeMutable.postValue(DialogActionType.ClearAll)
        }
    }

    /**
     * The draft is deleted before prepareModelData runs so that the reload finds no draft and
     * builds a fresh model.
     */
    fun clearAllData() = launch {
        val activityId = imageAIModel?.activityId ?: return@launch

        imageAIModel = null
        imageAIRepository.deleteDraft(activityId)

        // prepareModelData starts its own coroutine, so the flags below use imageAIModel as it
        // stands at that moment. If it is still null, both flags come out false.
        prepareModelData()
        resolveIssuesModelObservable.postValue(emptyList())

        nextStepMutable.postValue(isNextStepEnabled())
        clearAllMutable.postValue(canClearStorePositions())
    }

    /**
     * Only posts a confirmation event; deleteStorePosition does the removal once the user agrees.
     */
    fun deleteStorePositionTapped(
        storePositionId: String,
        storePositionName: String,
        imageSessionId: String
    ) {
        //Just ask the USER
        dialogActionTypeMutable.postValue(
            DialogActionType.DeleteStorePosition(
                storePositionId = storePositionId,
                storePositionName = storePositionName,
                imageSessionId = imageSessionId
            )
        )
    }

    /**
     * Removing the last position clears the whole draft. Otherwise the method rebuilds
     * productsToResolve from the APL products not found at any remaining position, and keeps each
     * product's earlier resolve choice.
     */
    fun deleteStorePosition(storePositionId: String) = launch {
        val oldStorePositionModel = imageAIModel?.storePositions?.find {
            it.storePositionId == storePositionId
        }

        val storePositionsModel =
            imageAIModel?.storePositions?.toMutableList() ?: mutableListOf()
        storePositionsModel.removeAll { it.storePositionId == storePositionId }
        if (storePositionsModel.isNullOrEmpty()) {
            clearAllData()
            return@launch
        }

        // Keep track of all foundProducts not deleted
        val sumProductsFound = mutableListOf<String>()
        imageAIModel?.storePositions?.filter { it.storePositionId != storePositionId }?.forEach {
            it.productsFound?.filterNot { it in sumProductsFound }?.let {
                sumProductsFound.addAll(it)
            }
        }

        // if no remaining store position has the deleted one's category, reset the products of that category
        val oldStorePositionModelCategory = oldStorePositionModel?.category?.itemId
        // Products of the deleted position's category are reset only when no remaining position
        // has that category.
        if (storePositionsModel.find { it.category?.itemId == oldStorePositionModelCategory } == null) {
            imageAIModel?.productsToResolve?.forEach { item ->
                if (item.categoryId == oldStorePositionModelCategory) {
                    item.resolveType = ResolveType.NOT_SELECTED
                    item.selectedResolveOptionId = null
                    item.selectedResolveOptionText = null
                }
            }
        }

        // APL products not found at the remaining store positions become the products to resolve
        val allProducts = imageAIRepository.getProductsById(imageAIModel?.aplProducts)

        // Products found only at the deleted position return to the resolve list. For example, APL
        // a,b,c,d with a,b,c still found leaves d.
        val prepareDeletedProductsToResolveModel = allProducts.filter {
            it.productId !in sumProductsFound
        }
        // keep older values from previous list
        prepareDeletedProductsToResolveModel.forEach {
            val oldProduct = imageAIModel?.productsToResolve?.find { oldProduct ->
                oldProduct.productId == it.productId
            }
            if (oldProduct != null) {
                it.resolveType = oldProduct.resolveType
                it.selectedResolveOptionId = oldProduct.selectedResolveOptionId
                it.selectedResolveOptionText = oldProduct.selectedResolveOptionText
            }
        }
        // Set on the current object before the copy below, so the copy carries the rebuilt list.
        imageAIModel?.productsToResolve = prepareDeletedProductsToResolveModel
        imageAIModel = imageAIModel?.copy(
            storePositions = storePositionsModel
        )
        imageAIRepository.deleteStorePosition(storePositionId, prepareDeletedProductsToResolveModel, imageAIModel?.activityId)

        // Falls back to an empty list so the update is still posted when the list had no value.
        val list = storeLocationsModelObservable.value?.toMutableList() ?: mutableListOf()
        list.removeAll { it is StoreLocationItem.StoreLocationType && it.storePositionModel?.storePositionId == storePositionId }

        val canClearSP = canClearStorePositions()
        // Every remaining row gets the same clear flag, recomputed after the removal.
        val listUpdate = list.map { item ->
            if (item is StoreLocationItem.StoreLocationType) {
                item.copy(canClearStorePosition = canClearSP)
            } else {
                item
            }
        }.toMutableList()

        val indexEnabled =
            listUpdate.indexOfFirst { it is StoreLocationItem.AddAnotherLocationType }
        if (indexEnabled != -1) {
            // Recomputed with the same rule as in prepareModelData: enabled only when every
            // remaining position has photos.
            listUpdate[indexEnabled] =
                    StoreLocationItem.AddAnotherLocationType(
                        isEnabled =
                            imageAIModel?.storePositions?.find {
                            it.photos.isNullOrEmpty()
                        } == null
                )
        }
        updateIncompleteCategoriesByIndex(listUpdate)
        storeLocationsModelObservable.postValue(listUpdate)

        nextStepMutable.postValue(isNextStepEnabled())
        clearAllMutable.postValue(canClearSP)
    }

    /**
     * Returns the model's own list rather than a copy.
     */
    fun getStorePositions(): List<ImageAIModel.StorePositionModel>? {
        return imageAIModel?.storePositions
    }

    fun onDoneTapped() {
        // Warns about incomplete categories when any remain; otherwise it warns that editing ends
        // after submission.
        val message = if (getIncompleteCategories().isNotEmpty()) {
            lokaliseHelper.getStringFromLokalise(R.string.submit_shelfcan_incomplete_categories_body)
        } else {
            lokaliseHelper.getStringFromLokalise(R.string.you_will_not_be_able_to_edit_after_submission)
        }

        dialogActionTypeMutable.postValue(DialogActionType.Submit(bodyMessage = message))
    }

    /**
     * Marks the product PRODUCT_ON_SHELF, which keeps it out of later resolve lists, and saves
     * that. It snapshots the product and the whole list for undo, then removes the row and updates
     * or drops its category header.
     */
    fun deleteProductTapped(productId: String?) = launch {
        BrabetixAnalytics.logTrack(
            "Rep claims that missing product is on the shelf - deletes the product",
            "ShelfScan",
            null
        )

        val productToResolveModel = imageAIModel?.productsToResolve?.find {
            it.productId == productId
        }

        productItemBeforeDeletionForUndo = productToResolveModel?.copy()
        productToResolveModel?.apply {
            resolveType = ResolveType.PRODUCT_ON_SHELF
            selectedResolveOptionId = null
            selectedResolveOptionText = null
        }

        imageAIRepository.updateProductResolveType(productToResolveModel, activityId = imageAIModel?.activityId)

        // Taken before the row is removed, so undo restores the exact list, including the
        // disclaimer and headers.
        itemsBeforeDeletionForUndo = resolveIssuesModelObservable.value?.toMutableList()

        resolveIssuesModelObservable.value?.toMutableList()?.let { list ->
            list.removeAll {
                it is ResolveIssueItem.ProductType &&
                        it.productToResolve?.productId == productId
            }

            val countProducts =
                list.count { it is ResolveIssueItem.ProductType && it.productToResolve?.categoryId == productToResolveModel?.categoryId }
            val countProductsOverall =
                list.count { it is ResolveIssueItem.ProductType }

            // With no product rows left, an empty list is posted, which also drops the disclaimer
            // and every header.
            if (countProductsOverall == 0) {
                resolveIssuesModelObservable.postValue(emptyList())
            } else if (countProducts != 0) {
                val listIndex =
                    list.indexOfFirst { it is ResolveIssueItem.HeaderTitleType && it.headerId == productToResolveModel?.categoryId }
                if (listIndex >= 0) {
                    val category = categories?.firstOrNull { it.id == productToResolveModel?.categoryId }
                    // An unknown category gives an empty name, so the title becomes " - 2" for two
                    // remaining products.
                    val contentTitle = (category?.displayName ?: "") + " - " + countProducts
                    list[listIndex] =
                        (list[listIndex] as ResolveIssueItem.HeaderTitleType).copy(
                            title = contentTitle
                        )
                }
                resolveIssuesModelObservable.postValue(list)
            } else {
                // The category has no products left, so only its header is removed.
                list.removeAll { it is ResolveIssueItem.HeaderTitleType && it.headerId == productToResolveModel?.categoryId }
                resolveIssuesModelObservable.postValue(list)
            }
        }
    }

    /**
     * Acts only when both snapshots exist. It copies the saved resolve fields back onto the live
     * product object, saves them and reposts the saved list. Both snapshots are cleared in every
     * case, so a second undo does nothing.
     */
    fun undoProductDelete() = launch {
        val productItemBeforeDeletion = productItemBeforeDeletionForUndo
        val itemsBeforeDeletion = itemsBeforeDeletionForUndo
        if (productItemBeforeDeletion != null && itemsBeforeDeletion != null) {
            BrabetixAnalytics.logTrack(
                "Rep claims that missing product is on the shelf - undo deletion of product",
                "ShelfScan",
                null
            )

            // Return old value
            val productToResolveModel = imageAIModel?.productsToResolve?.find {
               it.productId == productItemBeforeDeletion.productId
            }

            productToResolveModel?.resolveType = productItemBeforeDeletion.resolveType
            productToResolveModel?.selectedResolveOptionId = productItemBeforeDeletion.selectedResolveOptionId
            productToResolveModel?.selectedResolveOptionText = productItemBeforeDeletion.selectedResolveOptionText

            imageAIRepository.updateProductResolveType(productToResolveModel, activityId = imageAIModel?.activityId)

            resolveIssuesModelObservable.postValue(itemsBeforeDeletion)
        }
        productItemBeforeDeletionForUndo = null
        itemsBeforeDeletionForUndo = null
    }
}
