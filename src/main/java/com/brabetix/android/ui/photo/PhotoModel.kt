/*
 * Copies photos from content or file URIs into local files, resizes them, makes thumbnails and
 * stores a Foto record filled from config and location data. Blocking work is wrapped in
 * withContext on the dispatcher's io context, and savePhoto and uploadPhoto wrap the same steps in
 * RxJava Single and Observable instead. The usual path is copyAndResizePhoto, then
 * createThumbnail, then a save step that writes the record; if building or saving the record
 * throws, the save methods delete both files. Other methods read and write flags in ConfigHelper
 * and PreferenceManager, add feed activities and tags, and export images to the shared picture
 * collection.
 */
package com.brabetix.android.ui.photo

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Collaborators default to shared singletons and DispatcherProvider, and Context is pulled from
 * Koin inside each method that needs it. Several methods call DbHandler.getDbHandler() or
 * ConfigHelper.getInstance() directly instead of the constructor fields, so a dbHelper or
 * configHelper passed in does not reach them.
 */
class PhotoModel(
    private val dbHelper: SpDbHelper = DbHandler.getDbHandler(),
    private val configHelper: ConfigHelper = ConfigHelper.getInstance(),
    private val preferenceManager: PreferenceManager = PreferenceManager.getInstance(),
    private val dispatcher: BaseDispatcherProvider = DispatcherProvider
) : KoinComponent {

    /**
     * Callers append ".jpg" to this id to name files; savePhoto then calls GuidUtil.newId() again
     * for the record id, so there the file name and the record id differ.
     */
    fun generatePhotoId(): String = GuidUtil.newId()

    fun usePhotoSequencing(): Boolean {
        return configHelper.usePhotoSequencing()
    }

    /**
     * Returns the resized local copy, or null on an empty URI, a missing stream or any exception;
     * failures are logged to analytics and never thrown to the caller.
     */
    fun copyAndResizePhoto(
        fileUri: String?,
        photoId: String,
        deleteCopiedPhotoFile: Boolean = true,
        resizeForImageRecognition: Boolean = false
    ): File? {
        try {
            if (!fileUri.isNullOrEmpty()) {
                // The Context is resolved lazily from Koin on first use in this call, not held by
                // the class.
                val context by inject<Context>()
                // The destination file is named from photoId, so the same photoId gives the same
                // target path.
                val photoFile = CameraHelper.getOutputMediaFile(1, context, photoId, false)

                val inputStream: InputStream?
                val outputStream: OutputStream?

                if (LaunchDarklyHelper.isPhotoFileDescriptorEnabled()) {
                    // With the flag on, both ends go through the ContentResolver, and the target
                    // is addressed as a file URI built from photoFile.
                    val uri = Uri.parse(fileUri)
                    inputStream = createInputStream(context, uri)
                    outputStream = createOutputStream(context, Uri.fromFile(photoFile))
                } else {
                    // With the flag off, the source is opened read-only through a file descriptor;
                    // if the resolver returns null, the code falls back to the same
                    // ContentResolver streams as the flag-on branch.
                    val fileDescriptor: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(Uri.parse(fileUri), "r", null)

                    if (fileDescriptor != null) {
                        inputStream = FileInputStream(fileDescriptor.fileDescriptor)
                        outputStream = FileOutputStream(photoFile)
                    } else {
                        val uri = Uri.parse(fileUri)
                        inputStream = createInputStream(context, uri)
                        outputStream = createOutputStream(context, Uri.fromFile(photoFile))
                    }
                }

                // Copy photo file
                if (inputStream != null && outputStream != null) {
                    // copyFile closes both streams, so nothing further may be written to
                    // outputStream after this call.
                    copyFile(inputStream, outputStream)

                    // Resizing runs in place on the copied file and must follow the copy, since it
                    // reads the bytes just written.
                    CameraHelper.resizeCameraImage(Uri.fromFile(photoFile), photoFile.absolutePath, resizeForImageRecognition)

                    if (deleteCopiedPhotoFile) {
                        // Only the source is deleted, and only when its URI path names a real
                        // file; see deleteCopiedPhoto.
                        deleteCopiedPhoto(fileUri)
                    }
                    return photoFile
                } else {
                    // Whichever stream did open is closed here, because copyFile, which would
                    // close it, is skipped.
                    inputStream?.close()
                    outputStream?.close()
                    BrabetixAnalytics.log(Exception("Photo file input or output stream is null"))
                }
            } else {
                BrabetixAnalytics.log(Exception("Photo file uri is empty while saving photo"))
            }
        } catch (e: Exception) {
            // Every exception ends here and the method falls through to return null.
            BrabetixAnalytics.log(e)
        }
        return null
    }

    fun deleteCopiedPhoto(uri: String) {
        val photoFilePath: String? = Uri.parse(uri).path
        if (!photoFilePath.isNullOrEmpty()) {
            val photoFile = File(photoFilePath)
            if (photoFile.exists()) {
                photoFile.delete()
            }
        }
    }

    private fun createInputStream(context: Context, uri: Uri): InputStream? {
        return context.contentResolver.openInputStream(uri)
    }

    private fun createOutputStream(context: Context, uri: Uri): OutputStream? {
        return context.contentResolver.openOutputStream(uri)
    }

    private fun copyFile(inputStream: InputStream, outputStream: OutputStream) {
        // The nested use blocks close the output first and then the input, even when copyTo
        // throws.
        inputStream.use { input -> outputStream.use { output -> input.copyTo(output) } }
    }

    /**
     * Runs the blocking copy on the io dispatcher with the defaults: source deleted, no
     * image-recognition resize.
     */
    suspend fun copyAndResizePhotoCr(fileUri: String?, photoId: String): File? {
        return withContext(dispatcher.io) {
            copyAndResizePhoto(fileUri, photoId)
        }
    }

    /**
     * Any exception, or an empty path from CameraHelper, yields null instead of a file.
     */
    fun createThumbnail(selectedPhotoPath: String, photoId: String): File? {
        return try {
            val thumbFilePath = CameraHelper.createPictureThumb(selectedPhotoPath, photoId)
            if (!thumbFilePath.isNullOrEmpty()) File(thumbFilePath) else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun createThumbnailCr(selectedPhotoPath: String, photoId: String): File? {
        return withContext(dispatcher.io) {
            createThumbnail(selectedPhotoPath, photoId)
        }
    }

    /**
     * Builds a draft record with status 0 and writes it before returning; a non-empty placeId sets
     * lokacijaId and the foto entry type, otherwise the entry type is anketaFoto.
     */
    suspend fun saveDraftPhotoDetails(photoId: String?, placeId: String?, photoFilePath: String?, thumbFilePath: String?): Foto {
        return withContext(dispatcher.io) {
            val photo = Foto()
            photo.init()
            photo.id = photoId
            photo.gps = LocationHelper.getLocation()
            photo.status = 0
            photo.filePath = photoFilePath
            photo.thumbFilePath = thumbFilePath
            photo.putnikId = configHelper.putnikId
            photo.putnikNaziv = configHelper.putnikNaziv
            if (!placeId.isNullOrEmpty()) {
                photo.lokacijaId = placeId
                photo.entryType = Foto.EntryType.foto
            } else {
                photo.entryType = Foto.EntryType.anketaFoto
            }

            dbHelper.saveFoto(null, photo)
            photo
        }
    }

    /**
     * Removes the record first, then both the photo file and its thumbnail.
     */
    suspend fun deleteDraftPhoto(photo: Foto) {
        withContext(dispatcher.io) {
            dbHelper.deleteFotoWithStatusCache(null, photo.id)
            FileHelper.deleteFile(photo.filePath)
            FileHelper.deleteFile(photo.thumbFilePath)
        }
    }

    /**
     * Runs on the caller's thread; unlike deleteDraftPhoto it also removes the file's MediaStore
     * entry and leaves the thumbnail file alone.
     */
    fun deletePhoto(photoId: String, filePath: String, contentResolver: ContentResolver) {
        dbHelper.deleteFotoWithStatusCache(null, photoId)
        FileHelper.deleteFile(filePath)
        CameraHelper.deleteFileFromMediaStore(contentResolver, File(filePath))
    }

    /**
     * The same Foto object is saved again after its status is changed from the draft value 0 to 1.
     */
    suspend fun savePhotoDetailsToSend(photo: Foto) {
        withContext(dispatcher.io) {
            photo.status = 1
            dbHelper.saveFoto(null, photo)
        }
    }

    suspend fun hasPhotoTags(): Boolean {
        return withContext(dispatcher.io) { configHelper.hasFotoTags() }
    }

    suspend fun hasTeams(): Boolean {
        return withContext(dispatcher.io) { configHelper.isUseTeamsEnabledWithLDCheck }
    }

    suspend fun hasGalleryUpload(): Boolean {
        return withContext(dispatcher.io) { configHelper.isGalleryUploadEnabled }
    }

    /**
     * The stored preference records "don't show", so this returns its negation.
     */
    suspend fun shouldShowConfirmationDialog(): Boolean {
        return withContext(dispatcher.io) { !preferenceManager.dontShowPhotoDialogActivities }
    }

    suspend fun doNotShowConfirmationDialog(doNotShow: Boolean) {
        withContext(dispatcher.io) { preferenceManager.dontShowPhotoDialogActivities = doNotShow }
    }

    suspend fun markScheduledTaskAsDone(scheduleTaskPosition: Int, photoId: String?) {
        withContext(dispatcher.io) { preferenceManager.addDonePhotoOrNoteTask(scheduleTaskPosition, photoId) }
    }

    /**
     * Builds the feed activity from the photo's own fields; the null and -1 arguments are fixed
     * positional values for parameters this call leaves unset.
     */
    suspend fun createPhotoFeedItemActivity(photo: Foto) {
        withContext(dispatcher.io) {
            val context by inject<Context>()

            FeedItemActivity.generateFeedItemActivity(
                dbHelper,
                DogadjajTypeEnum.foto,
                photo.id,
                photo.status,
                photo.datumVrijeme,
                photo.lokacijaId,
                photo.putnikId,
                null,
                null,
                photo.napomena,
                photo.gps,
                photo.filePath,
                photo.thumbFilePath,
                photo.tags,
                context,
                -1,
                null,
                null,
                photo.teamIds
            )
        }
    }

    suspend fun saveNewTags(tags: List<String>) {
        withContext(dispatcher.io) {
            // New tags are stored under the "FOTOTAG" key.
            dbHelper.addTags("FOTOTAG", tags)
        }
    }

    /**
     * Throws for a null, missing or zero-length file, and logs the exception to analytics before
     * throwing it.
     */
    @Throws(Exception::class)
    fun checkPhotoFile(photoFile: File?) {
        if (photoFile == null || !photoFile.exists() || photoFile.length() == 0L) {
            val exception = Exception("No photo file!")
            BrabetixAnalytics.log(exception)
            throw exception
        }
    }

    /**
     * Looks the photo up locally first; only if it is missing and the network is up does it pull
     * history for the feed item's date and location, then read the database again. It returns null
     * if the photo is still absent, and otherwise sorts its tags in place.
     */
    suspend fun getPhoto(photoId: String?) = withContext(dispatcher.io) {
        var photo = dbHelper.getFoto(null, photoId)

        if (photo == null && NetworkHelper.getInstance().checkNetworkConnection()) {
            // This path expects a feed item to exist for photoId, since its date and location id
            // drive the history request.
            val photoFeedActivity = dbHelper.getFeedItemActivity(photoId)

            AppController.serverReadHistory(
                DateTimeUtil.getDate(photoFeedActivity.dateTimeLocal),
                2,
                photoFeedActivity.locationId,
                ConfigHelper.getInstance().appConfig as CommonConfig,
                dbHelper,
                0
            )

            photo = dbHelper.getFoto(null, photoId)
        }

        photo?.tags?.sort()
        photo
    }

    /**
     * Returns the file only when the path is non-empty and the file exists on disk; otherwise
     * null.
     */
    suspend fun getLocalPhotoFile(filePath: String?): File? = withContext(dispatcher.io) {
        if (!filePath.isNullOrEmpty()) {
            val photoFile = File(filePath)

            if (photoFile.exists()) {
                return@withContext photoFile
            }
        }

        return@withContext null
    }

    /**
     * Emits the saved record or an error through tryOnError; the work runs on whatever scheduler
     * the caller subscribes on.
     */
    fun savePhoto(uri: String?, documentTypeId: String?, deleteCopiedPhotoFile: Boolean = true): Single<Foto> {
        return Single.create { e: SingleEmitter<Foto> ->
            if (!uri.isNullOrEmpty()) {
                val photoId = generatePhotoId() + ".jpg"
                // copyAndResizePhoto logs and returns null on failure, so that case surfaces below
                // as the generic "Photo file doesn't exist" error.
                val photoFile = copyAndResizePhoto(uri, photoId, deleteCopiedPhotoFile)

                if (photoFile != null && photoFile.exists()) {
                    val photoPath = photoFile.absolutePath
                    // The thumbnail may be null; the record then stores a null thumbFilePath
                    // rather than failing.
                    val thumbPicFile = createThumbnail(photoPath, photoId)

                    try {
                        val photo = Foto()
                        photo.init()
                        photo.id = GuidUtil.newId()
                        photo.gps = LocationHelper.getLocation()
                        photo.status = 0
                        photo.filePath = photoFile.path
                        photo.putnikId = ConfigHelper.getInstance().putnikId
                        photo.putnikNaziv = ConfigHelper.getInstance().putnikNaziv

                        photo.fromGallery = true

                        // A non-empty documentTypeId selects the documentFoto type; the id itself
                        // is not stored on the record.
                        if (!documentTypeId.isNullOrEmpty()) {
                            photo.entryType = Foto.EntryType.documentFoto
                        } else {
                            photo.entryType = Foto.EntryType.anketaFoto
                        }

                        photo.thumbFilePath = thumbPicFile?.path
                        // Unlike the other saves here, this one passes dbHelper.database rather
                        // than null as the first argument.
                        dbHelper.saveFoto(dbHelper.database, photo)
                        e.onSuccess(photo)
                    } catch (ex: Exception) {
                        // Removes both files so a failed save leaves no orphan files behind.
                        FileHelper.deleteFile(photoFile.path)
                        FileHelper.deleteFile(thumbPicFile?.path)
                        e.tryOnError(ex)
                    } catch (ex: OutOfMemoryError) {
                        BrabetixAnalytics.log(Exception("PhotoModel OutOfMemory error catch."))

                        FileHelper.deleteFile(photoFile.path)
                        FileHelper.deleteFile(thumbPicFile?.path)
                        e.tryOnError(ex)
                    }
                } else {
                    e.tryOnError(Exception("Photo file doesn't exist"))
                }
            } else {
                e.tryOnError(Exception("Photo uri doesn't exist"))
            }
        }
    }

    /**
     * Synchronous variant that names both the file and the record after guid, e.g. guid "abc"
     * gives file "abc.jpg" and record id "abc". Any failure returns null with no error passed to
     * the caller.
     */
    fun saveMultiPhoto(
        uri: String?,
        guid: String?,
        deleteCopiedPhotoFile: Boolean = true,
        resizeForImageRecognition: Boolean = false,
        entryType: Foto.EntryType = Foto.EntryType.multiPhoto,
        currentPhotoOverlayLeftPercentage: Double? = 0.0,
        currentPhotoOrderNumber: Int = 0
    ): Foto? {
        if (!uri.isNullOrEmpty()) {
            val photoId = guid + ".jpg"
            val photoFile = copyAndResizePhoto(uri, photoId, deleteCopiedPhotoFile, resizeForImageRecognition)

            if (photoFile != null && photoFile.exists()) {
                val photoPath = photoFile.absolutePath
                val thumbPicFile = createThumbnail(photoPath, photoId)

                try {
                    val photo = Foto()
                    photo.init()
                    photo.id = guid
                    photo.gps = LocationHelper.getLocation()
                    photo.status = 0
                    photo.filePath = photoFile.path
                    photo.putnikId = ConfigHelper.getInstance().putnikId
                    photo.putnikNaziv = ConfigHelper.getInstance().putnikNaziv

                    photo.fromGallery = false
                    photo.entryType = entryType

                    photo.thumbFilePath = thumbPicFile?.path
                    // Overlay and order are set only for imageAI entries; a null overlay becomes
                    // 0.0.
                    if (entryType == Foto.EntryType.imageAI) {
                        photo.overlayLeftPercentage = currentPhotoOverlayLeftPercentage ?: 0.0
                        photo.photoOrder = currentPhotoOrderNumber
                    }
                    DbHandler.getDbHandler().saveFoto(null, photo)
                    return photo
                } catch (ex: Exception) {
                    FileHelper.deleteFile(photoFile.path)
                    FileHelper.deleteFile(thumbPicFile?.path)
                } catch (ex: OutOfMemoryError) {
                    BrabetixAnalytics.log(Exception("PhotoModel OutOfMemory error catch."))

                    FileHelper.deleteFile(photoFile.path)
                    FileHelper.deleteFile(thumbPicFile?.path)
                }
            }
        }
        return null
    }

    fun updateAreaOfInterestForPhoto(photo: Foto) {
        DbHandler.getDbHandler().saveFoto(null, photo)
    }

    /**
     * Loads the stored record, replaces its area values and writes it back through the overload
     * above.
     */
    fun updateAreaOfInterestForPhoto(photoId: String, areaOfInterest: List<Int>) {
        val photo = DbHandler.getDbHandler().getFoto(null, photoId)
        photo.areaOfInterestValues = areaOfInterest
        updateAreaOfInterestForPhoto(photo)
    }

    /**
     * Takes an existing local file, so there is no copy or resize step; the record is marked
     * fromGallery and gets the multiPhoto type.
     */
    fun saveMultiPhoto(photoFile: File, guid: String?): Foto? {
        val photoId = guid + ".jpg"

        if (photoFile.exists()) {
            val photoPath = photoFile.absolutePath

            val thumbPicFile = createThumbnail(photoPath, photoId)

            try {
                val photo = Foto()
                photo.init()
                photo.id = guid
                photo.gps = LocationHelper.getLocation()
                photo.status = 0
                photo.filePath = photoFile.path
                photo.putnikId = ConfigHelper.getInstance().putnikId
                photo.putnikNaziv = ConfigHelper.getInstance().putnikNaziv

                photo.fromGallery = true
                photo.entryType = Foto.EntryType.multiPhoto
                photo.thumbFilePath = thumbPicFile?.path

                DbHandler.getDbHandler().saveFoto(null, photo)
                return photo
            } catch (ex: Exception) {
                FileHelper.deleteFile(photoFile.path)
                FileHelper.deleteFile(thumbPicFile?.path)
            } catch (ex: OutOfMemoryError) {
                BrabetixAnalytics.log(Exception("PhotoModel OutOfMemory error catch."))

                FileHelper.deleteFile(photoFile.path)
                FileHelper.deleteFile(thumbPicFile?.path)
            }
        }
        return null
    }

    /**
     * Returns silently if the file can't be decoded as a bitmap. From Android Q, the image is
     * inserted through MediaStore under Pictures/Brabetix. Before Q, it is written to a file from
     * CameraHelper.
     */
    suspend fun saveImageToPublicFolder(file: File, photoId: String?) {
        withContext(dispatcher.io) {
            // The whole image is decoded into memory here and re-encoded below as JPEG at quality
            // 100.
            val bitmap = BitmapFactory.decodeFile(file.path) ?: return@withContext

            var fos: OutputStream? = null
            var fileUri: Uri? = null
            var mediaStoreFile: File? = null

            val context by inject<Context>()

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH places the entry under the shared Pictures directory in a
                    // subfolder.
                    val galleryFolderPath = "${Environment.DIRECTORY_PICTURES}${File.separator}Brabetix"

                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, photoId)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
                        put(MediaStore.Images.Media.RELATIVE_PATH, galleryFolderPath)
                    }

                    // A null URI from insert means no row was created, which is turned into an
                    // IOException so the catch block runs.
                    fileUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                    if (fileUri != null) {
                        fos = context.contentResolver.openOutputStream(fileUri)
                    } else {
                        throw IOException("Failed to create new MediaStore record.")
                    }
                } else {
                    // Names the file from the current local time in the form yyyyMMdd_HHmmss.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    mediaStoreFile = CameraHelper.getOutputMediaFile(1, context, timeStamp, true)
                    fos = if (mediaStoreFile != null) mediaStoreFile.outputStream() else null
                }

                // Both branches can end with no stream, and this check turns that into the same
                // IOException path.
                if (fos == null) {
                    throw IOException("Failed to get output stream.")
                }

                val result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

                if (!result) {
                    throw IOException("Failed to save bitmap.")
                }
            } catch (e: IOException) {
                // Remove the partially written entry before rethrowing
                if (fileUri == null) {
                    // fileUri is set only on the Q branch, so a null value means the pre-Q file is
                    // what gets deleted.
                    mediaStoreFile?.apply { FileHelper.deleteFile(path) }
                } else {
                    context.contentResolver.delete(fileUri, null, null)
                }

                // The original IOException is wrapped and rethrown after cleanup.
                throw IOException(e)
            } finally {
                // The stream is flushed and closed on every exit, including after the catch block
                // rethrows.
                fos?.apply {
                    flush()
                    close()
                }

                // Only the pre-Q branch sets mediaStoreFile, so the scanner broadcast is sent only
                // for that branch.
                mediaStoreFile?.apply {
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = Uri.fromFile(mediaStoreFile) })
                }
            }
        }
    }

    /**
     * Emits the generated file id when both uploads return 0, and null otherwise.
     */
    fun uploadPhoto(uri: String?): Observable<String> {
        return Observable.fromCallable {
            var photoId: String? = null

            if (uri != null) {
                photoId = generatePhotoId() + ".jpg"

                // The URI is first treated as a plain file path; if no file is there, it is copied
                // through copyAndResizePhoto, which deletes the source by default.
                var photoFile: File? = File(uri)
                if (!photoFile!!.exists()) {
                    photoFile = copyAndResizePhoto(uri, photoId)
                }

                val thumbPicFile: File? = if (photoFile != null) createThumbnail(photoFile.absolutePath, photoId) else null

                val amazonHelper = AmazonHelper()

                val photo = amazonHelper.sendChatPhoto(photoFile, photoId)
                // The thumbnail is uploaded under the id with a "T" prefix, e.g. "abc.jpg" becomes
                // "Tabc.jpg".
                val photoThumb = amazonHelper.sendChatPhoto(thumbPicFile, "T$photoId")

                // A nonzero result from either upload counts as failure and clears the returned
                // id.
                if (photo != 0 || photoThumb != 0) {
                    photoId = null
                }
            }

            photoId
        }
    }
}
