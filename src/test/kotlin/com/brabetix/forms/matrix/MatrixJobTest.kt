package com.brabetix.forms.matrix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.ui.single_select.SingleSelectSearchActivity
import com.brabetix.forms.FormsActivity
import com.brabetix.forms.FormsViewModel
import com.brabetix.forms.R
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.matrix.summary.MatrixSummaryActivity
import com.brabetix.forms.visibility.FormsVisibilityActivity
import com.brabetix.start.Start
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import server.standin.StandInServer

/**
 * The stand-in's "Cooler check" form (its seed file): the matrix question QC-1 over the group G-COOLERS, whose rows are
 * the coolers FF-DOOR, FF-OPEN and FF-COUNTER and whose columns are QC-FACINGS (number), QC-CLEAN (yes/no) and QC-TEMP
 * (select); matrix questions are on by the company's MatrixQuestionEnabled setting. The form is shown only at places
 * tagged Wholesale (Plaza Foods, not Corner Market) to reps of a region containing "north" (Ana); "Key account review"
 * only to Max, "Southern promo" only to the South Region; "Shelf check" and "Store audit" to everyone everywhere.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs on the JDK's own provider
class MatrixJobTest {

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

    @Before
    fun setUp() {
        Start.signedIn()
        // the templates come from the stand-in's FormService as the sync fetches them
        runBlocking { GlobalContext.get().get<IDataRouter>().getFormsTemplate() }
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    @Test
    @Config(qualifiers = "w1000dp-h800dp") // a tablet: every column of the table is on screen
    fun aFilledMatrixShowsItsAnsweredRowsInTheSummaryAndGoesOutCellByCell() {
        val form = start(FormsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormsActivity::class.java)
            .putExtra("LokacijaId", "L-PLAZA").putExtra("form_template_id", "FT-COOLER").putExtra("form_template_name", "Cooler check"))
        form.findViewById<View>(R.id.matrixQuestion).performClick()
        val opened = shadowOf(form).nextStartedActivityForResult

        val matrix = start(MatrixActivity::class.java, opened.intent)
        // the rows are the coolers, top to bottom; the table is redrawn after each answer
        (cells(matrix, R.id.etAnswerNumeric)[0] as EditText).apply { requestFocus(); setText("6"); clearFocus() }
        idle()
        (cells(matrix, R.id.yesCheckbox)[0] as CheckBox).isChecked = true
        idle()
        cells(matrix, R.id.selectQuestion)[2].performClick()
        val choose = shadowOf(matrix).nextStartedActivityForResult
        val chooser = start(SingleSelectSearchActivity::class.java, choose.intent)
        val options = chooser.findViewById<RecyclerView>(com.brabetix.core.R.id.rv_selection_items)
        (0 until options.childCount).map { options.getChildAt(it) }.first { "Warm" in texts(it) }.performClick()
        idle()
        shadowOf(matrix).receiveResult(choose.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idle()
        assertEquals("2 / 3", matrix.findViewById<TextView>(R.id.tvSummaryMatrixNumbers).text.toString())

        matrix.findViewById<View>(R.id.ivSummaryArrow).performClick()
        val summary = start(MatrixSummaryActivity::class.java, shadowOf(matrix).nextStartedActivityForResult.intent)
        assertEquals("2 / 3", summary.findViewById<TextView>(R.id.tvItemAnsweredCount).text.toString())
        // only the answered rows, each with its count of answered columns
        val shown = texts(summary.findViewById(R.id.matrixLayout))
        assertEquals(listOf("Facings", "Clean", "Temperature", "Door cooler", "2/3", "Counter fridge", "1/3"),
            shown.filter { it in setOf("Facings", "Clean", "Temperature", "Door cooler", "Open cooler", "Counter fridge") || it.matches(Regex("\\d/3")) })
        summary.onBackPressedDispatcher.onBackPressed()

        matrix.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(matrix).resultCode)
        shadowOf(form).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(matrix).resultIntent)
        // the list is diffed off the main thread before the row is drawn again
        waitFor { form.findViewById<TextView>(R.id.tvMatrixQuestionValue).text.toString().takeIf { it == "2 / 3" } }

        form.viewModel.saveForm()
        val sent = waitFor { server.formSubmissions().values.firstOrNull { it.toString().contains("FT-COOLER") } }
        val matrixCells = sent.getAsJsonArray("Answers").map { it.asJsonObject }.filter { it["MatrixGroupId"]?.takeIf { m -> !m.isJsonNull }?.asString == "G-COOLERS" }
            .associate { (it["RowItemId"].asString + "/" + it["QuestionId"].asString) to it["Value"]?.takeIf { v -> !v.isJsonNull }?.asString }
        assertEquals(sent.toString(), 9, matrixCells.size)
        assertEquals(mapOf("FF-DOOR/QC-FACINGS" to "6", "FF-DOOR/QC-CLEAN" to "true", "FF-COUNTER/QC-TEMP" to "OPT-WARM"), matrixCells.filterValues { it != null })
    }

    private fun openCoolerCheck(submissionId: String): FormsViewModel =
        GlobalContext.get().get<FormsViewModel> { parametersOf(SavedStateHandle()) }.apply { start("FT-COOLER", "L-PLAZA", checkFormSubmissionId(submissionId)); idle() } // as FormsActivity starts it

    private fun openCoolers(submissionId: String, isDraft: Boolean): MatrixViewModel =
        GlobalContext.get().get<MatrixViewModel>().apply { start("FT-COOLER", submissionId, "L-PLAZA", "G-COOLERS", isDraft, false, false); idle() }

    @Test
    fun aMatrixLeftInADraftComesBackWithItsCellsAndItsCount() {
        val form = openCoolerCheck("")
        val submissionId = form.currentFormSubmissionId
        openCoolers(submissionId, isDraft = false).apply {
            setNumericValueToQuestion("QC-FACINGS", "FF-OPEN", "4")
            setNumericValueToQuestion("QC-FACINGS", "FF-COUNTER", "2")
            setNumericValueToQuestion("QC-FACINGS", "FF-COUNTER", "") // cleared again: the row counts as unanswered
            saveDraftFormSubmission()
        }
        form.setMatrixValue("QC-1", 1)
        form.checkDraftState()

        val again = openCoolerCheck(submissionId)
        assertEquals("1", (again.formQuestions.value!!.first { it.questionId == "QC-1" } as FormQuestionItem.MatrixQuestionType).rowsAnswered)
        val (rows, _, cells) = openCoolers(submissionId, isDraft = true).questionsObservableMatrix.value!!
        assertEquals(listOf(0, 1, 0), rows.map { it.rowQuestionCount })
        assertEquals(listOf("", "4", ""), cells.map { row -> row.first { it.questionId == "QC-FACINGS" }.questionValue })
    }

    @Test
    fun withoutTheCompanysMatrixSettingTheFormShowsNeitherTheMatrixNorItsColumns() {
        val db = DbHandler.getDbHandler()
        @Suppress("UNCHECKED_CAST")
        val settings = db.getAppDictionary("keyValues") as HashMap<String, String>
        settings.remove("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Feature\\MatrixQuestionEnabled")
        db.setAppDictionary(db.database, "keyValues", Gson().toJson(settings))
        ConfigHelper.getInstance().invalidate()

        val form = openCoolerCheck("")
        assertEquals(listOf("QC-2"), form.formQuestions.value!!.map { it.questionId }.filter { it.startsWith("QC") })
    }

    private fun <T> waitFor(value: () -> T?): T {
        for (i in 0 until 200) {
            value()?.let { return it }
            Thread.sleep(50)
            idle()
        }
        throw AssertionError("not reached")
    }

    /** The views with that id in the matrix's cells, in the order of the rows. */
    private fun cells(matrix: Activity, id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (view.id == id && view.isShown) found.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(matrix.findViewById(R.id.matrixLayout))
        return found
    }

    /** The texts shown under a view, in screen order. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun visibleForms(placeId: String): List<View> {
        val list = start(FormsVisibilityActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormsVisibilityActivity::class.java)
            .putExtra("LokacijaId", placeId))
        val rows = list.findViewById<RecyclerView>(R.id.rvFormTemplateVisibility)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    private fun formName(row: View) = row.findViewById<TextView>(R.id.tvFormTemplateName).text.toString()

    @Test
    fun aPlaceListsTheFormsItsTagsTheRepAndHisAttributesAllowAndMarksItsDraft() {
        // Ana's attributes (her region), as the app's sync fetches them
        runBlocking { GlobalContext.get().get<IDataRouter>().getUserAttributes() }
        assertEquals(listOf("Shelf check", "Store audit", "Cooler check"), visibleForms("L-PLAZA").map(::formName))
        assertEquals(listOf("Shelf check", "Store audit"), visibleForms("L-CORNER").map(::formName))

        // a form begun at Corner Market and left: a draft
        val begun = Robolectric.buildActivity(FormsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormsActivity::class.java)
            .putExtra("LokacijaId", "L-CORNER").putExtra("form_template_id", "FT-SHELF").putExtra("form_template_name", "Shelf check")).setup()
        idle()
        begun.get().viewModel.setNumericValueToQuestion("Q-2", "7")
        begun.pause().stop()

        val row = visibleForms("L-CORNER").first { formName(it) == "Shelf check" }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.draft).visibility)
        row.performClick()
        val opened = shadowOf(row.context as Activity).nextStartedActivityForResult.intent
        assertEquals(FormsActivity::class.java.name, opened.component!!.className)
        assertEquals(true, opened.getBooleanExtra("form_draft_flow", false))
        assertEquals(begun.get().viewModel.currentFormSubmissionId, opened.getStringExtra("form_submission_id"))
    }
}
