/*
 * Runs a camera screen that collects a series of photos, optionally in an image recognition mode,
 * and hands the list back to its caller. onCreate restores photos passed in the intent, starts
 * CameraX once the preview is laid out and wires the buttons. A shot freezes the current preview
 * frame on screen, takePhoto writes a JPEG through MediaStore and PhotoModel, and the saved photo
 * is appended to takenPhotos. takenPhotos, currentPhotoOrderNumber and, in recognition mode,
 * screenshots change together on each add, retake or delete, and a visibility helper then sets
 * which controls show. The gallery activity gets the list, and when it returns the done code this
 * activity returns the list with RESULT_OK and finishes.
 */
package com.brabetix.core.ui.image_recognition

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.Camera2CameraInfoImpl
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.core.CameraFilter
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.databinding.BrabetixPhotoTakingActivityBinding
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.roundOffDecimal
import com.brabetix.core.util.extensions.show
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.atan

import timber.log.Timber

/**
 * Screen state lives in the fields below and is only touched on the main thread, since clicks, the
 * camera provider listener and the capture callbacks all run on the main executor.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class BrabetixPhotoTakingActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any view is read; every helper below goes through it.
     */
    private lateinit var viewBinding: BrabetixPhotoTakingActivityBinding

    /**
     * Replaced by each startCamera call and null until the first bind finishes, so takePhoto does
     * nothing for taps that come before the camera is ready.
     */
    internal var imageCapture: ImageCapture? = null

    /**
     * Holds the MediaStore URI of the most recent successful capture; onImageSaved passes it on to
     * saveMultiPhoto as a string.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * A new id is drawn for each capture; it becomes the MediaStore display name and the guid
     * handed to saveMultiPhoto.
     */
    private lateinit var currentPhotoGuid: String
    /**
     * Set by addAnotherPhoto in recognition mode and stored with the next saved photo, so each
     * photo after the first records how wide the overlay of the previous one was.
     */
    private var currentPhotoOverlayLeftPercentage = 0.0
    /**
     * Starts at 1, goes up on each added photo and down on each removed one, so it stays at
     * takenPhotos.size + 1.
     */
    private var currentPhotoOrderNumber = 1

    /**
     * Full-preview screenshots kept only in recognition mode, one per confirmed photo;
     * deleteLastPhoto pops them to rebuild the overlay.
     */
    private val screenshots = ArrayList<Bitmap>()
    /**
     * Latest screenshot of the frozen preview; lateinit and first assigned in addAnotherPhoto.
     */
    private lateinit var screenshot: Bitmap

    private var isForImageRecognition: Boolean = false
    /**
     * Result of hasWideCamera; together with isForImageRecognition it decides whether the zoom
     * controls are shown.
     */
    private var wideCameraAvailable: Boolean = false
    private val photoModel = PhotoModel()
    /**
     * Ordered photo list that is passed to the gallery and returned to the caller.
     */
    private val takenPhotos = ArrayList<MultiPhotoData>()

    /**
     * Only one listener is kept; startCamera disables the old one before creating a new one.
     */
    private var orientationEventListener: OrientationEventListener? = null
    private lateinit var cameraExecutor: ExecutorService

    // Log data
    private var logZoomOptionSelected: Float = 1.0f
    /**
     * Rewritten by the orientation listener and logged with the first photo only.
     */
    internal var logPhotoOrientation: String = "Portrait"

    /**
     * Restores photos from the intent, sets up the first on-screen state for the chosen mode,
     * starts the camera after layout and wires all controls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = BrabetixPhotoTakingActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Without extras the activity starts in normal mode with an empty list.
        if (intent?.extras != null) {
            val bundle = intent?.extras
            val incomingParameters = bundle?.containsKey("isForImageRecognition")

            // getInt gives 0 for a missing key, so only an explicit 1 turns recognition mode on.
            isForImageRecognition = bundle?.getInt("isForImageRecognition") == 1

            val selectedPhotoIds = bundle?.getStringArrayList("selected_photo_ids")
            val selectedPhotoPaths = bundle?.getStringArrayList("selected_photo_paths")

            // Both lists must be non-empty; zip pairs them by index and drops the extras of the
            // longer one. Example: three ids and two paths give two photos numbered 1 and 2,
            // leaving the counter at 3.
            if (selectedPhotoPaths != null && selectedPhotoPaths.isNotEmpty() && selectedPhotoIds != null && selectedPhotoIds.isNotEmpty()) {
                val photoList = selectedPhotoIds.zip(selectedPhotoPaths)

                photoList.forEach { pair ->
                    takenPhotos.add(
                        MultiPhotoData(
                            pair.first,
                            currentPhotoOrderNumber++, pair.second,
                        )
                    )
                }
            }
        }

        // Restored photos show the gallery tile with the last one and offer another shot.
        if (takenPhotos.isNotEmpty()) {
            setAddAnotherPhotoAvailableVisibility()
            loadLastPhotoToGalleryTile()

            // At or above the limit the take button is hidden and a toast explains why.
            if (takenPhotos.size >= Constants.MPQ_PHOTO_LIMIT) {
                setDeleteOrDoneVisibility()
            }
        }

        // Computed before the zoom setup below, since setupInitZoom and showZoomControls both read
        // it.
        wideCameraAvailable = hasWideCamera()

        // Start the camera once the view finder is laid out
        viewBinding.viewFinder.post {
            // Runs after the view finder is laid out, which startCamera needs because it reads the
            // view port with !!. Both branches start the standard back camera; the check only
            // chooses the logged message and caches its result in preferences.
            if (checkCameraXSupport()) {
                val rep = ConfigHelper.getInstance().loggedInUserInfo
                val repId = rep.id
                val repName: String? = rep.putnik
                val splunkMessage =
                    "Camera X full support. Rep id/name: $repId/$repName"
                BrabetixAnalytics.log(Exception(splunkMessage))
                // Start camera with CameraX
                startCamera(false)
            } else {
                val rep = ConfigHelper.getInstance().loggedInUserInfo
                val repId = rep.id
                val repName: String? = rep.putnik
                val splunkMessage =
                    "Camera X not supported fully. Rep id/name: $repId/$repName"
                BrabetixAnalytics.log(Exception(splunkMessage))
                startCamera(false)
            }
        }

        // Show IR explanation
        if (isForImageRecognition) {
            // Recognition mode starts with the first-step hint, the zoom controls if a wide lens
            // exists, and the 1× style selected.
            val text =
                this@BrabetixPhotoTakingActivity.getString(R.string.brabetix_photo_taking_proces_first)
            showIRExplanation(text)

            showZoomControls()

            setupInitZoom()
        } else {
            hideIRExplanation()
            hideZoomControls()
        }

        // Opens the gallery without the done flag, so the gallery can be browsed and left without
        // finishing this screen.
        viewBinding.ivGallery.setOnClickListener {
            navigateToGallery()
        }

        // Freezes the current preview frame in the full preview before capture, so the user sees
        // the shot while it saves and addAnotherPhoto can later screenshot that view.
        viewBinding.ivTakePhoto.setOnClickListener {
            setTakePhotoVisibility()
            viewBinding.ivFullPreview.setImageBitmap(viewBinding.viewFinder.bitmap)

            takePhoto()
        }

        viewBinding.tvAddAnother.setOnClickListener {
            BrabetixAnalytics.logTrack("Add another is clicked", "Forms")
            addAnotherPhoto()
        }

        // Retake drops the last saved photo and returns to shooting without taking a screenshot.
        viewBinding.tvRetake.setOnClickListener {
            BrabetixAnalytics.logTrack("Retake is clicked", "Forms")
            retakePhoto()
        }

        // Opens the gallery with the done flag set; this screen only finishes once the gallery
        // answers with the done result code.
        viewBinding.tvDone.setOnClickListener {
            val parameterValueMap = HashMap<String, Any>()
            parameterValueMap["numberOfPhotos"] = takenPhotos.size

            BrabetixAnalytics.logTrack(
                "Done is pressed (2nd and last step)",
                "Forms",
                parameterValueMap
            )

            navigateToGallery(true)
        }

        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // quick double tap removes one photo, not two.
        RxView.clicks(viewBinding.ivDeleteLastPhoto)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                BrabetixAnalytics.logTrack("Delete previous is clicked", "Forms")
                deleteLastPhoto()
            }

        // Finishing without setResult gives the caller the default cancelled result.
        viewBinding.ivClose.setOnClickListener {
            finish()
        }

        // Created last in onCreate and shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Stops the executor and the orientation listener so neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        orientationEventListener?.disable()
    }

    companion object {

        /**
         * Keys read by BrabetixGalleryActivity. They must match on both sides.
         */
        const val photosBundleKey = "photos"
        /**
         * JvmField exposes this key as a plain static field to Java callers.
         */
        @JvmField
        val doneBundleKey = "doneClicked"

        /**
         * Prefix for the camera support log lines.
         */
        private const val LOG_TAG = "CameraX Brabetix log"

        // Ratio 4:3 as width / height
        private const val RATIO_4_3_VALUE = 4.0 / 3.0

        // Ratio 16:9 as width / height
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. Any result other than the gallery done code leaves this screen open.
     */
    @SuppressLint("LogNotTimber")
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Process the result from the other activity
            val resultCode = it.resultCode

            // Return the taken photos to the caller when the gallery asks for it
            if (resultCode == Constants.BRABETIX_PHOTO_GALLERY_DONE) {
                // Returns this activity's own takenPhotos together with the mode flag under the
                // keys the caller reads.
                val mpqData = Intent()
                mpqData.putParcelableArrayListExtra(
                    "brabetix_multi_photo_list",
                    takenPhotos
                )
                mpqData.putExtra(
                    "brabetix_multi_photo_ir",
                    isForImageRecognition
                )
                setResult(Activity.RESULT_OK, mpqData)
                finish()
            }
        }

    /**
     * Does nothing outside recognition mode, so callers can pass the hint text without checking
     * the mode.
     */
    private fun showIRExplanation(text: String) {
        if (isForImageRecognition) {
            viewBinding.tvPhotoTakingProcess.show()
            viewBinding.tvPhotoTakingProcess.setText(text)
        }
    }

    private fun hideZoomControls() {
        viewBinding.llZoomControls.hide()
    }

    private fun hideIRExplanation() {
        viewBinding.tvPhotoTakingProcess.hide()
    }

    /**
     * Removes the newest photo from storage and from the list, then rebuilds the overlay and
     * gallery tile from what is left, or resets the screen to its first-step state when nothing is
     * left. Empty lists are ignored.
     */
    private fun deleteLastPhoto() {
        val previousPhotoIndex = takenPhotos.size - 1
        if (previousPhotoIndex >= 0) {
            val previousPhotoGuid = takenPhotos[previousPhotoIndex].photoGuid
            val previousPhotoPath = takenPhotos[previousPhotoIndex].localImagePath

            photoModel.deletePhoto(previousPhotoGuid, previousPhotoPath, contentResolver)

            takenPhotos.removeAt(previousPhotoIndex)
            // Keeps the counter at takenPhotos.size + 1 so the next photo reuses the freed order
            // number.
            currentPhotoOrderNumber--

            if (takenPhotos.isNotEmpty()) {
                // The screenshot belonging to the removed photo is popped first, so the one left
                // at the end belongs to the new last photo.
                if (isForImageRecognition && screenshots.isNotEmpty()) {
                    screenshots.removeAt(screenshots.size - 1)
                }
                if (isForImageRecognition && screenshots.isNotEmpty()) {
                    val bmp = screenshots[screenshots.size - 1]

                    // Crops the right edge of that screenshot to the width of the last-picture
                    // view. Example: screenshot 1080 px wide and view 270 px wide give xAxis =
                    // (270 - 1080) * -1 = 810, so columns 810 to 1079 are shown.
                    val xAxis = (viewBinding.ivLastSavedPicture.width - screenshot.width) * -1
                    val newBmp =
                        Bitmap.createBitmap(
                            bmp, xAxis, 0,
                            viewBinding.ivLastSavedPicture.width, screenshot.height
                        )

                    viewBinding.ivLastSavedPicture.setImageBitmap(newBmp)
                }

                // Load the previous photo
                loadLastPhotoToGalleryTile()
            } else {
                // With no photos left the tiles are cleared and the delete, done and gallery
                // controls are hidden.
                viewBinding.ivLastSavedPicture.setImageBitmap(null)
                viewBinding.ivGallery.setImageBitmap(null)

                setDeleteLastPhotoVisibility()

                // Show IR explanation
                val text =
                    this@BrabetixPhotoTakingActivity.getString(R.string.brabetix_photo_taking_proces_first)
                showIRExplanation(text)
                showZoomControls()
            }
            // The take button comes back in both branches, including after a deletion that brings
            // the count back under the limit.
            viewBinding.ivTakePhoto.show()
        }
    }

    /**
     * Reads the last element, so callers must ensure the list is not empty; Picasso fits and crops
     * the file into the tile with a gray placeholder while loading.
     */
    private fun loadLastPhotoToGalleryTile() {
        Picasso.get().load(File(takenPhotos[takenPhotos.size - 1].localImagePath)).fit()
            .centerCrop().placeholder(R.color.gray74).into(viewBinding.ivGallery)
    }

    /**
     * Sends the current list, the done flag and a caller tag, and routes the answer through
     * resultLauncher.
     */
    private fun navigateToGallery(doneClicked: Boolean = false) {
        val intent = Intent(this@BrabetixPhotoTakingActivity, BrabetixGalleryActivity::class.java)

        val bundle = Bundle()
        bundle.putParcelableArrayList(photosBundleKey, takenPhotos)
        bundle.putBoolean(doneBundleKey, doneClicked)
        bundle.putString("caller", "forms_mpq")

        intent.putExtras(bundle)
        resultLauncher.launch(intent)
    }

    /**
     * Reached from the Retake button, which setOnImageSavedVisibility shows only after a photo was
     * added, so the list has at least one entry here.
     */
    private fun retakePhoto() {
        val lastPhoto = takenPhotos[takenPhotos.size - 1]
        photoModel.deletePhoto(lastPhoto.photoGuid, lastPhoto.localImagePath, contentResolver)
        takenPhotos.removeAt(takenPhotos.size - 1)
        currentPhotoOrderNumber--
        addAnotherPhoto(true)
    }

    /**
     * Confirms the shot just taken and prepares for the next one. With previousDismissed false it
     * screenshots the frozen preview, builds the recognition overlay and sets the gallery
     * thumbnail; with true (retake or failed capture) it skips that and only resets the controls.
     */
    private fun addAnotherPhoto(previousDismissed: Boolean = false) {
        if (!previousDismissed) {
            // Take overlay part of screen
            screenshot = createScreenshotOFView(viewBinding.ivFullPreview)
            // Clears the frozen frame so the live preview shows again.
            viewBinding.ivFullPreview.setImageBitmap(null)

            // IR logic
            if (isForImageRecognition) {
                //Set first overlay
                val xAxis = (viewBinding.ivLastSavedPicture.width - screenshot.width) * -1
                // Same right-edge crop as in deleteLastPhoto, used as a guide for lining up the
                // next shot.
                val newBmp =
                    Bitmap.createBitmap(
                        screenshot, xAxis, 0,
                        viewBinding.ivLastSavedPicture.width, screenshot.height
                    )

                viewBinding.ivLastSavedPicture.setImageBitmap(newBmp)
                screenshots.add(screenshot)
                // Overlay width as a share of the screenshot width, rounded by roundOffDecimal.
                // Example: 270 / 1080 * 100 = 25.0.
                currentPhotoOverlayLeftPercentage =
                    (((newBmp.width.toDouble() / screenshots[screenshots.size - 1].width) * 100).roundOffDecimal())
            }

            // Show screenshot as gallery photo
            val thumbnailImage = ThumbnailUtils.extractThumbnail(screenshot, 200, 200)
            // extractThumbnail scales and center-crops the screenshot to 200 by 200 px.
            viewBinding.ivGallery.setImageBitmap(thumbnailImage)
        }

        // Set visibility for images
        setAddAnotherPhotoVisibility()

        // Set visibility for its GUI
        if (takenPhotos.isNotEmpty()) {
            // At the limit only delete and done remain; below it the second-step hint shows and
            // the zoom controls are hidden.
            if (takenPhotos.size >= Constants.MPQ_PHOTO_LIMIT) {
                setDeleteOrDoneVisibility()
            } else {
                viewBinding.ivTakePhoto.show()
                val text =
                    this@BrabetixPhotoTakingActivity.getString(R.string.brabetix_photo_taking_proces_second)
                showIRExplanation(text)

                setAddAnotherPhotoAvailableVisibility()
                hideZoomControls()
            }
        } else {
            // Reached with an empty list, for example after retaking the only photo or a failed
            // first capture, so the screen returns to the first-step hint and zoom choice.
            val text =
                this@BrabetixPhotoTakingActivity.getString(R.string.brabetix_photo_taking_proces_first)
            showIRExplanation(text)

            setAddAnotherPhotoNotAvailableVisibility()
            showZoomControls()
        }
    }

    /**
     * Delegates to PhotoModel with the same arguments and returns its result; onImageSaved treats
     * a null Foto as a photo that was not saved.
     */
    fun saveMultiPhoto(
        uri: String,
        guid: String,
        deleteCopiedPhotoFile: Boolean = true,
        resizeForImageRecognition: Boolean = false
    ) = photoModel.saveMultiPhoto(
        uri,
        guid,
        deleteCopiedPhotoFile,
        resizeForImageRecognition
    )

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, so the view must already be
     * laid out with a non-zero width and height.
     */
    private fun createScreenshotOFView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Captures one JPEG into MediaStore under a fresh guid, then registers it through
     * saveMultiPhoto and appends it to takenPhotos; every failure path calls
     * resetAfterFailedCapture so the screen does not stay on the progress view.
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return
        currentPhotoGuid = GuidUtil.newId()

        // Create MediaStore entry.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, currentPhotoGuid)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // Above API 28 the file goes to a subfolder of Pictures through RELATIVE_PATH; older
            // versions write the DATA column with an absolute path that CameraHelper builds from a
            // timestamp.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + "Brabetix"
                )
            } else {
                val timeStamp =
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val mediaStorageDir =
                    CameraHelper.getOutputMediaFile(1, baseContext, timeStamp, true)
                put(MediaStore.Images.Media.DATA, mediaStorageDir.absolutePath)
            }
        }
        // CameraX inserts the row with these values into external image storage and reports the
        // new URI in savedUri.
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            .build()

        imageCapture.takePicture(
            outputOptions,//OutputFileOptions is the constructor to define an output location
            ContextCompat.getMainExecutor(this),//ContextCompat.getMainExecutor a method to return the Executor that runs on the main thread
            object : ImageCapture.OnImageSavedCallback {
                // Logs the failure and restores the controls for another try; nothing was added to
                // the list.
                override fun onError(exc: ImageCaptureException) {
                    this@BrabetixPhotoTakingActivity.let {
                        Timber.e("Photo capture failed: ${exc.message}")
                        resetAfterFailedCapture()
                    }
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    this@BrabetixPhotoTakingActivity.let {
                        Timber.i("Photo: on ImageSaved")
                        // A missing URI is treated like a failure below.
                        if (output.savedUri != null) {
                            val msg = "Photo capture succeeded: ${output.savedUri}"
                            Timber.d(msg)

                            currentPhotoUri = output.savedUri

                            // Resizing for recognition is requested only in that mode, and
                            // deleteCopiedPhotoFile is passed as false.
                            val foto: Foto? = saveMultiPhoto(
                                currentPhotoUri.toString(),
                                currentPhotoGuid,
                                deleteCopiedPhotoFile = false,
                                resizeForImageRecognition = isForImageRecognition
                            )
                            if (foto != null) {
                                val size = takenPhotos.size

                                // The first photo has no previous overlay, so it is stored without
                                // a percentage and triggers the take-photo log with zoom and
                                // orientation; later photos carry the percentage set when the
                                // previous one was confirmed.
                                if (size >= 1) {
                                    takenPhotos.add(
                                        MultiPhotoData(
                                            foto.id,
                                            currentPhotoOrderNumber++, foto.filePath,
                                            currentPhotoOverlayLeftPercentage
                                        )
                                    )
                                } else {
                                    takenPhotos.add(
                                        MultiPhotoData(
                                            foto.id,
                                            currentPhotoOrderNumber++, foto.filePath
                                        )
                                    )

                                    // Log take photo is clicked
                                    val parameterValueMap = HashMap<String, Any>()
                                    parameterValueMap["zoomLevel"] = logZoomOptionSelected
                                    parameterValueMap["phoneOrientation"] = logPhotoOrientation
                                    BrabetixAnalytics.logTrack(
                                        "Take a photo button is clicked",
                                        "Forms",
                                        parameterValueMap
                                    )
                                }

                                // Hides the progress view and the take button and offers add
                                // another, retake and done.
                                setOnImageSavedVisibility()

                                Timber.i("Photo: on ImageSaved, done!")
                            } else {
                                // A null Foto means the photo was not saved locally. Nothing was
                                // added, so the screen is only reset for another shot.
                                resetAfterFailedCapture()
                            }
                        } else {
                            Timber.i("onImageSaved output.savedUri is null.")
                            resetAfterFailedCapture()
                        }
                    }
                }
            }
        )
    }

    /**
     * Hides the progress view and returns to shooting without screenshotting the frozen frame.
     */
    private fun resetAfterFailedCapture() {
        viewBinding.llImageProcess.visibility = View.GONE
        addAnotherPhoto(true)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera(useWideCamera: Boolean) {
        // Binds preview and capture to the lifecycle with either the wide lens or the default back
        // camera, and attaches a new orientation listener. Called at start and by each zoom
        // button, so every call rebuilds the whole binding.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

                try {
                    // Unbinding first lets a zoom switch rebind without leftover use cases from
                    // the previous camera.
                    cameraProvider.unbindAll()

                    val cameraSelector = selectExternalOrBestCamera(useWideCamera)

                    // One selector, preferring higher resolution over capture rate, is shared by
                    // preview and capture.
                    val resolutionSelector = ResolutionSelector.Builder()
                        .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                        .build()

                    val preview = Preview.Builder()
                        .setResolutionSelector(resolutionSelector)
                        .build()
                        .also {
                            it.setSurfaceProvider(viewBinding.viewFinder.surfaceProvider)
                        }

                    imageCapture = ImageCapture.Builder()
                        .setResolutionSelector(resolutionSelector)
                        .build()

                    // The shared view port crops the preview and the capture to the same area the
                    // view finder shows.
                    val useCaseGroup = UseCaseGroup.Builder()
                        .setViewPort(viewBinding.viewFinder.viewPort!!)
                        .addUseCase(imageCapture!!)
                        .addUseCase(preview)
                        .build()

                    // Bind use cases to camera
                    cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        useCaseGroup
                    )

                    // Set up the OrientationEventListener
                    orientationEventListener?.disable()
                    // Maps the device angle to the capture rotation. Example: 90 falls in 45 until
                    // 135 and gives ROTATION_270 and Landscape; 0 to 44, 315 to 359 and the
                    // unknown value -1 all fall to ROTATION_0 and Portrait.
                    orientationEventListener = object : OrientationEventListener(this) {
                        override fun onOrientationChanged(orientation: Int) {

                            // Map the device orientation to the target rotation of captured photos
                            // and remember the orientation for logging.
                            val rotation = when (orientation) {
                                in 45 until 135 -> {
                                    this@BrabetixPhotoTakingActivity.logPhotoOrientation =
                                        "Landscape"
                                    Surface.ROTATION_270
                                }

                                in 135 until 225 -> {
                                    this@BrabetixPhotoTakingActivity.logPhotoOrientation =
                                        "Portrait"
                                    Surface.ROTATION_180
                                }

                                in 225 until 315 -> {
                                    this@BrabetixPhotoTakingActivity.logPhotoOrientation =
                                        "Landscape"
                                    Surface.ROTATION_90
                                }

                                else -> {
                                    this@BrabetixPhotoTakingActivity.logPhotoOrientation =
                                        "Portrait"
                                    Surface.ROTATION_0
                                }
                            }
                            // Only the capture rotation changes; the preview is left as it is.
                            imageCapture?.targetRotation = rotation
                        }
                    }
                    // Enable the OrientationEventListener
                    orientationEventListener?.enable()
                } catch (e: Exception) {
                    // Any failure from the provider, selector or binding ends the screen with a
                    // toast.
                    val splunkMessage = "Use case binding failed"
                    Timber.e(e, splunkMessage)
                    BrabetixAnalytics.log(splunkMessage)
                    Toast.makeText(this, getString(R.string.brabetix_camera_failed), Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }

            },
            ContextCompat.getMainExecutor(this),
        )
    }

    /**
     * A non-negative cached preference answers directly, 1 meaning supported. Otherwise each
     * camera is checked in order, the first with FULL or LEVEL_3 support stores 1 and returns
     * true, and if none has it, 0 is stored.
     */
    private fun checkCameraXSupport(): Boolean {
        if (PreferenceManager.getInstance().cameraXFullSupport >= 0) {
            return PreferenceManager.getInstance().cameraXFullSupport == 1
        } else {
            // Get a list of the available cameras.
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Access errors count as zero cameras, which leads straight to storing 0.
            val numberOfCameras = try {
                cameraManager.cameraIdList.size
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                0
            } catch (e: AssertionError) {
                e.printStackTrace()
                0
            }

            // Iterate over all the available cameras to find if they support Camera2 API
            if (numberOfCameras == 0) {
                Timber.i("$LOG_TAG: 0 cameras")
            } else {
                for (i in 0 until numberOfCameras) {
                    if (checkCameraAPILevels(i)) {
                        PreferenceManager.getInstance().setCameraXFullSupport(1)
                        return true
                    }
                }

            }

            PreferenceManager.getInstance().setCameraXFullSupport(0)
            return false
        }
    }

    /**
     * Takes an index into the camera id list, logs that camera's hardware level and resolutions,
     * and returns true only for FULL or LEVEL_3; LIMITED, LEGACY and EXTERNAL give false.
     */
    fun checkCameraAPILevels(cameraId: Int): Boolean {
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraIdString = cameraManager.cameraIdList[cameraId]
            val characteristics =
                CameraCharacteristicsCompat.toCameraCharacteristicsCompat(
                    cameraManager.getCameraCharacteristics(
                        cameraIdString
                    ),
                    cameraId.toString(),
                )
            val key: CameraCharacteristics.Key<Int?> =
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
            val cameraSupportLevel = characteristics[key]!!

            when (cameraSupportLevel) {
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has LIMITED Camera2 support")
                }

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has FULL Camera2 support")
                }

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has External Camera2 support")
                }

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has LEGACY Camera2 support")
                }

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has LEVEL 3 - MAX Camera2 support")
                }

                else -> {
                    Timber.i("$LOG_TAG: Camera $cameraId has unknown Camera2 support?!")
                }
            }


            // The resolutions are only logged and do not affect the result.
            val cameraQuirk =
                CamcorderProfileResolutionQuirk(characteristics)
            val cameraResolutions = cameraQuirk.supportedResolutions
            cameraResolutions.forEach { resolution ->
                Timber.i("$LOG_TAG: supported res: $resolution")
            }

            return (cameraSupportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
                    cameraSupportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * For the wide choice a filter keeps back-facing cameras exposed as Camera2CameraInfoImpl and
     * picks the one whose first listed focal length is smallest; otherwise it returns the default
     * back camera.
     */
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    fun selectExternalOrBestCamera(useWideCamera: Boolean): CameraSelector {
        return if(useWideCamera) {
            CameraSelector.Builder()
                .addCameraFilter(CameraFilter { cameraInfos ->
                    // Filter and choose only wide/ultra camera (0.5x)
                    var minFocalLength = 0.0f
                    // Example: back cameras with first focal lengths 4.7 and 2.2 mm give the 2.2
                    // mm lens. A camera reporting no focal lengths counts as 0.0 and so wins.
                    val ultraWideCamera = cameraInfos
                        .filterIsInstance<Camera2CameraInfoImpl>()
                        .filter { camera ->
                            camera.lensFacing == CameraSelector.LENS_FACING_BACK
                        }
                        .minByOrNull {
                            minFocalLength = it
                                .cameraCharacteristicsCompat.get(
                                    CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS
                                )
                                ?.getOrNull(0) ?: 0.0f

                            minFocalLength
                        }
                    // With no match the filter returns an empty list, leaving the selector nothing
                    // to bind; a failed bind ends in the catch in startCamera.
                    ultraWideCamera?.let { listOf(ultraWideCamera) } ?: listOf()
                })
                .build()
        } else {
            // Default: Back camera (1x)
            CameraSelector.DEFAULT_BACK_CAMERA
        }
    }

    /**
     * Computes the horizontal field of view of every camera id, front-facing ones included, and
     * reports true when any exceeds the configured wide threshold; the highest value is logged.
     */
    @SuppressLint("RestrictedApi")
    fun hasWideCamera(): Boolean {
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var wideCameraAvailableAndEnabled = false
        var highestFov = 0.0

        // Iterate over all available cameras
        for (cameraId in cameraManager.cameraIdList) {
            val characteristics =
                CameraCharacteristicsCompat.toCameraCharacteristicsCompat(
                    cameraManager.getCameraCharacteristics(
                        cameraId
                    ),
                    cameraId,
                )

            val focalLengths =
                characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            val sensorSize =
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)?.width
                    ?: 1.0f
            // fov = 2 * atan(sensor width / (2 * first focal length)) in degrees, with 1.0
            // standing in for a missing size or focal length. Example: 6.4 mm width and 2.2 mm
            // focal give 2 * atan(1.4545), about 111 degrees.
            val fov = Math.toDegrees(2.0 * atan((sensorSize / (2 * (focalLengths?.get(0) ?: 1.0f))).toDouble()))

            if (fov > highestFov) {
                highestFov = fov
            }

            // The threshold comes from ConfigHelper; the flag never goes back to false once any
            // camera passes.
            if (fov > ConfigHelper.getInstance().wideCameraFov) {
                // 0.5x camera FOV minimal check
                wideCameraAvailableAndEnabled = true
            }
        }
        val rep = ConfigHelper.getInstance().loggedInUserInfo
        val repId = rep.id
        val repName: String? = rep.putnik

        BrabetixAnalytics.log(Exception("Wide camera available: $wideCameraAvailableAndEnabled. Highest FOV: $highestFov. Rep id/name: $repId / $repName"))
        return wideCameraAvailableAndEnabled
    }

    /**
     * Draws the 1× option as selected and the 0.5 option as unselected; used at start and when
     * returning to the standard lens.
     */
    private fun setupInitZoom() {
        if(wideCameraAvailable and isForImageRecognition){
            viewBinding.ivWideAngleZoom.background =
                ContextCompat.getDrawable(this, R.drawable.rounded_transparent_gray_dark)
            viewBinding.ivWideAngleZoom.setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            viewBinding.ivWideAngleZoom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            viewBinding.ivWideAngleZoom.text = "0.5"

            viewBinding.ivStandardZoom.background =
                ContextCompat.getDrawable(this, R.drawable.rounded_white)
            viewBinding.ivStandardZoom.setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            viewBinding.ivStandardZoom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            viewBinding.ivStandardZoom.text = "1×"
        }
    }

    /**
     * Shows the zoom row only when a wide lens exists in recognition mode; the listeners are set
     * again on every call, replacing the previous ones.
     */
    private fun showZoomControls() {
        if (wideCameraAvailable and isForImageRecognition) {
            viewBinding.llZoomControls.show()

            viewBinding.ivWideAngleZoom.setOnClickListener {
                // Rebinds the camera with the wide selector, then swaps the button styles so 0.5×
                // looks selected.
                startCamera(true)
                viewBinding.ivWideAngleZoom.background =
                    ContextCompat.getDrawable(this, R.drawable.rounded_white)
                viewBinding.ivWideAngleZoom.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.black
                    )
                )
                viewBinding.ivWideAngleZoom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                viewBinding.ivWideAngleZoom.text = "0.5×"

                viewBinding.ivStandardZoom.background =
                    ContextCompat.getDrawable(this, R.drawable.rounded_transparent_gray_dark)
                viewBinding.ivStandardZoom.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
                viewBinding.ivStandardZoom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                viewBinding.ivStandardZoom.text = "1"

                logZoomOptionSelected = 0.5f
            }

            viewBinding.ivStandardZoom.setOnClickListener {
                // Rebinds the default back camera and restores the initial styling.
                startCamera(false)
                setupInitZoom()

                logZoomOptionSelected = 1.0f
            }

        }
    }

    // GUI sections
    private fun setTakePhotoVisibility() {
        // Capture in progress: the take button is hidden and the progress view and frozen preview
        // are shown.
        viewBinding.ivTakePhoto.visibility = View.GONE
        viewBinding.llImageProcess.visibility = View.VISIBLE
        viewBinding.ivFullPreview.visibility = View.VISIBLE
    }

    /**
     * Empty-list state: hides the tiles, done and delete controls.
     */
    private fun setDeleteLastPhotoVisibility() {
        if (isForImageRecognition) {
            viewBinding.ivLastSavedPicture.visibility = View.GONE
        }
        viewBinding.ivGallery.visibility = View.GONE
        viewBinding.tvDone.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
    }

    private fun setAddAnotherPhotoNotAvailableVisibility() {
        viewBinding.ivTakePhoto.visibility = View.VISIBLE
    }

    /**
     * Ready for another shot with at least one photo: shows the take button, gallery tile, done
     * and delete controls.
     */
    private fun setAddAnotherPhotoAvailableVisibility() {
        viewBinding.ivTakePhoto.visibility = View.VISIBLE
        viewBinding.ivGallery.visibility = View.VISIBLE
        if (isForImageRecognition) {
            viewBinding.ivLastSavedPicture.visibility = View.VISIBLE
        }
        viewBinding.tvDone.visibility = View.VISIBLE
        viewBinding.ivDeleteLastPhoto.visibility = View.VISIBLE
    }

    /**
     * Photo limit reached: shows a toast, hides the take button and leaves only gallery, done and
     * delete.
     */
    private fun setDeleteOrDoneVisibility() {
        Toast.makeText(
            this@BrabetixPhotoTakingActivity,
            this@BrabetixPhotoTakingActivity.getString(R.string.mpq_photo_limit),
            Toast.LENGTH_SHORT
        ).show()
        viewBinding.ivTakePhoto.hide()
        viewBinding.ivGallery.visibility = View.VISIBLE
        if (isForImageRecognition) {
            viewBinding.ivLastSavedPicture.visibility = View.VISIBLE
        }
        viewBinding.tvDone.visibility = View.VISIBLE
        viewBinding.ivDeleteLastPhoto.visibility = View.VISIBLE
    }

    /**
     * Clears the frozen preview and the confirm controls; the caller then chooses which controls
     * to show.
     */
    private fun setAddAnotherPhotoVisibility() {
        viewBinding.ivFullPreview.visibility = View.GONE
        viewBinding.tvAddAnother.visibility = View.GONE
        viewBinding.tvRetake.visibility = View.GONE
        viewBinding.tvDone.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
    }

    /**
     * Shown after a successful save so the user can confirm the shot with add another, retake it,
     * or finish with done.
     */
    private fun setOnImageSavedVisibility() {
        viewBinding.llImageProcess.visibility = View.GONE
        viewBinding.ivTakePhoto.visibility = View.GONE
        viewBinding.tvAddAnother.visibility = View.VISIBLE
        viewBinding.tvRetake.visibility = View.VISIBLE
        viewBinding.tvDone.visibility = View.VISIBLE
        viewBinding.ivGallery.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
    }
}
