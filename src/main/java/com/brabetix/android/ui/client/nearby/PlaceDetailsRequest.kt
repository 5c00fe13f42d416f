/*
 * Fetches one place from the Google Places Details web service, turns its JSON into a Lokacija
 * with a Contact, and, when asked from the place picker, stores it as a new client along with an
 * event and a feed entry. getPlaceDetails builds the query and calls getRequest, which runs a
 * blocking OkHttp call and passes the body to parseDetails. parseDetails leaves address parts to
 * parseAddressComponents and formatStreetNumber, and the first photo to parsePhotos. parseDetails
 * and parsePhotos leave their results in the status and photoUrlString fields, which
 * getPlaceDetails reads only after getRequest returns.
 */
package com.brabetix.android.ui.client.nearby

import android.content.Context
import androidx.core.util.Pair
import androidx.work.Data
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.services.workers.PlacesPhotoApiWorker
import com.brabetix.core.R
import com.brabetix.core.data.entity.Contact
import com.brabetix.core.data.entity.Dogadjaj
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.SPJsonWriter
import com.brabetix.core.util.StringHelper
import io.reactivex.Single
import java.io.IOException
import java.net.URL
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PlaceDetailsRequest : KoinComponent {

    /**
     * Set by parsePhotos only when the first photo has both an attribution and a reference.
     * getPlaceDetails passes it to PlacesPhotoApiWorker.
     */
    private var photoUrlString: String? = null
    /**
     * Top-level "status" of the last parsed response, or "" when the key is absent. Success
     * requires it to equal "OK", ignoring case.
     */
    private var status: String? = null

    /**
     * The body runs on subscription, on the subscribing thread, because the HTTP call blocks. It
     * emits a plain Exception when getRequest returns null or the status is not OK. With
     * isCalledFromPlacePicker, success also means the place was saved locally.
     */
    fun getPlaceDetails(
        placeId: String?,
        territoryRowId: String?,
        isCalledFromPlacePicker: Boolean
    ): Single<Lokacija> {
        return Single.create { emitter ->
            BrabetixAnalytics.log(
                "GoogleApiCall",
                Pair.create("GoogleApiCallType", "PlaceDetails")
            )

            val ndkHelper = NdkHelper.getInstance()

            // The fields list limits what the service returns. placeId is inserted without URL
            // encoding, and the `!!` throws when no system locale is available.
            val params = String.format(
                "key=%s&placeid=%s&fields=name,geometry,address_component,international_phone_number,website,formatted_address,photos&language=%s",
                ndkHelper.placesGeocoding, placeId, LocaleHelper.getSystemLocale()!!.language
            )

            val request: Lokacija? =
                getRequest(buildUrl(params), placeId, territoryRowId, isCalledFromPlacePicker)

            // status is written inside parseDetails, so it can only be checked after getRequest
            // has returned. A null status fails the comparison.
            if (request != null && status.equals("OK", ignoreCase = true)) {
                // The photo download is queued only for a successful result and is keyed by the id
                // that parseDetails or saveNearbyPlacesDetails assigned.
                if (!StringHelper.isNullOrEmpty(photoUrlString)) {
                    val builder = Data.Builder()
                    builder.putString("LokacijaId", request.id)
                    builder.putString("place_photo_url", photoUrlString)
                    PlacesPhotoApiWorker.scheduleWork(builder.build())
                }
                emitter.onSuccess(request)
            } else {
                emitter.tryOnError(Exception())
            }
        }
    }

    private fun buildUrl(params: String): String {
        var url = String.format(
            Locale.ENGLISH, API_URL_FORMAT_STRING, API_URL,
            METHOD_DETAILS, params
        )
        // Only spaces are rewritten, as '+'. Every other character is left as it is.
        url = url.replace(' ', '+')
        return url
    }

    /**
     * Returns null when the HTTP status is not successful, the body is missing, or the JSON cannot
     * be parsed. On the picker path it also returns null when saving fails. Exceptions from
     * execute or from reading the body propagate to the caller.
     */
    @Throws(IOException::class)
    private fun getRequest(
        uri: String?,
        placeId: String?,
        territoryRowId: String?,
        isCalledFromPlacePicker: Boolean
    ): Lokacija? {
        val url = URL(uri)

        val request: okhttp3.Request = okhttp3.Request.Builder().url(url).build()

        val response = NetworkHelper
            .getInstance()
            .client
            .newCall(request)
            .execute()

        val responseBody = response.body
        val isSuccess = response.isSuccessful
        if (isSuccess && responseBody != null) {
            val detailsResponse = responseBody.string()
            val place = parseDetails(detailsResponse)
            response.close()
            // parseDetails does not read a place id, so the requested one is copied in. The safe
            // call keeps a failed parse null.
            place?.placeId = placeId

            // On the picker path a failed save discards the whole result, so getPlaceDetails
            // reports an error instead of an unsaved place.
            if (isCalledFromPlacePicker) {
                var saved = false
                if (place != null) {
                    place.territoryId = territoryRowId
                    saved = saveNearbyPlacesDetails(context = get(), location = place)
                }
                if (!saved) {
                    return null
                }
            }

            return place
        } else {
            response.close()
            return null
        }
    }

    /**
     * Creates changes on DB for this nearby place
     */
    fun saveNearbyPlacesDetails(context: Context, location: Lokacija): Boolean {
        // The event below refers to location.id, so the id has to exist before it is copied.
        if (StringHelper.isNullOrEmpty(location.id)) {
            location.id = GuidUtil.newId()
        }

        var userTeams: List<String>? = null
        // Teams are looked up only when the config flag is on. Otherwise null is passed to both
        // the event and the feed item.
        if (get<ConfigHelper>().isUseTeamsEnabledWithLDCheck) {
            userTeams = inject<TeamsRepository>().value.getUserTeams()
        }

        location.aktivan = 1
        location.blokiran = 0
        location.sort = "000000000"
        location.search = location.naziv + " " + location.adresa1

        if (ConfigHelper.getInstance().isAssignRepOnNewClientEnabled) {
            location.isDirectlyAssignedToMe = 1
        }

        val dogadjaj = Dogadjaj()
        dogadjaj.init()

        // A failure to read GPS is only printed. The event keeps whatever init set and the save
        // goes ahead.
        try {
            dogadjaj.gps = LocationHelper.getLocation()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        dogadjaj.tip = DogadjajTypeEnum.noviKupac
        dogadjaj.lokacijaId = location.id
        dogadjaj.status = 1
        dogadjaj.teamIds = userTeams

        // The extra object is built from the location after the fields above are set, so it sees
        // the active flag, search text and id.
        val extraObject = SPJsonWriter.parseContactForPlacePicker(location)
        if (extraObject != null) {
            // The location is stored before the event and the feed item, both of which carry its
            // id.
            location.save(DbHandler.getDbHandler())

            dogadjaj.extra = extraObject.toString()
            DbHandler
                .getDbHandler()
                .saveDogadjaj(null, dogadjaj)

            FeedItemActivity.generateFeedItemActivity(
                DbHandler.getDbHandler(),
                DogadjajTypeEnum.noviKupac,
                dogadjaj.id,
                dogadjaj.status,
                dogadjaj.datumVrijeme,
                dogadjaj.lokacijaId,
                dogadjaj.putnikId, null,
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.clients_add),
                null,
                dogadjaj.gps, null,
                null,
                null,
                context,
                -1,
                null,
                null,
                userTeams
            )

            // Runs after every local write so the new client is sent to the server.
            ServiceStarter.callServerWriteRead()

            return true
        } else {
            return false
        }
    }

    /**
     * Name and geometry.location lat and lng are required: getString, getJSONObject and getDouble
     * throw for them, and the catch turns that into null. Every other field is optional. status is
     * recorded before "result" is read, so a response without a result still updates status.
     */
    private fun parseDetails(rawJson: String): Lokacija? {
        val kupac = Lokacija()
        kupac.kontakt = Contact()

        try {
            val json = JSONObject(rawJson)
            status = json.optString(STRING_STATUS, "")
            val result = json.getJSONObject(OBJECT_RESULT)
            kupac.id = GuidUtil.newId()
            kupac.naziv = result.getString(STRING_NAME)
            kupac.nazivKupac = result.getString(STRING_NAME)
            kupac.kontakt.phone = result.optString(STRING_PHONE_NUMBER, null)
            kupac.kontakt.webSite = result.optString(STRING_WEBSITE, null)


            // With a top-level route string, the street address is built from street_number, route
            // and formatted_address. Otherwise formatted_address is used whole.
            if (!StringHelper.isNullOrEmpty(result.optString(STRING_ROUTE, null))) {
                kupac.kontakt.streetAddress = formatStreetNumber(
                    result.optString(STRING_STREET_NUMBER),
                    result.optString(STRING_ROUTE),
                    result.optString(STRING_ADDRESS)
                )
                kupac.adresa1 = kupac.kontakt.streetAddress
                kupac.adresaKupac = kupac.adresa1
            } else {
                kupac.kontakt.streetAddress = result.optString(STRING_ADDRESS, null)
                kupac.adresaKupac = kupac.kontakt.streetAddress
                kupac.adresa1 = kupac.adresaKupac
            }

            val geometry = result.getJSONObject(OBJECT_GEOMETRY)

            val location = geometry.getJSONObject(OBJECT_LOCATION)

            kupac.kontakt.latitude = location.getDouble(DOUBLE_LATITUDE)
            kupac.latitude = kupac.kontakt.latitude

            kupac.kontakt.longitude = location.getDouble(DOUBLE_LONGITUDE)
            kupac.longitude = kupac.kontakt.longitude

            val addressComponents = result.optJSONArray(ARRAY_ADDRESS_COMPONENTS)

            // When components exist they set country, state, zip and city, and they replace
            // kontakt.streetAddress. adresa1 and adresaKupac keep the values set above.
            addressComponents?.let { parseAddressComponents(kupac, it, result.optString(STRING_ADDRESS)) }

            val vicinity = result.optString(STRING_VICINITY, null)
            // Vicinity is a fallback only when no address was found. For example, "Main St 5,
            // Town" gives "Main St 5".
            if (kupac.adresa1.isNullOrEmpty() && !StringHelper.isNullOrEmpty(vicinity)) {
                kupac.adresaKupac = vicinity.split(",").toTypedArray()[0]
                kupac.adresa1 = kupac.adresaKupac
            }

            // Addresses longer than 256 characters are shortened, and the event is logged.
            if (kupac.adresa1.length > 256) {
                val address = kupac.adresa1
                kupac.adresa1 = address.substring(0, 255)
                BrabetixAnalytics.log("address_too_long_details")
            }

            val photosArray = result.optJSONArray(ARRAY_PHOTOS)

            // An empty photos array leaves photoUrlString and the attributions untouched.
            if (photosArray != null && photosArray.length() > 0) {
                parsePhotos(kupac, photosArray)
            }

            return kupac
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Only the first photo is considered, and only the first attribution is kept. A JSON error is
     * printed and leaves the fields as they were.
     */
    private fun parsePhotos(place: Lokacija, photosArray: JSONArray) {
        try {
            val photoMain = photosArray.getJSONObject(0) // take only first photo

            val arrayAttributions = photoMain.optJSONArray(HTML_ATTRIBUTIONS)
            if (arrayAttributions != null && arrayAttributions.length() > 0 && photoMain.has(
                    PHOTO_REFERENCE
                )
            ) {
                place.attributions = arrayAttributions.get(0).toString()

                val photoUrlFormat =
                    "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&maxheight=400&photoreference=%s&key=%s"

                // Requests a copy no larger than 400 by 400, using the same key as the details
                // query.
                val photoUrl = String.format(
                    photoUrlFormat,
                    photoMain.getString(PHOTO_REFERENCE),
                    NdkHelper.getInstance().placesGeocoding
                )

                photoUrlString = photoUrl
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * Puts the number on the side where formatted_address has it. Number "12" with route "Main St"
     * gives "Main St 12" when the address contains " 12,", and "12 Main St" otherwise. With no
     * number the result is the route, or "".
     */
    private fun formatStreetNumber(
        streetNumber: String?,
        streetRoute: String?,
        formattedAddress: String?
    ): String? {
        var streetRoute = streetRoute
        if (!streetNumber.isNullOrEmpty()) {
            // put the number after the route when the formatted address does so
            if (formattedAddress?.contains(" " + streetNumber + ",") == true) {
                streetRoute = (streetRoute ?: "") + " " + streetNumber
            } else {
                streetRoute = streetNumber + " " + (streetRoute ?: "")
            }
        } else {
            streetRoute = streetRoute ?: ""
        }

        return streetRoute
    }

    /**
     * Each component may carry several types and is checked against every one. Country, state,
     * zip, street number and route keep the last match found. City keeps the first non-empty
     * postal_town or locality.
     */
    @Throws(JSONException::class)
    private fun parseAddressComponents(
        place: Lokacija,
        addressComponents: JSONArray,
        formattedAddress: String?
    ) {
        var street = ""
        var city: String? = null
        var streetNumber = ""

        val numAddressComponents = addressComponents.length()

        for (i in 0 until numAddressComponents) {
            val currentAddressComponent = addressComponents.getJSONObject(i)
            val addressTypes = currentAddressComponent.optJSONArray(ARRAY_TYPES)

            if (addressTypes != null) {
                val types = addressTypes.length()
                for (j in 0 until types) {
                    when (addressTypes.getString(j)) {
                        STRING_COUNTRY -> place.kontakt.country =
                            currentAddressComponent.optString(STRING_LONG_NAME, null)
                        STRING_ADMINISTRATIVE_AREA -> place.kontakt.state =
                            currentAddressComponent.optString(STRING_LONG_NAME, null)

                        STRING_POSTAL_CODE -> place.kontakt.zip =
                            currentAddressComponent.optString(STRING_LONG_NAME, null)

                        // the first postal town or locality found becomes the city
                        STRING_POSTAL_TOWN, STRING_LOCALITY -> if (city.isNullOrEmpty()) {
                            city =
                                currentAddressComponent.optString(STRING_LONG_NAME, null)
                        }

                        STRING_STREET_NUMBER -> streetNumber =
                            currentAddressComponent.optString(
                                STRING_LONG_NAME,
                                null
                            )

                        STRING_ROUTE -> street =
                            currentAddressComponent.optString(
                                STRING_LONG_NAME,
                                null
                            )

                    }
                }
            }
        }

        place.kontakt.city = city
        // This always overwrites kontakt.streetAddress. When no route or number was found it
        // becomes "".
        place.kontakt.streetAddress = formatStreetNumber(streetNumber, street, formattedAddress)
    }

    /**
     * JSON keys of the Places Details response and the pieces of the request URL.
     */
    companion object {
        // Base Urls
        private const val API_URL = "https://maps.googleapis.com/maps/api/place/"
        /**
         * Filled in order with the base URL, the method name and the query string.
         */
        private const val API_URL_FORMAT_STRING = "%s%s/json?%s"

        // api methods
        private const val METHOD_DETAILS = "details"

        // json result root
        private const val OBJECT_RESULT = "result"
        private const val STRING_NAME = "name"
        private const val OBJECT_GEOMETRY = "geometry"
        private const val OBJECT_LOCATION = "location"
        private const val DOUBLE_LATITUDE = "lat"
        private const val DOUBLE_LONGITUDE = "lng"

        //address components
        private const val ARRAY_ADDRESS_COMPONENTS = "address_components"
        private const val ARRAY_TYPES = "types"
        private const val STRING_LONG_NAME = "long_name"

        // address component types
        private const val STRING_COUNTRY = "country"
        private const val STRING_ADMINISTRATIVE_AREA = "administrative_area_level_1"
        private const val STRING_LOCALITY = "locality"
        private const val STRING_POSTAL_CODE = "postal_code"
        private const val STRING_POSTAL_TOWN = "postal_town"
        private const val STRING_ROUTE = "route"
        private const val STRING_STREET_NUMBER = "street_number"

        // misc
        private const val STRING_STATUS = "status"
        private const val STRING_PHONE_NUMBER = "international_phone_number"
        private const val STRING_WEBSITE = "website"
        private const val STRING_ADDRESS = "formatted_address"
        private const val STRING_VICINITY = "vicinity"

        //photos
        private const val ARRAY_PHOTOS = "photos"
        private const val HTML_ATTRIBUTIONS = "html_attributions"
        private const val PHOTO_REFERENCE = "photo_reference"
    }
}
