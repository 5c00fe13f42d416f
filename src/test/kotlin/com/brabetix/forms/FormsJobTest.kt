package com.brabetix.forms
import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.router.IDataRouter
import com.brabetix.forms.data.FormsRepository
import com.brabetix.start.Start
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
 * Q-3's option OPT-PROMO opens the group holding the mandatory text Q-4; Q-5 is an optional comment.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs on the JDK's own provider
class FormsJobTest {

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

    private lateinit var repository: FormsRepository

    @Before
    fun setUp() {
        Start.signedIn()
        // the device has a fix, as the location service reports it: a submission is stamped with it
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 43.5081; longitude = 16.4402; accuracy = 5f; time = System.currentTimeMillis() - 10_000
        })
        repository = GlobalContext.get().get()
        // the templates come from the stand-in's FormService as the sync fetches them
        runBlocking { GlobalContext.get().get<IDataRouter>().getFormsTemplate() }
        assertNotNull(repository.getFormTemplate("FT-SHELF"))
    }

    @After
    fun tearDown() {
        Start.endProcess()
    }

    private fun openForm(submissionId: String = ""): FormsViewModel =
        GlobalContext.get().get<FormsViewModel> { parametersOf(SavedStateHandle()) }.apply {
            start("FT-SHELF", "L-CORNER", submissionId)
            shadowOf(Looper.getMainLooper()).idle()
        }

    private fun FormsViewModel.question(id: String) = formQuestions.value!!.first { it.questionId == id }

    private fun FormsViewModel.answerAllMandatory() {
        setYesNoValueToQuestion("Q-1", "true")
        setNumericValueToQuestion("Q-2", "12")
        setSelectedValues("Q-3", "OPT-NOPROMO")
    }

    @Test
    fun aFilledFormIsSavedAndReachesTheServerWithItsAnswers() {
        val form = openForm()
        form.answerAllMandatory()
        form.setTextValueToQuestion("Q-5", "Two facings blocked by a display")

        form.saveForm()

        assertEquals(true, form.submitFormToast.value)
        val sent = waitFor { server.formSubmissions().values.firstOrNull { it.toString().contains("FT-SHELF") } }
        val answers = sent.getAsJsonArray("Answers").associate { it.asJsonObject.let { a -> a["QuestionId"].asString to a["Value"]?.takeIf { v -> !v.isJsonNull }?.asString } }
        assertEquals("12", answers["Q-2"])
        assertEquals("OPT-NOPROMO", answers["Q-3"])
        assertEquals("Two facings blocked by a display", answers["Q-5"])
        assertEquals("L-CORNER", sent.getAsJsonObject("Place")["_id"].asString)
        assertEquals(43.5081, sent.getAsJsonObject("Gps")["Latitude"].asDouble, 1e-9)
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
}
