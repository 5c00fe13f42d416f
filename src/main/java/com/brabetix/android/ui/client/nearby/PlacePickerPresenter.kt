/*
 * Drives a map-based place picker. On start it loads territory settings and the saved filter. It
 * reloads nearby places only when the map moves far enough or the place type changes, and turns a
 * chosen place into a saved location. Network work runs through Rx chains on the io scheduler,
 * results reach the view on the ui scheduler, and each subscription is registered with
 * addDisposable. attachView must run before any other call, because view is lateinit and every
 * path ends in a view call.
 */
package com.brabetix.android.ui.client.nearby

import android.content.Context
import android.location.Address

import com.brabetix.android.ui.TerritoryModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.asynctask.GeocodingRequest
import com.brabetix.core.data.entity.Contact
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlacePickerPresenter(schedulerProvider: BaseSchedulerProvider, dispatcherProvider: BaseDispatcherProvider) :
        BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val model: PlacePickerContract.Model by inject()
    private val territoryModel: TerritoryModel by inject()
    private val networkHelper: NetworkHelper by inject()
    private val configHelper: ConfigHelper by inject()

    private lateinit var view: PlacePickerContract.View

    /**
     * Forces the first refreshPlacesList call to request places even when neither position nor
     * type has changed; cleared by both the success and the error handler.
     */
    private var firstLoad = true

    /**
     * Centre and type of the last request, compared in refreshPlacesList to skip redundant
     * reloads; seeded by onMapReady.
     */
    private var lastLat: Double = 0.0
    private var lastLng: Double = 0.0
    private var lastType: PlacePickerType? = null

    var placesFiltered = false

    /**
     * Guards the place-details flow so a second request or dialog cannot start while one is
     * running; reset by both detail handlers.
     */
    private var addingPlaceInProgress = false

    private var selectedType = PlacePickerType.store

    /**
     * Ordinal into PlacePickerType.values(); -1 means no filter is applied.
     */
    var filterForPlacePicker: Int = -1

    /**
     * Set by the caller before processPlaceDetails or requestPlaceDetails; createPlace copies both
     * into the new location.
     */
    var placeId: String? = null
    var placeName: String? = null

    var territoryRowId: String? = null

    var isTerritoryHierarchyEnabled: Boolean = false

    var moreThanOneTerritory: Boolean = false

    fun attachView(view: PlacePickerContract.View) {
        this.view = view
    }

    /**
     * Runs as a coroutine, so the view gets its fragments only after the three model reads finish.
     */
    fun start() = launch {
        isTerritoryHierarchyEnabled = model.getIsTerritoryHierarchyEnabled()
        moreThanOneTerritory = model.getMoreThanOneTerritory()
        filterForPlacePicker = model.getFilterForPlacePicker()

        view.addFilterAndMapFragments(this@PlacePickerPresenter.filterForPlacePicker)
    }

    fun onMapReady(userLocation: GPS) {
        // A stored filter selects the type by ordinal, e.g. 0 picks the first PlacePickerType, and
        // marks the menu as filtered.
        if (filterForPlacePicker != -1) {
            setSelectedType(PlacePickerType.values()[filterForPlacePicker])
            placesFiltered = true
            view.invalidateMenu()
        }

        lastLat = userLocation.latitude
        lastLng = userLocation.longitude
        lastType = selectedType
    }

    /**
     * Reloads only when the type changed, the new centre is more than 50.0 from the last one as
     * measured by LocationHelper, or this is the first load. For example, a small pan with the
     * same type and firstLoad false does nothing.
     */
    fun refreshPlacesList(lat: Double, lng: Double, userLocation: GPS) {
        val distanceFromLast = LocationHelper.calculateDistanceBetweenLocations(lat, lng, lastLat, lastLng)

        if (lastType != selectedType || distanceFromLast > 50.0 || firstLoad) {
            view.showProgress()
            // The last centre and type are updated before the request, so repeated calls during a
            // load do not request again.
            lastLat = lat
            lastLng = lng
            lastType = selectedType
            requestNearbyPlaces(lat, lng, userLocation)
        }
    }

    private fun requestNearbyPlaces(lat: Double, lng: Double, userLocation: GPS) {
        // isConnectedOrThrow fails the chain when offline, so the model is not queried and the
        // error handler clears the list.
        val disposable = networkHelper.isConnectedOrThrow().andThen(
            model.getNearbyPlaces(lat, lng, selectedType, userLocation)
        ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onNearbyPlacesSuccess, { onNearbyPlacesError() })

        addDisposable(disposable)
    }

    /**
     * The list is cleared first, so a null or empty result leaves the map and list empty rather
     * than showing the previous places.
     */
    private fun onNearbyPlacesSuccess(places: ArrayList<LokacijaListView>?) {
        view.clearPlaces()
        if (places != null && !places.isEmpty()) {
            view.addPlacesToList(places)
            for (place in places) {
                view.addMarkersToMap(place)
            }
        }
        firstLoad = false
        view.hideProgress()
    }

    private fun onNearbyPlacesError() {
        firstLoad = false
        view.clearPlaces()
        view.hideProgress()
    }

    fun setSelectedType(selectedType: PlacePickerType) {
        this.selectedType = selectedType
    }

    /**
     * Shows the confirmation dialog with the current placeId and placeName and whether that name
     * is already taken; ignored while a place is being added.
     */
    fun processPlaceDetails(territoryRowId: String?) {
        if (!addingPlaceInProgress) {
            view.showDialog(placeId, placeName, model.isPlaceNameTaken(placeName), territoryRowId)
        }
    }

    fun requestPlaceDetails(placeId: String?, territoryRowId: String?) {
        if (!addingPlaceInProgress) {
            addingPlaceInProgress = true
            view.showProgress()
            // With place details enabled in config, the model fetches details for the chosen
            // territory. Otherwise the place id is geocoded, and the territory is stored for
            // createPlace to read later.
            if (configHelper.isGooglePlaceDetailsEnabled()) {
                val disposable = model.getPlaceDetails(placeId, territoryRowId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(this::onPlaceDetailsSuccess, { onPlaceDetailsError() })

                addDisposable(disposable)
            } else if (!placeId.isNullOrEmpty()) {
                this.territoryRowId = territoryRowId
                model.getPlaceDetailsByGeocoding(placeId, geocodingListener)
            } else {
                onPlaceDetailsError()
            }
        }
    }

    /**
     * Geocoding success still fails the flow if createPlace returns null, meaning building or
     * saving the location did not succeed.
     */
    private val geocodingListener = object : GeocodingRequest.GeocodingRequestListener {
        override fun onGeocodingSucces(address: Address) {
            val lokacija = createPlace(address)

            if (lokacija != null) onPlaceDetailsSuccess(lokacija)
            else onPlaceDetailsError()
        }

        override fun onGeocodingError() {
            onPlaceDetailsError()
        }
    }

    private fun onPlaceDetailsError() {
        addingPlaceInProgress = false
        view.hideProgress()
    }

    /**
     * Only the new location's id is passed on; the view opens its details screen.
     */
    private fun onPlaceDetailsSuccess(placeDetails: Lokacija) {
        view.hideProgress()
        addingPlaceInProgress = false
        BrabetixAnalytics.logTrack("New Place Added", "Mobile", null)
        view.showPlaceDetails(placeDetails.id)
    }

    fun getTerritories() {
        val disposable = territoryModel.getTerritories().subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::handleGetTerritoriesSuccess) { it.printStackTrace() }

        addDisposable(disposable)
    }

    /**
     * More than two territories open a choice dialog. Otherwise the entry at index 1 supplies the
     * territory row id. A null list proceeds with no territory.
     */
    private fun handleGetTerritoriesSuccess(territories: ArrayList<Territory>?) {
        if (territories != null) {
            if (territories.size > 2) {
                view.showTerritoryDialog(territories)
            } else {
                processPlaceDetails(territories[1].territoryRowId)
            }
        } else {
            processPlaceDetails(null)
        }
    }

    /**
     * A territory is asked for only when the hierarchy is enabled and the model reports more than
     * one territory; every other case goes straight to the dialog.
     */
    fun placeDetailsRequested() {
        if (isTerritoryHierarchyEnabled) {
            if (moreThanOneTerritory) {
                getTerritories()
            } else {
                processPlaceDetails(null)
            }
        } else {
            processPlaceDetails(null)
        }
    }

    fun checkPlacesFiltered() {
        if (placesFiltered) {
            view.addMenuItemFiltered()
        } else {
            view.addMenuItemNotFiltered()
        }
    }

    fun cameraIdle() {
        view.showSearchThisAreaButton()
        view.animateToMarkerCentered()
    }

    /**
     * Persists the filter ordinal through the model inside a coroutine; it does not change
     * selectedType.
     */
    fun setFilterValue(value: Int) = launch {
        model.setFilterValue(value)
    }

    /**
     * Builds a location from a geocoded address and saves it. It returns null if saving reports
     * failure or any exception is thrown.
     */
    private fun createPlace(address: Address): Lokacija? {
        return try {
            val lokacija = Lokacija()
            lokacija.kontakt = Contact()

            lokacija.id = GuidUtil.newId()
            lokacija.placeId = placeId
            lokacija.naziv = placeName
            lokacija.nazivKupac = placeName

            // The street comes from thoroughfare, else the first address line, else an empty
            // string, and is written to all three address fields.
            if (address.thoroughfare != null) {
                setStreetAddress(address.thoroughfare, lokacija)
            } else if (address.getAddressLine(0) != null) {
                setStreetAddress(address.getAddressLine(0), lokacija)
            } else {
                setStreetAddress("", lokacija)
            }

            // A street longer than 256 characters is cut to its first 255, and the cut is logged.
            if (lokacija.adresa1.length > 256) {
                setStreetAddress(lokacija.adresa1.substring(0, 255), lokacija)
                BrabetixAnalytics.log("address_too_long_details")
            }

            lokacija.kontakt.city = address.locality
            lokacija.kontakt.country = address.countryName
            lokacija.kontakt.zip = address.postalCode
            lokacija.kontakt.state = address.adminArea
            lokacija.kontakt.latitude = address.latitude
            lokacija.latitude = address.latitude
            lokacija.kontakt.longitude = address.longitude
            lokacija.longitude = address.longitude
            // Reads the territoryRowId field stored by requestPlaceDetails, not a parameter.
            lokacija.territoryId = territoryRowId

            val context: Context by inject()
            // The location is returned only when the save call reports success.
            if (PlaceDetailsRequest().saveNearbyPlacesDetails(context, lokacija)) {
                lokacija
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun setStreetAddress(streetAddress: String, place: Lokacija) {
        place.kontakt.streetAddress = streetAddress
        place.adresa1 = streetAddress
        place.adresaKupac = streetAddress
    }

}
