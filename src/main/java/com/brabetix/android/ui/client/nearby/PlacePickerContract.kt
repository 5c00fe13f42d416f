/*
 * Defines how the place picker's data side and its screen work together. Model gives territory
 * settings, searches for nearby places around a coordinate filtered by a PlacePickerType, and
 * fetches place details. It also stores the filter value as an Int and checks names. View is what
 * gets driven to fill the list and map, show progress, dialogs and menu state, and show the
 * search-this-area button.
 */
package com.brabetix.android.ui.client.nearby

import com.brabetix.core.asynctask.GeocodingRequest
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import io.reactivex.Single

interface PlacePickerContract {
    interface Model {

        suspend fun getIsTerritoryHierarchyEnabled(): Boolean
        suspend fun getMoreThanOneTerritory(): Boolean
        fun getPlaceDetails(placeId: String?, territoryRowId: String?): Single<Lokacija>
        /**
         * Unlike getPlaceDetails, this returns nothing, and the result arrives through the
         * supplied listener.
         */
        fun getPlaceDetailsByGeocoding(placeId: String, geocodingListener: GeocodingRequest.GeocodingRequestListener)

        fun getNearbyPlaces(lat: Double, lng: Double, type: PlacePickerType, userLocation: GPS): Single<ArrayList<LokacijaListView>>

        val userLocation: GPS

        suspend fun getFilterForPlacePicker(): Int
        suspend fun setFilterValue(value: Int)

        fun isPlaceNameTaken(placeName: String?): Boolean
    }

    interface View {
        fun addPlacesToList(places: ArrayList<LokacijaListView>)
        fun addMarkersToMap(place: LokacijaListView)
        fun showProgress()
        fun hideProgress()

        fun addFilterAndMapFragments(filterForPlacePicker: Int)
        fun showDialog(placeId: String?, name: String?, nameTaken: Boolean, territoryRowId: String?)
        fun showTerritoryDialog(territories: ArrayList<Territory>)
        fun showPlaceDetails(locationId: String?)
        fun clearPlaces()
        fun invalidateMenu()
        fun addMenuItemFiltered()
        fun addMenuItemNotFiltered()
        fun animateToMarkerCentered()
        fun showSearchThisAreaButton()
    }
}
