/*
 * Uploads a zipped copy of the local database file and zipped batches of photos and thumbnails to
 * remote storage through the injected AmazonHelper. It also reads account details and upload
 * flags, rescales an avatar image in place, and runs logout. Most operations are wrapped in RxJava
 * Completable, Single or Observable, so their work starts only on subscription. The photo upload
 * shares a map from transfer id to zip file between the loop that starts transfers and the
 * listener that deletes finished zips.
 */
package com.brabetix.account.account

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.brabetix.core.R
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.exception.LogOutException
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.exception.SendReportException
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.worker.LogoutWorker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountModelImpl : AccountModel, KoinComponent {

    private val dbHandler: SpDbHelper by inject()
    private val preferenceManager: PreferenceManager by inject()
    internal val amazonHelper: AmazonHelper by inject()

    /**
     * Completes only when a database file exists and sendToAmazon returns 0 for its zip. A missing
     * file or any other return code both end with SendReportException.
     */
    override fun sendReport(): Completable {
        return Completable.create { emitter ->
            val file = dbHandler.getDBFile()

            if (file != null) {
                val zipFile = amazonHelper.zipFile(file, file.absolutePath)
                if (amazonHelper.sendToAmazon(zipFile) == 0) {
                    emitter.onComplete()
                } else {
                    emitter.onError(SendReportException())
                }
            } else {
                emitter.onError(SendReportException())
            }
        }
    }

    /**
     * Emits (done, total) progress, starting with (0, total), and completes after the last
     * transfer finishes. When no SD card is present it completes without emitting anything.
     */
    override fun sendPhotos(): Observable<NumberOfZipModel> {
        return Observable.create { emitter ->
            val sendPhotosObject = prepareData()

            if (!CameraHelper.isSdPresent()) {
                emitter.onComplete()
                return@create
            }

            val filesHashMap = HashMap<Int, File>()
            var allFilesToZip = HashMap<String, List<File>>()

            // getZipFiles is handed the accumulated map and returns it, so this call and the next
            // merge picture groups (prefix username_) and thumbnail groups (prefix
            // username_thumb_) into one map keyed by zip name.
            allFilesToZip = amazonHelper.getZipFiles(sendPhotosObject.picturesFile?.absolutePath, sendPhotosObject.username + "_", allFilesToZip)
            allFilesToZip = amazonHelper.getZipFiles(sendPhotosObject.thumbsFile?.absolutePath, sendPhotosObject.username + "_thumb_", allFilesToZip)

            // Deletes each uploaded zip and reports progress until all transfers are completed
            val listener = object : TransferListener {
                // Set when the listener is built, after both getZipFiles calls, so it starts at
                // the number of zips. Example with 3 zips: the first COMPLETED lowers it to 2 and
                // emits (1, 3); the third emits (3, 3) and completes.
                var totalZipNumber = allFilesToZip.size

                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only the COMPLETED state is acted on; every other state change is ignored.
                    if (state.toString() == "COMPLETED") {
                        amazonHelper.deleteZipFile(filesHashMap[id])

                        filesHashMap.remove(id)

                        totalZipNumber--
                        emitter.onNext(NumberOfZipModel(allFilesToZip.size - totalZipNumber, allFilesToZip.size))

                        if (totalZipNumber == 0) {
                            emitter.onComplete()
                        }
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                }

                // A failure of any single transfer ends the whole stream with SendReportException,
                // whatever the id.
                override fun onError(id: Int, ex: Exception) {
                    emitter.onError(SendReportException())
                }
            }
            if (allFilesToZip.size > 0) {
                emitter.onNext(NumberOfZipModel(0, allFilesToZip.size))

                // Each group is zipped into the pictures directory under its key. The transfer id
                // is mapped to that zip so the listener can delete it when the transfer completes.
                for (key in allFilesToZip.keys) {
                    val files = allFilesToZip[key]
                    val zipFile = amazonHelper.zipFiles(files, sendPhotosObject.picturesFile?.path + "/" + key)
                    val transferId = amazonHelper.sendZipToAmazon(zipFile, key, listener)
                    filesHashMap[transferId] = zipFile
                }
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * On API 29 and above, pictures live in the app-specific pictures directory plus the app name.
     * On older versions they live in the public pictures directory plus /SampleApp. Thumbnails are
     * always read from app-specific pictures/Thumb, and the username falls back to "_" when the
     * config has none.
     */
    private fun prepareData(): SendPhotosObject {
        val context: Context by inject()

        val sendPhotosObject = SendPhotosObject()

        var picturesPath: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            picturesPath = file?.toString() + "/" + context.getString(R.string.app_name)
        } else {
            picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/SampleApp"
        }

        val pathMakeDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.toString() + "/Thumb"

        sendPhotosObject.picturesFile = File(picturesPath)
        sendPhotosObject.thumbsFile = File(pathMakeDir)

        val configHelper = ConfigHelper.getInstance()
        sendPhotosObject.username = configHelper.putnikNaziv ?: "_"

        return sendPhotosObject
    }

    override fun deleteAmazonFile() {
        amazonHelper.deleteZipFile()
    }

    /**
     * Clears both the photo and data upload flags.
     */
    override fun uploadReportFinished() {
        preferenceManager.setUploadPhotos(false)
        preferenceManager.setUploadData(false)
    }

    /**
     * Defer re-reads the preference and the database on each subscription. The Single fails with
     * NoDataException when there is no "putnik" dictionary entry.
     */
    override fun getAccountObject(): Single<AccountObject> {
        return Single.defer {
            val result = AccountObject()
            val cPutnik = dbHandler.getAppDictionary("putnik") as CPutnik?

            result.isUploadDataEnabled = preferenceManager.getUploadData()

            if (cPutnik != null) {
                result.representative = cPutnik;
                Single.just(result)
            } else {
                Single.error<AccountObject>(NoDataException("Failed  to get AccountObject"))
            }

        }
    }

    /**
     * Decodes the image, rotates it according to its EXIF data, scales it to exactly 350x350
     * without filtering (ignoring aspect ratio), and overwrites the same path as a quality-100
     * JPEG. An EXIF read failure leaves the bitmap unrotated, while a write failure is rethrown to
     * the caller.
     */
    override suspend fun fixPhotoRotation(mAvatarPath: String) {
        withContext(Dispatchers.IO) {
            var bm = BitmapFactory.decodeFile(mAvatarPath)

            try {
                val exifInterface = ExifInterface(mAvatarPath)
                bm = CameraHelper.rotateImage(bm, exifInterface)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val out: OutputStream

            val resized = Bitmap.createScaledBitmap(bm, 350, 350, false)

            try {
                out = FileOutputStream(mAvatarPath)
                try {
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                } finally {
                    out.close()
                }
            } catch (e: Exception) {
                throw e
            }
        }
    }

    /**
     * Reads the flag at subscribe time, not when the Single is created.
     */
    override fun checkPhotosUpload(): Single<Boolean> {
        return Single.defer {
            Single.just(preferenceManager.getUploadPhotos())
        }
    }


    /**
     * Completes when LoginHelper.logOut returns 0; any other result ends with LogOutException.
     */
    override fun logOut(): Completable {
        return Completable.create { emitter ->
            val context: Context by inject()

            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (LoginHelper.logOut(mNotificationManager, context, true) == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(LogOutException())
            }
        }
    }

    /**
     * Passes through the worker's observable for logout completion, built with the injected
     * context.
     */
    override fun observeLogoutCompletion(): Observable<Boolean> {
        val context: Context by inject()

        return LogoutWorker.getLogoutWorkerFinishedObserver(context)
    }

    override fun checkFileExists(file: File): Boolean = file.exists()

    companion object {
        private const val STATUS_COMPLETED = "COMPLETED"
    }
}
