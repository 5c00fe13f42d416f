/*
 * Contract for the data behind the client list: checks on Play services, Google places, an empty
 * list and whether adding places is allowed, plus visit download, sync, filtered place loading,
 * location and the visit in progress. Most methods return RxJava types that deliver results on
 * subscription, while getVisitInProgress is a suspend call.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.android.interfaces.IBroadcastListener
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.entity.extended.PlaceListResult
import com.brabetix.core.util.LoadPlacesParams
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ClientsModel {

    fun areGooglePlayServicesAvailable(): Boolean

    fun hasGooglePlaces(): Single<Boolean>

    fun arePlacesEmpty(): Single<Boolean>

    fun isAddingPlacesAllowed(): Single<Boolean>

    fun downloadVisitsIfNeeded(): Completable

    fun startSync()

    /**
     * A Maybe can complete with no value as well as emit one PlaceListResult, so callers must
     * treat empty completion apart from an error.
     */
    fun loadPlaces(params: LoadPlacesParams): Maybe<PlaceListResult>

    fun getFilterParamsForClients(): Maybe<LoadPlacesParams>

    fun getSearchTextForSettingDisposable(): Single<String>

    fun locationAvailable(): Boolean

    fun getLocation(): Maybe<GPS>

    fun resetLocation()

    fun getOneLokacijaListView(locationId: String, numberOfJobsNeeded: Boolean, onlyAvailableJobs: Boolean): Maybe<LokacijaListView>

    suspend fun getVisitInProgress(): Obilazak?

    fun checkForVisitInProgress(): Maybe<Lokacija?>

    fun isAnyFilterActive(params: LoadPlacesParams): Boolean

    fun registerBroadcastReceiver(listener: IBroadcastListener)

    fun unregisterBroadcastReceiver()
}
