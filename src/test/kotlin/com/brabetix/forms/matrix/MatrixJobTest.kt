package com.brabetix.forms.matrix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.router.IDataRouter
import com.brabetix.forms.FormsActivity
import com.brabetix.forms.R
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.matrix.summary.MatrixSummaryActivity
import com.brabetix.forms.visibility.FormsVisibilityActivity
import com.brabetix.start.Start
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import server.standin.StandInServer

/**
 * The stand-in's "Cooler check" form (its seed file): the matrix question QC-1 over the group G-COOLERS, whose rows are
 * the coolers FF-DOOR, FF-OPEN and FF-COUNTER and whose columns are QC-FACINGS (number), QC-CLEAN (yes/no) and QC-TEMP
 * (select); matrix questions are on by the company's MatrixQuestionEnabled setting. The form is shown only at places
 * tagged Wholesale (Plaza Foods, not Corner Market); "Key account review" only to Max.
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
    fun aFilledMatrixShowsItsAnsweredRowsInTheSummaryAndGoesOutCellByCell() {
        val form = start(FormsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormsActivity::class.java)
            .putExtra("LokacijaId", "L-PLAZA").putExtra("form_template_id", "FT-COOLER").putExtra("form_template_name", "Cooler check"))
        form.findViewById<View>(R.id.matrixQuestion).performClick()
        val opened = shadowOf(form).nextStartedActivityForResult

        val matrix = start(MatrixActivity::class.java, opened.intent)
        val cells = ViewModelProvider(matrix)[MatrixViewModel::class.java]
        // what the table's cells hand on as the rep fills them
        cells.setNumericValueToQuestion("QC-FACINGS", "FF-DOOR", "6")
        cells.setYesNoValueToQuestion("QC-CLEAN", "FF-DOOR", "true")
        cells.setSelectedValues("QC-TEMP", "OPT-WARM", "FF-COUNTER")
        assertEquals("2 / 3", matrix.findViewById<TextView>(R.id.tvSummaryMatrixNumbers).text.toString())

        matrix.findViewById<View>(R.id.ivSummaryArrow).performClick()
        val summary = start(MatrixSummaryActivity::class.java, shadowOf(matrix).nextStartedActivityForResult.intent)
        assertEquals("2 / 3", summary.findViewById<TextView>(R.id.tvItemAnsweredCount).text.toString())
        val (rows, columns, _) = ViewModelProvider(summary)[MatrixViewModel::class.java].questionsObservableMatrix.value!!
        assertEquals(listOf("Door cooler" to 2, "Counter fridge" to 1), rows.map { it.rowTitle to it.rowQuestionCount })
        assertEquals(listOf("Facings", "Clean", "Temperature"), columns)
        summary.onBackPressedDispatcher.onBackPressed()

        matrix.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(matrix).resultCode)
        shadowOf(form).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(matrix).resultIntent)
        val question = form.viewModel.formQuestions.value!!.first { it.questionId == "QC-1" } as FormQuestionItem.MatrixQuestionType
        assertEquals("2", question.rowsAnswered)

        form.viewModel.saveForm()
        val sent = waitFor { server.formSubmissions().values.firstOrNull { it.toString().contains("FT-COOLER") } }
        val matrixCells = sent.getAsJsonArray("Answers").map { it.asJsonObject }.filter { it["MatrixGroupId"]?.takeIf { m -> !m.isJsonNull }?.asString == "G-COOLERS" }
            .associate { (it["RowItemId"].asString + "/" + it["QuestionId"].asString) to it["Value"]?.takeIf { v -> !v.isJsonNull }?.asString }
        assertEquals(sent.toString(), 9, matrixCells.size)
        assertEquals(mapOf("FF-DOOR/QC-FACINGS" to "6", "FF-DOOR/QC-CLEAN" to "true", "FF-COUNTER/QC-TEMP" to "OPT-WARM"), matrixCells.filterValues { it != null })
    }

    private fun <T> waitFor(value: () -> T?): T {
        for (i in 0 until 200) {
            value()?.let { return it }
            Thread.sleep(50)
            idle()
        }
        throw AssertionError("not reached")
    }

    private fun visibleForms(placeId: String): List<String> {
        val list = start(FormsVisibilityActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormsVisibilityActivity::class.java)
            .putExtra("LokacijaId", placeId))
        val rows = list.findViewById<RecyclerView>(R.id.rvFormTemplateVisibility)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvFormTemplateName).text.toString() }
    }

    @Test
    fun aPlaceListsTheFormsItsTagsAndTheRepAreAllowed() {
        assertEquals(listOf("Shelf check", "Cooler check"), visibleForms("L-PLAZA"))
        assertEquals(listOf("Shelf check"), visibleForms("L-CORNER"))
    }
}
