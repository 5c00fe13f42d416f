/*
 * Passive view contract for the client list screen: callers push commands to switch between list
 * and map, fill or clear the list and markers, toggle filter chips and toolbar icons, show empty
 * states, snackbars, tutorials and the check-in ribbon, and open other screens. Every method
 * returns Unit, so state only flows into the view and is never read back through this interface.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.data.entity.LogData
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.LokacijaListView

interface ClientsView {

    fun updateView()

    fun setListBehaviorOnMapVisible()

    fun showMap()

    fun addMapMenuItem()

    fun hideMap()

    fun addListMenuItem()

    /**
     * Takes one refreshed place together with its index, so a single row can be redrawn without
     * reloading the whole list.
     */
    fun updateItemOnPosition(lokacijaListView: LokacijaListView, position: Int)

    fun addSearchMenuIcon()

    fun showEmptyScreenNoData()

    fun hideTerritoryFilter()

    fun hideEmptyScreen()

    fun showEmptyScreenNoSearchData()

    fun addFilterIconFilterIsOn()

    fun addFilterIconFilterIsOff()

    fun addPlaces(places: List<LokacijaListView>)

    fun setSearchTextEmpty()

    fun setRefreshingToFalse()

    fun clearList()

    fun enableSwipeRefreshIfItemVisibility()

    fun disableScrollListener()

    fun enableScrollListener()

    fun clearTagsAndStatus()

    fun addTag(tag: String)

    fun addStatus(status: String)

    fun hideSearchView()

    fun hideDirectlyAssignedToMeFilter()

    fun hideAvailableJobsFilter()

    fun hidePlacesWithJobsFilter()

    fun showProgress()

    fun hideProgress()

    fun showNumberOfPlacesFoundLabel()

    fun hideNumberOfPlacesFoundLabel()

    fun numberOfPlacesFound(size: Int)

    fun openPlaceVisitActivity(placeId: String, showTasks: Boolean)

    fun showSearchViewSetTextAndCursor(searchText: String)

    /**
     * zoomToFit is a switch separate from the places list, so markers can be refreshed with or
     * without changing the zoom.
     */
    fun addMarkersToMap(places: List<LokacijaListView>, zoomToFit: Boolean)

    fun removeSelectedItemsChangeToolbar()

    fun hideCheckInRibbon()

    /**
     * Takes the same Obilazak type that ClientsModel.getVisitInProgress yields, so a non-null
     * visit can be passed straight in; hideCheckInRibbon covers the null case.
     */
    fun showCheckInRibbon(visit: Obilazak)

    fun cantOpenPlacePickerActivity()

    fun onePlaceFound()

    fun addPlacesWithJobsFilter()

    fun addAvailableJobsFilter()

    fun addDirectlyAssignedToMe()

    /**
     * The territory name is nullable, so implementations must handle a filter chip with no name.
     */
    fun addTerritoryFilter(territoryName: String?)

    fun openNewPlaceActivity()

    fun selectingForScheduleVisitActive()

    fun addAccounts(accounts: String)

    fun clearAccounts()

    fun clearMenuAndaddScheduleVisitMenuItem()

    fun showSnackbarSearchingForLocation()

    fun showSnackbarLocationFound()

    fun showSnackbarCantFindLocation()

    fun animateFadeInFabNewClient()

    fun collapseFabNewClientManually()

    fun animateFadeOutFabNewClient()

    fun fadeOutMiniFabLabelsAddListeners()

    fun animateFadeOutOverlayLayout()

    fun openPlacePickerActivity()

    fun showMessageSelectingPlacesActive()

    fun showFabForAddingPlaces()

    fun showNumberOfDaysFilterLabel()

    /**
     * The more-than and less-than variants take the same day count and differ only in the
     * direction shown; the label itself is shown or hidden through the paired methods.
     */
    fun numberOfDaysFilterMoreThan(numberOfDays: Int)

    fun hideNumberOfDaysFilterLabel()

    fun numberOfDaysFilterLessThan(numberOfDays: Int)

    fun showDistances(show: Boolean)

    fun updateNumberOfSelectedItemsToolbar(numberOfSelectedItems: Int)

    //region Dialogs
    fun createDialogTerritoriesUnavailable()

    fun showToastHierarchyActiveButNoTerritory()
    //endregion

    fun logPlacesListLoadMetrics(loadingPlaceListMetrics: LogData, companyId: String)

    /**
     * Both metric methods take the company id alongside the LogData, so the view needs no company
     * state to tag entries.
     */
    fun logSearchPlacesMetric(searchTimeMetrics: LogData, companyId: String)

    //region Tutorials
    fun showPlacesTutorial()

    fun showTutorialHasPlaces()

    fun showTutorialPlacesEmptyNetworkPlayServiceAvailable()

    fun showTutorialPlacesEmptyNetworkPlayServiceNotAvailable()
    //endregion

    fun addingPlacesNotAllowed()

    /**
     * The adding-places outcomes match the ClientsModel checks on whether adding is allowed, Play
     * services and Google places, so the caller picks one after combining those results.
     */
    fun addingPlacesAllowedNoServicesAndNoGooglePlaces()

    fun addingPlacesAllowedPlayServicesAvailableHasGooglePlaces()

    fun addPlaceByPlacePicker()
}
