/*
 * Stores and reloads shelf-scan sessions in a SQLCipher database, keyed by activity id across the
 * ShelfScan, StorePosition, Foto, ProductAction and RestockFailReason tables. saveDraft writes a
 * whole ImageAIModel. The getDraft family rebuilds one by reading a single ShelfScan header row,
 * then calling getStorePositions (which runs a further Foto query per position),
 * getProductsToResolve and getRestockFailReason. Narrower update methods rewrite single columns of
 * store positions or product actions while a scan runs, and deleteDraft removes the activity's
 * rows from four tables. A photo is tied to a position only through Foto.storePositionId, so each
 * relink first blanks that column for the position and then reassigns the current photo list.
 */
package com.brabetix.imageai.ui.main.data.local

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.ImageAI
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.request.ImageAIActivityDetailsRequest
import com.brabetix.core.data.remote.response.RepsActionsResponse
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.StringHelper
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ResolveType
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

/**
 * Koin resolves the dependencies lazily on first access. Raw SQL goes through the injected
 * SQLiteDatabase, while visit and place lookups and Foto inserts go through SpDbHelper.
 */
class ImageAILocalSource : IImageAILocalSource, KoinComponent {
    private val dbHandler by inject<SpDbHelper>()
    private val database by inject<SQLiteDatabase>()
    private val lokaliseHelper by inject<LokaliseHelper>()

    /**
     * Loads Products rows for the given ids as fresh ProductsToResolveModel entries. Each entry
     * starts as NOT_SELECTED with no fail reason id or text, and the result is sorted by title.
     */
    override suspend fun getProductsById(ids: List<String>): List<ImageAIModel.ProductsToResolveModel> {
        val result: MutableList<ImageAIModel.ProductsToResolveModel> = ArrayList()
        // Quotes inside ids are doubled so they stay string literals in the IN list
        val idsString = ids.joinToString(",") { "'${it.replace("'", "''")}'" }
        // Example: ids ["a", "b'c"] become the list 'a','b''c'. Closing the cursor happens in use,
        // including on exceptions.
        database.rawQuery("SELECT * FROM Products where id in (${idsString})", null)?.use { cursor ->
            if(cursor.moveToFirst()) {
                do {
                    // A non-empty thumbnail filename is turned into a full URL with the products
                    // photo base URL. Null or empty values pass through unchanged.
                    val photo = cursor.getString(cursor.getColumnIndex("imageThumbnailFilename")).let {
                        if(it.isNullOrEmpty())
                            it
                        else
                            StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrlForProducts(), it)
                    }

                    // A non-empty localPhotoUri takes precedence over the remote thumbnail URL
                    // when the model is built below.
                    val photoLocal = cursor.getString(cursor.getColumnIndex("localPhotoUri"))
                    result.add(ImageAIModel.ProductsToResolveModel(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("ean")),
                        if (photoLocal.isNullOrEmpty()) photo else photoLocal,
                        ResolveType.NOT_SELECTED,
                        null,
                        null,
                        cursor.getString(cursor.getColumnIndex("categoryID"))
                    ))
                }
                while (cursor.moveToNext())
            }
        }

        // Sorting lowercases titles and treats a null title as an empty string, so untitled
        // products come first.
        return result.sortedBy { it.productTitle?.lowercase() ?: "" }
    }

    override suspend fun getActiveVisitByPlaceId(placeId: String): Obilazak? {
        return Obilazak.getActiveByLokacijaId(dbHandler, placeId)
    }

    /**
     * Any exception from the lookup is swallowed and reported as null, the same as a missing
     * place.
     */
    override suspend fun getPlaceById(placeId: String): Lokacija? {
        return try {
            dbHandler.getLokacijaById(placeId)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null or empty id returns null without querying. Otherwise only the first matching row is
     * read, and returning from inside use still closes the cursor.
     */
    override suspend fun getTerritoryById(territoryId: String?): Territory? {
        if(territoryId.isNullOrEmpty()) return null

        database.rawQuery("SELECT * FROM Territories where territoryRowId = ?", arrayOf(territoryId))?.use { cursor ->
            if(cursor.moveToFirst()) {
                val territory = Territory()
                territory.territoryRowId = cursor.getString(cursor.getColumnIndex("territoryRowId"))
                territory.name = cursor.getString(cursor.getColumnIndex("name"))
                return territory
            }
        }

        return null
    }

    /**
     * Records the finished scan as a feed activity. It builds an ImageAI entity with status 1, the
     * current time and location, and the place and putnikId. It also builds a JSON details payload
     * whose content depends on the scan type.
     */
    override suspend fun generateFeedItemActivity(
        imageAIModel: ImageAIModel,
        completedCategoriesIds: List<String>
    ) {
        // The Context is resolved from Koin at call time rather than held as a field.
        val context by inject<Context>()

        val imageAI = ImageAI()
        imageAI.id = imageAIModel.activityId
        imageAI.status = 1
        imageAI.datumVrijeme = Date()
        imageAI.lokacijaId = imageAIModel.placeId
        imageAI.putnikId = ConfigHelper.getInstance().putnikId
        imageAI.gps = LocationHelper.getLocation()

        val details = when (imageAIModel.shelfScanType) {
            ShelfScanType.REAL_TIME -> {
                // Counts products in completed categories that were not marked PRODUCT_ON_SHELF.
                // Example: three products in categories A, A and B, completed ["A"], one A product
                // on the shelf, gives 1. A null product list gives 0.
                val productsCount = imageAIModel.productsToResolve?.count { it.categoryId in completedCategoriesIds && it.resolveType != ResolveType.PRODUCT_ON_SHELF } ?: 0
                Gson().toJson(ImageAIActivityDetailsRequest(productsCount, null))
            }
            ShelfScanType.TRAINING, ShelfScanType.NON_REAL_TIME -> {
                // Sums photo counts over all positions, counting a null photo list as 0. Example:
                // positions with 2, null and 3 photos give 5.
                val fotosCount = imageAIModel.storePositions?.sumOf { it.photos?.size ?: 0 } ?: 0
                Gson().toJson(ImageAIActivityDetailsRequest(null, fotosCount))
            }
        }

        // The event type comes from getDogadjajTypeEnum, so each scan type produces a distinct
        // feed event.
        FeedItemActivity.generateFeedItemActivityFromBasic(dbHandler, getDogadjajTypeEnum(imageAIModel.shelfScanType), null, imageAI, null, "", details, context, null, null)
    }

    /**
     * The mapping covers every ShelfScanType. Because the when has no else branch, adding a new
     * type makes the compiler require a branch here.
     */
    private fun getDogadjajTypeEnum(shelfScanType: ShelfScanType): DogadjajTypeEnum {
        return when (shelfScanType) {
            ShelfScanType.REAL_TIME -> DogadjajTypeEnum.imageAI
            ShelfScanType.TRAINING -> DogadjajTypeEnum.imageAITraining
            ShelfScanType.NON_REAL_TIME -> DogadjajTypeEnum.imageAINonRealTime
        }
    }

    /**
     * Writes the model in this order: the header row, each store position with its photo links,
     * product actions, then restock fail reasons. Each table write uses replace, which inserts or
     * overwrites a row on key conflict but never deletes rows that are absent from the model.
     */
    override suspend fun saveDraft(imageAIModel: ImageAIModel, saveNewPhotos: Boolean) {
        val values = ContentValues()

        values.put("activityId", imageAIModel.activityId)
        values.put("placeId", imageAIModel.placeId)
        // The model's syncStatus is copied onto the header and onto every child row written below.
        // The read queries filter on this column.
        values.put("status", imageAIModel.syncStatus)
        // When the model has no timestamp, the current time is used. getDraft's 24-hour window
        // compares against this value.
        values.put("timestamp", imageAIModel.timeStamp ?: Date().time)
        // aplProducts is stored as a JSON array, with an empty array for null. The readers decode
        // it back with a List<String> TypeToken.
        values.put("aplProducts", Gson().toJson(imageAIModel.aplProducts ?: emptyList<String>()))
        // Three scan types are encoded as two flags. Both false means REAL_TIME, and
        // getShelfScanType reverses this mapping.
        values.put("isNonRealTime", imageAIModel.shelfScanType == ShelfScanType.NON_REAL_TIME)
        values.put("isTraining", imageAIModel.shelfScanType == ShelfScanType.TRAINING)
        database.replace("ShelfScan", null, values)

        // Each position row is written with the model's activity id, or "" when it is null, so the
        // rows can be found by activityId later.
        imageAIModel.storePositions?.forEach { storePosition ->
            saveStorePosition(storePosition, imageAIModel.activityId ?: "", imageAIModel.syncStatus)

            storePosition.storePositionId?.let { storePositionId ->

                val values = ContentValues()
                // Detaches every photo currently linked to this position before relinking the
                // model's list. Photos dropped from the position therefore lose the link instead
                // of keeping it.
                values.put("storePositionId", "")
                database.update("Foto", values, "storePositionId = ? ", arrayOf(storePositionId))

                storePosition.photos?.forEach { photo ->
                    val valuesPhoto = ContentValues()
                    valuesPhoto.put("storePositionId", storePositionId)
                    valuesPhoto.put("shelfScanStatus", imageAIModel.syncStatus)

                    // update returns the number of affected rows. A result of 0 means no Foto row
                    // with this id exists yet.
                    val update = database.update("Foto", valuesPhoto, "id = ? ", arrayOf(photo.id))

                    // New Foto rows are created only when saveNewPhotos is true, which
                    // saveShelfScanPreviewData passes. Otherwise photos missing from the table are
                    // silently skipped.
                    if(update == 0 && saveNewPhotos) {
                        val foto = Foto()
                        foto.init()
                        foto.id = photo.id
                        foto.status = 2
                        // The inserted row carries the photo's fileUrl but empty local file and
                        // thumbnail paths.
                        foto.filePath = ""
                        foto.fileUrl = photo.fileUrl
                        foto.fromGallery = false
                        foto.entryType = Foto.EntryType.imageAI
                        foto.thumbFilePath = ""
                        foto.overlayLeftPercentage = photo.overlayLeftPercentage
                        foto.photoOrder = photo.order
                        foto.storePositionId = storePositionId
                        foto.areaOfInterestValues = photo.areaOfInterestValues

                        dbHandler.saveFoto(null, foto)
                    }
                }
            }
        }

        // One ProductAction row per product, storing the enum name as actionType.
        // getProductsToResolve turns it back with ResolveType.valueOf.
        imageAIModel.productsToResolve?.forEach { product ->
            val productValues = ContentValues()
            productValues.put("productId", product.productId)
            productValues.put("activityId", imageAIModel.activityId)
            productValues.put("actionType", product.resolveType.name)
            productValues.put("failReasonId", product.selectedResolveOptionId)
            productValues.put("status", imageAIModel.syncStatus)
            database.replace("ProductAction", null, productValues)
        }

        // Each chosen fail option is stored with its id and title so getRestockFailReason can
        // rebuild the BottomSheetOption list.
        imageAIModel.restockFailReason?.forEach { failReason ->
            val failValues = ContentValues()
            failValues.put("restockFailId", failReason.optionId)
            failValues.put("activityId", imageAIModel.activityId)
            failValues.put("restockFailText", failReason.stringTitle)
            failValues.put("status", imageAIModel.syncStatus)
            database.replace("RestockFailReason", null, failValues)
        }
    }

    /**
     * Finds the newest unfinished draft (status 0) for the place, created within the last 24 hours
     * and matching the requested scan type. Its child rows are then loaded into a model. No match,
     * or any exception, returns null.
     */
    override suspend fun getDraft(placeId: String, currentVisit: Obilazak?, shelfScanType: ShelfScanType): ImageAIModel? {
        try {
            var activityId: String? = null
            var timestamp: Long? = null
            var aplProducts: List<String>? = null
            var status: Int? = null
            var isNonRealTime: Boolean = false
            var isTraining: Boolean = false

            val type = object : TypeToken<List<String>>() {}.type

            // Drafts older than 24 hours are ignored
            val twentyFourHoursAgo: Long = Date().time - 24 * 60 * 60 * 1000
            // Example: TRAINING adds isNonRealTime = 0 AND isTraining = 1, while REAL_TIME
            // requires both flags to be 0. The window is 24*60*60*1000 = 86,400,000 ms, which fits
            // in an Int before it is subtracted from the Long time.
            database.rawQuery("SELECT * FROM ShelfScan WHERE status = 0 AND placeId = ?  AND timestamp >= " + twentyFourHoursAgo + " AND isNonRealTime = " + (if (shelfScanType == ShelfScanType.NON_REAL_TIME) 1 else 0) + " AND isTraining = " + (if (shelfScanType == ShelfScanType.TRAINING) 1 else 0) + " ORDER BY timestamp DESC LIMIT 1", arrayOf(placeId))
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        activityId = cursor.getString(cursor.getColumnIndexOrThrow("activityId"))
                        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                        // Gson needs the TypeToken to restore List<String> from the stored JSON
                        // array.
                        aplProducts = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("aplProducts")), type)
                        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                        isNonRealTime = cursor.getInt(cursor.getColumnIndexOrThrow("isNonRealTime")) == 1
                        isTraining = cursor.getInt(cursor.getColumnIndexOrThrow("isTraining")) == 1
                    }
                }

            // The child tables are queried only if the header query found a row.
            activityId?.let { id ->
                val storePositions = getStorePositions(id)
                val productsToResolve = getProductsToResolve(id, false)
                val restockFailReason = getRestockFailReason(id)

                // The second id is the active visit's id when a visit exists, and falls back to
                // the activity id otherwise. A missing status defaults to 0.
                return ImageAIModel(id, currentVisit?.id
                    ?: id, placeId, storePositions, productsToResolve, aplProducts, restockFailReason, timestamp, status ?: 0, getShelfScanType(isNonRealTime, isTraining))
            }

            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * When both flags are set, NON_REAL_TIME wins over TRAINING.
     */
    private fun getShelfScanType(isNonRealTime: Boolean, isTraining: Boolean): ShelfScanType {
        return if (isNonRealTime)
            ShelfScanType.NON_REAL_TIME
        else if (isTraining)
            ShelfScanType.TRAINING
        else
            ShelfScanType.REAL_TIME
    }

    /**
     * Like getDraft, but it matches the activity id instead of the place and ignores the scan-type
     * flags. The 24-hour and status-0 filters still apply. The visit is looked up from placeId,
     * and placeId is passed through to the model unchanged.
     */
    override suspend fun getDraftByActivityId(activityId: String, placeId: String): ImageAIModel? {
        try {
            val currentVisit = getActiveVisitByPlaceId(placeId)

            var activityIdTmp: String? = null
            var timestamp: Long? = null
            var aplProducts: List<String>? = null
            var status: Int? = null
            var isNonRealTime = false
            var isTraining = false

            val type = object : TypeToken<List<String>>() {}.type

            val twentyFourHoursAgo: Long = Date().time - 24 * 60 * 60 * 1000
            database.rawQuery("SELECT * FROM ShelfScan WHERE status = 0 AND activityId = ?  AND timestamp >= " + twentyFourHoursAgo + " ORDER BY timestamp DESC LIMIT 1", arrayOf(activityId))
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        activityIdTmp = cursor.getString(cursor.getColumnIndexOrThrow("activityId"))
                        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                        aplProducts = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("aplProducts")), type)
                        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                        isNonRealTime = cursor.getInt(cursor.getColumnIndexOrThrow("isNonRealTime")) == 1
                        isTraining = cursor.getInt(cursor.getColumnIndexOrThrow("isTraining")) == 1
                    }
                }
            activityIdTmp?.let { id ->
                val storePositions = getStorePositions(id)
                val productsToResolve = getProductsToResolve(id, false)
                val restockFailReason = getRestockFailReason(id)

                return ImageAIModel(id, currentVisit?.id ?: id, placeId, storePositions, productsToResolve, aplProducts, restockFailReason, timestamp, status ?: 0, getShelfScanType(isNonRealTime, isTraining))
            }

            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Loads a scan whose status is 2, 1 or -1, with no time window. placeId comes from the stored
     * row, and the activity id fills both id slots. Products are loaded in preview mode, so
     * untouched products get the localized "not actioned" text.
     */
    override suspend fun getShelfScanByActivityId(activityId: String): ImageAIModel? {
        try {
            var timestamp: Long? = null
            var aplProducts: List<String>? = null
            var status: Int? = null
            var placeId: String? = null
            var activityIdTmp: String? = null
            var isNonRealTime = false
            var isTraining = false

            val type = object : TypeToken<List<String>>() {}.type
            database.rawQuery("SELECT * FROM ShelfScan WHERE (status = 2 OR status = 1 OR status = -1) AND activityId = ? ", arrayOf(activityId))
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        activityIdTmp = cursor.getString(cursor.getColumnIndexOrThrow("activityId"))
                        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                        aplProducts = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("aplProducts")), type)
                        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                        placeId = cursor.getString(cursor.getColumnIndexOrThrow("placeId"))
                        isNonRealTime = cursor.getInt(cursor.getColumnIndexOrThrow("isNonRealTime")) == 1
                        isTraining = cursor.getInt(cursor.getColumnIndexOrThrow("isTraining")) == 1
                    }
                }

            activityIdTmp?.let { id ->
                val storePositions = getStorePositions(id)
                val productsToResolve = getProductsToResolve(id, true)
                val restockFailReason = getRestockFailReason(id)

                return ImageAIModel(id, id, placeId, storePositions, productsToResolve, aplProducts, restockFailReason, timestamp, status ?: 0, getShelfScanType(isNonRealTime, isTraining))
            }

            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Collects non-real-time and training scans with status 1 or -1. Each entry carries only store
     * positions and header fields, with products, aplProducts and fail reasons left null. An
     * exception returns whatever was collected up to that point.
     */
    override suspend fun getShelfScansForSubmissions(): List<ImageAIModel> {
        val result: MutableList<ImageAIModel> = ArrayList()
        try {
            database.rawQuery("SELECT * FROM ShelfScan WHERE (status = 1 OR status = -1) AND (isNonRealTime = 1 " + " OR isTraining = 1 )", null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val activityId = cursor.getString(cursor.getColumnIndexOrThrow("activityId"))
                            val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                            val status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                            val placeId = cursor.getString(cursor.getColumnIndexOrThrow("placeId"))
                            val isNonRealTime = cursor.getInt(cursor.getColumnIndexOrThrow("isNonRealTime")) == 1
                            val isTraining = cursor.getInt(cursor.getColumnIndexOrThrow("isTraining")) == 1
                            // Rows with a null activityId are skipped instead of being added.
                            activityId?.let {
                                val storePositions = getStorePositions(activityId)
                                result.add(ImageAIModel(activityId, activityId, placeId, storePositions, null, null, null, timestamp, status, getShelfScanType(isNonRealTime, isTraining)))
                            }
                        } while (cursor.moveToNext())
                    }

                }
            return result
        } catch (e: Exception) {
            return result
        }
    }

    /**
     * Only the ShelfScan header status changes. Status columns on StorePosition, Foto,
     * ProductAction and RestockFailReason keep their values. A null activityId does nothing.
     */
    override suspend fun updateShelfScanSyncStatus(imageAIModel: ImageAIModel) {
        imageAIModel.activityId?.let { activityId ->
            val values = ContentValues()
            values.put("status", imageAIModel.syncStatus)

            database.update("ShelfScan", values, "activityId = ? ", arrayOf(activityId))
        }
    }

    /**
     * True when an unfinished (status 0) header exists for the activity. Unlike getDraft, no
     * 24-hour limit applies. Exceptions yield false.
     */
    override suspend fun checkIfDraftExists(activityId: String): Boolean {
        try {
            var activityIdResult: String? = null

            database.rawQuery("SELECT * FROM ShelfScan WHERE status = 0 AND activityId = ?  ORDER BY timestamp DESC LIMIT 1", arrayOf(activityId))
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        activityIdResult = cursor.getString(cursor.getColumnIndexOrThrow("activityId"))
                    }
                }
            return activityIdResult != null
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Rebuilds the positions of an activity in createdTimestamp order and loads each position's
     * photos with a separate query. Any exception, including an unknown status name, makes the
     * whole call return null rather than a partial list.
     */
    private fun getStorePositions(activityId: String): List<ImageAIModel.StorePositionModel>? {
        try {
            val type = object : TypeToken<List<String>>() {}.type
            val result: MutableList<ImageAIModel.StorePositionModel> = ArrayList()
            // ProductCategory.rowid is selected explicitly so the "rowid" column is null when the
            // left join finds no category. The category name is aliased to avoid clashing with
            // StorePosition.name.
            database.rawQuery("SELECT StorePosition.*, ProductCategory.rowid, ProductCategory.name as productCategoryName FROM StorePosition LEFT JOIN ProductCategory on StorePosition.categoryId = ProductCategory.rowid WHERE activityId = ?  ORDER BY createdTimestamp", arrayOf(activityId))?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val storePositionId = cursor.getString(cursor.getColumnIndexOrThrow("storePositionId"))
                        // With no joined category the position gets a null category. Otherwise a
                        // SelectionItem holds the category id and name.
                        val category:SelectionItem? = cursor.getString(cursor.getColumnIndexOrThrow("rowid")).let { id ->
                            if(id.isNullOrEmpty()) null else {
                                val name = cursor.getString(cursor.getColumnIndexOrThrow("productCategoryName"))
                                SelectionItem(id, name, "", false, null, "", "")
                            } }

                        val imageSessionId = cursor.getString(cursor.getColumnIndexOrThrow("imageSessionId"))
                        val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                        // Dates were written with toServerDateTime2 in saveStorePosition and are
                        // parsed back here as ISO date-times.
                        val dateUTC = DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndexOrThrow("dateUTC")))
                        val dateLocal = DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndexOrThrow("dateLocal")))
                        val photos = getStorePositionPhotos(storePositionId)
                        // valueOf throws for a name that is not in StorePositionStatus, which
                        // sends control to the catch.
                        val status = StorePositionStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("storePositionProgressStatus")))
                        val productsFound: List<String>? = Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("productsFound")), type)
                        val analysisStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("analysisStartTime"))
                        val createdTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("createdTimestamp"))
                        val analysisStartedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("analysisStartedStatus"))

                        result.add(ImageAIModel.StorePositionModel(imageSessionId, storePositionId, name, category, dateUTC, dateLocal, photos, status, null, null, productsFound, analysisStartTime, createdTimeStamp, analysisStartedStatus))
                    }
                    while (cursor.moveToNext())
                }
            }
            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Maps Foto rows linked to a position into MultiPhotoAnswer objects. areaOfInterest is decoded
     * as a JSON list of Int. Any exception returns null.
     */
    private fun getStorePositionPhotos(storePositionId: String): List<MultiPhotoAnswer>? {
        try {
            val type = object : TypeToken<List<Int>>() {}.type
            val result: MutableList<MultiPhotoAnswer> = ArrayList()
            database.rawQuery("SELECT * FROM Foto WHERE storePositionId = ? ", arrayOf(storePositionId))?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        result.add(MultiPhotoAnswer(
                            cursor.getString(cursor.getColumnIndexOrThrow("id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("photoOrder")),
                            cursor.getString(cursor.getColumnIndexOrThrow("filePath")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("overlayLeftPercentage")),
                            Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("areaOfInterest")), type)))
                    }
                    while (cursor.moveToNext())
                }
            }
            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Joins each ProductAction row with its product and its fail reason. Rows whose product title
     * is null or empty are left out. With isForPreview, NOT_SELECTED products show the localized
     * "not actioned" text instead of a stored fail reason text.
     */
    private fun getProductsToResolve(activityId: String, isForPreview: Boolean): List<ImageAIModel.ProductsToResolveModel>? {
        try {
            val result: MutableList<ImageAIModel.ProductsToResolveModel> = ArrayList()
            // Left joins keep action rows even when the product or reason is missing, and the
            // title check below filters them instead.
            database.rawQuery("SELECT * FROM ProductAction LEFT JOIN Products on ProductAction.productId = Products.id LEFT JOIN RestockFailReason on ProductAction.failReasonId = RestockFailReason.restockFailId WHERE ProductAction.activityId = ? ", arrayOf(activityId))?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val productId = cursor.getString(cursor.getColumnIndexOrThrow("productId"))
                        val productTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                        val photo = cursor.getString(cursor.getColumnIndexOrThrow("imageThumbnailFilename")).let {
                            if(it.isNullOrEmpty())
                                it
                            else
                                StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrlForProducts(), it)
                        }
                        val photoLocal = cursor.getString(cursor.getColumnIndexOrThrow("localPhotoUri"))

                        if (!productTitle.isNullOrEmpty()) {
                            // Only rows that passed the title check are parsed. An unknown
                            // actionType name throws, and the catch then returns null.
                            val resolveType = ResolveType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("actionType")))

                            result.add(ImageAIModel.ProductsToResolveModel(
                                productId,
                                productTitle,
                                cursor.getString(cursor.getColumnIndexOrThrow("ean")),
                                if (photoLocal.isNullOrEmpty()) photo else photoLocal,
                                resolveType,
                                cursor.getString(cursor.getColumnIndexOrThrow("failReasonId")),
                                if(isForPreview && resolveType == ResolveType.NOT_SELECTED) lokaliseHelper.getStringFromLokalise(R.string.not_actioned) else cursor.getString(cursor.getColumnIndexOrThrow("restockFailText")),
                                cursor.getString(cursor.getColumnIndexOrThrow("categoryID"))
                            ))
                        }
                    }
                    while (cursor.moveToNext())
                }
            }

            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Rebuilds the chosen fail reasons as BottomSheetOption items with indexes 0, 1, 2 and so on,
     * in cursor order. Null text or id becomes "".
     */
    private fun getRestockFailReason(activityId: String): List<BottomSheetOption>? {
        try {
            val result: MutableList<BottomSheetOption> = ArrayList()
            database.rawQuery("SELECT * FROM RestockFailReason WHERE activityId = ? ", arrayOf(activityId))?.use { cursor ->
                var index = 0
                if (cursor.moveToFirst()) {
                    do {
                        result.add(BottomSheetOption(0, index, false, cursor.getString(cursor.getColumnIndexOrThrow("restockFailText")) ?: "", cursor.getString(cursor.getColumnIndexOrThrow("restockFailId")) ?: ""))
                        index ++
                    }
                    while (cursor.moveToNext())
                }
            }

            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Removes the activity's rows from four tables. Foto rows are not touched and keep their
     * storePositionId values.
     */
    override suspend fun deleteDraft(activityId: String) {
        database.delete("ShelfScan", "activityId = ? ", arrayOf(activityId))
        database.delete("StorePosition", "activityId = ? ", arrayOf(activityId))
        database.delete("ProductAction", "activityId = ? ", arrayOf(activityId))
        database.delete("RestockFailReason", "activityId = ? ", arrayOf(activityId))
    }

    /**
     * Deletes one position, then rewrites the activity's whole ProductAction set from the given
     * list. A null list clears all actions, and a null activityId is written as "".
     */
    override suspend fun deleteStorePosition(storePositionId: String, productsToResolve: List<ImageAIModel.ProductsToResolveModel>?, activityId: String?) {
        database.delete("StorePosition", "storePositionId = ? ", arrayOf(storePositionId))
        saveProductsToResolve(productsToResolve, activityId ?: "")
    }

    /**
     * Matches by imageSessionId rather than storePositionId, so a position without a session id is
     * not updated.
     */
    override suspend fun updateStorePositionStatus(storePosition: ImageAIModel.StorePositionModel) {
        storePosition.imageSessionId?.let { imageSessionId ->
            val values = ContentValues()
            values.put("storePositionProgressStatus", storePosition.status.name)
            database.update("StorePosition", values, "imageSessionId = ? ", arrayOf(imageSessionId))
        }
    }

    override suspend fun updateAnalysisStartedStatus(storePosition: ImageAIModel.StorePositionModel) {
        storePosition.imageSessionId?.let { imageSessionId ->
            val values = ContentValues()
            // A null analysisStartedStatus is written as 2 here, while saveStorePosition and
            // updateImageSessionIdAndStatus write 0 for null.
            values.put("analysisStartedStatus", storePosition.analysisStartedStatus ?: 2)
            database.update("StorePosition", values, "imageSessionId = ? ", arrayOf(imageSessionId))
        }
    }

    /**
     * Updates the category and progress status, then relinks photos the same way saveDraft does:
     * it clears every link for the position and sets it again on each listed photo. A missing
     * category is stored as "".
     */
    override suspend fun updateCategoryPhotosAndStatus(storePosition: ImageAIModel.StorePositionModel?) {
        storePosition?.let { storePosition ->
            storePosition.storePositionId?.let { storePositionId ->

                val values = ContentValues()
                values.put("categoryId", storePosition.category?.itemId ?: "")
                values.put("storePositionProgressStatus", storePosition.status.name)
                database.update("StorePosition", values, "storePositionId = ? ", arrayOf(storePositionId))

                val resetValues = ContentValues()
                resetValues.put("storePositionId", "")
                database.update("Foto", resetValues, "storePositionId = ? ", arrayOf(storePositionId))

                storePosition.photos?.forEach { photo ->
                    val valuesPhoto = ContentValues()
                    valuesPhoto.put("storePositionId", storePositionId)

                    database.update("Foto", valuesPhoto, "id = ? ", arrayOf(photo.id))
                }
            }
        }
    }

    /**
     * Non-suspending, unlike the other overrides. It stores the session id ("" when null), the
     * progress status and the analysis flag, defaulting that flag to 0.
     */
    override fun updateImageSessionIdAndStatus(storePosition: ImageAIModel.StorePositionModel?) {
        storePosition?.let { storePosition ->
            storePosition.storePositionId?.let { storePositionId ->

                val values = ContentValues()
                values.put("imageSessionId", storePosition.imageSessionId ?: "")
                values.put("storePositionProgressStatus", storePosition.status.name)
                values.put("analysisStartedStatus", storePosition.analysisStartedStatus ?: 0)
                database.update("StorePosition", values, "storePositionId = ? ", arrayOf(storePositionId))
            }
        }
    }

    /**
     * Stores the products found for a position, keeps only the actions for products not found, and
     * replaces the activity's fail reasons with the given ones. The class-level lock serializes
     * concurrent calls within the process, because the ProductAction set is read and then
     * rewritten.
     */
    override suspend fun updateProductsFoundAndStatus(storePosition: ImageAIModel.StorePositionModel, activityId: String,
                                                      restockFailReasons: List<RepsActionsResponse.RestockFailReasonsResponse>?) {

        synchronized(ImageAILocalSource::class.java) {
            storePosition.storePositionId?.let { storePositionId ->
                val productsFound = storePosition.productsFound ?: emptyList()
                val values = ContentValues()

                values.put("productsFound", Gson().toJson(productsFound))
                values.put("storePositionProgressStatus", storePosition.status.name)
                database.update("StorePosition", values, "storePositionId = ? ", arrayOf(storePositionId))

                // Example: stored actions for p1, p2 and p3 with productsFound ["p2"] keep p1 and
                // p3. The rewrite stores them with status 0. Actions whose product has no title
                // are already dropped by getProductsToResolve, so they are not rewritten.
                val productsToResolve = getProductsToResolve(activityId, false)
                val unavailableProducts = productsToResolve?.filter { !productsFound.contains(it.productId) }

                saveProductsToResolve(unavailableProducts, activityId)

                // Existing reasons are deleted first, so the table ends up holding exactly the
                // given list. A null list leaves none for the activity.
                database.delete("RestockFailReason", "activityId = ? ", arrayOf(activityId))

                restockFailReasons?.forEach { failReason ->
                    val failValues = ContentValues()
                    failValues.put("restockFailId", failReason.reasonId)
                    failValues.put("activityId", activityId)
                    failValues.put("restockFailText", failReason.reasonText)
                    failValues.put("status", 0)
                    database.replace("RestockFailReason", null, failValues)
                }
            }
        }
    }

    /**
     * Delete-then-insert, so the activity's ProductAction rows end up exactly equal to the given
     * list, each with status 0. A null list leaves none.
     */
    private fun saveProductsToResolve(unavailableProducts:  List<ImageAIModel.ProductsToResolveModel>?, activityId: String) {
        database.delete("ProductAction", "activityId = ? ", arrayOf(activityId))

        unavailableProducts?.forEach { product ->
            val productValues = ContentValues()
            productValues.put("productId", product.productId)
            productValues.put("activityId", activityId)
            productValues.put("actionType", product.resolveType.name)
            productValues.put("failReasonId", product.selectedResolveOptionId)
            productValues.put("status", 0)
            database.replace("ProductAction", null, productValues)
        }
    }

    override suspend fun addNewStoreLocation(
        storePositionModel: ImageAIModel.StorePositionModel,
        activityId: String,
        syncStatus: Int
    ) {
        saveStorePosition(storePositionModel, activityId, syncStatus)
    }

    /**
     * Writes the full position row with replace, overwriting an existing row on key conflict.
     * Dates use toServerDateTime2, and productsFound is stored as a JSON array, empty for null.
     * The getStorePositions reader expects these formats.
     */
    private fun saveStorePosition(storePosition: ImageAIModel.StorePositionModel,  activityId: String, syncStatus: Int) {
        val values = ContentValues()
        values.put("storePositionId", storePosition.storePositionId)
        values.put("activityId", activityId)
        values.put("imageSessionId", storePosition.imageSessionId)
        values.put("name", storePosition.storePositionName)
        values.put("categoryId", storePosition.category?.itemId)
        values.put("dateUTC", DateTimeUtil.toServerDateTime2(storePosition.dateUTC))
        values.put("dateLocal", DateTimeUtil.toServerDateTime2(storePosition.dateLocal))
        values.put("storePositionProgressStatus", storePosition.status.name)
        values.put("productsFound", Gson().toJson(storePosition.productsFound ?: emptyList<String>()))
        values.put("analysisStartTime", storePosition.analysisStartTime)
        values.put("status", syncStatus)
        values.put("createdTimestamp", storePosition.createdTimeStamp)
        values.put("analysisStartedStatus", storePosition.analysisStartedStatus ?: 0)
        database.replace("StorePosition", null, values)
    }

    /**
     * Changes only actionType and failReasonId on the row matching both productId and activityId.
     * A null product does nothing, and a null activityId is matched as "".
     */
    override suspend fun updateProductResolveType(product: ImageAIModel.ProductsToResolveModel?, activityId: String?) {
        product?.let { product ->
            val values = ContentValues()
            values.put("actionType", product.resolveType.name)
            values.put("failReasonId", product.selectedResolveOptionId)
            database.update("ProductAction", values, "productId = ? AND activityId = ? ", arrayOf(product.productId, activityId ?: ""))
        }
    }

    /**
     * Saves the preview through saveDraft with saveNewPhotos set to true, so photos not yet in
     * Foto get rows created.
     */
    override suspend fun saveShelfScanPreviewData(model: ImageAIModel) {
        saveDraft(model, true)
    }

    /**
     * A null or empty id returns null without querying. Otherwise the first matching row is
     * returned from inside use, which closes the cursor, and any exception becomes null.
     */
    override suspend fun getProductCategoryById(categoryId: String?): ProductCategory? {
        return try {
            if (categoryId.isNullOrEmpty())
                null
            else
            {
                database.rawQuery("SELECT * FROM ProductCategory where rowid = ?", arrayOf(categoryId))?.use { cursor ->
                    if(cursor.moveToFirst()) {
                        return ProductCategory(cursor.getString(cursor.getColumnIndexOrThrow("rowid")), cursor.getString(cursor.getColumnIndexOrThrow("name")))
                    }

                    return null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
