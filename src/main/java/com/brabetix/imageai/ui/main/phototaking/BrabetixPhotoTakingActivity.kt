/*
 * Runs a camera screen that takes one or more photos with CameraX, saves each one through
 * PhotoModel, lets the user mark an area of interest on the newest photo and returns the photo
 * list to the caller. onCreate reads the intent extras, checks once for a wide lens, binds the
 * preview after the view finder is laid out and wires the buttons. takePhoto writes a JPEG to
 * MediaStore and, on success, appends a MultiPhotoData to takenPhotos and shows the photo in
 * ivFullPreview. takenPhotos and currentPhotoOrderNumber are shared state that capture, retake and
 * delete keep in step. In image recognition mode, screenshots and
 * currentPhotoOverlayLeftPercentage carry a strip of the previous photo, shown in
 * ivLastSavedPicture while the next one is taken. When BrabetixGalleryActivity reports
 * BRABETIX_PHOTO_GALLERY_DONE, the list, the session id and the returned selection item become
 * this screen's result.
 */
package com.brabetix.imageai.ui.main.phototaking

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.SizeF
import android.util.TypedValue
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.Camera2CameraInfoImpl
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk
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
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.firstCap
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.roundOffDecimal
import com.brabetix.core.util.extensions.show
import com.brabetix.imageai.databinding.BrabetixPhotoTakingAplActivityBinding
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import me.littlecheesecake.croplayout.EditPhotoView
import me.littlecheesecake.croplayout.EditableImage
import me.littlecheesecake.croplayout.model.ScalableBox

import timber.log.Timber

/**
 * Single-screen activity. Capture, preview, area-of-interest editing and button states all live
 * here and share the fields below, so any new path that changes takenPhotos must also restore the
 * matching button state.
 */
class BrabetixPhotoTakingActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any click listener or camera callback can use it.
     */
    private lateinit var viewBinding: BrabetixPhotoTakingAplActivityBinding

    /**
     * Null until startCamera binds the use cases, and takePhoto returns early while it is null. It
     * is replaced each time startCamera runs, for example when the zoom buttons switch lenses, and
     * the orientation listener writes the target rotation into it.
     */
    internal var imageCapture: ImageCapture? = null

    /**
     * Assigned at the start of each takePhoto call and read back in its save callback, so each
     * capture attempt gets its own id for the MediaStore display name and the saved photo.
     */
    private lateinit var currentPhotoGuid: String

    /**
     * Holds the MediaStore uri of the most recent successful capture; it is passed on as a string
     * to saveMultiPhoto.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * Starts at 1 and stays equal to takenPhotos.size + 1: it is post-incremented when a photo is
     * appended and decremented on delete or retake. Example: after two captures it is 3; one
     * delete brings it back to 2.
     */
    private var currentPhotoOrderNumber: Int = 1
    /**
     * Width of the previous-photo strip as a percentage of its screenshot width, rounded by
     * roundOffDecimal. It is sent with every save, and it is reset to 0.0 when every photo has
     * been deleted.
     */
    private var currentPhotoOverlayLeftPercentage: Double = 0.0

    /**
     * Computed once in onCreate. The zoom controls are shown only when this is true and the screen
     * is in image recognition mode.
     */
    private var wideCameraAvailable = false
    /**
     * Working area of interest as [x, y, width, height] in image pixels. It is seeded when the
     * editor opens, rewritten on every box change and copied into the newest photo on Done.
     */
    private var areaOfInterestValues: List<Int?> = emptyList()

    /**
     * True only while the area-of-interest editor is open. The back button then closes the editor
     * instead of finishing the activity.
     */
    private var isAreaOfInterestActive = false

    /**
     * True only when the "isForImageRecognition" extra is exactly 1. A missing extra reads as 0,
     * which means false.
     */
    private var isForImageRecognition: Boolean = false

    /**
     * Filled only in image recognition mode, with one screenshot per "add another" that keeps the
     * previous photo.
     */
    private var screenshots: ArrayList<Bitmap> = ArrayList()
    /**
     * Assigned only in addAnotherPhoto when the previous photo is kept. deleteLastPhoto reads its
     * size only while screenshots is non-empty, which implies an earlier assignment.
     */
    private lateinit var screenshot: Bitmap

    private val photoModel = PhotoModel()

    private lateinit var cameraExecutor: ExecutorService

    /**
     * Photos taken in this session, in capture order. The last element is always the photo being
     * previewed or edited. This list is what the gallery receives and what the caller gets back.
     */
    private var takenPhotos: ArrayList<MultiPhotoData> = ArrayList()

    /**
     * Set to 0.5 by the wide-angle button and 1.0 by the standard button.
     */
    private var logZoomOptionSelected = 1.0F
    /**
     * Updated by the orientation listener: "Portrait" for rotations 0 and 180, "Landscape" for 90
     * and 270.
     */
    internal var logPhotoOrientation = "Portrait"

    /**
     * Recreated on every startCamera call after the previous listener is disabled, and disabled
     * again in onDestroy.
     */
    private var orientationEventListener: OrientationEventListener? = null

    /**
     * Comes from the "image_session_id" extra, or empty when absent, and is echoed back unchanged
     * in the result intent.
     */
    private var imageSessionId: String = ""

    /**
     * Reads the mode, starts the camera and attaches every button handler. The camera is bound
     * later, from the posted block, while the handlers are live at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = BrabetixPhotoTakingAplActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // With no extras at all, both fields keep their defaults: an empty session id and normal
        // (non recognition) mode.
        intent.extras?.let {
            imageSessionId = it.getString("image_session_id") ?: ""
            isForImageRecognition = it.getInt("isForImageRecognition") == 1
        }

        // Must run before showZoomControls and setupInitZoom below, because both only act when a
        // wide camera was found.
        wideCameraAvailable = hasWideCamera()

        // Posting waits until the view finder is laid out. startCamera needs its view port and
        // applies !! to it, and PreviewView returns no view port while it has no size.
        viewBinding.viewFinder.post {
            // checkCameraXSupport caches its answer in preferences. Both outcomes bind the
            // standard back camera; only the logged message differs.
            if(checkCameraXSupport()) {
                val userInfo = ConfigHelper.getInstance().loggedInUserInfo
                BrabetixAnalytics.log(
                    Exception(
                        "Camera X full support. Rep id/name: ${userInfo.id}/${userInfo.putnik}"
                    )
                )
                startCamera(false)

            } else {
                val userInfo = ConfigHelper.getInstance().loggedInUserInfo
                BrabetixAnalytics.log(
                    Exception(
                        "Camera X not supported fully. Rep id/name: ${userInfo.id}/${userInfo.putnik}"
                    )
                )
                startCamera(false)
            }
        }

        // In recognition mode the first-photo hint and zoom controls appear, with standard zoom
        // styled as selected. In other modes both stay hidden for the whole first capture.
        if (isForImageRecognition) {
            val info = getString(R.string.brabetix_photo_taking_proces_first)
            showIRExplanation(info)
            showZoomControls()

            setupInitZoom()
        } else {
            hideIRExplanation()
            hideZoomControls()
        }

        viewBinding.ivGallery.setOnClickListener {
            navigateToGallery(false)
        }

        // The shutter is hidden and the progress view shown before the capture starts, so a second
        // press cannot start another capture. The save callback or resetAfterFailedCapture brings
        // the buttons back.
        viewBinding.ivTakePhoto.setOnClickListener {
            setTakePhotoVisibility()
            takePhoto()
        }

        // Keeps the current photo and returns to capture mode for the next one.
        viewBinding.tvAddAnother.setOnClickListener {
            BrabetixAnalytics.logTrack(
                "User takes multi photo for stitching",
                "ShelfScan",
                null
            )
            addAnotherPhoto()
        }

        // Discards the current photo and returns to capture mode.
        viewBinding.tvRetake.setOnClickListener {
            BrabetixAnalytics.logTrack(
                "Photo retake during camera capture",
                "ShelfScan",
                null
            )
            retakePhoto()
        }

        // Same gallery launch as the thumbnail, but it tells the gallery that Done was pressed.
        viewBinding.tvDone.setOnClickListener {
            navigateToGallery(true)
        }

        // throttleFirst accepts only the first click in each one-second window, so a burst of taps
        // deletes one photo, not several.
        RxView.clicks(viewBinding.ivDeleteLastPhoto)
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                deleteLastPhoto()
            }
        // Finishes without calling setResult, so the caller gets no photo list.
        viewBinding.ivClose.setOnClickListener { finish() }

        viewBinding.ivAreaOfInterest.setOnClickListener {
            startAreaOfInterestFlow()
        }

        viewBinding.tvDoneCrop.setOnClickListener {
            doneAreaOfInterestFlow()
        }

        viewBinding.tvCancelCrop.setOnClickListener {
            endAreaOfInterestFlow()
        }

        // Routes the system back action through onBackPressedWithCheck so that an open
        // area-of-interest editor is closed first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedWithCheck()
            }
        })

        // Created here and shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Closes the editor without copying areaOfInterestValues, which leaves the photo's saved area
     * unchanged; otherwise it leaves the screen.
     */
    private fun onBackPressedWithCheck() {
        if (isAreaOfInterestActive) {
            endAreaOfInterestFlow()
            return
        }
        finish()
    }

    /**
     * Requires at least one photo: takenPhotos.last() throws on an empty list. The editor button
     * only appears after a successful capture, in setOnImageSavedVisibility.
     */
    private fun doneAreaOfInterestFlow() {
        val lastPhotoData = takenPhotos.last()

        // Stores a new ArrayList built from the working list on the photo entry, then persists it
        // for the same guid.
        lastPhotoData.areaOfInterestValues = ArrayList(areaOfInterestValues)

        photoModel.updateAreaOfInterestForPhoto(
            lastPhotoData.photoGuid, lastPhotoData.areaOfInterestValues
        )
        val editableImg = EditableImage(lastPhotoData.localImagePath)

        // actualSize gives the photo's pixel width and height, the same units the box listener
        // reports.
        val width = editableImg.actualSize[0]
        val height = editableImg.actualSize[1]

        val areaOfInterestXStart = lastPhotoData.areaOfInterestValues[0]
        val areaOfInterestYStart = lastPhotoData.areaOfInterestValues[1]
        // Stored values are x, y, width and height, so each end is start plus size. Example: [100,
        // 50, 400, 300] gives the box from (100, 50) to (500, 350).
        val areaOfInterestXEnd = lastPhotoData.areaOfInterestValues[2] +
                lastPhotoData.areaOfInterestValues[0]
        val areaOfInterestYEnd = lastPhotoData.areaOfInterestValues[3] +
                lastPhotoData.areaOfInterestValues[1]

        // A box covering the whole image, such as [0, 0, 4000, 3000] on a 4000×3000 photo, leaves
        // the existing preview untouched.
        if (areaOfInterestXStart == 0 && areaOfInterestYStart == 0 &&
            width == areaOfInterestXEnd && height == areaOfInterestYEnd
        ) {
            //do nothing - whole img is selected

        } else {
            BrabetixAnalytics.logTrack(
                "Area of interest",
                "ShelfScan",
                null
            )
            // Replaces the preview with a read-only view that shows the chosen box over the photo.
            viewBinding.ivFullPreview.removeAllViews()

            val box = ScalableBox(
                areaOfInterestXStart!!, areaOfInterestYStart!!,
                areaOfInterestXEnd, areaOfInterestYEnd
            )
            editableImg.setBoxes(ArrayList(listOf(box)))

            val editImg = EditPhotoView(applicationContext)
            editImg.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            // Uses the same attributes as the preview built after capture, so only the box differs
            // from that view.
            editImg.setAttributes(
                -1,
                -1,
                Color.TRANSPARENT,
                ContextCompat.getColor(applicationContext, R.color.gray_light_transparent)
            )

            editImg.initView(applicationContext, editableImg)
            editImg.setCanResizeBox(false)

            viewBinding.ivFullPreview.addView(editImg)
        }

        // Runs on both paths, so the editor always closes after Done.
        endAreaOfInterestFlow()
    }

    /**
     * Reverses startAreaOfInterestFlow: it shows the controls that method hid and removes the
     * editor view, so the next start builds a fresh one.
     */
    private fun endAreaOfInterestFlow() {
        isAreaOfInterestActive = false

        viewBinding.ivFullPreview.show()
        viewBinding.ivClose.show()
        viewBinding.ivAreaOfInterest.show()
        viewBinding.tvAddAnother.show()
        viewBinding.tvRetake.show()
        viewBinding.tvDone.show()
        viewBinding.tvPhotoTakingProcess.show()

        viewBinding.editableImageLayout.removeAllViews()
        viewBinding.editableImageLayout.hide()
        viewBinding.rvCropButtonsLayout.hide()
    }

    /**
     * Requires at least one photo, like doneAreaOfInterestFlow, and always edits the newest one.
     */
    private fun startAreaOfInterestFlow() {
        val lastPhotoData = takenPhotos.last()

        isAreaOfInterestActive = true

        viewBinding.ivFullPreview.hide()
        viewBinding.ivClose.hide()
        viewBinding.ivAreaOfInterest.hide()
        viewBinding.tvAddAnother.hide()
        viewBinding.tvRetake.hide()
        viewBinding.tvDone.hide()
        viewBinding.tvPhotoTakingProcess.hide()

        viewBinding.tvDoneCrop.text = getString(R.string.done).firstCap()

        viewBinding.editableImageLayout.show()
        viewBinding.rvCropButtonsLayout.show()

        //whole area of image is selected by default
        val editableImg = EditableImage(lastPhotoData.localImagePath)

        var box: ScalableBox
        // A saved area reopens as the starting box. A null or empty list starts from the full
        // image. After a capture the list is always set to the full image, so a reopened editor
        // shows the last saved box.
        if (lastPhotoData.areaOfInterestValues?.isNotEmpty() == true) {
            val areaOfInterestXStart = lastPhotoData.areaOfInterestValues[0]
            val areaOfInterestYStart = lastPhotoData.areaOfInterestValues[1]
            val areaOfInterestXEnd = lastPhotoData.areaOfInterestValues[2] +
                    lastPhotoData.areaOfInterestValues[0]
            val areaOfInterestYEnd = lastPhotoData.areaOfInterestValues[3] +
                    lastPhotoData.areaOfInterestValues[1]

            val areaOfInterestWidth = lastPhotoData.areaOfInterestValues[2]
            val areaOfInterestHeight = lastPhotoData.areaOfInterestValues[3]

            box = ScalableBox(
                areaOfInterestXStart!!, areaOfInterestYStart!!, areaOfInterestXEnd,
                areaOfInterestYEnd
            )

            // Seeds the working list with the saved values, so pressing Done without moving the
            // box stores the same area again.
            areaOfInterestValues = listOf(
                areaOfInterestXStart,
                areaOfInterestYStart,
                areaOfInterestWidth, areaOfInterestHeight
            )
        } else {
            val width = editableImg.actualSize[0]
            val height = editableImg.actualSize[1]

            box = ScalableBox(0, 0, width, height)

            // Example: a 4000×3000 photo seeds [0, 0, 4000, 3000], which doneAreaOfInterestFlow
            // treats as the whole image.
            areaOfInterestValues = listOf(0, 0, width, height)
        }

        editableImg.setBoxes(ArrayList(listOf(box)))

        val editImg = EditPhotoView(this)
        editImg.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        editImg.setAttributes(
            -1, -1, -1, ContextCompat.getColor(this, R.color.gray_light_transparent)
        )
        editImg.initView(this, editableImg)
        // This view allows resizing, unlike the read-only previews built after capture and on
        // Done.
        editImg.setCanResizeBox(true)
        // The listener reports edges, which are converted to x, y, width and height. Example: left
        // 100, top 50, right 500, bottom 350 gives [100, 50, 400, 300].
        editImg.setOnBoxChangedListener { left_px, top_px, right_px, bottom_px, ->
            areaOfInterestValues = listOf(
                left_px, top_px,
                right_px - left_px, bottom_px - top_px
            )
        }

        viewBinding.editableImageLayout.addView(editImg)
    }

    /**
     * Does nothing without a wide camera or outside recognition mode. The click listeners are set
     * again on each call, replacing the earlier ones.
     */
    private fun showZoomControls() {
        if (wideCameraAvailable && isForImageRecognition) {
            viewBinding.llZoomControls.show()

            viewBinding.ivWideAngleZoom.setOnClickListener {
                // Rebinds the camera with the shortest-focal-length back lens, then styles the
                // wide button as selected and the standard one as unselected.
                startCamera(true)

                viewBinding.ivWideAngleZoom.background = ContextCompat.getDrawable(
                    this, R.drawable.rounded_white
                )
                viewBinding.ivWideAngleZoom.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.black
                    )
                )
                viewBinding.ivWideAngleZoom.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 16F
                )
                viewBinding.ivWideAngleZoom.text = "0.5" + "\u00D7"
                viewBinding.ivStandardZoom.background =
                    ContextCompat.getDrawable(this, R.drawable.rounded_transparent_gray_dark)
                viewBinding.ivStandardZoom.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
                viewBinding.ivStandardZoom.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 12F
                )
                viewBinding.ivStandardZoom.text = "1"

                logZoomOptionSelected = 0.5F
            }
            // Rebinds the default back camera and restores the initial styling through
            // setupInitZoom.
            viewBinding.ivStandardZoom.setOnClickListener {
                startCamera(false)

                setupInitZoom()

                logZoomOptionSelected = 1.0F
            }
        }
    }

    /**
     * Only restyles the two zoom buttons with standard as selected. It does not rebind the camera,
     * so callers that change lenses must call startCamera themselves.
     */
    private fun setupInitZoom() {
        if (wideCameraAvailable && isForImageRecognition) {
            viewBinding.ivWideAngleZoom.background = ContextCompat.getDrawable(
                this, R.drawable.rounded_transparent_gray_dark
            )
            viewBinding.ivWideAngleZoom.setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            viewBinding.ivWideAngleZoom.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 12F
            )
            viewBinding.ivWideAngleZoom.text = "0.5"
            viewBinding.ivStandardZoom.background =
                ContextCompat.getDrawable(this, R.drawable.rounded_white)
            viewBinding.ivStandardZoom.setTextColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )
            viewBinding.ivStandardZoom.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 20F
            )
            viewBinding.ivStandardZoom.text = "1" + "\u00D7"
        }
    }

    /**
     * A no-op outside recognition mode, so the hint stays hidden there.
     */
    private fun showIRExplanation(info: String) {
        if (isForImageRecognition) {
            viewBinding.tvPhotoTakingProcess.show()
            viewBinding.tvPhotoTakingProcess.text = info
        }
    }

    private fun hideZoomControls() {
        viewBinding.llZoomControls.hide()
    }

    private fun hideIRExplanation() {
        viewBinding.tvPhotoTakingProcess.hide()
    }

    /**
     * Removes the newest photo and moves the screen back one step: it shows the previous photo's
     * thumbnail, or returns to the first-photo state when no photo is left.
     */
    private fun deleteLastPhoto() {
        /// delete last taken photo if exists
        val takenPhotosLastIndex = takenPhotos.size - 1
        if (takenPhotosLastIndex >= 0) {
            takenPhotos.removeAt(takenPhotosLastIndex)
            // Keeps the order counter at takenPhotos.size + 1.
            currentPhotoOrderNumber--

            /// show thumbnail of previous photo if it exists
            if (takenPhotos.size > 0) {
                // Drops the newest screenshot in step with the removed photo.
                if (isForImageRecognition && screenshots.isNotEmpty()) {
                    screenshots.removeAt(screenshots.size - 1)
                }
                if (isForImageRecognition && screenshots.isNotEmpty()) {
                    // Only image recognition mode keeps screenshots, one per "add another", so
                    // the list holds one fewer than takenPhotos and can run empty here.
                    val previousScreenshot = screenshots[screenshots.size - 1]
                    // Cuts the right-hand edge of a screenshot, as wide as ivLastSavedPicture,
                    // using the size of `screenshot`. Example: 1080 px wide with a 270 px strip
                    // view gives start 810 and width 270, and a percentage of 270 / 1080 × 100 =
                    // 25.0.
                    val stripStart = (viewBinding.ivLastSavedPicture.width - screenshot.width) * -1

                    val stripWidth: Int = viewBinding.ivLastSavedPicture.width

                    val strip = Bitmap.createBitmap(
                        previousScreenshot, stripStart, 0, stripWidth, screenshot.height
                    )
                    viewBinding.ivLastSavedPicture.setImageBitmap(strip)
                    currentPhotoOverlayLeftPercentage = (strip.width.toDouble() /
                            screenshots[screenshots.size - 1].width) * 100
                    currentPhotoOverlayLeftPercentage =
                        currentPhotoOverlayLeftPercentage.roundOffDecimal()
                }

                // Picasso loads the remaining newest photo file into the gallery button, showing a
                // gray placeholder until it loads.
                val lastPhotoPath = takenPhotos[takenPhotos.size - 1].localImagePath
                Picasso.get().load(File(lastPhotoPath)).fit()
                    .centerCrop().placeholder(R.color.gray74).into(viewBinding.ivGallery)
            } else {
                // No photos left: the overlay is reset, both images are cleared, the controls are
                // hidden, and the first-photo hint and zoom controls come back.
                currentPhotoOverlayLeftPercentage = 0.0
                viewBinding.ivLastSavedPicture.setImageBitmap(null)
                viewBinding.ivGallery.setImageBitmap(null)
                setDeleteLastPhotoVisibility()

                val info = getString(R.string.brabetix_photo_taking_proces_first)
                showIRExplanation(info)

                showZoomControls()
            }
        }
    }

    /**
     * Sends the current list and the Done flag. The gallery's answer is handled in resultLauncher.
     */
    private fun navigateToGallery(doneClicked: Boolean) {
        val intent = Intent(this, BrabetixGalleryActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList(BrabetixPhotoTakingActivity.photosBundleKey, takenPhotos)
        bundle.putBoolean(BrabetixPhotoTakingActivity.doneBundleKey, doneClicked)
        intent.putExtras(bundle)
        resultLauncher.launch(intent)
    }

    /**
     * Requires a photo to exist, because removeAt(-1) throws on an empty list. The retake button
     * only shows after a capture. No screenshot is taken, because the previous photo is being
     * dropped.
     */
    private fun retakePhoto() {
        /// delete last taken photo
        takenPhotos.removeAt(takenPhotos.size - 1)
        currentPhotoOrderNumber--
        addAnotherPhoto(true)
    }

    /**
     * With previousDismissed false, the kept photo is snapshotted for the thumbnail and, in
     * recognition mode, for the strip. With true, the preview is just cleared. Either way the
     * screen returns to capture mode.
     */
    private fun addAnotherPhoto(previousDismissed: Boolean = false) {
        if (!previousDismissed) {
            // ivFullPreview holds the photo view added after capture, so the screenshot shows the
            // photo with any area-of-interest box drawn on it.
            screenshot = createScreenshotOFView(viewBinding.ivFullPreview)
            viewBinding.ivFullPreview.removeAllViews()

            if (isForImageRecognition) {
                // Same right-edge strip math as in deleteLastPhoto, applied to the screenshot just
                // taken.
                val stripStart = (viewBinding.ivLastSavedPicture.width - screenshot.width) * -1

                val stripWidth: Int = viewBinding.ivLastSavedPicture.width

                val strip = Bitmap.createBitmap(
                    screenshot, stripStart, 0, stripWidth, screenshot.height
                )

                viewBinding.ivLastSavedPicture.setImageBitmap(strip)
                screenshots.add(screenshot)
                currentPhotoOverlayLeftPercentage = (strip.width.toDouble() /
                        screenshots[screenshots.size - 1].width) * 100
                currentPhotoOverlayLeftPercentage =
                    currentPhotoOverlayLeftPercentage.roundOffDecimal()
            }


            // ThumbnailUtils scales and center-crops the screenshot to 200×200 for the gallery
            // button.
            val imageThumbnail: Bitmap = ThumbnailUtils.extractThumbnail(screenshot, 200, 200)
            viewBinding.ivGallery.setImageBitmap(imageThumbnail)
        } else {
            viewBinding.ivFullPreview.removeAllViews()
        }
        setAddAnotherPhotoVisibility()

        // After a retake of the only photo the list is empty, so the first-photo hint and zoom
        // controls return. Otherwise the second hint appears and zoom stays hidden.
        if (takenPhotos.size > 0) {
            val info = getString(R.string.brabetix_photo_taking_proces_second)
            showIRExplanation(info)

            setAddAnotherPhotoAvailableVisibility()
            hideZoomControls()
        } else {
            val info = getString(R.string.brabetix_photo_taking_proces_first)
            showIRExplanation(info)

            setAddAnotherPhotoNotAvailableVisibility()
            showZoomControls()
        }
    }

    /**
     * Delegates to PhotoModel with entry type imageAI. A null return is treated by takePhoto as a
     * failed capture.
     */
    fun saveMultiPhoto(
        uri: String?,
        guid: String?,
        deleteCopiedPhotoFile: Boolean = true,
        resizeForImageRecognition: Boolean = false,
        currentPhotoOverlayLeftPercentage: Double?,
        currentPhotoOrderNumber: Int
    ): Foto? {
        return photoModel.saveMultiPhoto(
            uri,
            guid,
            deleteCopiedPhotoFile,
            resizeForImageRecognition,
            Foto.EntryType.imageAI,
            currentPhotoOverlayLeftPercentage,
            currentPhotoOrderNumber
        )
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. Bitmap.createBitmap
     * throws when the width or height is 0, so the view must already be measured.
     */
    private fun createScreenshotOFView(v: View): Bitmap {
        val screenshot: Bitmap? = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screenshot!!)
        v.draw(canvas)
        return screenshot
    }

    /**
     * Saves the JPEG to MediaStore, then, in the main-thread callback, registers the photo, sets
     * its default area to the full image and shows it. Every failure path goes to
     * resetAfterFailedCapture.
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // A new GUID for every attempt. It serves as both the MediaStore display name and the guid
        // passed to saveMultiPhoto.
        currentPhotoGuid = GuidUtil.newId()

        // Create MediaStore entry, with a time stamped file on older devices.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, currentPhotoGuid)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

            // From Android Q onward the file goes to Pictures/Brabetix through RELATIVE_PATH. Older
            // versions need an absolute path in DATA, here a time-stamped file.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES +
                            File.separator + "Brabetix"
                )
            } else {
                val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val picturePath =
                    CameraHelper.getOutputMediaFile(1, baseContext, dateFormat, true)
                put(MediaStore.MediaColumns.DATA, picturePath.absolutePath)
            }
        }

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
            .build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Capture or write failed: the screen returns to capture mode, and takenPhotos and
                // the order number stay unchanged.
                override fun onError(exc: ImageCaptureException) {
                    Timber.e("Photo capture failed: ${exc.message}")
                    resetAfterFailedCapture()
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    Timber.i("Photo: on ImageSaved")
                    if (output.savedUri != null) {
                        Timber.d("Photo capture succeeded: ${output.savedUri}")

                        // The capture is registered only after saveMultiPhoto returns a Foto. A
                        // null result goes to resetAfterFailedCapture without changing the list.
                        currentPhotoUri = output.savedUri
                        val foto = saveMultiPhoto(
                            currentPhotoUri.toString(), currentPhotoGuid,
                            resizeForImageRecognition = isForImageRecognition,
                            currentPhotoOverlayLeftPercentage = currentPhotoOverlayLeftPercentage,
                            currentPhotoOrderNumber = currentPhotoOrderNumber
                        )

                        if (foto != null) {
                            // The first photo is stored without an overlay percentage. Later
                            // photos carry the value computed at the last "add another".
                            if (takenPhotos.size >= 1) {
                                takenPhotos.add(
                                    MultiPhotoData(
                                        foto.id, currentPhotoOrderNumber++, foto.filePath,
                                        currentPhotoOverlayLeftPercentage
                                    )
                                )
                            } else {
                                takenPhotos.add(
                                    MultiPhotoData(
                                        foto.id, currentPhotoOrderNumber++, foto.filePath
                                    )
                                )
                            }
                            setOnImageSavedVisibility()


                            // A new photo defaults to the full image as its area, both on the list
                            // entry and in storage through updateAreaOfInterestForPhoto.
                            val editableImg = EditableImage(takenPhotos.last().localImagePath)

                            val width = editableImg.actualSize[0]
                            val height = editableImg.actualSize[1]

                            takenPhotos.last().areaOfInterestValues =
                                listOf(0, 0, width, height)

                            foto.areaOfInterestValues = listOf(0, 0, width, height)
                            photoModel.updateAreaOfInterestForPhoto(foto)


                            // Read-only view of the new photo. The area-of-interest editor and
                            // doneAreaOfInterestFlow replace or overlay it later.
                            val editImg = EditPhotoView(applicationContext)
                            editImg.layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            editImg.setAttributes(
                                -1, -1, Color.TRANSPARENT, ContextCompat.getColor(
                                    applicationContext, R.color.gray_light_transparent
                                )
                            )
                            editImg.initView(applicationContext, editableImg)
                            editImg.setCanResizeBox(false)

                            viewBinding.ivFullPreview.addView(editImg)

                            Timber.i("Photo: on ImageSaved, done!")
                        } else {
                            resetAfterFailedCapture()
                        }
                    } else {
                        Timber.i("onImageSaved output.savedUri is null.")
                        resetAfterFailedCapture()
                    }
                }
            }
        )
    }

    /**
     * Hides the progress view and returns to capture mode without a screenshot, so no strip or
     * thumbnail comes from the failed shot.
     */
    private fun resetAfterFailedCapture() {
        viewBinding.llImageProcess.visibility = View.GONE
        addAnotherPhoto(true)
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Only the gallery's done code is acted on; any other
     * result leaves this screen open.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Constants.BRABETIX_PHOTO_GALLERY_DONE) {

            // Returns this screen's own takenPhotos; from the gallery's result only the selection
            // item is read.
            val intent = Intent()
            intent.putParcelableArrayListExtra("brabetix_multi_photo_list", takenPhotos)
            intent.putExtra("image_session_id", imageSessionId)

            val returnedDataSelectionItem =
                result.data?.extras?.getParcelable<SelectionItem>("selection_items_intent")

            intent.putExtra("selection_items_intent", returnedDataSelectionItem)

            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Gets the process camera provider asynchronously and binds on the main thread. unbindAll
     * first means each call, such as a lens switch, replaces the previous preview and capture
     * binding.
     */
    private fun startCamera(useWideCamera: Boolean) {

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Preview
            try {
                cameraProvider.unbindAll()

                val cameraSelector: CameraSelector = selectExternalOrBestCamera(useWideCamera)

                // The same selector is given to preview and capture, and it tries higher
                // resolutions first.
                val resSelector = ResolutionSelector.Builder()
                    .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE) // Higher resolutions will be tried first if supported
                    .build()

                val preview = Preview.Builder()
                    .setResolutionSelector(resSelector)
                    .build()

                preview.setSurfaceProvider(viewBinding.viewFinder.surfaceProvider)

                imageCapture = ImageCapture.Builder()
                    .setResolutionSelector(
                        resSelector
                    )
                    .build()

                // A shared view port from the view finder makes the capture crop match what the
                // preview shows. !! relies on the view finder already having a size.
                val useCaseGroup = UseCaseGroup.Builder()
                    .setViewPort(viewBinding.viewFinder.getViewPort()!!)
                    .addUseCase(imageCapture!!)
                    .addUseCase(preview)
                    .build()

                // Build and bind the camera use cases
                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    useCaseGroup
                )

                // Keeps the capture rotation in line with the device orientation
                orientationEventListener?.disable()
                // Maps device degrees to a target rotation in 90-degree bands. Example: a reading
                // of 100 gives ROTATION_270 and "Landscape"; a reading of 350 gives ROTATION_0 and
                // "Portrait".
                orientationEventListener = object : OrientationEventListener(this@BrabetixPhotoTakingActivity) {
                    override fun onOrientationChanged(orientation: Int) {
                        // ORIENTATION_UNKNOWN is reported when the orientation cannot be
                        // determined, for example while the device lies flat; the last rotation is
                        // kept.
                        if (orientation == ORIENTATION_UNKNOWN) {
                            return
                        }
                        val rotation = when (orientation) {
                            in 45 until 135 -> Surface.ROTATION_270
                            in 135 until 225 -> Surface.ROTATION_180
                            in 225 until 315 -> Surface.ROTATION_90
                            else -> Surface.ROTATION_0
                        }
                        imageCapture?.targetRotation = rotation
                        logPhotoOrientation =
                            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) "Portrait" else "Landscape"
                    }
                }
                orientationEventListener!!.enable()

            } catch (exc: Exception) {
                // Any failure in selecting or binding shows a toast and closes the screen.
                Timber.e(exc, "Use case binding failed")
                BrabetixAnalytics.log("Use case binding failed")

                Toast.makeText(
                    this, getString(R.string.brabetix_camera_failed), Toast.LENGTH_SHORT
                ).show()

                finish()
            }

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Cached tri-state in PreferenceManager: a negative value means not yet checked, 1 means
     * supported and any other value means not supported. The first run scans the cameras, stores 1
     * at the first camera that qualifies, and otherwise stores 0.
     */
    private fun checkCameraXSupport():Boolean {
        // a stored result is reused
        if(PreferenceManager.getInstance().cameraXFullSupport >= 0) {
            if(PreferenceManager.getInstance().cameraXFullSupport != 1) {
                return false
            } else {
                return true
            }
        } else {
            val cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager

            var cameraCount = 0

            try
            {
                // A failure to list cameras is only printed and leaves the count at 0, which
                // records the device as not supported.
                cameraCount = cameraManager.cameraIdList.size
            }
            catch(e: CameraAccessException) {
                e.printStackTrace()
            }
            catch(e: AssertionError) {
                e.printStackTrace()
            }

            if (cameraCount == 0) {
                Timber.i("${BrabetixPhotoTakingActivity.LOG_TAG}: 0 cameras")
            } else {
                for (cameraIndex in 0 until cameraCount) {
                    if (checkCameraAPILevels(cameraIndex)) {
                        PreferenceManager.getInstance().cameraXFullSupport = 1

                        return true
                    }
                }
            }
        }

        PreferenceManager.getInstance().cameraXFullSupport = 0

        return false
    }

    /**
     * Takes an index into cameraIdList, not a camera id. It logs the hardware level and camcorder
     * resolutions and returns true only for FULL or LEVEL_3. A CameraAccessException returns
     * false, while other exceptions reach the caller.
     */
    fun checkCameraAPILevels(cameraId: Int):Boolean {
        val cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        var hardwareLevel = 0

        try {
            val cameraIdentifier = cameraManager.cameraIdList[cameraId]

            val characteristics =
                cameraManager.getCameraCharacteristics(cameraIdentifier)
            val characteristicsCompat = CameraCharacteristicsCompat.toCameraCharacteristicsCompat(
                characteristics,
                cameraId.toString()
            )

            hardwareLevel =
                characteristicsCompat.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)!!

            when (hardwareLevel) {
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has FULL Camera2 support"
                )

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has External Camera2 support"
                )

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has LEGACY Camera2 support"
                )

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has LIMITED Camera2 support"
                )

                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has LEVEL 3 - MAX Camera2 support"
                )

                else -> Timber.i(
                    "${BrabetixPhotoTakingActivity.LOG_TAG}: Camera $cameraId has unknown Camera2 support?!"
                )
            }

            // Lists the camcorder-profile resolutions for this camera; they are only written to
            // the log.
            val sizes = CamcorderProfileResolutionQuirk(
                characteristicsCompat
            ).supportedResolutions

            // output supported resolutions
            for (size in sizes) {
                Timber.i("${BrabetixPhotoTakingActivity.LOG_TAG}: supported res: $size")
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()

            return false
        }

        if (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
            hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
            return true
        }

        return false
    }

    /**
     * Selects the back camera with the shortest focal length (the widest angle) when
     * [useWideCamera] is set, otherwise the default back camera.
     */
    fun selectExternalOrBestCamera(useWideCamera: Boolean): CameraSelector {
        return if (useWideCamera) {
            // Keeps back-facing Camera2 cameras and picks the one whose first focal length is
            // smallest. Example: lenses at 4.2 mm and 2.2 mm give the 2.2 mm one. A missing focal
            // length counts as 0.0, which wins the minimum. With no back-facing camera the list is
            // empty.
            CameraSelector.Builder().addCameraFilter { cameraInfos ->

                // first create a sublist of including only Camera2 cameras which are back facing
                val camera2Infos = cameraInfos
                    .filterIsInstance<Camera2CameraInfoImpl>()
                    .filter { it.lensFacing == CameraSelector.LENS_FACING_BACK }

                // now return the back facing camera with the lowest focal length or empty list
                camera2Infos.minByOrNull { camera ->
                    camera.cameraCharacteristicsCompat
                        .get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.getOrNull(0)
                        ?: 0.0f // Handle potential null or empty array
                }?.let { listOf(it) } ?: listOf()

            }.build()
        } else {
            // The non-wide path uses CameraX's default back camera.
            CameraSelector.DEFAULT_BACK_CAMERA
        }
    }

    /**
     * Estimates each camera's horizontal field of view as 2·atan(sensor width / (2·focal length)).
     * Example: 6.4 mm over 2.2 mm gives about 111°, and over 4.7 mm about 68.5°. The result is
     * true when any camera, of any facing, exceeds the configured wideCameraFov.
     */
    fun hasWideCamera(): Boolean {
        val manager = getSystemService(CAMERA_SERVICE) as CameraManager
        var maxFOV = 0.0
        var hasWide = false
        for (id in manager.cameraIdList) {
            val chars = manager.getCameraCharacteristics(id)
            val characteristicsCompat = CameraCharacteristicsCompat.toCameraCharacteristicsCompat(
                chars,
                id
            )

            val focalLengths = characteristicsCompat.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            val physicalWidth: SizeF? =
                characteristicsCompat.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)

            val width = physicalWidth?.width ?: 1f // prevent float divide by 0
            // Only the first listed focal length is used for each camera.
            val focalLength = focalLengths?.get(0) ?: 1f // prevent float divide by 0

            val hfov = 2 * Math.atan((width / (2 * focalLength)).toDouble())
            if (Math.toDegrees(hfov) > maxFOV) {
                maxFOV = Math.toDegrees(hfov)
            }
            if (Math.toDegrees(hfov) > ConfigHelper.getInstance().wideCameraFov) {
                hasWide = true
            }
        }

        // Logs whether a wide camera was found and the highest field of view seen, whether or not
        // a wide camera was found.
        val userInfo = ConfigHelper.getInstance().loggedInUserInfo
        val wideCameraInfo = "Wide camera available: $hasWide. Highest FOV: $maxFOV. " +
                "Rep id/name: ${userInfo.id} / ${userInfo.putnik}"

        BrabetixAnalytics.log(Exception(wideCameraInfo))

        return hasWide
    }

    /**
     * Shutter-pressed state: the shutter is hidden, progress is shown and the preview container is
     * made visible for the result.
     */
    private fun setTakePhotoVisibility() {
        viewBinding.ivTakePhoto.visibility = View.GONE
        viewBinding.llImageProcess.visibility = View.VISIBLE
        viewBinding.ivFullPreview.visibility = View.VISIBLE
    }

    /**
     * State after the last photo is deleted: the thumbnail, Done, delete and (in recognition mode)
     * strip views are hidden.
     */
    private fun setDeleteLastPhotoVisibility() {
        if (isForImageRecognition) {
            viewBinding.ivLastSavedPicture.visibility = View.GONE
        }
        viewBinding.ivGallery.visibility = View.GONE
        viewBinding.tvDone.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
    }

    /**
     * Capture state with no photo yet: only the shutter is re-shown here.
     */
    private fun setAddAnotherPhotoNotAvailableVisibility() {
        viewBinding.ivTakePhoto.visibility = View.VISIBLE
    }

    /**
     * Capture state with earlier photos: the shutter, thumbnail, Done and delete are shown, and in
     * recognition mode the strip replaces the full preview.
     */
    private fun setAddAnotherPhotoAvailableVisibility() {
        viewBinding.ivTakePhoto.visibility = View.VISIBLE
        viewBinding.ivGallery.visibility = View.VISIBLE
        if (isForImageRecognition) {
            viewBinding.ivLastSavedPicture.visibility = View.VISIBLE
            viewBinding.ivFullPreview.visibility = View.GONE
        }
        viewBinding.tvDone.visibility = View.VISIBLE
        viewBinding.ivDeleteLastPhoto.visibility = View.VISIBLE
    }

    /**
     * Leaves the post-capture state by hiding the preview and every post-capture action. The
     * caller then picks one of the two capture states.
     */
    private fun setAddAnotherPhotoVisibility() {
        viewBinding.ivFullPreview.visibility = View.GONE
        viewBinding.tvAddAnother.visibility = View.GONE
        viewBinding.tvRetake.visibility = View.GONE
        viewBinding.tvDone.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
        viewBinding.ivAreaOfInterest.visibility = View.GONE
    }

    /**
     * Post-capture state: the add, retake, Done and area-of-interest actions are shown; the
     * shutter, thumbnail and delete are hidden.
     */
    private fun setOnImageSavedVisibility() {
        viewBinding.llImageProcess.visibility = View.GONE
        viewBinding.ivTakePhoto.visibility = View.GONE
        viewBinding.tvAddAnother.visibility = View.VISIBLE
        viewBinding.tvRetake.visibility = View.VISIBLE
        viewBinding.tvDone.visibility = View.VISIBLE
        viewBinding.ivGallery.visibility = View.GONE
        viewBinding.ivDeleteLastPhoto.visibility = View.GONE
        viewBinding.ivAreaOfInterest.visibility = View.VISIBLE
    }

    /**
     * Disables the orientation listener so it stops writing to the capture use case after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        orientationEventListener?.disable()
    }

    companion object {
        /**
         * Prefix for the camera support and resolution log lines.
         */
        private const val LOG_TAG = "CameraX Brabetix log"
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0

        /**
         * Extra keys for the photo list and Done flag sent to BrabetixGalleryActivity.
         */
        const val photosBundleKey = "photos"
        const val doneBundleKey = "doneClicked"
    }

}
