/*
 * Drives a screen that lists places and can also show them on a map. It keeps one shared
 * LoadPlacesParams, fills it from saved filter settings and the device location, loads places
 * through the model on IO threads, and pushes results and filter chips to the attached view on the
 * UI thread. The usual path is attachView, then start, then initParamsAndLoadPlaces, then
 * proceedWithInitParams, getFilterParamsSuccess and finally loadPlaces. Search typing, paging, map
 * toggling, broadcasts and filter resets all change the same params before reloading. Every Rx
 * subscription is handed to addDisposable.
 */
package com.brabetix.android.ui.client.list

import android.view.KeyEvent
import android.view.View
import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.android.entity.NumberOfDaysFilter
import com.brabetix.android.interfaces.IBroadcastListener
import com.brabetix.android.model.DeviceStateModel
import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.entity.PayrateType
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.entity.extended.PlaceListResult
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.exception.NoMoreDataException
import com.brabetix.core.exception.NoSearchDataException
import com.brabetix.core.util.LoadPlacesParams
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Maybe
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * The presenter passes itself to model.registerBroadcastReceiver in resume, so broadcastReceived
 * runs while it is registered, until pause. KoinComponent lets the injected fields below resolve
 * lazily.
 */
class ClientsPresenter(schedulerProvider: BaseSchedulerProvider) :
    BaseDisposable(schedulerProvider), IBroadcastListener, KoinComponent {

    /**
     * Guards addSearchText so the saved search text or the tutorial is applied to the view only
     * once. setFirstTimeCalled sets it back to true.
     */
    private var firstTimeCalled = true
    /**
     * Search timing is started in setUpViewForSearchAndLoadPlaces. After each successful load it
     * is logged if started and then replaced with a fresh LogData.
     */
    var searchTimeMetrics = LogData()
    var loadingPlaceListMetrics = LogData()
    /**
     * Set by startCountingPlacesScreenLoad and cleared by logPlacesScreenLoad, so the screen-load
     * metric is reported at most once per counting cycle.
     */
    private var firstLoad: Boolean = false
    /**
     * True while the add-place overlay is shown. onKeyPressed checks it first so that Back
     * collapses the FABs, and collapseFABs sets it to false.
     */
    var overlayVisible: Boolean = false
    var isAddingNewClientAllowed: Boolean = false
    /**
     * Selection mode for scheduling visits. While it is true, the menu shows only the schedule
     * item and onRefresh refuses to sync.
     */
    var isSelectingActivated: Boolean = false
    /**
     * Count of checked rows, moved up and down by onLongClickorSelectCheckBox. When it falls to
     * zero or below, the view is told to leave selection.
     */
    var numberOfSelectedItems: Int = 0
    var isDirectlyAssignedToMeSelected: Boolean = false
    var isShowOnlyPlacesWithJobs: Boolean = false
    var filterOpened: Boolean = false
    private var searchText: String? = null
    /**
     * Territory mirror, filled from saved params and nulled by clearTerritoryFilter. A non-empty
     * path turns the filter icon on.
     */
    private var selectedTerritoryName: String? = null
    private var selectedTerritoryPath: String? = null

    /**
     * Must be set through attachView before any other call. Nearly every method touches it, and
     * reading a lateinit before it is set throws.
     */
    private lateinit var view: ClientsView
    /**
     * Switches list behaviour to map behaviour. Loads add markers, onScrolled checks swipe-refresh
     * instead of paging, and the found-count label is not hidden for an empty list.
     */
    var mapViewActive: Boolean = false
    /**
     * tagsFilter, status, accountsFilter and numberOfDaysFilter mirror the saved filters. In this
     * class they are read only by menuCreatedCheckIcons to pick the filter icon.
     */
    private var tagsFilter: String? = null
    private var status: String? = null
    private var accountsFilter: String? = null
    private var numberOfDaysFilter: NumberOfDaysFilter? = null
    /**
     * When true, checkPlacesEmptySuccess skips the start tutorials and addSearchText does not show
     * the places tutorial.
     */
    var navigateToFilter: Boolean = false

    /**
     * One mutable query shared by every load. Its size counts the places added to the list so far
     * and is reset to 0 before each fresh load.
     */
    val params = LoadPlacesParams()

    /**
     * Resolved by Koin on first access. The init block below is the first access for model.
     */
    private val model: ClientsModel by inject()
    private val filterModel: ClientsFilterFragmentModel by inject()

    private val networkHelper: NetworkHelper by inject()
    private val deviceStateModel: DeviceStateModel by inject()
    private val configHelper: ConfigHelper by inject()
    private val preferenceManager: PreferenceManager by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val numberHelper: NumberHelper by inject()
    /**
     * True until the first resume. That first resume reads the saved search text to decide how
     * many initial emissions to skip.
     */
    private var searchObservableFirstSet = true
    /**
     * Passed to the view with the first batch of markers only, then cleared after that map load.
     */
    var firstMapCall = true

    init {
        // Distance is shown only if the model reports a location when the presenter is built.
        // getLocationForMyParamsSuccess can turn it on later.
        params.showDistance = model.locationAvailable()
    }

    fun startCountingPlacesScreenLoad() {
        firstLoad = true
        // startCounting returns the LogData that is kept, so the result must be assigned back.
        loadingPlaceListMetrics = loadingPlaceListMetrics.startCounting()
    }

    /**
     * Logs only while firstLoad is set, a company id exists and the metric has a start time.
     * Whenever firstLoad was set, the metric is replaced, so a second call logs nothing.
     */
    fun logPlacesScreenLoad() {
        if (firstLoad) {
            val company: String? = configHelper.getCompanyId()

            if (!company.isNullOrEmpty() && loadingPlaceListMetrics.startTimeDate != null) {
                view.logPlacesListLoadMetrics(loadingPlaceListMetrics, company)
            }

            loadingPlaceListMetrics = LogData()
        }
        firstLoad = false
    }

    fun attachView(view: ClientsView) {
        this.view = view
    }

    /**
     * The list is cleared synchronously before any async result arrives. The permission check, the
     * empty check and the load each subscribe on IO and report back independently, so their
     * callbacks can land in any order.
     */
    fun start() {
        clearPlaces()
        view.showDistances(params.showDistance)
        checkIfNewClientAllowed()
        checkArePlacesEmpty(true)
        initParamsAndLoadPlaces()
    }

    /**
     * In selection mode the menu holds only the schedule-visit item. Otherwise the filter icon is
     * "off" only when every mirror is empty, the days option is absent or 0, and both boolean
     * filters are false. The map/list toggle appears only with Google Play services and at least
     * one item: it shows the list item when the map is active and the map item otherwise.
     */
    fun menuCreatedCheckIcons(itemCount: Int) {
        if (!isSelectingActivated) {
            view.addSearchMenuIcon()

            if (accountsFilter.isNullOrEmpty() == true &&
                tagsFilter.isNullOrEmpty() == true &&
                status.isNullOrEmpty() == true &&
                (numberOfDaysFilter == null || numberOfDaysFilter?.selectedOption == 0) &&
                selectedTerritoryPath.isNullOrEmpty() == true &&
                !isDirectlyAssignedToMeSelected &&
                !isShowOnlyPlacesWithJobs
            ) {
                view.addFilterIconFilterIsOff()
            } else {
                view.addFilterIconFilterIsOn()
            }

            if (model.areGooglePlayServicesAvailable()) {
                if (itemCount > 0) {
                    if (mapViewActive) {
                        view.addListMenuItem()
                    } else {
                        view.addMapMenuItem()
                    }
                }
            }
        } else {
            view.clearMenuAndaddScheduleVisitMenuItem()
        }
    }

    /**
     * Registers for broadcasts (pause undoes this), refreshes the check-in ribbon and subscribes
     * the search stream. A found visit and an empty result both run updateCheckInLabel, which
     * reads the visit itself; errors are ignored.
     */
    fun resume(searchObservable: InitialValueObservable<CharSequence>) {
        model.registerBroadcastReceiver(this)
        addDisposable(
            model.checkForVisitInProgress()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // updateCheckInLabel is a suspend function, so it runs inside a coroutine
                    // launched from the Rx callback.
                    launch {
                        updateCheckInLabel()
                    }
                }, { }, {
                    launch {
                        updateCheckInLabel()
                    }
                })
        )

        // Later resumes skip only the initial value the view emits on subscribe. The first resume
        // first asks the model for saved search text.
        if (!searchObservableFirstSet) {
            setDisposableForSearch(searchObservable, SKIP_INITIAL_SEARCH_ON_RESUME)
        } else {
            searchObservableFirstSet = false
            checkSearchAndSetDisposable(searchObservable)
        }
    }

    /**
     * The ribbon is shown only when a visit exists with both a non-empty location id and a
     * non-empty name. Every other case hides it.
     */
    internal suspend fun updateCheckInLabel() {
        val obilazak = model.getVisitInProgress()

        if (obilazak != null && !StringHelper.isNullOrEmpty(obilazak.lokacijaId) &&
            !StringHelper.isNullOrEmpty(obilazak.lokacijaNaziv)
        ) {
            view.showCheckInRibbon(obilazak)
        } else {
            view.hideCheckInRibbon()
        }
    }

    fun pause() {
        model.unregisterBroadcastReceiver()
    }

    /**
     * skipNumber drops that many emissions; an InitialValueObservable emits the current text on
     * subscribe, so 1 drops just that value. After 500 ms without new text, the latest value moves
     * to the UI thread, because debounce delivers on another scheduler and the next step touches
     * the view. switchMapMaybe disposes the load for older text when newer text arrives. An error
     * ends the stream, which is why handleErrorSearch subscribes again.
     */
    fun setDisposableForSearch(
        searchObservable: InitialValueObservable<CharSequence>,
        skipNumber: Int
    ) {

        addDisposable(

            searchObservable
                .skip(skipNumber.toLong())
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui())
                .switchMapMaybe { placeName ->

                    BrabetixAnalytics.logTrack("Places Searched", "Mobile", null)
                    // Runs for every debounced value, including empty text, which is stored as the
                    // search text like any other.
                    setUpViewForSearchAndLoadPlaces(placeName.toString())

                    return@switchMapMaybe loadPlacesReturnSubscription()
                }.observeOn(schedulerProvider.ui())
                .subscribe({ placesModel ->
                    onLoadPlacesSuccess(placesModel, false)
                }, { throwable ->
                    handleErrorSearch(throwable, searchObservable)
                })
        )
    }

    /**
     * Resets size and clears the list before the search load, so its results replace the old rows
     * instead of being appended.
     */
    fun setUpViewForSearchAndLoadPlaces(search: String) {
        searchTimeMetrics = searchTimeMetrics.startCounting()

        searchText = search
        params.searchText = search

        params.size = 0
        view.clearList()
        view.disableScrollListener()
        view.showProgress()

        // size was just set to 0, so the label is hidden whenever the list rather than the map is
        // showing.
        if (params.size == 0 && !mapViewActive) {
            view.hideNumberOfPlacesFoundLabel()
        }
    }

    /**
     * The result only sets isAddingNewClientAllowed and the FAB state. It does not block start
     * from loading.
     */
    fun checkIfNewClientAllowed() {
        addDisposable(
            model.isAddingPlacesAllowed()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ isAddPlacesAllowed ->
                    isAddingPlacesAllowedSuccess(isAddPlacesAllowed)
                }, { throwable ->
                    handleError(throwable)
                })
        )
    }

    /**
     * Stores the flag read by addPlaceManuallyAction. When adding is allowed, the offered add
     * options depend first on Play services and then on hasGooglePlaces. Without Play services,
     * the no-Google-Places variant is shown without asking the model.
     */
    private fun isAddingPlacesAllowedSuccess(isAddPlacesAllowed: Boolean) {
        isAddingNewClientAllowed = isAddPlacesAllowed

        // AddingBrabetixPlacesAllowed
        if (isAddPlacesAllowed) {
            view.showFabForAddingPlaces()

            if (deviceStateModel.isGooglePlayServiceAvailable()) {
                addDisposable(
                    model.hasGooglePlaces()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ hasGooglePlaces ->
                            hasGooglePlacesSuccess(hasGooglePlaces)
                        }, { throwable ->
                            handleError(throwable)
                        })
                )
            } else {
                view.addingPlacesAllowedNoServicesAndNoGooglePlaces()
            }


        } else {
            view.addingPlacesNotAllowed()
        }
    }


    private fun hasGooglePlacesSuccess(hasGooglePlaces: Boolean) {
        if (hasGooglePlaces) {
            view.addingPlacesAllowedPlayServicesAvailableHasGooglePlaces()
        } else {
            view.addingPlacesAllowedNoServicesAndNoGooglePlaces()
        }
    }

    /**
     * calledFromStart is true from start and false after an UPDATE broadcast.
     */
    fun checkArePlacesEmpty(calledFromStart: Boolean) {
        addDisposable(
            model.arePlacesEmpty()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ placesEmpty ->
                    checkPlacesEmptySuccess(placesEmpty, calledFromStart)
                }, { throwable ->
                    handleError(throwable)
                })
        )
    }

    private fun checkPlacesEmptySuccess(placesEmpty: Boolean, calledFromStart: Boolean) {

        // On the first pass, unless returning from the filter, a tutorial is chosen. It is the
        // has-places one, or for an empty store one of two variants chosen by network and Play
        // services. Snackbar 1 then follows when places exist but distance is off. On other
        // passes, snackbar 1 depends on current location availability instead.
        if (calledFromStart && !navigateToFilter) {
            if (!placesEmpty) {
                view.showTutorialHasPlaces()
            } else {
                if (networkHelper.checkNetworkConnection() && deviceStateModel.isGooglePlayServiceAvailable()) {
                    view.showTutorialPlacesEmptyNetworkPlayServiceAvailable()
                } else {
                    view.showTutorialPlacesEmptyNetworkPlayServiceNotAvailable()
                }
            }

            if (!placesEmpty && !params.showDistance) {
                showSnackBar(1)
            }
        } else {
            if (!placesEmpty && !model.locationAvailable()) {
                showSnackBar(1)
            }
        }
    }

    /**
     * Clears the rows and resets the loaded count together, so paging restarts from an empty list.
     */
    fun clearPlaces() {
        view.clearList()
        params.size = 0
    }

    /**
     * Each flag resets one saved filter before reloading. All default to false, so start, reload
     * and broadcasts just reapply what is saved. With distance on, location is fetched first: a
     * GPS value is stored, an empty result stores null, and an error only reaches handleError, so
     * no load follows. With distance off, myLocation keeps its current value.
     */
    fun initParamsAndLoadPlaces(
        clearFilterTagsStatus: Boolean = false,
        clearFilterNumberOfDays: Boolean = false,
        clearTerritoryFilter: Boolean = false,
        clearDirectlyAssignedToMeFilter: Boolean = false,
        clearPlacesWithJobs: Boolean = false,
        clearAvailableJobs: Boolean = false,
        clearAccounts: Boolean = false

    ) {
        // Set LocationParam or not based on showDistance param

        if (params.showDistance) {
            addDisposable(
                model.getLocation()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ gps ->
                        getLocationSuccess(
                            gps,
                            clearFilterTagsStatus,
                            clearFilterNumberOfDays,
                            clearTerritoryFilter,
                            clearDirectlyAssignedToMeFilter,
                            clearPlacesWithJobs,
                            clearAvailableJobs,
                            clearAccounts
                        )

                    }, { throwable -> handleError(throwable) }, {
                        getLocationNullReturned(
                            clearFilterTagsStatus,
                            clearFilterNumberOfDays,
                            clearTerritoryFilter,
                            clearDirectlyAssignedToMeFilter,
                            clearPlacesWithJobs,
                            clearAvailableJobs,
                            clearAccounts
                        )
                    })
            )

        } else {
            proceedWithInitParams(
                clearFilterTagsStatus,
                clearFilterNumberOfDays,
                clearTerritoryFilter = clearTerritoryFilter,
                clearDirectlyAssignedToMeFilter = clearDirectlyAssignedToMeFilter,
                clearPlacesWithJobs = clearPlacesWithJobs,
                clearAvailableJobs = clearAvailableJobs,
                clearAccounts = clearAccounts
            )
        }
    }

    /*** Clears the filters whose flags are set, then loads the saved filter params.
     */
    private fun proceedWithInitParams(
        clearFilterTagsAndStatus: Boolean,
        clearFilterNumberOfDays: Boolean,
        clearTerritoryFilter: Boolean,
        clearDirectlyAssignedToMeFilter: Boolean,
        clearPlacesWithJobs: Boolean,
        clearAvailableJobs: Boolean,
        clearAccounts: Boolean
    ) {
        // Any reinitialisation restarts paging from zero.
        params.size = 0

        // Tag, status and account chips are always removed because getFilterParamsSuccess adds
        // them back from the saved params.
        view.clearTagsAndStatus()
        view.clearAccounts()

        // Each reset below runs on IO without waiting. Its local mirror is cleared at once.
        if (clearFilterTagsAndStatus) {
            clearTagsAndStatusFilter()
        }

        if (clearAccounts) {
            clearAccounts()
        }

        if (clearFilterNumberOfDays) {
            clearNumberOfDaysFilter()
        }

        if (clearTerritoryFilter) {
            clearTerritoryFilter()
        }
        if (clearDirectlyAssignedToMeFilter) {
            clearDirectlyAssignedToMeFilter()
        }
        // The job filters are exclusive here. When both flags are set, only the places-with-jobs
        // filter is reset.
        if (clearPlacesWithJobs) {
            clearPlacesWithJobs()
        } else if (clearAvailableJobs) {
            clearAvailableJobs()
        }

        view.updateView()

        // The list is cleared again only when at least one filter was reset.
        if (clearFilterTagsAndStatus || clearFilterNumberOfDays || clearTerritoryFilter ||
            clearDirectlyAssignedToMeFilter || clearPlacesWithJobs || clearAvailableJobs ||
            clearAccounts
        ) {
            view.clearList()
        }

        // Saved params then drive the chips and the load. If reading them fails, places still load
        // with params as they stand.
        addDisposable(
            model.getFilterParamsForClients()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ loadPlacesParams ->
                    getFilterParamsSuccess(loadPlacesParams)
                }, {
                    filterParamsError()
                })
        )
    }

    private fun filterParamsError() {
        loadPlaces(false)
    }

    /**
     * Copies saved values into params field by field instead of replacing the object, so
     * myLocation, mapLocation, showDistance and size survive. Each filter updates its chip and its
     * mirror. The load runs last so it sees every copied value.
     */
    private fun getFilterParamsSuccess(loadPlacesParams: LoadPlacesParams) {
        params.searchText = loadPlacesParams.searchText
        params.territoryPath = loadPlacesParams.territoryPath
        params.territoryName = loadPlacesParams.territoryName
        params.directlyAssignedToMe = loadPlacesParams.directlyAssignedToMe
        params.numberOfJobsNeeded = loadPlacesParams.numberOfJobsNeeded
        params.showOnlyPlacesWithJobs = loadPlacesParams.showOnlyPlacesWithJobs
        params.showOnlyAvailableJobs = loadPlacesParams.showOnlyAvailableJobs

        when {
            !params.territoryPath.isNullOrEmpty() -> {
                selectedTerritoryName = params.territoryName
                selectedTerritoryPath = params.territoryPath
                view.addTerritoryFilter(params.territoryName)
            }
            else -> {
                // An empty saved path also clears the stored territory filter, not just the chip.
                clearTerritoryFilter()
                view.hideTerritoryFilter()
            }
        }

        when {
            params.directlyAssignedToMe -> {
                isDirectlyAssignedToMeSelected = true
                view.addDirectlyAssignedToMe()
            }
            else -> {
                isDirectlyAssignedToMeSelected = false
                view.hideDirectlyAssignedToMeFilter()
            }
        }

        when {
            params.showOnlyPlacesWithJobs -> {
                view.addPlacesWithJobsFilter()
            }
            else -> {
                view.hidePlacesWithJobsFilter()
            }
        }

        when {
            params.showOnlyAvailableJobs -> {
                view.addAvailableJobsFilter()
            }
            else -> {
                view.hideAvailableJobsFilter()
            }
        }

        // The mirror follows the saved value so the menu icon matches the chips.
        isShowOnlyPlacesWithJobs = params.showOnlyPlacesWithJobs

        // Acts only on the first call after construction or after setFirstTimeCalled.
        addSearchText(loadPlacesParams.searchText)



        params.selectedOptionParam = loadPlacesParams.selectedOptionParam
        params.numberOfDays = loadPlacesParams.numberOfDays

        // Both values 0 mean no filter. Otherwise the mirror object is rebuilt. Option 1 shows
        // "more than", and any other non-zero option shows "less than": option 2 with 30 days
        // calls numberOfDaysFilterLessThan(30). Option 0 with non-zero days keeps the object but
        // hides the label.
        if (params.selectedOptionParam == 0 && params.numberOfDays == 0) {
            clearNumberOfDaysFilter()
            view.hideNumberOfDaysFilterLabel()
        } else {

            numberOfDaysFilter = NumberOfDaysFilter(
                params.numberOfDays,
                params.selectedOptionParam
            )
            if (params.selectedOptionParam != 0) {

                view.showNumberOfDaysFilterLabel()
                if (params.selectedOptionParam == 1) {
                    view.numberOfDaysFilterMoreThan(params.numberOfDays)
                } else {
                    view.numberOfDaysFilterLessThan(params.numberOfDays)
                }
            } else {
                view.hideNumberOfDaysFilterLabel()
            }
        }

        params.tagovi = loadPlacesParams.tagovi
        tagsFilter = params.tagovi

        if (!params.tagovi.isNullOrEmpty()) {
            view.addTag(params.tagovi)
        }

        params.accounts = loadPlacesParams.accounts
        // Account names are joined with a comma and a space, so names A and B give "A, B". Null
        // accounts leave the mirror null.
        accountsFilter = params.accounts?.map { it.name }?.joinToString(", ")

        if (!accountsFilter.isNullOrEmpty()) {
            accountsFilter?.let { view.addAccounts(it) }
        }

        params.statusNaziv = loadPlacesParams.statusNaziv
        params.statusi = loadPlacesParams.statusi
        // status first takes the raw statusi value. It is replaced by the display name, and a chip
        // is added, only when both values are non-empty.
        status = params.statusi

        if (!params.statusi.isNullOrEmpty() && !params.statusNaziv.isNullOrEmpty()) {
            status = params.statusNaziv
            view.addStatus(params.statusNaziv)
        }

        // The load runs once per filter read, whether or not anything changed.
        loadPlaces(false)
    }

    /**
     * Saved text takes priority and is put in the search view with the cursor.
     */
    private fun addSearchText(searchText: String?) {
        if (firstTimeCalled) {
            firstTimeCalled = false
            when {

                !searchText.isNullOrEmpty() -> {
                    view.showSearchViewSetTextAndCursor(searchText)
                }
                // With no saved text, the tutorial is preferred when online, Play services exist
                // and the user is not returning from the filter. Otherwise the search text is set
                // empty.
                networkHelper.checkNetworkConnection() && model.areGooglePlayServicesAvailable() && !navigateToFilter -> {
                    view.showPlacesTutorial()
                }
                else -> {
                    view.setSearchTextEmpty()
                }
            }
        }
    }

    /**
     * Runs when the location lookup completes without a value. It clears myLocation so the load
     * runs without a position.
     */
    private fun getLocationNullReturned(
        clearfilterTagsStatus: Boolean,
        clearFilterNumberOfDays: Boolean,
        clearTerritoryFilter: Boolean,
        clearDirectlyAssignedToMeFilter: Boolean,
        clearPlacesWithJobs: Boolean,
        clearAvailableJobs: Boolean,
        clearAccounts: Boolean
    ) {
        params.myLocation = null
        proceedWithInitParams(
            clearfilterTagsStatus,
            clearFilterNumberOfDays,
            clearTerritoryFilter,
            clearDirectlyAssignedToMeFilter,
            clearPlacesWithJobs,
            clearAvailableJobs,
            clearAccounts
        )
    }

    /**
     * Same as getLocationNullReturned except that the fetched position is stored first.
     */
    private fun getLocationSuccess(
        gps: GPS,
        clearfilterTagsStatus: Boolean,
        clearFilterNumberOfDays: Boolean,
        clearTerritoryFilter: Boolean,
        clearDirectlyAssignedToMeFilter: Boolean,
        clearPlacesWithJobs: Boolean,
        clearAvailableJobs: Boolean,
        clearAccounts: Boolean
    ) {
        params.myLocation = gps
        proceedWithInitParams(
            clearfilterTagsStatus,
            clearFilterNumberOfDays,
            clearTerritoryFilter,
            clearDirectlyAssignedToMeFilter,
            clearPlacesWithJobs,
            clearAvailableJobs,
            clearAccounts
        )
    }

    /**
     * Fresh loads pass false and expect size already reset; scroll loads pass true so results are
     * appended. The scroll listener stays off until onLoadPlacesSuccess enables it again.
     * handleError never re-enables it.
     */
    fun loadPlaces(isScroll: Boolean) {
        view.disableScrollListener()
        view.showProgress()

        if (params.size == 0 && !mapViewActive) {
            view.hideNumberOfPlacesFoundLabel()
        }

        addDisposable(
            model.loadPlaces(params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ placesModel ->
                    onLoadPlacesSuccess(placesModel, isScroll)
                }, { throwable ->
                    handleError(throwable)
                })
        )
    }


    /**
     * Returns the load without subscribing, for the search stream's switchMapMaybe. Its errors
     * reach that stream's error handler.
     */
    fun loadPlacesReturnSubscription(): Maybe<PlaceListResult> {
        return model.loadPlaces(params)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
    }

    fun onLoadPlacesSuccess(placesModel: PlaceListResult, isScroll: Boolean) {
        // A non-scroll load with search text clears the list again, so search results replace
        // earlier rows rather than joining them.
        if (!params.searchText.isNullOrEmpty() && !isScroll) {
            view.clearList()
        }

        view.hideProgress()
        view.hideEmptyScreen()

        // size grows by the batch length: 25 already loaded plus a batch of 25 gives 50, which
        // onScrolled compares against.
        params.size += placesModel.locationList.size
        view.addPlaces(placesModel.locationList)

        // The count label appears only while a filter is active. A count of 0 hides it, 1 uses the
        // singular message, and any other count shows the number.
        if (model.isAnyFilterActive(params)) {
            view.showNumberOfPlacesFoundLabel()
            when (placesModel.numberOfLocationsFound) {
                0 -> view.hideNumberOfPlacesFoundLabel()
                1 -> view.onePlaceFound()
                else -> view.numberOfPlacesFound(placesModel.numberOfLocationsFound)
            }

        } else
            view.hideNumberOfPlacesFoundLabel()

        view.enableScrollListener()

        if (mapViewActive) {
            view.addMarkersToMap(placesModel.locationList, firstMapCall)
            firstMapCall = false

            view.setListBehaviorOnMapVisible()
        }

        // Log times of searching places
        val company: String? = configHelper.getCompanyId()
        // Logged only when the metric has a start time. Replacing it afterwards keeps a later
        // non-search load from reusing that start time.
        if (!company.isNullOrEmpty() && searchTimeMetrics.startTimeDate != null) {
            view.logSearchPlacesMetric(searchTimeMetrics, company)
        }

        searchTimeMetrics = LogData()
    }

    /**
     * On the list, another load starts when the last visible index plus 8 reaches size and at
     * least 25 places are loaded. With size 25, index 17 gives 25 and loads, while index 16 does
     * not. With size 20, no load starts. On the map, only swipe-refresh is adjusted.
     */
    fun onScrolled(lastVisibleItem: Int) {
        if (mapViewActive) {
            view.enableSwipeRefreshIfItemVisibility()
        } else {
            if ((lastVisibleItem + 8 >= params.size) && params.size >= 25) {
                loadPlaces(true)
            }
        }
    }

    /**
     * While selecting, the spinner is stopped without syncing.
     */
    fun onRefresh() {
        if (!isSelectingActivated)
            refresh()
        else
            view.setRefreshingToFalse()
    }

    /**
     * Clears the stored location before starting a sync.
     */
    fun refresh() {
        model.resetLocation()
        model.startSync()
    }

    /**
     * Flips the mode and returns the new state.
     */
    fun mapClicked(): Boolean {
        mapViewActive = !mapViewActive
        if (mapViewActive) {
            view.showMap()
        } else {
            view.hideMap()
        }

        return mapViewActive
    }

    /**
     * Clears rows and reapplies saved filters and location with no filter resets.
     */
    fun reload() {
        view.showProgress()

        view.clearList()
        initParamsAndLoadPlaces()
    }

    /**
     * UPDATE rechecks the empty state as a non-start pass and reloads from scratch. UPDATEGPS maps
     * extra 0 to snackbar 2 and any other value to snackbar 3.
     */
    override fun broadcastReceived(action: String, extra: Int) {
        if (action == "com.brabetix.android.UPDATE") {
            checkArePlacesEmpty(false)
            view.clearList()
            initParamsAndLoadPlaces()
        } else if (action == "com.brabetix.android.UPDATEGPS") {
            if (extra == 0)
                showSnackBar(2)
            else
                showSnackBar(3)
        }
    }

    // Snackbar types: 1 searching for location, 2 location found, 3 can't find location
    private fun showSnackBar(type: Int) {
        // Nothing is shown until preferenceManager reports tutorial 2 as shown. Type values other
        // than 1 to 3 do nothing.
        if (!preferenceManager.isTutorialShown(2)) {
            return
        }

        when (type) {
            1 -> view.showSnackbarSearchingForLocation()
            2 -> view.showSnackbarLocationFound()
            3 -> view.showSnackbarCantFindLocation()
        }
    }

    /**
     * Errors go to handleError. A lookup that completes without a value changes nothing.
     */
    fun setMyLocationParam() {
        addDisposable(
            model.getLocation()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ myLocation ->
                    getLocationForMyParamsSuccess(myLocation)
                }, { throwable -> handleError(throwable) })
        )
    }


    private fun getLocationForMyParamsSuccess(myLocation: GPS) {

        // Applied only when both coordinates truncate to non-zero integers, so a latitude of 0.4
        // is ignored like a missing fix. Distance then stays on, and the list reloads from size 0
        // using the new position.
        if (myLocation.latitude.toInt() != 0 && myLocation.longitude.toInt() != 0) {
            params.size = 0

            params.showDistance = true
            view.showDistances(params.showDistance)

            params.myLocation = myLocation
            view.clearList()

            loadPlaces(false)
        }
    }

    /**
     * A null location is stored as is. Paging restarts and the list reloads.
     */
    fun setMapLocationParam(mapLocation: GPS?) {
        params.size = 0

        params.mapLocation = mapLocation
        view.clearList()

        loadPlaces(false)
    }

    private fun handleErrorSearch(
        throwable: Throwable,
        searchObservable: InitialValueObservable<CharSequence>
    ) {
        // The failed search stream has ended, so it is subscribed again, skipping the initial
        // value the view re-emits.
        setDisposableForSearch(searchObservable, 1)
        handleError(throwable)
    }

    /**
     * Progress is always hidden. NoMoreDataException disables paging, and the two empty-result
     * exceptions show their empty screens. Any other error only hides progress.
     */
    private fun handleError(throwable: Throwable) {
        view.hideProgress()

        if (throwable is NoDataException) {
            view.showEmptyScreenNoData()
            view.hideNumberOfPlacesFoundLabel()
        } else if (throwable is NoMoreDataException) {
            view.disableScrollListener()
        } else if (throwable is NoSearchDataException) {
            view.showEmptyScreenNoSearchData()
            view.hideNumberOfPlacesFoundLabel()
        }
    }

    /**
     * The picker opens only when the network check passes. Otherwise the view is told it cannot
     * open.
     */
    fun checkInternetAndOpenPlacePicker() {
        if (networkHelper.checkNetworkConnection()) {
            view.openPlacePickerActivity()
        } else {
            view.cantOpenPlacePickerActivity()
        }
    }

    /**
     * Reloads one place with the current available-jobs setting and replaces the row at position.
     * Errors go through the shared handler.
     */
    fun updateItemIfEdited(locationId: String, position: Int, jobsEnabled: Boolean) {
        addDisposable(
            model.getOneLokacijaListView(
                locationId,
                jobsEnabled,
                params.showOnlyAvailableJobs
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ lokacijaListView ->
                    onGetLokacijaListViewOneItemSuccess(lokacijaListView, position)
                }, { throwable ->
                    handleError(throwable)
                })
        )
    }

    private fun onGetLokacijaListViewOneItemSuccess(
        lokacijaListView: LokacijaListView,
        position: Int
    ) {
        view.updateItemOnPosition(lokacijaListView, position)
    }

    /**
     * Runs only when online. The download result is not used here.
     */
    fun checkIfNewVisitsNeedDownload() {
        if (networkHelper.checkNetworkConnection()) {
            addDisposable(
                model.downloadVisitsIfNeeded()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe()
            )
        }
    }

    /**
     * A failed read of the saved text falls back to skipping just the initial value.
     */
    fun checkSearchAndSetDisposable(searchObservable: InitialValueObservable<CharSequence>) {
        addDisposable(
            model.getSearchTextForSettingDisposable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ searchText ->
                    onGetSearchTextSucess(searchText, searchObservable)
                }, {
                    setDisposableForSearch(searchObservable, 1)
                })
        )
    }

    private fun onGetSearchTextSucess(
        searchText: String,
        searchObservable: InitialValueObservable<CharSequence>
    ) {
        // With saved text, two emissions are skipped instead of one; empty text skips only the
        // initial value.
        if (!StringHelper.isNullOrEmpty(searchText))
            setDisposableForSearch(searchObservable, SKIP_TWO_SEARCH_FIRST_LOAD)
        else
            setDisposableForSearch(searchObservable, 1)
    }

    /**
     * Each clear method resets the stored filter on IO without waiting and clears its local mirror
     * immediately.
     */
    private fun clearTagsAndStatusFilter() {
        addDisposable(
            filterModel.resetTagsStatus()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        tagsFilter = null
        status = null
    }

    private fun clearAccounts() {
        addDisposable(
            filterModel.resetAccounts()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        accountsFilter = null
    }

    private fun clearNumberOfDaysFilter() {
        addDisposable(
            filterModel.resetNumberOfDays()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        // The mirror returns to option 0 with 14 days. Without an existing object, nothing is set.
        numberOfDaysFilter?.selectedOption = 0
        numberOfDaysFilter?.numberOfDays = 14
    }

    private fun clearTerritoryFilter() {
        addDisposable(
            filterModel.resetTerritoryFilter()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        selectedTerritoryName = null
        selectedTerritoryPath = null
    }

    private fun clearDirectlyAssignedToMeFilter() {
        addDisposable(
            filterModel.resetDirectlyAssignedToMeFilter()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        isDirectlyAssignedToMeSelected = false
    }

    private fun clearPlacesWithJobs() {
        addDisposable(
            filterModel.resetShowJobsFilter()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

        isShowOnlyPlacesWithJobs = false
    }

    /**
     * Only the stored filter is reset. No local field mirrors it.
     */
    private fun clearAvailableJobs() {
        addDisposable(
            filterModel.resetAvailableJobsFilter()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
        )

    }

    fun locationFoundRefreshClicked() {
        // Locating is refused while rows are selected.
        if (isSelectingActivated)
            view.showMessageSelectingPlacesActive()
        else
            setMyLocationParam()
    }

    /**
     * Returns true when Back is consumed. An open overlay is handled before selection mode, so the
     * first Back collapses the FABs and a second Back leaves selection.
     */
    fun onKeyPressed(keyCode: Int): Boolean {
        return when {
            keyCode == KeyEvent.KEYCODE_BACK && overlayVisible -> {
                collapseFABs(true, true)
                true
            }
            keyCode == KeyEvent.KEYCODE_BACK && isSelectingActivated -> {
                view.removeSelectedItemsChangeToolbar()
                true
            }
            else -> false
        }
    }

    /**
     * With territory restriction on and more than one territory, adding needs the territories
     * service; if it is unavailable, a dialog is shown. Restriction on without more than one
     * territory only shows a toast. Restriction off adds directly.
     */
    fun addPlaceManually() {
        val territoryRestrictionActive = configHelper.isTerritoryRestrictionActive()

        when {
            territoryRestrictionActive && preferenceManager.getTerritoriesHasMoreThanOneTerritory() -> {
                if (!preferenceManager.getTerritoriesServiceUnavailable())
                    addPlaceManuallyAction()
                else {
                    view.createDialogTerritoriesUnavailable()
                }
            }
            configHelper.isTerritoryRestrictionActive() && !preferenceManager.getTerritoriesHasMoreThanOneTerritory() -> {
                view.showToastHierarchyActiveButNoTerritory()
            }
            else -> {
                addPlaceManuallyAction()
            }
        }
    }

    /**
     * Collapses the overlay first. The new-place screen opens only if adding was reported as
     * allowed.
     */
    private fun addPlaceManuallyAction() {
        if (overlayVisible) {
            collapseFABs(true, true)
        }

        if (isAddingNewClientAllowed) {
            view.openNewPlaceActivity()
        }
    }

    /**
     * Ignored in map mode, where it returns false. On the list, the first check enters selection
     * mode and hides a visible search view. Unchecking from 1 brings the count to 0, which makes
     * the view remove the selection toolbar.
     */
    fun onLongClickorSelectCheckBox(isChecked: Boolean, searchViewVisibility: Int): Boolean {
        var isLongPressOfNotMapView = true

        if (!mapViewActive) {
            if (isChecked) {

                if (!isSelectingActivated) {

                    if (searchViewVisibility == View.VISIBLE) {
                        view.hideSearchView()
                    }

                    view.selectingForScheduleVisitActive()
                }

                numberOfSelectedItems++
                view.updateNumberOfSelectedItemsToolbar(numberOfSelectedItems)
            } else {
                numberOfSelectedItems--

                when {
                    numberOfSelectedItems <= 0 -> {

                        view.removeSelectedItemsChangeToolbar()
                    }
                    else -> view.updateNumberOfSelectedItemsToolbar(numberOfSelectedItems)
                }
            }
        } else
            isLongPressOfNotMapView = false
        return isLongPressOfNotMapView
    }

    /**
     * Uses the same territory rules as addPlaceManually but opens the place picker.
     */
    fun openPlacePicker() {
        val territoryRestrictionActive = configHelper.isTerritoryRestrictionActive()

        when {
            territoryRestrictionActive && preferenceManager.getTerritoriesHasMoreThanOneTerritory() -> {
                if (!preferenceManager.getTerritoriesServiceUnavailable())
                    view.addPlaceByPlacePicker()
                else {
                    view.createDialogTerritoriesUnavailable()
                }
            }
            configHelper.isTerritoryRestrictionActive() && !preferenceManager.getTerritoriesHasMoreThanOneTerritory() -> {
                view.showToastHierarchyActiveButNoTerritory()
            }
            else -> {
                view.addPlaceByPlacePicker()
            }
        }
    }

    /**
     * Always marks the overlay hidden and collapses the FAB. allowFabClick chooses fade-in or
     * fade-out of the new-client FAB, and hideOverlay also fades the overlay layout.
     */
    fun collapseFABs(allowFabClick: Boolean, hideOverlay: Boolean) {
        overlayVisible = false

        if (allowFabClick)
            view.animateFadeInFabNewClient()
        else
            view.animateFadeOutFabNewClient()

        view.collapseFabNewClientManually()

        if (hideOverlay)
            view.animateFadeOutOverlayLayout()

        view.fadeOutMiniFabLabelsAddListeners()
    }

    fun getShouldShowPlaceNote(): Boolean {
        return preferenceManager.isShowPlaceNote()
    }

    /**
     * True only when visit plans exist and the rep has full schedule control.
     */
    fun hasVisitPlans(): Boolean {
        return configHelper.hasVisitPlans() && configHelper.repHasFullControllSchedule()
    }

    fun setMapViewVisible(visible: Boolean) {
        preferenceManager.setMapViewVisible(visible)
    }

    fun setFirstTimeCalled() {
        firstTimeCalled = true;
    }

    /**
     * Adds pay for jobs whose project shows payrate to representatives. A flat rate adds payrate.
     * An hourly rate adds payrate times paidDuration/60, or times visitEstimatedDuration/60 when
     * paidDuration is 0. For example, a flat 50 plus an hourly 20 at 90 gives 50 + 30 = 80.
     */
    fun setJobsText(place: LokacijaListView): String {
        var payrateTotal = 0.0
        place.jobs.forEach {
            val project = it.projectModel
            if (project?.payrateVisibleToRepresentatives == true) {
                if (project.payrateType == PayrateType.FLAT.value) {
                    payrateTotal += project.payrate ?: 0.0
                } else if (project.payrateType == PayrateType.HOURLY.value) {
                    if (project.paidDuration != 0) {
                        payrateTotal += (project.payrate ?: 0.0) *
                                (((project.paidDuration ?: 0) / 60.0))
                    } else {
                        if (project.visitEstimatedDuration != 0) {
                            payrateTotal += (project.payrate ?: 0.0) *
                                    (((project.visitEstimatedDuration ?: 0) / 60.0))
                        }
                    }
                }
            }
        }

        // With no pay total, the text falls back to a job count: 1 uses the singular string, more
        // uses the plural, and 0 gives an empty string. A non-zero total is formatted as currency
        // without decimals.
        return if (payrateTotal == 0.0) {
            if (place.numberOfJobs == 1) {
                "${place.numberOfJobs} ${lokaliseHelper.getStringFromLokalise(R.string.project_job)}"
            } else if (place.numberOfJobs > 1) {
                "${place.numberOfJobs} ${lokaliseHelper.getStringFromLokalise(R.string.project_jobs_number)}"
            } else {
                ""
            }
        } else {
            numberHelper.addCurrencyAndFormatNumberWithoutDecimal(payrateTotal)
        }
    }

    fun setMapViewInactive() {
        // The map mode is kept while the filter screen is open, so returning from it restores the
        // map.
        if (!filterOpened) {
            mapViewActive = false
        }
    }

    companion object {

        /**
         * Skip counts passed to setDisposableForSearch: 1 drops the initial value, and 2 is used
         * on first load when saved search text exists.
         */
        private const val SKIP_INITIAL_SEARCH_ON_RESUME = 1
        private const val SKIP_TWO_SEARCH_FIRST_LOAD = 2
    }
}
