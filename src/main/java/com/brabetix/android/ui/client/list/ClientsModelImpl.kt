/*
 * Implements ClientsModel over the local database, ConfigHelper, PreferenceManager and
 * LocationHelper, mostly as RxJava sources that do their work only when subscribed.
 * getFilterParamsForClients turns the stored filter preferences into a LoadPlacesParams, which
 * loadPlaces and isAnyFilterActive then read. loadPlaces uses params.size as the offset of the
 * next page. registerBroadcastReceiver and unregisterBroadcastReceiver share the one receiver
 * field. getVisitInProgress is the only coroutine call and switches to the IO dispatcher.
 */
package com.brabetix.android.ui.client.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.interfaces.IBroadcastListener
import com.brabetix.core.AppController
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.entity.extended.PlaceListResult
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.exception.NoMoreDataException
import com.brabetix.core.exception.NoSearchDataException
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.util.DeviceHelper
import com.brabetix.core.util.LoadPlacesParams
import com.brabetix.core.util.LocationHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The clients list's data: pages of places from the local database under the stored filters
 * (search, tags, status, days since the last visit, territory, assignment, jobs, accounts), the
 * visit in progress, and the sync broadcasts the list reacts to.
 */
class ClientsModelImpl : ClientsModel, KoinComponent {

    /**
     * Resolved by Koin on first access, so a Context must be declared in the Koin graph before the
     * receiver is registered.
     */
    private val context: Context by inject()
    private val dataRouter: IDataRouter by inject()
    /**
     * These are getters, not stored values: each access calls getInstance again.
     */
    private val preferenceManager: PreferenceManager
        get() = PreferenceManager.getInstance()
    private val configHelper: ConfigHelper
        get() = ConfigHelper.getInstance()

    /**
     * The one receiver this model registered, or null when none is registered. It is kept so a
     * second register, or an unregister, can remove it.
     */
    private var receiver: BroadcastReceiver? = null

    override fun areGooglePlayServicesAvailable(): Boolean = DeviceHelper.areGooglePlayServicesAvailable()

    override fun hasGooglePlaces(): Single<Boolean> = Single.fromCallable { configHelper.hasGooglePlaces() }

    /**
     * fromCallable defers the count to subscription, on whatever scheduler the caller subscribes
     * on.
     */
    override fun arePlacesEmpty(): Single<Boolean> = Single.fromCallable { DbHandler.getDbHandler().lokacijaCount == 0 }

    override fun isAddingPlacesAllowed(): Single<Boolean> = Single.fromCallable { configHelper.newClientAllowed() }

    /**
     * The days-since-last-visit filter needs the visit history; it is read from the server once
     * after the filter asked for it.
     */
    override fun downloadVisitsIfNeeded(): Completable = Completable.fromAction {
        // The flag is cleared only after readWorkdayHistory returns. If that call throws, the
        // Completable fails, the flag stays set and the next call tries again.
        if (preferenceManager.getDaysFilterNeedDownloadObilazak()) {
            AppController.readWorkdayHistory()
            preferenceManager.setDaysFilterNeedDownloadObilazak(false)
        }
    }

    override fun startSync() {
        ServiceStarter.callServerWriteRead()
    }

    /**
     * The next page after the params.size places already shown, nearest first when a location is
     * known (the map's centre in map view). An empty first page is NoSearchDataException under a
     * search and NoDataException otherwise; an empty later page is NoMoreDataException.
     */
    override fun loadPlaces(params: LoadPlacesParams): Maybe<PlaceListResult> = Maybe.fromCallable {
        // mapLocation wins. Otherwise myLocation is used only when showDistance is set; otherwise
        // the location is null and no distance ordering is asked for.
        val location = params.mapLocation ?: if (params.showDistance) params.myLocation else null
        // params.size is passed as the offset and PAGE_SIZE as the limit, so with 40 places shown
        // the call asks for up to 20 more starting at 40. params.size == 0 is passed as the
        // first-page flag.
        val result = DbHandler.getDbHandler().getSimpleLokacijaArrayList(
            params.searchText,
            PAGE_SIZE,
            params.size,
            params.tagovi,
            params.statusi,
            location,
            params.numberOfDays,
            params.selectedOptionParam,
            params.territoryPath,
            params.directlyAssignedToMe,
            params.size == 0,
            params.numberOfJobsNeeded,
            params.showOnlyPlacesWithJobs,
            params.showOnlyAvailableJobs,
            params.accounts
        )
        if (result.locationList.isEmpty()) {
            // The branch order decides the exception. Size 0 with search "ab" and no rows gives
            // NoSearchDataException. Size 20 with no rows gives NoMoreDataException, even under a
            // search.
            throw when {
                params.size > 0 -> NoMoreDataException()
                !params.searchText.isNullOrEmpty() -> NoSearchDataException()
                else -> NoDataException()
            }
        }
        result
    }

    /**
     * The filters saved by the filter screen, as load parameters: the status name becomes its ids,
     * tags are joined as "a, b", accounts are looked up by id.
     */
    override fun getFilterParamsForClients(): Maybe<LoadPlacesParams> = Maybe.fromCallable {
        val params = LoadPlacesParams()
        params.searchText = preferenceManager.getPlacesListScreenSearchText()
        params.territoryPath = preferenceManager.getTerritoriesFilterPathPlaces()
        params.territoryName = preferenceManager.getSelectedTerritoryNamePlaces()
        params.directlyAssignedToMe = preferenceManager.getTerritoriesDirectlyAssignedToMe()
        params.showOnlyPlacesWithJobs = preferenceManager.getShowOnlyPlacesWithJobs()
        params.showOnlyAvailableJobs = preferenceManager.getShowOnlyAvailableJobs()
        params.numberOfJobsNeeded = configHelper.hasProjects()
        params.selectedOptionParam = preferenceManager.getPlacesListDaysFilterOptionChoosen()
        params.numberOfDays = preferenceManager.getPlaceListScreenNumberOfDays()

        val tags = preferenceManager.getFilterTags()
        // Sorted before joining, so tags stored as {"b", "a"} always give "a, b". Null or empty
        // stored tags mean no tag filter.
        params.tagovi = if (tags.isNullOrEmpty()) null else tags.sorted().joinToString(", ")

        val statusName = preferenceManager.getStatusFilter()
        if (!statusName.isNullOrEmpty()) {
            // Every status whose naziv equals the saved name adds its id, so ids 3 and 7 give
            // "3,7". A missing status list or no match leaves statusi and statusNaziv unset, and
            // the saved name then filters nothing.
            val ids = configHelper.getStatusKupca()?.filter { it.naziv == statusName }?.map { it.id }.orEmpty()
            if (ids.isNotEmpty()) {
                params.statusi = ids.joinToString(",")
                params.statusNaziv = statusName
            }
        }

        val accountIds = preferenceManager.getFilterAccounts()
        if (!accountIds.isNullOrEmpty()) {
            // Only accounts present locally are kept; saved ids with no local account drop out.
            params.accounts = DbHandler.getDbHandler().accounts.filter { accountIds.contains(it.accountId) }
        }
        params
    }

    override fun getSearchTextForSettingDisposable(): Single<String> =
        Single.fromCallable { preferenceManager.getPlacesListScreenSearchText() ?: "" }

    override fun locationAvailable(): Boolean = LocationHelper.getLocation() != null

    override fun getLocation(): Maybe<GPS> = Maybe.fromCallable { LocationHelper.getLocation() }

    override fun resetLocation() {
        LocationHelper.restartGpsLocation()
    }

    /**
     * One place as a list row, for refreshing the row after the place was edited or its jobs
     * changed; the distance is measured from the current location when there is one.
     */
    override fun getOneLokacijaListView(
        locationId: String,
        numberOfJobsNeeded: Boolean,
        onlyAvailableJobs: Boolean
    ): Maybe<LokacijaListView> = Maybe.fromCallable {
        // A missing place makes the Maybe fail with NoDataException instead of completing empty.
        val place = Lokacija.get(DbHandler.getDbHandler(), locationId) ?: throw NoDataException()
        val row = LokacijaListView()
        row.id = place.id
        row.placeId = place.id
        row.naziv = place.naziv
        row.adresa = place.adresa1
        row.napomena = place.napomena
        row.latitude = place.latitude
        row.longitude = place.longitude
        row.nazivKupac = place.nazivKupac
        if (!place.accountId.isNullOrEmpty()) {
            // Account name and thumbnail are set only when a local account has the place's
            // accountId; otherwise they stay unset.
            DbHandler.getDbHandler().accounts.firstOrNull { it.accountId == place.accountId }?.let {
                row.accountName = it.name
                row.accountThumbnailUrl = it.thumbnailUrl
            }
        }
        // When numberOfJobsNeeded is false, jobs and numberOfJobs keep LokacijaListView's
        // defaults.
        if (numberOfJobsNeeded) {
            row.jobs = dataRouter.getJobsOnPlace(locationId, onlyAvailableJobs)
            row.numberOfJobs = row.jobs.size
        }
        // Without a current location, the row's distance is left as it is.
        LocationHelper.getLocation()?.let { LocationHelper.recalculateDistances(it, listOf(row)) }
        row
    }

    override suspend fun getVisitInProgress(): Obilazak? = withContext(Dispatchers.IO) {
        // The read runs on the IO dispatcher, so callers may suspend on the main thread.
        DbHandler.getDbHandler().unfinishedVisit
    }

    override fun checkForVisitInProgress(): Maybe<Lokacija?> = Maybe.fromCallable {
        // No unfinished visit, or a visit whose place is missing, yields null. Maybe.fromCallable
        // turns that null into completing empty.
        val visit = DbHandler.getDbHandler().unfinishedVisit
        visit?.let { Lokacija.get(DbHandler.getDbHandler(), it.lokacijaId) }
    }

    /**
     * The days filter counts only when an option is picked and numberOfDays is non-zero. For
     * example, option 2 with 0 days counts as inactive.
     */
    override fun isAnyFilterActive(params: LoadPlacesParams): Boolean =
        !params.searchText.isNullOrEmpty() ||
            !params.tagovi.isNullOrEmpty() ||
            !params.statusi.isNullOrEmpty() ||
            (params.selectedOptionParam != 0 && params.numberOfDays != 0) ||
            !params.territoryPath.isNullOrEmpty() ||
            params.directlyAssignedToMe ||
            params.showOnlyPlacesWithJobs ||
            params.showOnlyAvailableJobs ||
            !params.accounts.isNullOrEmpty()

    /**
     * Sync results ("UPDATE") and location fixes ("UPDATEGPS") go to the listener with their
     * "Result" code (0 success).
     */
    override fun registerBroadcastReceiver(listener: IBroadcastListener) {
        // Unregistering first keeps at most one receiver from this model registered, so repeated
        // calls do not deliver each broadcast twice.
        unregisterBroadcastReceiver()
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without a Result extra reports 0, the same as success; one without
                // an action is dropped.
                intent.action?.let { listener.broadcastReceived(it, intent.getIntExtra("Result", 0)) }
            }
        }
        val filter = IntentFilter()
        filter.addAction(ACTION_UPDATE)
        filter.addAction(ACTION_UPDATE_GPS)
        // Local broadcasts reach only receivers in this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    override fun unregisterBroadcastReceiver() {
        // With nothing registered this does nothing, and the field is cleared either way.
        receiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        receiver = null
    }

    private companion object {
        /**
         * Each loadPlaces call asks for at most this many places.
         */
        const val PAGE_SIZE = 20
        const val ACTION_UPDATE = "com.brabetix.android.UPDATE"
        const val ACTION_UPDATE_GPS = "com.brabetix.android.UPDATEGPS"
    }
}
