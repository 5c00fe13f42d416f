package com.brabetix.forms

import android.app.Service
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.work.Data
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.app.ConfigHelperProvider
import com.brabetix.app.DatabaseProvider
import com.brabetix.app.FormsApiConverterFactory
import com.brabetix.app.FormsRemoteSourceProvider
import com.brabetix.app.FormsViewModelFactory
import com.brabetix.app.PreferenceManagerProvider
import com.brabetix.app.SpDbHelperProvider
import com.brabetix.app.TeamsLocalSourceProvider
import com.brabetix.app.teamsRepositoryDefinition
import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.config.Config
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.AuthType
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.NetworkServiceImpl
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.repository.teams.ITeamsLocalSource
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.IDateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.brabetix.crypto.preferences.SecurePreferences
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.local.FormsLocalSource
import com.brabetix.forms.data.local.IFormsLocalSource
import com.brabetix.forms.data.remote.IFormsRemoteSource
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter
import net.sqlcipher.database.SQLiteDatabase
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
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
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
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

    /** The syncs the form triggers after a submit; the test sends the submissions itself. */
    private object NoSync : ISyncRouter {
        override fun callServerWriteRead() {}
        override fun callServerFeedNotifications() {}
        override fun serverWriteReadWorkerScheduleWork(syncSchedules: Boolean) {}
        override fun startProductCategoryWorker(ctx: Context) {}
        override fun startFilesMetaDataWorker(ctx: Context) {}
        override fun startFilesDownloadWorker(ctx: Context, extras: Data) {}
        override fun setFlagsToRefreshFeed() {}
        override fun provideServerFirstReadService(): Class<out Service> = Service::class.java
    }

    /** Robolectric has no AndroidKeyStore for the encrypted preferences; the keys are kept in memory. */
    private class KeptKeys : SecurePreferences {
        private val keys = HashMap<String, String>()
        override fun setDatabaseEncryptionKey(key: String) { keys["db"] = key }
        override fun getDatabaseEncryptionKey(): String? = keys["db"]
        override fun setAmazonAccessKey(key: String) { keys["access"] = key }
        override fun getAmazonAccessKey(): String? = keys["access"]
        override fun setAmazonSecretKey(key: String) { keys["secret"] = key }
        override fun getAmazonSecretKey(): String? = keys["secret"]
        override fun setSessionToken(key: String) { keys["session"] = key }
        override fun getSessionToken(): String? = keys["session"]
        override fun setExpirationDateAmazonKeys(key: String) { keys["expiry"] = key }
        override fun getExpirationDateAmazonKeys(): String? = keys["expiry"]
    }

    /**
     * What the forms path injects, bound with the app's own providers, for as long as the application's Koin graph
     * (app/AppModule.kt, which names every job's classes) is not built yet; once it is, the application starts it.
     */
    private fun formsPath(context: Context) = module {
        single<Context> { context }
        single<SpDbHelper>(definition = SpDbHelperProvider)
        single<SQLiteDatabase>(definition = DatabaseProvider)
        single<ConfigHelper>(definition = ConfigHelperProvider)
        single<PreferenceManager>(definition = PreferenceManagerProvider)
        single<SecurePreferences> { KeptKeys() }
        single<LokaliseHelper> { LokaliseHelper.getInstance() }
        single<NetworkHelper> { NetworkHelper.getInstance() }
        single<IDateTimeUtil> { DateTimeUtil() }
        single<FileHelper> { FileHelper.getInstance() }
        single<NdkHelper> { NdkHelper.getInstance() }
        single<OktaAuthClientProvider> { OktaAuthClientProvider(get(), get()) }
        single<LaunchDarklyHelper> { LaunchDarklyHelper }
        single<NetworkService> { NetworkServiceImpl(get(), get()) }
        single<IFormsLocalSource> { FormsLocalSource() }
        single<IFormsRemoteSource>(definition = FormsRemoteSourceProvider)
        single<IFormsAPIConverter>(definition = FormsApiConverterFactory)
        single<FormsRepository> { FormsRepository() }
        single<ITeamsLocalSource>(definition = TeamsLocalSourceProvider)
        single<TeamsRepository>(definition = teamsRepositoryDefinition)
        single<ActivitiesUseCase> { ActivitiesUseCase() }
        single<BaseSchedulerProvider> { SchedulerProvider.getInstance() }
        single<BaseDispatcherProvider> { DispatcherProvider }
        single<ISyncRouter> { NoSync }
        factory<FormsViewModel> { FormsViewModelFactory()(this, it) }
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        if (GlobalContext.getOrNull() == null) {
            // what BrabetixApplication.onCreate does for the forms path
            startKoin { modules(formsPath(context)) }
            ConfigHelper.mConfig = Config()
            if (!context.getDatabasePath(ConfigHelper.mConfig.dbName).exists())
                GlobalContext.get().get<SecurePreferences>().setDatabaseEncryptionKey(GuidUtil.newId())
            DbHandler.setDbHandlerOnApplicationCreate(context)
        }
        val networkService = NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
        LoginHelper.saveToken(networkService.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet())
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
