/*
 * Fetches places near a map point from the Google Places Nearby Search JSON API and turns them
 * into LokacijaListView items that carry a distance from the user. requestNearbyPlaces builds the
 * query string, buildUrl joins it to the endpoint, and the HTTP call runs synchronously inside a
 * Single. parseResponse then maps each result's coordinates, name, vicinity and place_id. The
 * Single signals an error on a zero origin, a malformed URL, an unsuccessful or bodiless response,
 * or an empty parsed list.
 */
package com.brabetix.android.ui.client.nearby

import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.NetworkHelper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

class NearbyPlacesRequest {
    fun requestNearbyPlaces(
        mapLat: Double,
        mapLng: Double,
        type: String?,
        userLocation: GPS
    ): Single<java.util.ArrayList<LokacijaListView>> {
        return Single.create<ArrayList<LokacijaListView>> { emitter: SingleEmitter<ArrayList<LokacijaListView>> ->
            if (mapLat.toInt() == 0 && mapLng.toInt() == 0) {
                emitter.tryOnError(Exception())
            }
            // For example, 45.8 and 15.97 become "45.8,15.97".
            val location = mapLat.toString() + "," + mapLng
            var url: URL? = null
            try {
                // The API key is provided by the native helper
                val params = String.format(
                    "key=%s&location=%s&rankby=distance&type=%s",
                    NdkHelper.getInstance().placesGeocoding, location, type
                )
                // rankby=distance orders results by distance from the location.
                url = URL(buildUrl(params))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            if (url != null) {
                val request = Request.Builder().url(url).build()
                // execute blocks the thread the Single is subscribed on, and an IOException it
                // throws reaches the subscriber as an error.
                val response = NetworkHelper.getInstance().client.newCall(request).execute()
                val responseBody = response.body
                if (response.isSuccessful && responseBody != null) {
                    val result = parseResponse(responseBody.string(), userLocation)
                    // An empty list covers both zero results and unparseable JSON, because
                    // parseResponse swallows JSONException.
                    if (result.isEmpty()) {
                        emitter.tryOnError(NoDataException())
                    } else {
                        emitter.onSuccess(result)
                    }
                } else {
                    emitter.tryOnError(Exception())
                }
                // Closing releases the connection, but this line runs only if execute returned.
                response.close()
            } else {
                emitter.tryOnError(MalformedURLException())
            }
        }
    }

    private fun buildUrl(params: String): String {
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        val url =
            java.lang.String.format(Locale.ENGLISH, "%s/json?%s", ENDPOINT, params)
        // Spaces are the only characters encoded here.
        return url.replace(' ', '+')
    }

    private fun parseResponse(response: String, userLocation: GPS): ArrayList<LokacijaListView> {
        val list = ArrayList<LokacijaListView>()
        try {
            val json = JSONObject(response)
            // getJSONArray throws when "results" is absent, which leaves the list empty.
            val jsonArray = json.getJSONArray(ARRAY_RESULTS)
            for (i in 0 until jsonArray.length()) {
                val objectResult = jsonArray.getJSONObject(i)
                val objectGeometry = objectResult.getJSONObject(OBJECT_GEOMETRY)
                val objectLocation = objectGeometry.getJSONObject(OBJECT_LOCATION)
                val item = LokacijaListView()
                // optDouble yields NaN when a coordinate is missing.
                item.latitude = objectLocation.optDouble(DOUBLE_LAT)
                item.longitude = objectLocation.optDouble(DOUBLE_LNG)
                item.naziv = objectResult.optString(STRING_NAME)
                item.adresa = objectResult.optString(STRING_VICINITY)
                item.placeId = objectResult.optString(STRING_PLACE_ID)
                list.add(item)
            }
            // A JSONException partway through the loop skips this step, returning the items added
            // so far without recalculated distances.
            LocationHelper.recalculateDistances(userLocation, list)
        } catch (ignored: JSONException) {
        }
        return list
    }

    companion object {
        private const val ENDPOINT = "https://maps.googleapis.com/maps/api/place/nearbysearch"
        private const val ARRAY_RESULTS = "results"
        private const val OBJECT_GEOMETRY = "geometry"
        private const val OBJECT_LOCATION = "location"
        private const val DOUBLE_LAT = "lat"
        private const val DOUBLE_LNG = "lng"
        private const val STRING_NAME = "name"
        private const val STRING_VICINITY = "vicinity"
        private const val STRING_PLACE_ID = "place_id"
    }
}
