/*
 * Backs the main screen with LiveData streams fed by local storage, network calls and
 * Koin-injected helpers. start() is the entry point. It loads user data, fires a health-status
 * request, and may register a geofence around the active visit's place. Rx chains are registered
 * with addDisposable and coroutines with launch, both from BaseDisposable. The screen calls the
 * remaining methods on demand: unsent-item checks, the Okta migration decision and the shelf-scan
 * draft lookup.
 */
package com.brabetix.app.main_viewmodel

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper
import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.app.main_viewmodel.local.IMainActivityLocalSource
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.UnresolvedIncidentsModel
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.UnsentItemsErrorType
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Each dependency is resolved lazily by Koin on first access, so none is passed through the
     * constructor.
     */
    private val localSource: IMainActivityLocalSource by inject()
    private val networkHelper: NetworkHelper by inject()
    private val networkService: NetworkService by inject()
    private val preferenceManager: PreferenceManager by inject()
    private val configHelper: ConfigHelper by inject()
    private val syncModel: ServerSyncModel by inject()
    private val oktaAuthClientProvider: OktaAuthClientProvider by inject()
    internal val imageAIRepository: ImageAIRepository by inject()
    private val checkInUseCase: CheckInUseCase by inject()

    private val _userData: MutableLiveData<CPutnik> = MutableLiveData()
    fun userData(): LiveData<CPutnik> = _userData

    private val _healthStatus: MutableLiveData<UnresolvedIncidentsModel> = MutableLiveData()
    fun getHealthStatus(): LiveData<UnresolvedIncidentsModel> {
        return _healthStatus
    }

    private val _unsentItems: MutableLiveData<List<UnsentItem>> = MutableLiveData()
    fun getUnsentItems(): LiveData<List<UnsentItem>> {
        return _unsentItems
    }

    private val _notifyUserAboutUnsentItems: MutableLiveData<UnsentItemsErrorType> = MutableLiveData()
    fun getNotifyUserAboutUnsentItems(): LiveData<UnsentItemsErrorType> {
        return _notifyUserAboutUnsentItems
    }

    internal val shelfScanDraft = MutableLiveData<ImageAIModel>()
    fun getShelfScanDraftObservable(): LiveData<ImageAIModel> {
        return shelfScanDraft
    }

    /**
     * User data is assigned before the other steps. requestHealthStatus only subscribes and
     * returns, so the geofence check does not wait for the network reply.
     */
    fun start() = launch {
        _userData.value = localSource.getUserData()
        requestHealthStatus()
        checkAutoCheckOutGeofence()
    }

    private fun requestHealthStatus() {
        // When isConnectedOrThrow errors, andThen never calls the status endpoint, and control
        // goes straight to the error branch below.
        addDisposable(
            networkHelper.isConnectedOrThrow()
                .subscribeOn(schedulerProvider.io())
                .andThen(networkService.getStatusPageIncidents())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { incidents: UnresolvedIncidentsModel ->
                        preferenceManager.setHealthStatusUrl((if (incidents.incidentsEmpty) null else incidents.url) ?: "")
                        _healthStatus.value = incidents
                    },
                    {
                        // The safe call does nothing when no status has arrived yet. Otherwise it
                        // changes the held object in place without assigning value. On failure the
                        // URL is cleared to null rather than "".
                        _healthStatus.value?.showMarker = false
                        preferenceManager.setHealthStatusUrl(null)
                    }
                )
        )
    }

    private suspend fun checkAutoCheckOutGeofence() {
        val aktivnaPosjeta: Obilazak? = localSource.getActiveVisit()

        // Returns early when any of these holds: there is no active visit, the visit is virtual,
        // the automated check-out setting is off, or the radius equals -1.
        if (aktivnaPosjeta == null
            || aktivnaPosjeta.visitIsVirtual
            || !ConfigHelper.getInstance().isAutomateCheckOutOutsideRadiusActive()
            || ConfigHelper.getInstance().checkInRadius == -1) {
            return
        }
        val lokacijaId = aktivnaPosjeta.lokacijaId
        val lokacija = localSource.getPlaceById(lokacijaId)

        // A place is skipped only when both coordinates are exactly 0.0. For example, latitude 0.0
        // with longitude 15.2 still gets a geofence.
        if (lokacija != null && (lokacija.latitude != 0.0 || lokacija.longitude != 0.0)) {
            // Injected locally, so the helper is resolved only when a geofence is actually added.
            val geofenceHelper: GeofenceAutoCheckOutHelper by inject()
            geofenceHelper.addGeofence(lokacija.latitude, lokacija.longitude)
        }
    }

    fun hasVisitPlans(): Boolean {
        return configHelper.hasVisitPlans()
    }

    fun hasAccounts(): Boolean {
        return localSource.hasAccounts()
    }

    /**
     * The first value says whether to show the dialog. The second is the banner flag, passed
     * through unchanged.
     */
    fun shouldShowOktaMigrationInfo(isFragmentActive: Boolean) : Pair<Boolean, Boolean> {
        val isOktaAuthenticated =
            oktaAuthClientProvider.webAuthClient.getSessionClient().isAuthenticated
        val token = LoginHelper.getToken()
        val isTokenEmpty = token.isNullOrEmpty()
        val isOktaMigrationActive = LaunchDarklyHelper.isOktaMigrationOn()
        val isOktaMigrationBannerActive = LaunchDarklyHelper.isOktaMigrationBannerOn()
        val hoursFromPostpone = DateTimeUtil.hoursBetween(Date(), DateTimeUtil.fromSyncDateFormat(preferenceManager.getOktaMigrationBannerDate()))
        // True when no dismiss date was saved by saveOktaMigrationDismissTime, or when at least 24
        // hours have passed. For example, a date saved at 10:00 gives 23 hours at 09:00 the next
        // day, so the result is false.
        val dateForShowBanner = preferenceManager.getOktaMigrationBannerDate() == null || hoursFromPostpone >= 24
        val impersonificated = preferenceManager.isImpersonificated()

        // All six conditions must hold. An active fragment, an existing Okta session, a missing
        // legacy token or impersonation each suppress the dialog.
        val showDialog = !isFragmentActive && !isOktaAuthenticated && !isTokenEmpty && isOktaMigrationActive && dateForShowBanner && !impersonificated
        return Pair.create(showDialog, isOktaMigrationBannerActive)
    }

    /**
     * Errors are swallowed, so a failed query leaves both unsent-item LiveData values unchanged.
     */
    fun checkUnsentItems() {
        addDisposable(
            syncModel.unsentItems
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { unsentItems -> notifyUserAboutUnsentItems(unsentItems) },
                    { _: Throwable? -> })
        )
    }

    private fun notifyUserAboutUnsentItems(unsentItems: List<UnsentItem>) {
        // The list is always published first, even when empty. Only the notification below is
        // conditional.
        _unsentItems.value = unsentItems
        // The notification requires a non-empty list and a sync status equal to 1.
        if (unsentItems.isEmpty() || preferenceManager.getSyncStatus() != 1) {
            return
        }
        // The error type reflects connectivity at the moment the list arrives, not when the items
        // were queued.
        if (networkHelper.checkNetworkConnection()) {
            _notifyUserAboutUnsentItems.value = UnsentItemsErrorType.HAS_UNSENT_ITEMS_WITH_INTERNET
        } else {
            _notifyUserAboutUnsentItems.value = UnsentItemsErrorType.HAS_UNSENT_ITEMS_NO_INTERNET
        }
    }

    fun saveOktaMigrationDismissTime() {
        preferenceManager.oktaMigrationBannerDate = DateTimeUtil.toSyncDateFormat(Date())
    }

    /**
     * Returns the launched Job. Both ids must be non-empty. A null result keeps any earlier draft,
     * and postValue delivers the value asynchronously to observers.
     */
    fun getShelfScanDraft(activityId: String?, placeId: String?) = launch {
        if (activityId.isNullOrEmpty())
            return@launch
        if (placeId.isNullOrEmpty())
            return@launch

        val result = imageAIRepository.getDraftByActivityId(activityId, placeId)
        if (result != null)
            shelfScanDraft.postValue(result)
    }
}
