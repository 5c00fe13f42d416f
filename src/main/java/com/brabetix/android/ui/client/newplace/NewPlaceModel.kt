/*
 * Supports adding a new place: it builds the client form questions, looks up addresses through
 * geocoding and Places autocomplete, and stores the place together with an event, a feed entry and
 * any submitted survey answers. NewPlaceModel gets its config, preferences, database helper and
 * dispatcher from Koin, and most read-only getters are suspend functions that move onto the IO
 * dispatcher. Saving goes through savePlace, which writes the place first and then the survey
 * records that point at the place id. The geocoding helpers answer through listener callbacks on
 * the AsyncTask thread pool, while autocompleteRequest blocks the calling thread on an HTTP call.
 */
package com.brabetix.android.ui.client.newplace

import android.content.Context
import android.os.AsyncTask
import com.brabetix.android.common.ServiceStarter
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.ui.client.nearby.PlaceDetailsRequest
import com.brabetix.core.R
import com.brabetix.core.asynctask.GeocodingRequest
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.AutocompleteResponse
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.CNaciniPlacanja
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.Dogadjaj
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.SPJsonWriter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * Holds no state of its own beyond injected collaborators, so one instance can serve repeated form
 * loads and saves.
 */
class NewPlaceModel : KoinComponent {

    private val preferenceManager: PreferenceManager by inject()
    private val configHelper: ConfigHelper by inject()
    /**
     * Public, unlike the other injected fields, and used directly for every database read and
     * write in this model.
     */
    val dbHelper: SpDbHelper by inject()
    private val dispatcher: BaseDispatcherProvider by inject()

    /**
     * Returns at once; the reverse-geocoding result reaches the listener later. The
     * GeocodingRequest constructor takes longitude before latitude, so swapping the two arguments
     * would look up a different point.
     */
    fun getAddress(listener: GeocodingRequest.GeocodingRequestListener, gps: GPS) {
        GeocodingRequest(gps.longitude, gps.latitude, listener).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }

    /**
     * A null or empty name short-circuits to false without touching the database, so blank names
     * never count as taken.
     */
    suspend fun isPlaceTaken(name: String?): Boolean {
        return withContext(dispatcher.io) {
            if (!name.isNullOrEmpty()) dbHelper.isNearbyPlaceTaken(name) else false
        }
    }

    /**
     * The body runs only when the Completable is subscribed and on the subscriber's scheduler.
     * Analytics and survey records are written only after the place save reports success; on
     * failure the subscriber gets an error and no survey records are written.
     */
    fun savePlace(
        place: Lokacija,
        anketaTemplateArrayList: List<AnketaTransakcijaListView>
    ): Completable {
        return Completable.create { emitter ->
            if (this.savePlaceAndGenerateDogadjajAndFeed(place)) {
                BrabetixAnalytics.logTrack("New Place Added", "Mobile", null)
                this.saveCustomAttributes(anketaTemplateArrayList, place)
                emitter.onComplete()
            } else
                emitter.onError(Throwable("Error saving place"))
        }
    }

    /**
     * Skips templates that were not submitted. Each submitted template becomes a new Anketa tied
     * to the saved place id, so this must run after the place has been saved. Every record gets
     * status 1 and its own current GPS fix and timestamp.
     */
    private fun saveCustomAttributes(
        anketaTemplateArrayList: List<AnketaTransakcijaListView>,
        place: Lokacija
    ) {
        for (anketaTransakcijaListView in anketaTemplateArrayList)
            if (anketaTransakcijaListView.isSubmitted) {
                val anketa = Anketa()
                anketa.init()

                anketa.lokacijaId = place.id
                anketa.templateId = anketaTransakcijaListView.id
                anketa.pitanja = anketaTransakcijaListView.pitanja
                anketa.naziv = anketaTransakcijaListView.naziv
                anketa.putnikId = configHelper.putnikId
                anketa.status = 1
                anketa.gps = LocationHelper.getLocation()
                anketa.datumVrijeme = DateTimeUtil.getDateTime()

                dbHelper.saveAnketa(dbHelper.database, anketa)
            }
    }

    /**
     * The warning is needed only when config asks for GDPR acceptance and the user has not yet
     * accepted the snackbar.
     */
    fun isGdprWarningNeeded(): Boolean {
        return configHelper.isGDPRAcceptanceNeeded && !preferenceManager.isGDPRSnacbarAccepted
    }

    /**
     * Returns false and writes nothing when the contact JSON cannot be built. Otherwise it saves
     * in this order: the place, then the event carrying the contact JSON, then a feed item that
     * reuses the event's fields.
     */
    private fun savePlaceAndGenerateDogadjajAndFeed(place: Lokacija): Boolean {
        val context: Context by inject()
        val teamsRepository: TeamsRepository by inject()

        var userTeams: List<String>? = null
        // Teams are looked up only when the flag is on; otherwise userTeams stays null for both
        // the event and the feed item.
        if (configHelper.isUseTeamsEnabledWithLDCheck)
            userTeams = teamsRepository.getUserTeams()

        val dogadjaj = Dogadjaj()
        dogadjaj.init()
        dogadjaj.gps = LocationHelper.getLocation()
        dogadjaj.tip = DogadjajTypeEnum.noviKupac
        dogadjaj.lokacijaId = place.id
        dogadjaj.status = 1
        dogadjaj.teamIds = userTeams

        //if we should assign all customer created
        if (configHelper.isAssignRepOnNewClientEnabled) place.isDirectlyAssignedToMe = 1
        // A null result is the only failure signal this method checks.
        val kontakt = SPJsonWriter.parseContactForManualPlace(place)
        return if (kontakt != null) {
            place.save(dbHelper)

            // The event keeps the contact as its JSON text so the contact data travels with the
            // new-client event.
            dogadjaj.extra = kontakt.toString()
            dbHelper.saveDogadjaj(null, dogadjaj)

            // The feed item copies the event's id, status, time, place id, rep id and GPS, which
            // links the feed entry back to the event just saved.
            FeedItemActivity.generateFeedItemActivity(
                dbHelper, DogadjajTypeEnum.noviKupac,
                dogadjaj.id, dogadjaj.status, dogadjaj.datumVrijeme, dogadjaj.lokacijaId,
                dogadjaj.putnikId, null, context.getString(R.string.clients_add),
                null, dogadjaj.gps, null, null, null, context, -1, null,
                null, userTeams
            )
            true
        } else
            false
    }

    fun setGdprSnackbarAccepted() {
        preferenceManager.setGDPRSnackbarAccepted(true)
    }

    /**
     * Hands off to ServiceStarter, presumably to sync the newly saved data with the server.
     */
    fun callServerWriteReadService() {
        ServiceStarter.callServerWriteRead()
    }

    /**
     * Builds the client form in a fixed order. Each question's sort is its index at the moment it
     * is added, padded to three digits, so sorting by text keeps insertion order. With statuses
     * present, status is "000" and street is "001"; without them, street is "000". Every question
     * is optional.
     */
    fun loadData(sk: Array<CStatusKupca>?, kupacEditOIB: Boolean): List<AnketaQuestion> {
        val context: Context by inject()

        val pitanjaList = ArrayList<AnketaQuestion>()
        // The status dropdown appears only when at least one status exists.
        if (sk != null && sk.isNotEmpty()) {
            // Index 0 holds the "..." placeholder and the statuses are shifted up one. For two
            // statuses A and B the options become ["...", A, B].
            val skArray = arrayOfNulls<String>(sk.size + 1)
            for (i in 1 until skArray.size)
                skArray[i] = sk[i - 1].naziv

            skArray[0] = "..."
            val anketaQuestion = AnketaQuestion()
            anketaQuestion.id = "status"
            anketaQuestion.isRequired = 0
            anketaQuestion.pitanje = context.getString(R.string.client_form_status)
            anketaQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
            anketaQuestion.type = AnketaQuestionEnum.select
            anketaQuestion.options.name = skArray
            pitanjaList.add(anketaQuestion)
        }

        val streetQuestion = AnketaQuestion()
        streetQuestion.id = "street"
        streetQuestion.isRequired = 0
        streetQuestion.pitanje = context.getString(R.string.client_form_street)
        streetQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        streetQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(streetQuestion)
        val cityQuestion = AnketaQuestion()
        cityQuestion.id = "city"
        cityQuestion.isRequired = 0
        cityQuestion.pitanje = context.getString(R.string.client_form_city)
        cityQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        cityQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(cityQuestion)
        val stateQuestion = AnketaQuestion()
        stateQuestion.id = "state"
        stateQuestion.isRequired = 0
        stateQuestion.pitanje = context.getString(R.string.client_form_state)
        stateQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        stateQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(stateQuestion)
        val zipQuestion = AnketaQuestion()
        zipQuestion.id = "zip"
        zipQuestion.isRequired = 0
        zipQuestion.pitanje = context.getString(R.string.client_form_zip)
        zipQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        zipQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(zipQuestion)
        val zipExQuestion = AnketaQuestion()
        zipExQuestion.id = "zipEx"
        zipExQuestion.isRequired = 0
        zipExQuestion.pitanje = context.getString(R.string.client_form_zip_e)
        zipExQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        zipExQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(zipExQuestion)
        val countryQuestion = AnketaQuestion()
        countryQuestion.id = "country"
        countryQuestion.isRequired = 0
        countryQuestion.pitanje = context.getString(R.string.client_form_country)
        countryQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        countryQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(countryQuestion)

        // The tax-number question is added only when editing it is allowed, and every later
        // question's sort shifts up by one.
        if (kupacEditOIB) {
            val oibQuestion = AnketaQuestion()
            oibQuestion.id = "oib"
            oibQuestion.isRequired = 0
            oibQuestion.pitanje = context.getString(R.string.client_form_oib)
            oibQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
            oibQuestion.type = AnketaQuestionEnum.text
            pitanjaList.add(oibQuestion)
        }

        val emailQuestion = AnketaQuestion()
        emailQuestion.id = "email"
        emailQuestion.isRequired = 0
        emailQuestion.pitanje = context.getString(R.string.client_form_email)
        emailQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        emailQuestion.type = AnketaQuestionEnum.email
        pitanjaList.add(emailQuestion)
        val websiteQuestion = AnketaQuestion()
        websiteQuestion.id = "website"
        websiteQuestion.isRequired = 0
        websiteQuestion.pitanje = context.getString(R.string.client_form_web)
        websiteQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        websiteQuestion.type = AnketaQuestionEnum.uri
        pitanjaList.add(websiteQuestion)
        //contact name
        val contactNameQuestion = AnketaQuestion()
        contactNameQuestion.id = "contactName"
        contactNameQuestion.isRequired = 0
        contactNameQuestion.pitanje = context.getString(R.string.contact_name)
        contactNameQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        contactNameQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(contactNameQuestion)
        //contact title
        val contactTitleQuestion = AnketaQuestion()
        contactTitleQuestion.id = "contactTitle"
        contactTitleQuestion.isRequired = 0
        contactTitleQuestion.pitanje = context.getString(R.string.contact_title)
        contactTitleQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        contactTitleQuestion.type = AnketaQuestionEnum.text
        pitanjaList.add(contactTitleQuestion)
        val phoneQuestion = AnketaQuestion()
        phoneQuestion.id = "phone"
        phoneQuestion.isRequired = 0
        phoneQuestion.pitanje = context.getString(R.string.client_form_phone)
        phoneQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        phoneQuestion.type = AnketaQuestionEnum.phone
        pitanjaList.add(phoneQuestion)
        val mobileQuestion = AnketaQuestion()
        mobileQuestion.id = "mobile"
        mobileQuestion.isRequired = 0
        mobileQuestion.pitanje = context.getString(R.string.client_form_cell)
        mobileQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        mobileQuestion.type = AnketaQuestionEnum.phone
        pitanjaList.add(mobileQuestion)
        val noteQuestion = AnketaQuestion()
        noteQuestion.id = "note"
        noteQuestion.isRequired = 0
        noteQuestion.pitanje = context.getString(R.string.client_form_note)
        noteQuestion.sort = java.lang.String.format(Locale.getDefault(), "%03d", pitanjaList.size)
        noteQuestion.type = AnketaQuestionEnum.textarea
        pitanjaList.add(noteQuestion)
        return pitanjaList
    }

    /**
     * Returns whatever LocationHelper currently has, which may be null.
     */
    fun getLocation(): GPS? {
        return LocationHelper.getLocation()
    }

    /**
     * Passes null and false for PlaceDetailsRequest's extra parameters; the place is delivered
     * through the returned Single.
     */
    fun requestPlaceDetails(placeId: String?): Single<Lokacija> {
        return PlaceDetailsRequest().getPlaceDetails(placeId, null, false)
    }

    /**
     * Same listener-based flow as getAddress, but it resolves a place id instead of coordinates.
     */
    fun getPlaceDetailsByGeocoding(placeId: String, geocodingListener: GeocodingRequest.GeocodingRequestListener) {
        GeocodingRequest(placeId, geocodingListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Makes a blocking HTTP call, so it has to run off the main thread. It returns an empty list
     * on URL or network errors; a JSON error keeps any predictions already parsed.
     */
    fun autocompleteRequest(
        input: String?,
        gps: GPS?,
        sessionToken: String
    ): List<AutocompleteResponse> {
        val resultList = ArrayList<AutocompleteResponse>()
        val jsonResults = StringBuilder()
        var conn: HttpURLConnection? = null
        try {
            // The companion constants join with the base to form ".../place/autocomplete/json".
            // The key query parameter comes from NdkHelper.
            val sb = StringBuilder(PLACES_API_BASE)
            sb.append(TYPE_AUTOCOMPLETE).append(OUT_JSON)
            sb.append("?key=").append(NdkHelper.getInstance().placesGeocoding)
            sb.append("&input="+URLEncoder.encode(input, "utf8"))
            sb.append("&types=geocode")

            // When a GPS fix exists, results are biased toward a 2000-metre radius around it;
            // otherwise the search has no location bias.
            if (gps != null) {
                sb.append("&location=").append(gps.latitude).append(",").append(gps.longitude)
                sb.append("&radius=2000")
            }

            // The same session token is expected across keystrokes and the following details
            // lookup, so the calls are grouped into one session.
            sb.append("&sessiontoken=").append(sessionToken)
            // Asks for results in the device's system language.
            sb.append("&language=").append(LocaleHelper.getSystemLocale()!!.language)

            val url = URL(sb.toString())
            conn = url.openConnection() as HttpURLConnection
            // Reads the whole response body, joining lines without separators, which does not
            // matter for JSON.
            val `in` = BufferedReader(InputStreamReader(conn.inputStream))
            var line: String?=null
            do {
                line = `in`.readLine()
                if (line != null)
                    jsonResults.append(line)
            } while (line != null)
        } catch (e: MalformedURLException) {
            Timber.e(e, "Error processing Places API URL")
            return resultList
        } catch (e: IOException) {
            Timber.e(e, "Error connecting to Places API")
            return resultList
        } finally {
            // Runs on both normal exit and the early returns, so the connection is always
            // released.
            conn?.disconnect()
        }

        try {
            // Create a JSON object hierarchy from the results
            val predsJsonArray = JSONObject(jsonResults.toString()).getJSONArray("predictions")
            // Extract the Place descriptions from the results
            val predsJsonArraySize=predsJsonArray.length()
            for (i in 0 until predsJsonArraySize)
                resultList.add(AutocompleteResponse(predsJsonArray.getJSONObject(i).getString("description"), predsJsonArray.getJSONObject(i).getString("place_id")))
        } catch (e: JSONException) {
            Timber.e(e, "Cannot process JSON results")
        }
        return resultList
    }

    /**
     * Like the getters below, this switches to the IO dispatcher because the config and preference
     * reads may touch storage.
     */
    suspend fun getStatusKupaca(): Array<CStatusKupca>? {
        return withContext(dispatcher.io) {
            configHelper.statusKupca
        }
    }

    suspend fun getNaciniPlacanja(): Array<CNaciniPlacanja>? {
        return withContext(dispatcher.io) {
            configHelper.naciniPlacanja
        }
    }

    suspend fun hasExtraInfo(): Boolean {
        return withContext(dispatcher.io) {
            // True only when the "defaults" dictionary exists and koristiCustomClientInfo equals
            // 1. A missing dictionary means no extra info.
            val c = dbHelper.getAppDictionary("defaults") as CDefaults?
            c != null && c.koristiCustomClientInfo == 1
        }
    }

    suspend fun getAnketaTemplateArrayListForPlace(): List<AnketaTransakcijaListView> {
        return withContext(dispatcher.io) {
            dbHelper.getAnketaTemplateArrayListForPlace()
        }
    }

    suspend fun getAccounts(): List<Account> {
        return withContext(dispatcher.io) {
            dbHelper.accounts
        }
    }

    suspend fun isTerritoryHierarchyEnabled(): Boolean {
        return withContext(dispatcher.io) {
            configHelper.isTerritoryHierarchyEnabled
        }
    }

    /**
     * Reads a preference flag that was set elsewhere; it does not count territories here.
     */
    suspend fun territoriesHasMoreThanOne(): Boolean {
        return withContext(dispatcher.io) {
            preferenceManager.territoriesHasMoreThanOneTerritory
        }
    }

    suspend fun isKupacEditOIB(): Boolean {
        return withContext(dispatcher.io) {
            configHelper.isKupacEditOIB
        }
    }

    companion object {
        private const val PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place"
        private const val TYPE_AUTOCOMPLETE = "/autocomplete"
        private const val OUT_JSON = "/json"
    }
}
