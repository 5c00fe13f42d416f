package com.brabetix.forms
import android.Manifest
import android.os.Looper
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brabetix.android.ui.client.feed.FeedNewActivity
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.ui.SigningActivity
import com.brabetix.core.ui.image_recognition.BrabetixPhotoTakingActivity
import com.brabetix.core.ui.image_recognition.ImageRecognitionExplanationActivity
import com.brabetix.core.ui.multi_select.MultipleSelectionSearchActivity
import com.brabetix.core.ui.productcategory.ProductCategoryActivity
import com.brabetix.core.ui.productcategory.local.IProductCategoryLocalSource
import com.brabetix.core.ui.single_select.SingleSelectSearchActivity
import com.brabetix.core.util.BarcodeScannerFormsActivity
import com.brabetix.core.util.GuidUtil
import com.brabetix.forms.question_types.DateQuestion
import com.brabetix.forms.question_types.MultiSelectQuestion
import com.brabetix.forms.question_types.ProductQuestion
import com.brabetix.forms.question_types.SelectQuestion
import com.brabetix.forms.question_types.SignatureQuestion
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.router.IDataRouter
import com.brabetix.forms.data.FormsRepository
import com.brabetix.start.Start
import com.brabetix.android.R as AppR
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import server.standin.StandInServer

/**
 * Filling the stand-in's "Shelf check" form at a client (its seed file): Q-1 yes/no, Q-2 numeric and Q-3 select are mandatory;
 * Q-3's option OPT-PROMO opens the group holding the mandatory text Q-4; Q-5 is an optional comment. Its "Store audit" form
 * holds one question of each type (A-1 to A-11; autofill); the company has its reps sign forms.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs on the JDK's own provider
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo and the signature are drawn, compressed and saved for real; one sandbox for the class (the native library loads once)
class FormsJobTest {

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StandInServer.start()
            server.setDefault("potpisPrikaz", "{Anketa}")   // the company has its reps sign forms
            server.setSyncCallsPerMinute(200)   // each test signs in anew (a first read of nine packages): faster than a rep does
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StandInServer.stop()
        }
    }

    private lateinit var repository: FormsRepository
    private lateinit var db: SpDbHelper

    @Before
    fun setUp() {
        db = Start.signedIn()
        // the device has a fix, as the location service reports it: a submission is stamped with it
        Start.standAt(43.5081, 16.4402, 10_000)
        repository = GlobalContext.get().get()
        // the templates come from the stand-in's FormService as the sync fetches them
        runBlocking { GlobalContext.get().get<IDataRouter>().getFormsTemplate() }
        assertNotNull(repository.getFormTemplate("FT-SHELF"))
        assertNotNull(repository.getFormTemplate("FT-AUDIT"))
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    private fun openForm(submissionId: String = "", template: String = "FT-SHELF", place: String = "L-CORNER"): FormsViewModel =
        GlobalContext.get().get<FormsViewModel> { parametersOf(SavedStateHandle()) }.apply {
            start(template, place, checkFormSubmissionId(submissionId))   // as the screen does: a new form gets a new id
            waitFor<Any> { formQuestions.value }   // a form with autofill questions first asks the server for the place's last answers
        }

    private fun FormsViewModel.question(id: String) = formQuestions.value!!.first { it.questionId == id }

    private fun FormsViewModel.answerAllMandatory() {
        setYesNoValueToQuestion("Q-1", "true")
        setNumericValueToQuestion("Q-2", "12")
        setSelectedValues("Q-3", "OPT-NOPROMO")
    }

    /**
     * From the visit: Ana checks in at Corner Market and taps its form button; the list offers the company's forms in
     * their order, and "Shelf check" opens the form, filled on its screen and sent.
     */
    @Test
    fun aFormFromTheVisitsFormButtonIsFilledAndReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<WorktimeModel>().startWorktime(Date(), "0").blockingAwait()
        val visit = Robolectric.buildActivity(PlaceVisitActivity::class.java, Intent(app, PlaceVisitActivity::class.java).putExtra("LokacijaId", "L-CORNER")).setup().get()
        visit.findViewById<View>(AppR.id.newCheckInButton).performClick()
        await { visit.findViewById<View>(AppR.id.checkOutLayout).takeIf { it.visibility == View.VISIBLE } }
        await { laidOut(visit.window.decorView).findViewWithTag<View>(DogadjajTypeEnum.anketa.toString()) }.performClick()
        val list = Robolectric.buildActivity(FeedNewActivity::class.java, await { shadowOf(visit).nextStartedActivity }).setup().get()
        val rows = list.findViewById<RecyclerView>(AppR.id.rv_activities)
        await { laidOut(rows).takeIf { it.childCount > 0 } }
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(AppR.id.tv_activity_name).text.toString() }
        assertEquals(listOf("Shelf check", "Cooler check", "Key account review", "Store audit", "Southern promo"), names)

        rows.getChildAt(0).findViewById<View>(AppR.id.rl_new_activity).performClick()
        val forms = Robolectric.buildActivity(FormsActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        forms.viewModel.answerAllMandatory()
        type(row(forms, "Q-5"), "Two facings blocked by a display")
        shadowOf(forms).clickMenuItem(FormsActivity.SUBMIT)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).window!!.decorView.findText(forms.getString(com.brabetix.core.R.string.submit_form)).performClick()

        val sent = await { server.formSubmissions()[forms.viewModel.currentFormSubmissionId] }
        val answers = sent.getAsJsonArray("Answers").associate { it.asJsonObject.let { a -> a["QuestionId"].asString to a["Value"]?.takeIf { v -> !v.isJsonNull }?.asString } }
        assertEquals("FT-SHELF", sent["TemplateId"].asString)
        assertEquals("12", answers["Q-2"])
        assertEquals("OPT-NOPROMO", answers["Q-3"])
        assertEquals("Two facings blocked by a display", answers["Q-5"])
        assertEquals("L-CORNER", sent.getAsJsonObject("Place")["_id"].asString)
        assertEquals(43.5081, sent.getAsJsonObject("Gps")["Latitude"].asDouble, 1e-9)
    }

    /** A view laid out on a phone's screen. */
    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    private fun <T> waitFor(value: () -> T?): T {
        for (i in 0 until 200) {
            value()?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("not reached")
    }

    @Test
    fun anEmptyMandatoryQuestionBlocksTheSubmit() {
        val form = openForm()
        form.setYesNoValueToQuestion("Q-1", "true")
        form.setSelectedValues("Q-3", "OPT-NOPROMO")

        form.saveForm()

        assertEquals(true, form.emptyMandatoryQuestions.value)
        assertNull(form.submitFormToast.value)
    }

    @Test
    fun aLoneDecimalSeparatorInAMandatoryNumberCountsAsEmpty() {
        val form = openForm()
        form.answerAllMandatory()
        form.setNumericValueToQuestion("Q-2", ",")

        form.saveForm()

        assertEquals(true, form.emptyMandatoryQuestions.value)
    }

    @Test
    fun theTriggerOptionShowsItsGroupAndClearingItHidesIt() {
        val form = openForm()
        assertFalse(form.question("Q-4").visibleBranchedQuestion == true)

        form.setSelectedValues("Q-3", "OPT-PROMO")
        assertTrue(form.question("Q-4").visibleBranchedQuestion == true)

        form.setSelectedValues("Q-3", "")
        assertFalse(form.question("Q-4").visibleBranchedQuestion == true)
    }

    @Test
    fun aMandatoryQuestionCountsOnlyWhileItsBranchIsShown() {
        val form = openForm()
        form.answerAllMandatory()
        form.setSelectedValues("Q-3", "OPT-PROMO")

        form.saveForm()
        assertEquals(true, form.emptyMandatoryQuestions.value)

        form.setSelectedValues("Q-3", "OPT-NOPROMO")
        form.saveForm()
        assertEquals(true, form.submitFormToast.value)
    }

    @Test
    fun aDraftIsKeptAndComesBackWithItsAnswers() {
        val form = openForm()
        form.setNumericValueToQuestion("Q-2", "7")
        form.checkDraftState()
        val draft = repository.getDraftFormSubmission("FT-SHELF", "L-CORNER")
        assertNotNull(draft)

        val reopened = openForm(draft!!.id)
        assertEquals("7", reopened.question("Q-2").questionValue)
    }

    @Test
    fun onlyTheAutofillQuestionsTakeThePlacesLastAnswers() {
        val first = openForm(template = "FT-AUDIT", place = "L-PLAZA")
        assertTrue(first.formQuestions.value!!.none { it.questionType == FormQuestionType.AUTOFILL })   // nothing sent here yet
        first.setDateValue("A-2", Date())
        first.setTextValueToQuestion("A-3", "Adriatic Freight")
        first.setNumericValueToQuestion("A-4", "40")
        first.setSelectedValues("A-6", "OPT-END")
        first.saveForm()
        val sent = waitFor { server.formSubmissions()[first.currentFormSubmissionId] }

        val next = openForm(template = "FT-AUDIT", place = "L-PLAZA")

        assertEquals("Adriatic Freight", next.question("A-3").questionValue)
        assertEquals("OPT-END", next.question("A-6").questionValue)
        assertEquals("", next.question("A-4").questionValue)
        assertEquals("", next.question("A-2").questionValue)
        val note = next.formQuestions.value!!.single { it.questionType == FormQuestionType.AUTOFILL }
        assertTrue(note.questionName.contains(sent.getAsJsonObject("User")["Name"].asString))
    }

    @Test
    fun aSentFormIsEditedFromItsReadOnlyViewAndSentAgainUnderItsIds() {
        val first = openForm()
        first.answerAllMandatory()
        first.setTextValueToQuestion("Q-5", "Two facings blocked by a display")
        first.saveForm()
        val id = first.currentFormSubmissionId
        val answerIds = waitFor { server.formSubmissions()[id] }.getAsJsonArray("Answers").associate { it.asJsonObject.let { a -> a["QuestionId"].asString to a["Id"].asString } }

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()   // the screen listing the sent form
        GlobalContext.get().get<IDataRouter>().openFormSubmission(caller, id, false, true, false)
        val view = Robolectric.buildActivity(FormsActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        shadowOf(view).clickMenuItem(FormsActivity.EDIT)
        val edit = Robolectric.buildActivity(FormsActivity::class.java, shadowOf(view).nextStartedActivity).setup().get()
        type(row(edit, "Q-5"), "Display removed")
        shadowOf(edit).clickMenuItem(FormsActivity.SUBMIT)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).window!!.decorView.findText(edit.getString(com.brabetix.core.R.string.submit_form)).performClick()

        val edited = await { server.formSubmissions()[id]?.takeIf { it.toString().contains("Display removed") } }
        assertEquals(answerIds, edited.getAsJsonArray("Answers").associate { it.asJsonObject.let { a -> a["QuestionId"].asString to a["Id"].asString } })
        assertTrue(view.isFinishing)
    }

    /**
     * The "Store audit" form at a checked-in visit, each question answered on the screen it opens: the date picker,
     * the single and multiple choice lists, the product search, the barcode scanner (the camera can't scan here: its
     * result is handed back as the scanner returns it), the camera, the shelf photos' product categories and the
     * signature pad; then submitted, its photos and signature uploaded by the app's sync.
     */
    @Test
    fun eachQuestionTypeIsAnsweredOnItsScreenAndSent() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        Obilazak("L-CORNER").apply { datumVrijemePoc = Date() }.save(db)
        val forms = Robolectric.buildActivity(FormsActivity::class.java, Intent(app, FormsActivity::class.java)
            .putExtra("form_template_id", "FT-AUDIT").putExtra("form_template_name", "Store audit").putExtra("LokacijaId", "L-CORNER"))
            .setup().get()

        row(forms, "A-2").find(DateQuestion::class.java).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, Calendar.DECEMBER, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        type(row(forms, "A-3"), "Adriatic Freight")
        type(row(forms, "A-4"), "40")
        forms.viewModel.setYesNoValueToQuestion("A-5", "true")

        row(forms, "A-6").find(SelectQuestion::class.java).performClick()
        onScreen(forms, SingleSelectSearchActivity::class.java) { tapRow(it, "Floor stand") }

        row(forms, "A-7").find(MultiSelectQuestion::class.java).performClick()
        onScreen(forms, MultipleSelectionSearchActivity::class.java) {
            tapRow(it, "Northwind")
            tapRow(it, "Private label")
            it.onBackPressedDispatcher.onBackPressed()
        }

        row(forms, "A-8").find(ProductQuestion::class.java).performClick()
        onScreen(forms, SingleSelectSearchActivity::class.java) {
            it.findViewById<SearchView>(com.brabetix.core.R.id.searchItems).setQuery("juice", false)
            tapRow(it, "Orange juice 1 l")
        }

        row(forms, "A-9").itemView.findViewById<View>(R.id.barcodeIcon).performClick()
        val scan = shadowOf(forms).nextStartedActivityForResult
        assertEquals(BarcodeScannerFormsActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(forms).receiveResult(scan.intent, Activity.RESULT_OK,
            CaptureManager.resultIntent(BarcodeResult(Result("3850000000024", null, null, BarcodeFormat.EAN_13), null), null))

        row(forms, "A-10").itemView.findViewById<View>(R.id.takePhotoButton).performClick()
        val capture = await { shadowOf(forms).nextStartedActivityForResult }.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        forms.contentResolver.openOutputStream(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { jpeg(it) }
        shadowOf(forms).receiveResult(capture, Activity.RESULT_OK, null)
        val photoId = await { forms.viewModel.question("A-10").questionValue.ifEmpty { null } }

        // the shelf photos for image recognition: the camera screen (CameraX, which can't run here) saves each picture it
        // takes as the app's photo and returns them; the product categories are then picked from the ones downloaded
        await { Start.networkUp(); GlobalContext.get().get<IProductCategoryLocalSource>().getProductCategoriesLocal().ifEmpty { null } }
        row(forms, "A-11").itemView.findViewById<View>(R.id.takePhotoButton).performClick()
        val camera = shadowOf(forms).nextStartedActivityForResult
        assertEquals(BrabetixPhotoTakingActivity::class.java.name, camera.intent.component!!.className)
        val shot = File(forms.cacheDir, "display.jpg").apply { outputStream().use { jpeg(it) } }
        val shelf = PhotoModel().saveMultiPhoto(Uri.fromFile(shot).toString(), GuidUtil.newId(), false, true)!!
        shadowOf(forms).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("brabetix_multi_photo_ir", true)
            .putParcelableArrayListExtra("brabetix_multi_photo_list", arrayListOf(MultiPhotoData(shelf.id, 1, shelf.filePath))))
        onScreen(forms, ProductCategoryActivity::class.java) {
            val beverages = await { it.findViewById<View>(com.brabetix.core.R.id.rvProductCategories).findTextOrNull("Beverages") }
            (beverages.parent as View).findAll(CheckBox::class.java).single().performClick()
            it.findViewById<View>(com.brabetix.core.R.id.btnConfirm).performClick()
        }

        row(forms, "999").find(SignatureQuestion::class.java).performClick()
        onScreen(forms, SigningActivity::class.java) {
            val pad = it.findViewById<View>(com.brabetix.core.R.id.fragmentPaint)   // the pad (the fragment tag gives it its id)
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 220f)) {
                pad.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 40f, 0))
            }
            it.findViewById<View>(com.brabetix.core.R.id.signatureOK).performClick()
        }
        val signature = await { repository.getSignaturePhoto(forms.viewModel.currentFormSubmissionId) }

        shadowOf(forms).clickMenuItem(FormsActivity.SUBMIT)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).window!!.decorView.findText(forms.getString(com.brabetix.core.R.string.submit_form)).performClick()
        idle()

        val sent = await { server.formSubmissions()[forms.viewModel.currentFormSubmissionId] }
        val answers = sent.getAsJsonArray("Answers").associate { it.asJsonObject.let { a -> a["QuestionId"].asString to a } }
        fun value(id: String) = answers[id]!!["Value"].let { if (it.isJsonNull) null else it.asString }
        assertTrue(value("A-2")!!.startsWith("2026-12-01"))
        assertEquals("Adriatic Freight", value("A-3"))
        assertEquals("40", value("A-4"))
        assertEquals("OPT-FLOOR", value("A-6"))
        assertEquals(listOf("OPT-NW", "OPT-PL"), answers["A-7"]!!.getAsJsonArray("Values").map { it.asString })
        assertEquals("PR-2", value("A-8"))
        assertEquals("Orange juice 1 l", answers["A-8"]!!.getAsJsonObject("ProductData")["Name"].asString)
        assertEquals("3850000000024", value("A-9"))
        assertEquals(photoId, value("A-10"))
        val shelfPhotos = answers["A-11"]!!.getAsJsonObject("MultiphotoValue")
        assertEquals(listOf(shelf.id), shelfPhotos.getAsJsonArray("Answer").map { it.asJsonObject["Id"].asString })
        assertEquals(listOf("IC-BEV"), shelfPhotos.getAsJsonArray("Categories").map { it.asJsonObject["Id"].asString })
        assertEquals(signature.id, sent["SignatureUri"].asString)
        // the app's sync uploads the photo and the signature
        for (id in listOf(photoId, shelf.id, signature.id)) {
            await { synchronized(server.received) { server.received.firstOrNull { r -> r.startsWith("PUT ") && r.endsWith("/$id.jpg") } } }
        }
    }

    /** The shelf photos' image recognition explanation keeps the page it shows when its screen is recreated (turned). */
    @Test
    fun theImageRecognitionExplanationShowsTheSamePageAfterItsScreenIsRecreated() {
        val app = RuntimeEnvironment.getApplication()
        val forms = Robolectric.buildActivity(FormsActivity::class.java, Intent(app, FormsActivity::class.java)
            .putExtra("form_template_id", "FT-AUDIT").putExtra("form_template_name", "Store audit").putExtra("LokacijaId", "L-CORNER"))
            .setup().get()
        row(forms, "A-11").itemView.findViewById<View>(R.id.imageRecognitionBackground).performClick()
        val explanation = Robolectric.buildActivity(ImageRecognitionExplanationActivity::class.java, shadowOf(forms).nextStartedActivity).setup()
        explanation.get().findViewById<ViewPager2>(com.brabetix.core.R.id.vpImageRecognition).setCurrentItem(2, false)
        idle()
        explanation.recreate()
        idle()
        assertNotNull(explanation.get().window.decorView.findTextOrNull(app.getString(com.brabetix.core.R.string.image_recognition_title3)))
    }

    /** A picture as a camera writes it. */
    private fun jpeg(out: java.io.OutputStream) =
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366AA.toInt()) }.compress(Bitmap.CompressFormat.JPEG, 90, out)

    /** The row the form's list shows for a question, laid out on the screen. */
    private fun row(forms: FormsActivity, questionId: String): RecyclerView.ViewHolder {
        val list = forms.findViewById<RecyclerView>(R.id.rvFormQuestions)
        return await {
            val position = forms.viewModel.formQuestions.value?.indexOfFirst { it.questionId == questionId } ?: -1
            if (position >= 0 && list.adapter!!.itemCount > position) list.scrollToPosition(position)
            idle()
            list.findViewHolderForAdapterPosition(position)
        }
    }

    /** Text typed into a question's field; the field reports it as the focus leaves. */
    private fun type(row: RecyclerView.ViewHolder, text: String) = row.find(EditText::class.java).apply {
        requestFocus()
        setText(text)
        clearFocus()
    }

    /** The screen the form started for a result, run from its intent; what it returns goes back to the form. */
    private fun <T : Activity> onScreen(forms: FormsActivity, type: Class<T>, use: (T) -> Unit) {
        val started = shadowOf(forms).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        idle()
        use(screen)
        await { screen.isFinishing.takeIf { it } }
        shadowOf(forms).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /** A tap on the list row of a selection screen that shows the text. */
    private fun tapRow(screen: Activity, text: String) {
        val list = screen.findViewById<RecyclerView>(com.brabetix.core.R.id.rv_selection_items)
        var target: View = await { list.findTextOrNull(text) }
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        idle()
    }

    private fun <T : View> RecyclerView.ViewHolder.find(type: Class<T>): T = itemView.findAll(type).first()

    private fun <T : View> View.findAll(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
            (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).findAll(type) } else emptyList())

    private fun View.findTextOrNull(text: String): View? = findAll(TextView::class.java).firstOrNull { it.text.toString().contains(text) && it.isShown }

    private fun View.findText(text: String): View = findTextOrNull(text)!!

    private fun idle() = ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)

    /** Waits for a value from the app's own threads (its network calls and sync work within 30 s). */
    private fun <T> await(value: () -> T?): T {
        for (i in 0 until 600) {
            value()?.let { return it }
            Thread.sleep(50)
            idle()
        }
        throw AssertionError("not reached")
    }
}
