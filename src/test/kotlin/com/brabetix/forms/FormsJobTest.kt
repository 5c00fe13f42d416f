package com.brabetix.forms
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.AuthType
import com.brabetix.core.data.remote.NetworkServiceImpl
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import com.brabetix.core.util.LoginHelper
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.local.IFormsLocalSource
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter
import com.brabetix.start.Start
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File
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
        Start.startProviders()
        val context = RuntimeEnvironment.getApplication()
        // a new process (the test JVM keeps the last one's generation), then what LoginModel does as the rep signs
        // in: the device's serial, then the token
        ConfigHelper.getInstance().clearGeneration()
        ConfigHelper.getInstance().getSimSerialWithGUID()
        val network = NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
        LoginHelper.saveToken(network.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet())
        assertEquals(ResponseType.OK, AppController.serverRead(context, ConfigHelper.getInstance().appConfig as CommonConfig, DbHandler.getDbHandler(), true, null))
        repository = GlobalContext.get().get()
        // FormService sits behind AuthInterceptor, which builds the Okta client; with the native library's values
        // empty here the client cannot be built, so the stand-in's templates go through the converter and the local
        // source the sync hands them to (FormsRepository.getFormsTemplateRemote) without the call.
        val seed = JsonParser.parseString(File("stubs/server/standin-data.json").readText()).asJsonObject
        val templates: List<FormTemplateResponse> = Gson().fromJson(
            seed.getAsJsonArray("formTemplates"), object : TypeToken<List<FormTemplateResponse>>() {}.type)
        GlobalContext.get().get<IFormsLocalSource>()
            .saveFormsTemplate(GlobalContext.get().get<IFormsAPIConverter>().convertToFormTemplateModel(templates))
    }

    @After
    fun tearDown() {
        DbHandler.closeAndSetDbHelperToNull()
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
    fun aFilledFormIsSavedForSyncWithItsAnswers() {
        val form = openForm()
        form.answerAllMandatory()
        form.setTextValueToQuestion("Q-5", "Two facings blocked by a display")

        form.saveForm()

        assertEquals(true, form.submitFormToast.value)
        val queued = GlobalContext.get().get<IFormsLocalSource>().getFormSubmissionsForSync().single()
        assertEquals("FT-SHELF", queued.templateId)
        val answers = queued.answers.associate { it.questionId to it.questionValue }
        assertEquals("12", answers["Q-2"])
        assertEquals("OPT-NOPROMO", answers["Q-3"])
        assertEquals("Two facings blocked by a display", answers["Q-5"])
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
