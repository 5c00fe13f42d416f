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
import com.brabetix.core.util.LoginHelper
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.model.FormQuestionItem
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
import server.standin.StandInServer

/**
 * Filling the stand-in's "Shelf check" form at a client: Q-1 yes/no, Q-2 numeric and Q-3 select are mandatory;
 * Q-3's option OPT-PROMO opens the group holding the mandatory text Q-4; Q-5 is an optional comment.
 */
@RunWith(RobolectricTestRunner::class)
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
        val context = RuntimeEnvironment.getApplication()
        val networkService = NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
        LoginHelper.saveToken(networkService.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet())
        AppController.serverRead(context, ConfigHelper.getInstance().appConfig as CommonConfig, DbHandler.getDbHandler(), true, null)
        repository = GlobalContext.get().get()
        runBlocking { repository.getFormsTemplateRemote(repository.getFormsLastSyncDate()) }
    }

    @After
    fun tearDown() {
        ConfigHelper.getInstance().invalidate()
        GlobalContext.stopKoin()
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
    fun aFilledFormIsSavedAndItsAnswersReachTheFormService() {
        val form = openForm()
        form.answerAllMandatory()
        form.setTextValueToQuestion("Q-5", "Two facings blocked by a display")

        form.saveForm()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { repository.syncFormSubmissions() }

        assertEquals(true, form.submitFormToast.value)
        val sent = server.formSubmissions().values.single { it.get("TemplateId").asString == "FT-SHELF" }
        val answers = sent.getAsJsonArray("Answers").associate { a ->
            a.asJsonObject.get("QuestionId").asString to a.asJsonObject.get("Value")?.takeIf { !it.isJsonNull }?.asString
        }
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
