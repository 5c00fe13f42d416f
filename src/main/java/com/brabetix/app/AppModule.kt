/*
 * Assembles the Koin dependency graph for the app. networkModule and a set of private modules each
 * register bindings, and appComponent gathers them, together with the use-case, remote-data and
 * note modules, into one list for startup. Bindings come in two kinds. A single is built once, on
 * first request, and then shared; it is used for network objects, helpers, repositories, routers,
 * schedulers and dispatchers. A factory is built anew on every lookup; it is used for presenters,
 * view models, models and APICalls. Many bindings delegate to a provider of type (Scope,
 * ParametersHolder) -> T, which pulls its dependencies from the resolving scope at lookup time.
 */
package com.brabetix.app

import com.brabetix.account.account.AccountModel
import com.brabetix.account.account.AccountPresenter
import com.brabetix.account.data.AccountRepository
import com.brabetix.account.schedule.ScheduleSettingsPresenter
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.model.DeviceStateModel
import com.brabetix.android.model.DeviceStateModelImpl
import com.brabetix.android.ui.TerritoryModel
import com.brabetix.android.ui.client.checkin.CheckInModel
import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModel
import com.brabetix.android.ui.client.filter.ClientsFilterFragmentPresenter
import com.brabetix.android.ui.client.list.ClientsModel
import com.brabetix.android.ui.client.list.ClientsPresenter
import com.brabetix.android.ui.client.nearby.PlacePickerContract
import com.brabetix.android.ui.client.nearby.PlacePickerPresenter
import com.brabetix.android.ui.client.newplace.NewPlaceModel
import com.brabetix.android.ui.client.newplace.NewPlacePresenter
import com.brabetix.android.ui.client.salesdata.PlaceSalesModel
import com.brabetix.android.ui.client.salesdata.PlaceSalesPresenter
import com.brabetix.android.ui.client.visit.PlaceVisitModel
import com.brabetix.android.ui.ordersnew.tags.TagsFilterPresenter
import com.brabetix.android.ui.photo.EditPhotoPresenter
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.android.ui.report.SummaryReportModel
import com.brabetix.android.ui.report.SummaryReportPresenter
import com.brabetix.android.ui.tags.TagsModel
import com.brabetix.android.ui.tags.TagsPresenter
import com.brabetix.android.ui.unsent.UnsentListModel
import com.brabetix.android.ui.unsent.UnsentListPresenter
import com.brabetix.android.ui.worktime.WorktimeHistoryModel
import com.brabetix.android.ui.worktime.WorktimeHistoryPresenter
import com.brabetix.android.ui.worktime.WorktimeModel
import com.brabetix.android.ui.worktime.edit.EditWorktimeModel
import com.brabetix.android.ui.worktime.edit.EditWorktimePresenter
import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewViewModel
import com.brabetix.app.main_viewmodel.MainViewModel
import com.brabetix.app.router.DataRouter
import com.brabetix.app.router.NavigationRouter
import com.brabetix.app.router.SyncRouter
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.APIConstants
import com.brabetix.core.data.remote.BaseAPIConstants
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.NetworkServiceImpl
import com.brabetix.core.data.remote.converter.SectionsAPIConverter
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.userattributes.UserAttributesRepository
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel
import com.brabetix.core.ui.multi_select.MultipleSelectionSearchViewModel
import com.brabetix.core.ui.productcategory.ProductCategoryRepository
import com.brabetix.core.ui.productcategory.ProductCategoryViewModel
import com.brabetix.core.ui.productcategory.remote.converter.ProductCategoryAPIConverter
import com.brabetix.core.ui.single_select.SingleSelectSearchViewModel
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmViewModel
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.IDateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.brabetix.data.ProjectsRepository
import com.brabetix.data.SchedulingRepository
import com.brabetix.data.remote.converter.ProjectsAPIConverter
import com.brabetix.files.browser.FilesPresenter
import com.brabetix.files.data.FilesRepository
import com.brabetix.files.data.local.IFilesLocalSource
import com.brabetix.files.data.remote.IFilesRemoteSource
import com.brabetix.files.data.remote.converter.FilesAPIConverter
import com.brabetix.files.viewer.FilesPreviewPresenter
import com.brabetix.forms.FormsViewModel
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.data.remote.converter.IFormsAPIConverter
import com.brabetix.forms.matrix.MatrixViewModel
import com.brabetix.forms.visibility.FormsVisibilityViewModel
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import com.brabetix.messaging.chat.ChatPresenter
import com.brabetix.messaging.chatlist.ChatListPresenter
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.gallery.ChatGalleryPresenter
import com.brabetix.messaging.users.ChatUsersPresenter
import com.brabetix.note.di.noteModule
import com.brabetix.notifications.feednotification.FeedNotificationModel
import com.brabetix.notifications.feednotification.FeedNotificationPresenter
import com.brabetix.project.ProjectDetailPresenter
import com.brabetix.project.ProjectHelper
import com.brabetix.project.placejobs.JobsOnPlacePresenter
import com.brabetix.scheduling.schedule.ScheduleModel
import com.brabetix.scheduling.schedule.details.ScheduleDetailsViewModel
import com.brabetix.scheduling.schedule.edit.EditScheduleItemModel
import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatViewModel
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import com.brabetix.scheduling.schedule.month.ScheduleCalendarMonthViewModel
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsViewModel
import com.brabetix.tipsandtricks.TipsAndTricksPresenter
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The constants, the NetworkService and the API converters are singles. APICalls is a factory
 * because each lookup carries its own base URL as a parameter.
 */
val networkModule = module {
    // A consumer asking for BaseAPIConstants receives the APIConstants object that
    // BaseApiConstantsFactory returns, not a new instance.
    single<BaseAPIConstants>(definition = BaseApiConstantsFactory)

    // Built once. NetworkServiceFactory, at the end of this file, fetches PreferenceManager and
    // ConfigHelper from the scope on that first request, so both must be resolvable by then.
    single<NetworkService>(definition = NetworkServiceFactory)

    // Each converter provider returns a new implementation per call, but as a single the converter
    // is created only once and then shared by every consumer that requests it.
    single<SectionsAPIConverter>(definition = SectionsApiConverterFactory)

    single<FilesAPIConverter>(definition = FilesApiConverterFactory)

    single<ProductCategoryAPIConverter>(definition = ProductCategoryApiConverterFactory)

    single<ProjectsAPIConverter>(definition = ProjectsApiConverterFactory)

    single<IFormsAPIConverter>(definition = FormsApiConverterFactory)

    // Callers must supply the base URL, for example by passing parametersOf(url) to get. Two
    // lookups with the same URL still yield two separate clients, and both share NetworkHelper's
    // authenticated HTTP client.
    factory<APICalls>(definition = ApiCallsFactory)
}

/**
 * Each private module below only wraps a Module extension function. The bindings themselves are
 * written in those functions further down, or handed to MainActivityModule and LocalDataModule.
 */
private val presenterModule = module {
  presenterDefinition()
}

private val modelModule = module {
  modelDefinition()
}

private val mainActivityModule = module {
  mainActivityDefinition()
}

private val localDataModule = module {
  localDataDefinition()
}

private val repositoryModule = module {
  repositoryDefinition()
}

private val schedulerModule = module {
  schedulerDefinition()
}

/**
 * DispatcherProvider is referenced as an object, so this single hands back that same object under
 * the BaseDispatcherProvider type. The presenter providers in this document request it by that
 * interface type.
 */
private val dispatcherModule: Module = module {
  single<BaseDispatcherProvider> { DispatcherProvider }
}

/**
 * Several helpers are handed over as Kotlin objects or through getInstance(). As singles, each
 * expression is evaluated only once, on the first request for its type.
 */
private val helperModule = module {
  // The explicit type argument makes this the binding that EditWorktimePresenterFactory reaches
  // when it asks for NumberHelper.
  single<NumberHelper> { NumberHelper.getInstance() }
  // A binding with no type argument is registered under the type of the expression itself, so it
  // must be requested by exactly that type.
  single { LocaleHelper }
  single { AmazonHelper() }
  single { FilterHelper }
  single { ResourceHelper }
  single<LokaliseHelper> { LokaliseHelper.getInstance() }
  // DeviceStateModelImpl and DateTimeUtil are registered here only under their interfaces,
  // DeviceStateModel and IDateTimeUtil.
  single<DeviceStateModel> { DeviceStateModelImpl() }
  single<NetworkHelper> { NetworkHelper.getInstance() }
  single<IDateTimeUtil> { DateTimeUtil() }
  single { ProjectHelper }
  single<FileHelper> { FileHelper.getInstance() }
  single { NdkHelper.getInstance() }
  // Both constructor arguments are resolved by get(), with their types inferred from the
  // OktaAuthClientProvider constructor, at the moment this single is first built.
  single { OktaAuthClientProvider(get(), get()) }
  single { LaunchDarklyHelper }
  // The one constructor argument is resolved the same way, when the helper is first requested.
  single { GeofenceAutoCheckOutHelper(get()) }
}

private val routerModule = module {
  routerDefinition()
}

/**
 * List order does not set dependency order, because singles are built on first request.
 * useCaseModule (UseCaseModule.kt), remoteDataModule (RemoteDataModule.kt) and networkModule
 * (above) are the module vals of their own files.
 */
val appComponent = listOf(
    modelModule,
    presenterModule,
    useCaseModule,
    localDataModule,
    remoteDataModule,
    repositoryModule,
    schedulerModule,
    dispatcherModule,
    helperModule,
    networkModule,
    routerModule,
    mainActivityModule,
    noteModule,
)

/**
 * Every binding here is a factory, so each injection or get call builds a fresh instance and no
 * presenter or view model state is shared between two screens that request the same type. Each
 * type appears once, so one lookup resolves to exactly one definition.
 */
internal fun Module.presenterDefinition() {
    // Inside each lambda, this is the Scope doing the lookup and it is the ParametersHolder passed
    // by the caller. Both are forwarded unchanged to the helper function of matching name below.
    factory<EditWorktimePresenter> { editWorktimePresenterDefinition(this, it) }
    factory<WorktimeHistoryPresenter> { worktimeHistoryPresenterDefinition(this, it) }
    factory<FeedNotificationPresenter> { feedNotificationPresenterDefinition(this, it) }
    factory<AccountPresenter> { accountPresenterDefinition(this, it) }
    factory<SummaryReportPresenter> { summaryReportPresenterDefinition(this, it) }
    factory<TipsAndTricksPresenter> { tipsAndTricksPresenterDefinition(this, it) }
    factory<PlacePickerPresenter> { placePickerPresenterDefinition(this, it) }
    factory<EditPhotoPresenter> { editPhotoPresenterDefinition(this, it) }
    factory<ClientsPresenter> { clientsPresenterDefinition(this, it) }
    factory<ClientsFilterFragmentPresenter> { clientsFilterFragmentPresenterDefinition(this, it) }
    factory<NewPlacePresenter> { newPlacePresenterDefinition(this, it) }
    factory<ChatListPresenter> { chatListPresenterDefinition(this, it) }
    factory<ChatGalleryPresenter> { chatGalleryPresenterDefinition(this, it) }
    factory<ChatPresenter> { chatPresenterDefinition(this, it) }
    factory<ChatUsersPresenter> { chatUsersPresenterDefinition(this, it) }
    factory<TagsPresenter> { tagsPresenterDefinition(this, it) }
    factory<TagsFilterPresenter> { tagsFilterPresenterDefinition(this, it) }
    factory<ScheduleSettingsPresenter> { scheduleSettingsPresenterDefinition(this, it) }
    factory<PlaceSalesPresenter> { placeSalesPresenterDefinition(this, it) }
    factory<UnsentListPresenter> { unsentListPresenterDefinition(this, it) }
    factory<FilesPresenter> { filesPresenterDefinition(this, it) }
    factory<FilesPreviewPresenter> { filesPreviewPresenterDefinition(this, it) }
    factory<ProjectDetailPresenter> { projectDetailPresenterDefinition(this, it) }
    factory<JobsOnPlacePresenter> { jobsOnPlacePresenterDefinition(this, it) }
    factory<ScheduleDetailsViewModel> { scheduleDetailsViewModelDefinition(this, it) }
    factory<ProductCategoryViewModel> { productCategoryViewModelDefinition(this, it) }
    factory<CustomRepeatViewModel> { customRepeatViewModelDefinition(this, it) }
    factory<MoreNavigationViewModel> { moreNavigationViewModelDefinition(this, it) }
    factory<MainViewModel> { mainViewModelDefinition(this, it) }
    factory<RestPeriodReviewViewModel> { restPeriodReviewViewModelDefinition(this, it) }
    factory<ScheduleHeaderHolderViewModel> { scheduleHeaderHolderViewModelDefinition(this, it) }
    factory<ScheduleCalendarMonthViewModel> { scheduleCalendarMonthViewModelDefinition(this, it) }
    factory<MultipleSelectionSearchViewModel> { multipleSelectionSearchViewModelDefinition(this, it) }
    factory<SingleSelectSearchViewModel> { singleSelectSearchViewModelDefinition(this, it) }
    factory<FormsViewModel> { formsViewModelDefinition(this, it) }
    factory<MatrixViewModel> { matrixViewModelDefinition(this, it) }
    factory<FormsVisibilityViewModel> { formsVisibilityViewModelDefinition(this, it) }
    factory<UpcomingVisitsViewModel> { upcomingVisitsViewModelDefinition(this, it) }
    factory<ImageAIViewModel> { imageAIViewModelDefinition(this, it) }
    factory<SingleSelectConfirmViewModel> { singleSelectConfirmViewModelDefinition(this, it) }
    factory<ImageAIPreviewViewModel> { imageAIPreviewViewModelDefinition(this, it) }
}

/**
 * EditWorktimePresenterFactory is an object implementing a function type, so applying it to the
 * arguments calls its invoke. The helpers written as Name()(scope, params) instead call Name() on
 * every lookup and then invoke what it returns.
 */
internal fun editWorktimePresenterDefinition(scope: Scope, params: ParametersHolder): EditWorktimePresenter = EditWorktimePresenterFactory(scope, params)
internal fun worktimeHistoryPresenterDefinition(scope: Scope, params: ParametersHolder): WorktimeHistoryPresenter = WorktimeHistoryPresenterFactory(scope, params)
/**
 * FeedNotificationPresenterFactory() is called anew on each lookup, before its result builds the
 * presenter.
 */
internal fun feedNotificationPresenterDefinition(scope: Scope, params: ParametersHolder): FeedNotificationPresenter = FeedNotificationPresenterFactory()(scope, params)
internal fun accountPresenterDefinition(scope: Scope, params: ParametersHolder): AccountPresenter = AccountPresenterFactory()(scope, params)
internal fun summaryReportPresenterDefinition(scope: Scope, params: ParametersHolder): SummaryReportPresenter = SummaryReportPresenterProvider(scope, params)
internal fun tipsAndTricksPresenterDefinition(scope: Scope, params: ParametersHolder): TipsAndTricksPresenter = TipsAndTricksPresenterProvider(scope, params)
internal fun placePickerPresenterDefinition(scope: Scope, params: ParametersHolder): PlacePickerPresenter = PlacePickerPresenterProvider(scope, params)
internal fun editPhotoPresenterDefinition(scope: Scope, params: ParametersHolder): EditPhotoPresenter = EditPhotoPresenterProvider(scope, params)
internal fun clientsPresenterDefinition(scope: Scope, params: ParametersHolder): ClientsPresenter = ClientsPresenterProvider(scope, params)
internal fun clientsFilterFragmentPresenterDefinition(scope: Scope, params: ParametersHolder): ClientsFilterFragmentPresenter = ClientsFilterFragmentPresenterFactory(scope, params)
internal fun newPlacePresenterDefinition(scope: Scope, params: ParametersHolder): NewPlacePresenter = NewPlacePresenterFactory(scope, params)
internal fun chatListPresenterDefinition(scope: Scope, params: ParametersHolder): ChatListPresenter = ChatListPresenterFactory(scope, params)
internal fun chatGalleryPresenterDefinition(scope: Scope, params: ParametersHolder): ChatGalleryPresenter = ChatGalleryPresenterFactory(scope, params)
internal fun chatPresenterDefinition(scope: Scope, params: ParametersHolder): ChatPresenter = ChatPresenterFactory(scope, params)
internal fun chatUsersPresenterDefinition(scope: Scope, params: ParametersHolder): ChatUsersPresenter = ChatUsersPresenterFactory(scope, params)
internal fun tagsPresenterDefinition(scope: Scope, params: ParametersHolder): TagsPresenter = TagsPresenterFactory(scope, params)
internal fun tagsFilterPresenterDefinition(scope: Scope, params: ParametersHolder): TagsFilterPresenter = TagsFilterPresenterFactory(scope, params)
internal fun scheduleSettingsPresenterDefinition(scope: Scope, params: ParametersHolder): ScheduleSettingsPresenter = ScheduleSettingsPresenterFactory(scope, params)
internal fun placeSalesPresenterDefinition(scope: Scope, params: ParametersHolder): PlaceSalesPresenter = PlaceSalesPresenterFactory(scope, params)
internal fun unsentListPresenterDefinition(scope: Scope, params: ParametersHolder): UnsentListPresenter = UnsentListPresenterFactory(scope, params)
internal fun filesPresenterDefinition(scope: Scope, params: ParametersHolder): FilesPresenter = FilesPresenterFactory(scope, params)
internal fun filesPreviewPresenterDefinition(scope: Scope, params: ParametersHolder): FilesPreviewPresenter = FilesPreviewPresenterFactory(scope, params)
internal fun projectDetailPresenterDefinition(scope: Scope, params: ParametersHolder): ProjectDetailPresenter = ProjectDetailPresenterFactory(scope, params)
internal fun jobsOnPlacePresenterDefinition(scope: Scope, params: ParametersHolder): JobsOnPlacePresenter = JobsOnPlacePresenterFactory(scope, params)
internal fun scheduleDetailsViewModelDefinition(scope: Scope, params: ParametersHolder): ScheduleDetailsViewModel = ScheduleDetailsViewModelFactory(scope, params)
internal fun productCategoryViewModelDefinition(scope: Scope, params: ParametersHolder): ProductCategoryViewModel = ProductCategoryViewModelFactory(scope, params)
internal fun customRepeatViewModelDefinition(scope: Scope, params: ParametersHolder): CustomRepeatViewModel = CustomRepeatViewModelFactory(scope, params)
internal fun moreNavigationViewModelDefinition(scope: Scope, params: ParametersHolder): MoreNavigationViewModel = MoreNavigationViewModelFactory()(scope, params)
internal fun mainViewModelDefinition(scope: Scope, params: ParametersHolder): MainViewModel = MainViewModelFactory()(scope, params)
internal fun restPeriodReviewViewModelDefinition(scope: Scope, params: ParametersHolder): RestPeriodReviewViewModel = RestPeriodReviewViewModelFactory()(scope, params)
internal fun scheduleHeaderHolderViewModelDefinition(scope: Scope, params: ParametersHolder): ScheduleHeaderHolderViewModel = ScheduleHeaderHolderViewModelFactory()(scope, params)
internal fun scheduleCalendarMonthViewModelDefinition(scope: Scope, params: ParametersHolder): ScheduleCalendarMonthViewModel = ScheduleCalendarMonthViewModelFactory()(scope, params)
internal fun multipleSelectionSearchViewModelDefinition(scope: Scope, params: ParametersHolder): MultipleSelectionSearchViewModel = MultipleSelectionSearchViewModelFactory()(scope, params)
internal fun singleSelectSearchViewModelDefinition(scope: Scope, params: ParametersHolder): SingleSelectSearchViewModel = SingleSelectSearchViewModelFactory()(scope, params)
internal fun formsViewModelDefinition(scope: Scope, params: ParametersHolder): FormsViewModel = FormsViewModelFactory()(scope, params)
internal fun matrixViewModelDefinition(scope: Scope, params: ParametersHolder): MatrixViewModel = MatrixViewModelFactory()(scope, params)
internal fun formsVisibilityViewModelDefinition(scope: Scope, params: ParametersHolder): FormsVisibilityViewModel = FormsVisibilityViewModelFactory()(scope, params)
internal fun upcomingVisitsViewModelDefinition(scope: Scope, params: ParametersHolder): UpcomingVisitsViewModel = UpcomingVisitsViewModelFactory()(scope, params)
internal fun imageAIViewModelDefinition(scope: Scope, params: ParametersHolder): ImageAIViewModel = ImageAIViewModelFactory()(scope, params)
internal fun singleSelectConfirmViewModelDefinition(scope: Scope, params: ParametersHolder): SingleSelectConfirmViewModel = SingleSelectConfirmViewModelFactory()(scope, params)
/**
 * Each helper declares the same return type as the factory binding it serves, so a provider whose
 * result is not of that type fails to compile here rather than at lookup.
 */
internal fun imageAIPreviewViewModelDefinition(scope: Scope, params: ParametersHolder): ImageAIPreviewViewModel = ImageAIPreviewViewModelProvider(scope, params)

/**
 * The model layer: one fresh model per lookup, built by its provider.
 */
internal fun Module.modelDefinition() {
    // Provider objects are passed straight as the definition. A value of type (Scope,
    // ParametersHolder) -> T fits Koin's Scope.(ParametersHolder) -> T, because Kotlin treats a
    // receiver function type and the same function taking the receiver as its first parameter as
    // interchangeable.
    factory<AccountModel>(definition = AccountModelFactory)
    factory<CheckInModel>(definition = CheckInModelFactory)
    factory<ClientsFilterFragmentModel>(definition = ClientsFilterFragmentModelFactory)
    factory<ClientsModel>(definition = ClientsModelFactory)
    factory<EditScheduleItemModel>(definition = EditScheduleItemModelFactory)
    factory<EditWorktimeModel>(definition = EditWorktimeModelDefinition)
    factory<FeedNotificationModel>(definition = FeedNotificationModelFactory)
    factory<NewPlaceModel>(definition = NewPlaceModelFactory)
    factory<PhotoModel>(definition = PhotoModelFactory)
    // Bound to the nested contract interface, so consumers must request PlacePickerContract.Model.
    factory<PlacePickerContract.Model>(definition = PlacePickerModelDefinition)
    factory<PlaceSalesModel>(definition = PlaceSalesModelFactory)
    factory<PlaceVisitModel>(definition = PlaceVisitModelFactory)
    factory<ScheduleModel>(definition = ScheduleModelFactory)
    factory<SummaryReportModel>(definition = SummaryReportModelFactory)
    factory<TagsModel>(definition = TagsModelFactory)
    factory<TerritoryModel>(definition = TerritoryModelDefinition)
    factory<UnsentListModel>(definition = UnsentListModelFactory)
    factory<WorktimeHistoryModel>(definition = WorktimeHistoryModelFactory)
    factory<WorktimeModel>(definition = WorktimeModelFactory)
}

/**
 * Unlike the other definition functions, this one and localDataDefinition do not register bindings
 * inline; they pass the module to MainActivityModule and LocalDataModule.
 */
internal fun Module.mainActivityDefinition() = MainActivityModule(this)

internal fun Module.localDataDefinition() = LocalDataModule(this)

/**
 * Repositories are singles, so every presenter, view model or model built by the factories above
 * that requests one shares that single instance, unlike those factory-built objects themselves.
 */
internal fun Module.repositoryDefinition() {
    // messagingRepositoryDefinition, accountRepositoryDefinition and teamsRepositoryDefinition are
    // passed as definition values, in the same way as the provider objects in modelDefinition.
    single<MessagingRepository>(definition = messagingRepositoryDefinition)
    single<AccountRepository>(definition = accountRepositoryDefinition)
    // The no-argument repositories take nothing from Koin. The lambda only defers their
    // construction to the first request.
    single<SchedulingRepository> { SchedulingRepository() }
    // The type arguments pin each get to one binding. FilesAPIConverter resolves to the
    // networkModule single and NetworkHelper to the helperModule single, so FilesRepository shares
    // both with their other consumers.
    single<FilesRepository> { FilesRepository(get<IFilesLocalSource>(), get<IFilesRemoteSource>(), get<NetworkHelper>(), get<FilesAPIConverter>()) }
    single<ProjectsRepository> { ProjectsRepository() }
    single<ProductCategoryRepository> { ProductCategoryRepository() }
    single<ImageAIRepository> { ImageAIRepository() }
    single<FormsRepository> { FormsRepository() }
    single<UserAttributesRepository> { UserAttributesRepository() }
    single<TeamsRepository>(definition = teamsRepositoryDefinition)
}

/**
 *  Routers to which SDK modules can use to communicate with each other. Bound to the interface
 *  type, so consumers must request INavigationRouter, ISyncRouter or IDataRouter; the concrete
 *  router classes have no binding of their own.
 */
internal fun Module.routerDefinition() {
    // Each router is created on first request and then shared, so every consumer that injects
    // INavigationRouter reaches the same NavigationRouter, and likewise for the other two.
    single<INavigationRouter> { NavigationRouter() }
    single<ISyncRouter> { SyncRouter() }
    single<IDataRouter> { DataRouter() }
}

/**
 *  Scheduler instance for RxJava; the scheduler provider is a global singleton.
 */
internal fun Module.schedulerDefinition() {
    // getInstance() is evaluated once, on the first request for BaseSchedulerProvider. Every
    // presenter that asks for a scheduler provider after that receives the same object.
    single<BaseSchedulerProvider> {
        SchedulerProvider.getInstance()
    }
}

object BaseApiConstantsFactory : (Scope, ParametersHolder) -> BaseAPIConstants {
    // The base URLs live in the APIConstants object; the binding hands that object on.
    override fun invoke(scope: Scope, params: ParametersHolder): BaseAPIConstants = APIConstants
}

/**
 * Called once, through the networkModule single. PreferenceManager and ConfigHelper are looked up
 * from the scope at that moment, and if either lookup fails, no NetworkService is built.
 */
object NetworkServiceFactory : (Scope, ParametersHolder) -> NetworkService {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkService =
        NetworkServiceImpl(scope.get<PreferenceManager>(), scope.get<ConfigHelper>())
}
