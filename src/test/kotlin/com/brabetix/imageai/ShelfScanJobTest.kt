/*
 * Drives the shelf scan end to end under Robolectric against the server started once for the
 * class. openShelfScan walks from a place visit through the activity feed to ImageAIActivity.
 * takePhotos feeds a photo result into step one and waits for the analysis work, and the tests
 * then check position statuses, the submitted JSON and the preview. The view model is read out of
 * the activity's lazy delegate so the tests can read its model and await its jobs. Every wait goes
 * through idleUntil, which alternates running the main looper with short sleeps and fails after 30
 * seconds.
 */
package com.brabetix.imageai

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkManager
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.ui.dialogs.NewTwoButtonDialog
import com.brabetix.core.ui.productcategory.ProductCategoryRepository
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.imageai.ui.main.ImageAIActivity
import com.brabetix.android.ui.client.feed.FeedNewActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.android.R
import android.view.View
import com.brabetix.android.ui.worktime.WorktimeModel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.imageai.ui.main.ImageAIFragmentStepOne
import com.brabetix.imageai.ui.main.phototaking.BrabetixPhotoTakingActivity
import com.brabetix.imageai.ui.main.data.StorePositionStatus
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import com.brabetix.imageai.ui.main.viewModel.DialogActionType
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import com.brabetix.start.Start
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import server.standin.StandInServer

/**
 * The shelf scan against the stand-in: the place's assortment comes down, photos per store position are uploaded and
 * analysed on the server, the rep resolves what was not found and submits, and the submitted scan reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the camera's picture is written, decoded and thumbnailed for real
class ShelfScanJobTest {

    /**
     * Holds the one server shared by all tests in the class; the first test reads what a scan
     * submitted through its imageAIActivities().
     */
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StandInServer.stop()
        }
    }

    /**
     * Set anew by setUp before each test; takePhotos writes Foto rows through it and the camera
     * test reads one back.
     */
    private lateinit var db: SpDbHelper

    @Before
    fun setUp() {
        db = Start.signedIn()
        // Blocks on the returned completable, so the category load has finished before any test
        // body opens a screen.
        KoinJavaComponent.get<ProductCategoryRepository>(ProductCategoryRepository::class.java).getProductCategories().blockingAwait()
    }

    @After
    fun tearDown() {
        // Runs after every test, so each test starts from its own sign-in in setUp.
        Start.endProcess()
    }

    @Test
    fun photosPerPositionAreAnalysedAndTheResolvedScanIsSubmitted() {
        val activity = openShelfScan()
        val vm = viewModelOf(activity)
        // The model arrives asynchronously after the activity starts; the !! reads below depend on
        // this wait.
        idleUntil { vm.imageAIModel != null }
        // aplProducts is the place's assortment as product ids, expected here as three in this
        // order.
        assertEquals(listOf("PR-1", "PR-2", "PR-3"), vm.imageAIModel!!.aplProducts)
        // Adds a store location and waits for its job; the destructuring below throws unless
        // getStorePositions holds at least two positions.
        await(vm.addNewStoreLocation())
        val (drinks, snacks) = vm.getStorePositions()!!

        // the drinks shelf shows the sparkling water's label; the snacks "photo" is no image (a wrong file picked)
        takePhotos(activity, drinks, "IC-BEV", "Beverages", byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()) + " EAN 3850000000017 ".toByteArray())
        // Bytes that are not an image make this position's analysis fail, which the
        // FAILED_RETAKE_PHOTOS assertion below expects.
        takePhotos(activity, snacks, "IC-SNACK", "Snacks", "not a photo".toByteArray())

        assertEquals(StorePositionStatus.SUCCEEDED, drinks.status)
        assertEquals(StorePositionStatus.FAILED_RETAKE_PHOTOS, snacks.status)
        // The next step is enabled with one position succeeded and the other failed.
        assertEquals(true, vm.nextStepObservable.value)
        // the water was found; the juice and the crackers are still to resolve
        assertEquals(listOf("PR-2", "PR-3"), vm.imageAIModel!!.productsToResolve!!.map { it.productId })
        // Two restock fail reasons are offered, in this order.
        assertEquals(listOf("RF-STOCK", "RF-SPACE"), vm.imageAIModel!!.restockFailReason!!.map { it.optionId })

        val juice = vm.imageAIModel!!.productsToResolve!!.first { it.productId == "PR-2" }
        // For PR-2 the first element of the returned pair must be true, meaning the resolve dialog
        // is to be shown.
        assertTrue(vm.shouldShowResolveIssuesDialog("PR-2").first)
        // Records PR-2 as not restocked with reason RF-STOCK and a note; PR-3 is left as it is and
        // reaches the server as NotActionable.
        vm.productNegativeTap(juice, "RF-STOCK", "Out of stock in the back room")
        await(vm.submitTapped())
        assertEquals(DialogActionType.Success, vm.dialogActionTypeObservable.value)

        // single() fails unless exactly one shelf-scan activity reached the server.
        val sent = server.imageAIActivities().values.single()
        // Each action is flattened to "id action reason", with an absent or JSON-null reason
        // printed as null; the expected order is the two unresolved products, then the found one.
        assertEquals(
            listOf("PR-2 NotRestocked RF-STOCK", "PR-3 NotActionable null", "PR-1 Found null"),
            sent.getAsJsonArray("Actions").map { it.asJsonObject.let { a -> "${a["ProductID"].asString} ${a["Action"].asString} ${a["RestockFailReasonID"]?.takeIf { r -> !r.isJsonNull }?.asString}" } }
        )
        // Only the drinks session is sent; the failed snacks position is not among the submitted
        // store positions.
        assertEquals(listOf(drinks.imageSessionId), sent.getAsJsonArray("StorePositions").map { it.asJsonObject["SessionID"].asString })

        val preview = KoinJavaComponent.get<ImageAIPreviewViewModel>(ImageAIPreviewViewModel::class.java)
        // The preview reads the submitted activity back by the scan's activityId.
        preview.activityId = vm.imageAIModel!!.activityId
        await(preview.getShelfScanPreviewData())
        assertEquals("1/1", preview.imageAIPreviewModelObservable.value!!.actionsTaken)
    }

    @Test
    fun theCamerasShutterTakesThePositionsPhoto() {
        val activity = openShelfScan()
        val vm = viewModelOf(activity)
        idleUntil { vm.imageAIModel != null }
        await(vm.addNewStoreLocation())
        // Ana lets the app use the camera and taps the first position's "Take a photo", then the camera's shutter
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
        val window = activity.window.decorView
        var take: View? = null
        // Each pass lays out the decor view again before looking up the button, since the view
        // appears and is shown only once the screen has loaded.
        idleUntil {
            laidOut(window)
            take = window.findViewById(com.brabetix.imageai.R.id.btn_take_a_photo)
            take?.isShown == true
        }
        take!!.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Robolectric records started activities without launching them, so the camera screen is
        // built here from the intent the scan screen started.
        val camera = Robolectric.buildActivity(BrabetixPhotoTakingActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        val shutter = camera.findViewById<View>(com.brabetix.imageai.R.id.ivTakePhoto)
        // The shutter is tapped only once the camera's imageCapture has been set.
        idleUntil { camera.imageCapture != null }
        shutter.performClick()
        // Done shows once the picture is taken, and at that point the shutter must be hidden.
        idleUntil { camera.findViewById<View>(com.brabetix.imageai.R.id.tvDone).isShown }
        assertTrue(!shutter.isShown)

        // Done hands the series to the gallery: one photo, kept by the app as a JPEG and in the Foto table
        camera.findViewById<View>(com.brabetix.imageai.R.id.tvDone).performClick()
        // The gallery intent carries the photos under "photos"; single() requires exactly one.
        val photo = shadowOf(camera).nextStartedActivityForResult.intent.getParcelableArrayListExtra<MultiPhotoData>("photos")!!.single()
        // inJustDecodeBounds makes decodeFile read only the header, which is enough to fill
        // outMimeType without decoding pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.localImagePath, bounds)
        assertEquals("image/jpeg", bounds.outMimeType)
        assertEquals(Foto.EntryType.imageAI, db.getFoto(null, photo.photoGuid).entryType)
    }

    @Test
    fun aDialogOpenWhenTheProcessEndsIsNotLeftWithButtonsThatDoNothing() {
        // Ana has photographed a shelf and taps Clear all; the phone ends the app while the dialog is open
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageAIActivity::class.java)
            .putExtra("LokacijaId", "L-CORNER").putExtra("shelf_scan_type", "RealTime")
        val first = Robolectric.buildActivity(ImageAIActivity::class.java, intent).setup()
        val vm = viewModelOf(first.get())
        idleUntil { vm.imageAIModel != null }
        takePhotos(first.get(), vm.getStorePositions()!!.first(), "IC-BEV", "Beverages", byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()) + " EAN 3850000000017 ".toByteArray())
        first.get().findViewById<View>(com.brabetix.imageai.R.id.clear_all_button).performClick()
        // Waits until the clear-all confirmation has been added to the fragment manager.
        idleUntil { first.get().supportFragmentManager.fragments.any { it is NewTwoButtonDialog } }
        // Pause, save state into the bundle, then stop: the bundle is what the rebuilt activity
        // below receives.
        val saved = Bundle().also { first.pause().saveInstanceState(it).stop() }

        // the screen rebuilt from its saved state shows no Clear all whose tap would clear nothing
        val second = Robolectric.buildActivity(ImageAIActivity::class.java, intent).setup(saved).get()
        idleUntil { viewModelOf(second).imageAIModel != null }
        assertTrue(second.supportFragmentManager.fragments.none { it is NewTwoButtonDialog })
    }

    /** Opens a new shelf scan from the visit's activities, as Ana does. */
    private fun openShelfScan(): ImageAIActivity {
        // Ana checks in at the shop (her fix is about 33 m from it), then taps the visit's "more activities" button
        val app = RuntimeEnvironment.getApplication()
        // Sets the device's position before the check-in tap below.
        Start.standAt(43.5084, 16.4402, 0)
        // Starts work time and blocks on it, so it is running before the check-in.
        KoinJavaComponent.get<WorktimeModel>(WorktimeModel::class.java).startWorktime(Date(), "0").blockingAwait()
        val visit = Robolectric.buildActivity(PlaceVisitActivity::class.java,
            Intent(app, PlaceVisitActivity::class.java).putExtra("LokacijaId", "L-CORNER")).setup().get()
        visit.findViewById<View>(R.id.newCheckInButton).performClick()
        // The check-out layout becoming visible is taken as the check-in having gone through.
        idleUntil { visit.findViewById<View>(R.id.checkOutLayout).visibility == View.VISIBLE }
        val screen = visit.window.decorView
        // The more-activities tile is found by its tag, laying out the decor view on each pass so
        // that its lists get real rows.
        idleUntil {
            laidOut(screen)
            screen.findViewWithTag<View>(DogadjajTypeEnum.showMore.toString()) != null
        }
        screen.findViewWithTag<View>(DogadjajTypeEnum.showMore.toString()).performClick()
        idleUntil { shadowOf(visit).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded intent, so it is read once and built into the
        // feed screen.
        val feedNew = Robolectric.buildActivity(FeedNewActivity::class.java, shadowOf(visit).nextStartedActivity).setup().get()
        val rows = feedNew.findViewById<RecyclerView>(R.id.rv_activities)
        idleUntil {
            laidOut(rows)
            rows.childCount > 0
        }
        // the list offers the company's retail audit too
        assertTrue((0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.tv_activity_name).text == "Shelf prices" })
        // single() fails unless exactly one row carries the image_ai label.
        val shelfScan = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_activity_name).text == feedNew.getString(com.brabetix.core.R.string.image_ai) }
        shelfScan.findViewById<View>(R.id.rl_new_activity).performClick()
        idleUntil { shadowOf(feedNew).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(feedNew).nextStartedActivityForResult.intent
        // The started intent must carry the place and the RealTime scan type; the scan screen is
        // then built from it.
        assertEquals("L-CORNER RealTime", intent.getStringExtra("LokacijaId") + " " + intent.getStringExtra("shelf_scan_type"))
        return Robolectric.buildActivity(ImageAIActivity::class.java, intent).setup().get()
    }

    /**
     * What the photo screen hands back to step one (its photos are in the Foto table and on disk), as the fragment
     * receives it; step one then starts the analysis worker, which the test waits for.
     */
    private fun takePhotos(activity: ImageAIActivity, position: ImageAIModel.StorePositionModel, categoryId: String, category: String, content: ByteArray) {
        // The one random UUID is the Foto id, the file name and the MultiPhotoData id, which ties
        // the row, the file and the result together.
        val id = UUID.randomUUID().toString()
        // Writes content as given, under a .jpg name whatever it holds.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "$id.jpg").apply { writeBytes(content) }
        db.saveFoto(null, Foto().apply {
            init()
            this.id = id
            filePath = file.path
            // Photo and thumbnail paths both point at the one file written above.
            thumbFilePath = file.path
            entryType = Foto.EntryType.imageAI
        })
        val sessionId = position.imageSessionId!!
        val stepOne = activity.supportFragmentManager.fragments.filterIsInstance<ImageAIFragmentStepOne>().single()
        // Has step one start the photo screen so that a request for a result is recorded; that
        // request is answered below instead of running the photo screen.
        stepOne.navigateToMultiplePhotoTakingActivity(sessionId)
        val request = shadowOf(activity).nextStartedActivityForResult
        val result = Intent()
            .putParcelableArrayListExtra("brabetix_multi_photo_list", arrayListOf(MultiPhotoData(id, 1, file.path, 0.0)))
            .putExtra("selection_items_intent", SelectionItem(categoryId, category))
            .putExtra("image_session_id", sessionId)
        // Delivers the result to the activity as if the photo screen had finished with RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        val work = WorkManager.getInstance(activity)
        // The session id doubles as the WorkManager request id; UUID.fromString throws if it is
        // not a UUID.
        idleUntil { work.getWorkInfoById(UUID.fromString(sessionId)).get()?.state?.isFinished == true }
        // The status is set after the work finishes, hence a second wait for either end state.
        idleUntil { position.status == StorePositionStatus.SUCCEEDED || position.status == StorePositionStatus.FAILED_RETAKE_PHOTOS }
    }

    private fun viewModelOf(activity: ImageAIActivity): ImageAIViewModel {
        // Reads the backing field of the activity's by-lazy property viewModel, so the test gets
        // the activity's own instance; renaming that property breaks this lookup.
        val field = ImageAIActivity::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
        return (field.get(activity) as Lazy<*>).value as ImageAIViewModel
    }

    /** A view laid out on a phone's screen (as FormsJobTest lays out its views). */
    private fun laidOut(view: View) {
        // Exactly 1080 by 2000 pixels, so layout gives children real sizes and isShown and child
        // counts become meaningful.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 2000)
    }

    private fun await(job: Job) = idleUntil { job.isCompleted }

    private fun idleUntil(done: () -> Boolean) {
        // The loop runs at least once; it idles before and after each 50 ms sleep so that work
        // posted from other threads during the sleep has run before done is checked, and after 30
        // s the final assertTrue fails.
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < deadline)
        assertTrue(done())
    }
}
