/*
 * Supplies the place picker's data layer. Nearby-place and place-detail lookups come back as
 * RxJava Singles, and a geocoding lookup runs on the AsyncTask thread pool and reports through a
 * listener. It also checks the local database for a reused place name and reads or writes
 * configuration and preference values. Koin injects the dependencies lazily, on first use. The
 * suspend accessors switch to the injected IO dispatcher, so callers can invoke them from the main
 * thread.
 */
package com.brabetix.android.ui.client.nearby

import android.os.AsyncTask

import com.brabetix.core.asynctask.GeocodingRequest
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider

import io.reactivex.Single

import java.util.ArrayList

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlacePickerModel : PlacePickerContract.Model, KoinComponent {

    private val configHelper: ConfigHelper by inject()
    private val preferenceManager: PreferenceManager by inject()
    private val dispatcher: BaseDispatcherProvider by inject()
    private val dbHandler: SpDbHelper by inject()

    /**
     * Builds a new NearbyPlacesRequest on each call and passes the enum constant's name as the
     * type string.
     */
    override fun getNearbyPlaces(lat: Double, lng: Double, type: PlacePickerType,
                                 userLocation: GPS): Single<ArrayList<LokacijaListView>> =
            NearbyPlacesRequest().requestNearbyPlaces(lat, lng, type.name,
                    userLocation)


    /**
     * Always passes true as the third argument, and either id may be null.
     */
    override fun getPlaceDetails(placeId: String?, territoryRowId: String?): Single<Lokacija> =
            PlaceDetailsRequest().getPlaceDetails(placeId, territoryRowId, true)


    /**
     * Uses the shared thread pool instead of the default serial executor, so lookups may overlap.
     * The result reaches the caller only through geocodingListener.
     */
    override fun getPlaceDetailsByGeocoding(placeId: String, geocodingListener: GeocodingRequest.GeocodingRequestListener) {
        GeocodingRequest(placeId, geocodingListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun isPlaceNameTaken(placeName: String?): Boolean {
        return dbHandler.isNearbyPlaceTaken(placeName)
    }

    override suspend fun getIsTerritoryHierarchyEnabled(): Boolean = withContext(dispatcher.io) {
        configHelper.isTerritoryHierarchyEnabled
    }

    override suspend fun getMoreThanOneTerritory(): Boolean = withContext(dispatcher.io) {
        preferenceManager.territoriesHasMoreThanOneTerritory
    }

    override suspend fun getFilterForPlacePicker(): Int = withContext(dispatcher.io) {
        preferenceManager.filterForPlacePicker
    }

    override suspend fun setFilterValue(value: Int): Unit = withContext(dispatcher.io) {
        preferenceManager.filterForPlacePicker = value
    }

    /**
     * Queries LocationHelper on every read, so no location is cached here.
     */
    override val userLocation: GPS
        get() = LocationHelper.getUserLocation()
}
