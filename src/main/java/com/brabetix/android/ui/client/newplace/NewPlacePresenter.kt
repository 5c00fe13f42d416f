/*
 * Presenter for the screen that creates a new place: it turns GPS points, autocomplete picks,
 * geocoding results and map-picker results into address answers, builds the questionnaire views,
 * checks required answers and saves a filled Lokacija. Most state is shared across calls: gps is
 * overwritten by whichever location source reported last and is copied into the place on save, and
 * anketaQuestions is both the source for the views and the store for the answers. attachView must
 * run first, and anketaQuestions must be set before any address or screen setup. Saving runs
 * onMenuDoneClicked, getTerritories, submitPlace and then sendData, which calls savePlace.
 */
package com.brabetix.android.ui.client.newplace

import android.annotation.SuppressLint
import android.location.Address
import android.view.View
import com.brabetix.android.helpers.AnketaHelper
import com.brabetix.android.ui.TerritoryModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.asynctask.GeocodingRequest
import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.AutocompleteResponse
import com.brabetix.core.data.entity.CNaciniPlacanja
import com.brabetix.core.data.entity.CStatusKupca
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Every Rx subscription here is kept through addDisposable, so the unused-result lint warning is
 * suppressed for the whole class.
 */
@SuppressLint("CheckResult")
class NewPlacePresenter(schedulerProvider: BaseSchedulerProvider, dispatcherProvider: BaseDispatcherProvider) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Set by attachView; any call that reaches view before that throws because the property is
     * lateinit.
     */
    internal lateinit var view: NewPlaceView

    internal val model: NewPlaceModel by inject()
    private val territoryModel: TerritoryModel by inject()
    private val numberHelper: NumberHelper by inject()
    internal val configHelper: ConfigHelper by inject()
    private val networkHelper: NetworkHelper by inject()

    /**
     * Payment methods in the same order as the payment question's options, minus the first option;
     * setAnswers maps option i to element i - 1.
     */
    var naciniPlacanja: Array<CNaciniPlacanja>? = null
    /**
     * Customer statuses aligned with the status question's options the same way as naciniPlacanja,
     * with the first option mapping to no status.
     */
    var statusKupca: Array<CStatusKupca>? = null
    /**
     * The entity that sendData fills and savePlace persists; if it is still null at save time, the
     * view gets errorOnSave.
     */
    var place: Lokacija? = null

    /**
     * Chosen territory row id, set in getTerritoriesSuccess or doneClickedTerritorySelected and
     * copied into the place by sendData.
     */
    private var territoryId: String? = null

    /**
     * Latest known coordinates; start, geocoding, place details and the map picker overwrite it,
     * and sendData copies it into the place.
     */
    var gps: GPS? = null

    fun attachView(view: NewPlaceView) {
        this.view = view
    }

    /**
     * A point where either coordinate is exactly 0.0 counts as no location, so gps stays unset and
     * nothing is geocoded.
     */
    fun start(lat: Double, lng: Double) = launch {
        if (lat != 0.0 && lng != 0.0) {
            gps = GPS().apply {
                latitude = lat
                longitude = lng
            }
            getAddressFromGPS(gps!!)
        }
    }

    @SuppressLint("CheckResult")
    fun getAddressFromGPS(gps: GPS) {
        // Offline, only a toast is shown; gps keeps the value start just assigned.
        if (networkHelper.checkNetworkConnection()) {
            view.showProgressDialog()
            model.getAddress(geocodingListener, gps)
        } else {
            view.showNoNetworkConnectionToastMessage()
        }
    }

    /**
     * Guards extendAllClicked so the extra views are built only once per presenter.
     */
    private var extended = false

    lateinit var anketaQuestions: MutableList<AnketaQuestion>
    var anketaTemplateArrayList: List<AnketaTransakcijaListView> = ArrayList()
    var selectedTags = ArrayList<TagFilter>()
    private var selectedAccount: Account? = null
    internal var accounts: List<Account>? = null

    /**
     * Shared by reverse geocoding and by geocoding-based place details. On success it shows the
     * address and replaces gps with the geocoded coordinates.
     */
    private val geocodingListener = object : GeocodingRequest.GeocodingRequestListener {
        override fun onGeocodingSucces(address: Address) {
            view.showAddress(address)
            // Any exception while copying coordinates is swallowed, so the address stays shown
            // even if gps ends up incomplete.
            try {

                gps = GPS()
                gps!!.latitude = address.latitude
                gps!!.longitude = address.longitude

            } catch (ignored: Exception) {
            }
        }

        override fun onGeocodingError() {
            view.placeDataError()
        }
    }

    /**
     * Does nothing until accounts has been assigned.
     */
    fun onAccountAction() {
        accounts?.let { view.showAccountPicker(it) }
    }

    // Checks whether the place name is already taken before submitting
    internal fun submitPlace(name: String) = launch {
        // Runs inside the coroutine started by launch; the view then shows either the name-taken
        // dialog or the submit dialog.
        model.isPlaceTaken(name).also {
            showDialogSubmitingPlace(it)
        }
    }

    private fun showDialogSubmitingPlace(isTaken: Boolean) {
        if (isTaken) {
            view.showDialogPlaceNameAlreadyTaken()
        } else {
            view.showDialogSubmitPlace()
        }
    }

    /**
     * Copies answers, account and tags into the place before the save call, so the save sees the
     * final values; the save runs on the io scheduler and reports on the ui scheduler.
     */
    @SuppressLint("CheckResult")
    private fun savePlace(
        anketaQuestions: List<AnketaQuestion>,
        place: Lokacija?,
        naciniPlacanja: Array<CNaciniPlacanja>?,
        statusKupca: Array<CStatusKupca>?,
        selectedAccount: Account?,
        selectedTags: ArrayList<TagFilter>?,
        anketaTemplateArrayList: List<AnketaTransakcijaListView>
    ) {
        if (place != null) {
            setAnswers(anketaQuestions, place, naciniPlacanja, statusKupca)
            setAccount(selectedAccount, place)
            setTags(selectedTags, place)

            val disposable = model.savePlace(place, anketaTemplateArrayList)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { savePlaceSuccess(place) },
                    { view.errorOnSave() }
                )
            addDisposable(disposable)
        } else {
            view.errorOnSave()
        }
    }

    /**
     * A saved place without an id does not call view.done.
     */
    private fun savePlaceSuccess(place: Lokacija) {
        place.id?.let { view.done(it) }
    }

    /**
     * A null account leaves the place's account fields as they were and logs no analytics event.
     */
    private fun setAccount(account: Account?, place: Lokacija) {
        if (account != null) {
            place.accountId = account.accountId
            place.accountCode = account.code

            BrabetixAnalytics.logTrack("New place created on Mobile with Account defined", "Places", null)
        }
    }

    /**
     * Joins tag names with commas, e.g. tags named A and B give "A,B". Leading and trailing
     * characters up to the space are then trimmed. An empty or null list, or names that trim to
     * nothing, set place.tags to null and clear any earlier value.
     */
    private fun setTags(selectedTags: ArrayList<TagFilter>?, place: Lokacija) {
        var tags: String? = null
        if (selectedTags!= null && selectedTags.size > 0) {
            val sb = StringBuilder()
            selectedTags.forEach {
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(it.naziv)
            }
            val tagsString = sb.toString().trim { it <= ' ' }
            if (tagsString.isNotEmpty()) {
                tags = tagsString
            }
        }

        place.tags = tags
    }

    /**
     * Copies questionnaire answers onto the place and its contact. It maps select answers to ids
     * by option position and fills empty numbers with -1. It then builds adresa1 and the search
     * text. Questions that are missing read as a default AnketaQuestion from
     * getAnketaQuestionFromId.
     */
    private fun setAnswers(
        anketaQuestions: List<AnketaQuestion>,
        lokacija: Lokacija,
        naciniPlacanja: Array<CNaciniPlacanja>?,
        statusKupca: Array<CStatusKupca>?
    ) {
        lokacija.napomena = getAnketaQuestionFromId(anketaQuestions, "note").odgovor
        val status = getAnketaQuestionFromId(anketaQuestions, "status")
        // Example: options x, A, B with the answer B match at i = 2, so statusKupca[1].id is used.
        // An answer matching no option leaves statusKupcaId unchanged, and if several options
        // match, the last one wins.
        if (status.options != null && status.options!!.name.isNotEmpty() && status.odgovor != null) {
            val answers = status.options!!.name
            for (i in answers.indices) {
                if (answers[i] == status.odgovor) {
                    if (i > 0) {
                        lokacija.statusKupcaId = statusKupca?.get(i - 1)?.id
                    } else {
                        lokacija.statusKupcaId = null
                    }
                }
            }
        } else {
            lokacija.statusKupcaId = null
        }
        // An empty discount answer is stored as -1.0 and an empty due-days answer as -1; otherwise
        // the numberHelper parsers convert the text.
        lokacija.rabat = if (StringHelper.isNullOrEmpty(getAnketaQuestionFromId(anketaQuestions, "discount").odgovor)) -1.0 else numberHelper.parseDouble(getAnketaQuestionFromId(anketaQuestions, "discount").odgovor)
        lokacija.rokPlacanja = if (StringHelper.isNullOrEmpty(getAnketaQuestionFromId(anketaQuestions, "dueDays").odgovor)) -1 else numberHelper.parseInt(getAnketaQuestionFromId(anketaQuestions, "dueDays").odgovor)
        val methodOfPayment = getAnketaQuestionFromId(anketaQuestions, "paymentMethod")
        if (methodOfPayment.options != null && methodOfPayment.options!!.name.isNotEmpty() && methodOfPayment.odgovor != null) {
            val answers = methodOfPayment.options!!.name
            for (i in answers.indices) {
                if (answers[i] == methodOfPayment.odgovor) {
                    if (i > 0) {
                        lokacija.nacinPlacanjaId = naciniPlacanja?.get(i - 1)?.id
                    } else {
                        lokacija.nacinPlacanjaId = null
                    }
                }
            }
        } else if (naciniPlacanja != null && naciniPlacanja.size == 1) {
            // If there is only one method of payment and none is selected it has to be = 1st in list;
            lokacija.nacinPlacanjaId = naciniPlacanja[0].id
        } else {
            lokacija.nacinPlacanjaId = null
        }
        lokacija.kontakt.streetAddress = getAnketaQuestionFromId(anketaQuestions, "street").odgovor
        lokacija.kontakt.city = getAnketaQuestionFromId(anketaQuestions, "city").odgovor
        lokacija.kontakt.zip = getAnketaQuestionFromId(anketaQuestions, "zip").odgovor
        lokacija.kontakt.zipEx = getAnketaQuestionFromId(anketaQuestions, "zipEx").odgovor
        lokacija.kontakt.state = getAnketaQuestionFromId(anketaQuestions, "state").odgovor
        lokacija.kontakt.country = getAnketaQuestionFromId(anketaQuestions, "country").odgovor
        lokacija.kontakt.oib = getAnketaQuestionFromId(anketaQuestions, "oib").odgovor
        lokacija.kontakt.email = getAnketaQuestionFromId(anketaQuestions, "email").odgovor
        lokacija.kontakt.contactName = getAnketaQuestionFromId(anketaQuestions, "contactName").odgovor
        lokacija.kontakt.contactTitle =
            getAnketaQuestionFromId(anketaQuestions, "contactTitle").odgovor
        lokacija.kontakt.phone = getAnketaQuestionFromId(anketaQuestions, "phone").odgovor
        lokacija.kontakt.mobile = getAnketaQuestionFromId(anketaQuestions, "mobile").odgovor
        lokacija.kontakt.note = getAnketaQuestionFromId(anketaQuestions, "note").odgovor
        lokacija.kontakt.webSite = getAnketaQuestionFromId(anketaQuestions, "website").odgovor
        // The contact copies the values just derived for the place, so both objects carry the same
        // discount, due days, payment and status.
        lokacija.kontakt.discount = lokacija.rabat
        lokacija.kontakt.dueDays = lokacija.rokPlacanja
        lokacija.kontakt.paymentId = lokacija.nacinPlacanjaId
        lokacija.kontakt.statusKupcaId = lokacija.statusKupcaId
        // Parts are joined as street plus ", part" for each non-empty part. For example, street
        // Main 1, city Split, empty state and zip 21000 give "Main 1, Split, 21000". A null street
        // becomes the text "null" through string concatenation.
        lokacija.adresa1 = lokacija.kontakt.streetAddress +
                addString(lokacija.kontakt.city) +
                addString(lokacija.kontakt.state) +
                addString(lokacija.kontakt.zip) +
                addString(lokacija.kontakt.zipEx) +
                addString(lokacija.kontakt.country)

        // With an empty street the result starts with a comma, e.g. ", Split"; the loop strips the
        // commas and keeps the space after them.
        while (lokacija.adresa1.isNotEmpty() && lokacija.adresa1!!.startsWith(",")) {
            lokacija.adresa1 = lokacija.adresa1!!.substring(1)
        }
        // Only a null street with every other part empty yields exactly "null"; it is set back to
        // null, and the next check turns it into "".
        if (lokacija.adresa1.equals("null", ignoreCase = true)) {
            lokacija.adresa1 = null
        } else if (lokacija.adresa1!!.length > 256) {
            // An address longer than 256 characters is cut to its first 255 characters, and the
            // cut is logged.
            lokacija.adresa1 = lokacija.adresa1!!.substring(0, 255)
            BrabetixAnalytics.log("address_too_long_new_place")
        }
        if (StringHelper.isNullOrEmpty(lokacija.adresa1)) {
            lokacija.adresa1 = ""
            lokacija.adresaKupac = ""
        }
        // New places are always saved active, unblocked and with this fixed sort value; search
        // combines the name and the final address.
        lokacija.aktivan = 1
        lokacija.blokiran = 0
        lokacija.sort = "000000000"
        lokacija.search = lokacija.naziv + " " + lokacija.adresa1
    }

    /**
     * Linear search by id that returns the first match. When nothing matches, it returns a new
     * empty AnketaQuestion, so writes to its answer are lost and reads give its default.
     */
    private fun getAnketaQuestionFromId(
        q: List<AnketaQuestion>,
        id: String
    ): AnketaQuestion {
        q.forEach {
            if (it.id == id) {
                return it
            }
        }
        return AnketaQuestion()
    }

    private fun addString(add: String?): String = if (add.isNullOrEmpty()) "" else ", $add"

    /**
     * With Google place details enabled, the model request result goes to getPlaceByIdSuccess.
     * Otherwise a non-empty id is resolved by geocoding through geocodingListener, which shows the
     * address instead of filling the questions.
     */
    private fun getPlaceById(placeId: String) {
        if (configHelper.isGooglePlaceDetailsEnabled()) {
            val disposable = model.requestPlaceDetails(placeId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { getPlaceByIdSuccess(it) },
                    { throwable -> onPlaceDetailsError(throwable) }
                )

            addDisposable(disposable)
        } else {
            if (placeId.isNotEmpty()) {
                model.getPlaceDetailsByGeocoding(placeId, geocodingListener)
            }
        }
    }

    /**
     * Coordinates are taken only if both are non-zero; otherwise gps keeps its previous value, but
     * the address fields are still filled.
     */
    private fun getPlaceByIdSuccess(placeDetails: Lokacija) {
        // GPS coordinates fill
        if (placeDetails.latitude != 0.0 && placeDetails.longitude != 0.0) {
            gps = GPS()
            gps!!.latitude = placeDetails.latitude
            gps!!.longitude = placeDetails.longitude
        }
        // Fill the other address fields from the place details
        fillOtherAddressBlocksAddressComponents(placeDetails)
    }

    /**
     * Writes the details into the address answers, redraws the address views, moves the cursor to
     * the end of the autocomplete text and closes its drop-down.
     */
    private fun fillOtherAddressBlocksAddressComponents(placeDetails: Lokacija) {
        getAnketaQuestionFromId(anketaQuestions, "street").odgovor =
            placeDetails.kontakt.streetAddress
        getAnketaQuestionFromId(anketaQuestions, "city").odgovor = placeDetails.kontakt.city
        getAnketaQuestionFromId(anketaQuestions, "country").odgovor = placeDetails.kontakt.country
        getAnketaQuestionFromId(anketaQuestions, "zip").odgovor = placeDetails.kontakt.zip
        getAnketaQuestionFromId(anketaQuestions, "state").odgovor = placeDetails.kontakt.state

        view.updateAddress(anketaQuestions)

        view.getChildAutocompleteText()?.let {
            if (it.isNotEmpty())
                view.setChildAutocompleteSelection(it.length)
        }

        view.childAutocompleteDismissDropDown()
    }

    fun gdprSnackbarAccepted() {
        model.setGdprSnackbarAccepted()
    }

    private fun onPlaceDetailsError(throwable: Throwable) {
        Timber.e(throwable)
    }

    @SuppressLint("CheckResult")
    internal fun getTerritories(placeName: String) {
        // Errors are only logged, so a failed territory load leaves the done flow with no feedback
        // on screen.
        val disposable = territoryModel.territories
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { getTerritoriesSuccess(it, placeName) },
                { Timber.e(it) }
            )
        addDisposable(disposable)
    }

    /**
     * More than two territories open the chooser dialog; otherwise the element at index 1 becomes
     * the territory and the name check starts at once.
     */
    private fun getTerritoriesSuccess(territories: List<Territory>, name: String) {
        if (territories.size > 2) {
            view.showTerritoryDialog(territories)
        } else {
            territoryId = territories[1].territoryRowId
            submitPlace(name)
        }
    }

    // Textbox click
    fun autocompleteGeolocationOnClick(autocompleteText: String) {
        if (autocompleteText.isNotEmpty())
            view.notifyGooglePlacesAutocompleteAdapter(autocompleteText)
    }

    /**
     * When the address card is visible, only the autocomplete text and the answers are updated;
     * otherwise the address question views are redrawn as well.
     */
    fun snackBarClickAddressFetched(cvAddressVisibility: Int, address: Address) {
        if (cvAddressVisibility == View.VISIBLE) {
            updateGeocoding(address)
        } else {
            fillOtherAddressBlocks(address)
        }
    }

    fun callServerWriteReadService() = model.callServerWriteReadService()

    @SuppressLint("CheckResult")
    private fun updateGeocoding(address: Address) {
        // Each missing part becomes an empty string; the street falls back to the first full
        // address line when no thoroughfare is present.
        val city = if (!StringHelper.isNullOrEmpty(address.locality)) address.locality else ""
        var street =
            if (!StringHelper.isNullOrEmpty(address.thoroughfare)) address.thoroughfare else ""
        if (StringHelper.isNullOrEmpty(street) && address.getAddressLine(0) != null) {
            street = address.getAddressLine(0)
        }
        val zip = if (!StringHelper.isNullOrEmpty(address.postalCode)) address.postalCode else ""
        val country =
            if (!StringHelper.isNullOrEmpty(address.countryName)) address.countryName else ""
        val state = if (!StringHelper.isNullOrEmpty(address.adminArea)) address.adminArea else ""

        // Now set the new value for the autocomplete
        view.setAutocompleteGeolocationText(street, addString(city), addString(state), addString(zip), addString(country))

        // Now set the new values for the Anketa Questions as well
        getAnketaQuestionFromId(anketaQuestions, "city").odgovor = city
        getAnketaQuestionFromId(anketaQuestions, "state").odgovor = state
        getAnketaQuestionFromId(anketaQuestions, "street").odgovor = street

        // Keeps the remembered pre-map text in step with the geocoded street, so choosing
        // pick-from-map later restores this street.
        textBeforeClickingOnPickFromMap.description = street!!

        getAnketaQuestionFromId(anketaQuestions, "country").odgovor = country
        getAnketaQuestionFromId(anketaQuestions, "zip").odgovor = zip
    }

    /**
     * Runs once per presenter. It builds the address rows if the card was visible, then the other
     * questions, and then custom templates only if the model reports extra info. Each template
     * with questions gets a layout, flagged true for every template except the first in the list.
     */
    fun extendAllClicked(cvAddressVisibility: Int) = launch {
        if (!extended) {
            extended = true

            if (cvAddressVisibility == View.VISIBLE) {
                view.hideCvAddressView()
                setupAddressScreen()
            }

            setupScreen()

            if (model.hasExtraInfo().not()) return@launch

            // Stored in a field because sendData later asks the view to fill and check these
            // templates.
            anketaTemplateArrayList = model.getAnketaTemplateArrayListForPlace()

            anketaTemplateArrayList.forEach { tm ->
                if (tm.pitanja != null && tm.pitanja!!.size > 0) {
                    view.addingExtraLayout(tm, anketaTemplateArrayList.indexOf(tm) != 0)
                }
            }
        }
    }

    /**
     * Sorts anketaQuestions in place before building views, because each view gets the question's
     * index after sorting. Only text-type address questions get rows, and street gets the
     * autocomplete view.
     */
    fun setupAddressScreen() {
        view.removeAllViewsLayoutAddress()
        anketaQuestions.sort()

        for (i in anketaQuestions.indices) {
            if (anketaQuestions[i].type == AnketaQuestionEnum.text) {
                when (anketaQuestions[i].id) {
                    "city", "state", "zip", "zipEx", "country" -> view.setupOtherAnketaQuestionsViews(anketaQuestions[i], i)
                    "street" -> view.setupGAAView(anketaQuestions[i], i)
                }
            }
        }
    }

    /**
     * Every non-address question gets an input chosen by its type, followed by a separator;
     * unknown types fall back to a plain text input.
     */
    private fun setupScreen() {
        anketaQuestions.sort()
        for (i in anketaQuestions.indices) {
            when (anketaQuestions[i].id) {
                "city", "state", "zip", "zipEx", "street", "country" -> {
                }  //ignore
                else -> { when (anketaQuestions[i].type) {
                    AnketaQuestionEnum.text -> view.addAnketaText(anketaQuestions[i], i)
                    AnketaQuestionEnum.select -> view.addAnketaDropDown(anketaQuestions[i], i)
                    AnketaQuestionEnum.textarea -> view.addAnketaTextArea(anketaQuestions[i], i)
                    AnketaQuestionEnum.photo -> view.addAnketaPhoto(anketaQuestions[i], i)
                    AnketaQuestionEnum.integer -> view.addAnketaNumber(anketaQuestions[i], i)
                    AnketaQuestionEnum.decimal -> view.addAnketaDecimal(anketaQuestions[i], i)
                    AnketaQuestionEnum.phone -> view.addAnketaPhone(anketaQuestions[i], i)
                    AnketaQuestionEnum.email -> view.addAnketaTextEmail(anketaQuestions[i], i)
                    AnketaQuestionEnum.uri -> view.addAnketaTextUri(anketaQuestions[i], i)
                    else -> view.addAnketaText(anketaQuestions[i], i)
                }
                view.addAnketaSeparator()
                }
            }
        }
    }

    fun checkRequired(placeName: String?) {
        if (!placeName.isNullOrEmpty()) {
            view.hideRequiredTextView()
        } else {
            view.showRequiredNameAsterix()
            view.showRequiredTextView()
        }
    }

    /**
     * Text containing the AutocompleteResponse class name is not remembered; any other text
     * becomes the value restored when the map picker is chosen.
     */
    fun autocompleteTextChange(autocompleteText: String) {
        if (!autocompleteText.contains("com.brabetix.core.data.entity.AutocompleteResponse")) {
            textBeforeClickingOnPickFromMap.description = autocompleteText
        }
    }

    /**
     * An empty name fails at once. Each required question then fails as follows: text and number
     * types when empty, select when empty or "...", and yesNo when empty or equal to the first
     * YES_NO_ODGOVOR_TO_SERVER value. Required questions of other types, such as photo, email or
     * uri, pass regardless.
     */
    private fun requiredQuestions(entityName: String?): Boolean {
        return if (entityName.isNullOrEmpty()) {
            false
        } else {
            for (question in anketaQuestions) {
                if (question.isRequired == 1
                    && StringHelper.isNullOrEmpty(question.odgovor)
                    && (question.type == AnketaQuestionEnum.text
                            || question.type == AnketaQuestionEnum.textarea
                            || question.type == AnketaQuestionEnum.integer
                            || question.type == AnketaQuestionEnum.decimal
                            || question.type == AnketaQuestionEnum.phone)
                ) {
                    return false
                } else if (question.isRequired == 1 && (StringHelper.isNullOrEmpty(question.odgovor) || question.odgovor == "...") && question.type == AnketaQuestionEnum.select) {
                    return false
                } else if (question.isRequired == 1 && (StringHelper.isNullOrEmpty(question.odgovor) || question.odgovor == AnketaHelper.YES_NO_ODGOVOR_TO_SERVER[0]) && question.type == AnketaQuestionEnum.yesNo) {
                    return false
                }
            }
            true
        }
    }

    fun sendData() {
        // fillAnswersForCustomAttributes runs only when templates were loaded; its true result
        // blocks the save just like a missing required answer.
        var ataErrors = false
        if (!anketaTemplateArrayList.isNullOrEmpty()) {
            ataErrors = view.fillAnswersForCustomAttributes(anketaTemplateArrayList)
        }

        val placeName = view.getPlaceNameText()
        if (requiredQuestions(placeName) && !ataErrors) {
            place?.territoryId = territoryId
            place?.naziv = placeName
            place?.nazivKupac = place?.naziv

            // The same coordinates go to both the place and its contact, so the two stay in step.
            gps?.let { it ->
                // Save the changed GPS for the place
                place?.kontakt?.latitude = it.latitude!!
                place?.latitude = it.latitude!!

                place?.kontakt?.longitude = it.longitude!!
                place?.longitude = it.longitude!!
            }

            savePlace(anketaQuestions, place, naciniPlacanja, statusKupca, selectedAccount, selectedTags, anketaTemplateArrayList)
        } else {
            this.checkRequired(placeName)
            view.showSnacbackPollRequiredWarning()
        }
    }

    // Menu Item parent click
    fun onAutocompleteItemClick(parentCount: Int, position: Int, item: AutocompleteResponse?) {
        // The last row, parentCount - 1, is the pick-from-map entry that onAutocompleteInputWrite
        // appends, and it opens the map picker. Any other row sets its text and loads details for
        // its place id.
        val placeId = item?.placeId.toString()
        // This is where we pick location from map checked - START
        if (parentCount - 1 == position) {
            if (networkHelper.checkNetworkConnection()) {
                val textFromEditText = textBeforeClickingOnPickFromMap.description
                view.setChildAutocompleteText(textFromEditText)
                view.setChildAutocompleteSelection(textBeforeClickingOnPickFromMap.description.length)
                // The picker is centred on gps only when both coordinates are non-zero; otherwise
                // it opens without a starting point.
                gps?.let {
                    if (it.longitude != 0.0 && it.latitude != 0.0) {
                        val startMapActivityWithGps = it
                        view.startActivityForResultMapPickerActivityWithGPS(startMapActivityWithGps)
                    } else {
                        view.startActivityForResultMapPickerActivity()
                    }
                } ?: view.startActivityForResultMapPickerActivity()
            } else {
                view.showNoNetworkConnectionToastMessage()
            }
        // This is where we pick location from map checked - END
        } else {
            item?.description?.run {
                view.setChildAutocompleteText(this)
            }
            getPlaceById(placeId)
        }
    }

    /**
     * Online, the model's predictions are biased by gps and the session token, and a pick-from-map
     * entry with an empty place id is appended last. Offline, the list is empty, without that
     * entry.
     */
    fun onAutocompleteInputWrite(input: String, pickLocationFromMapString: String, sessionToken: String): List<AutocompleteResponse> {
        val predictionsArr: ArrayList<AutocompleteResponse> = if (networkHelper.checkNetworkConnection()) {
            val tmpList = ArrayList(model.autocompleteRequest(input, gps, sessionToken))
            tmpList.add(AutocompleteResponse(pickLocationFromMapString, ""))
            tmpList
        } else {
            ArrayList()
        }
        return predictionsArr
    }

    /**
     * An empty name leaves the territory unset and does not submit.
     */
    fun doneClickedTerritorySelected(placeName: String?, territoryRowId: String) {
        if (!placeName.isNullOrEmpty()) {
            territoryId = territoryRowId
            submitPlace(placeName)
        }
    }

    /**
     * Street prefers the thoroughfare, then the first address line, then "". The other parts are
     * copied as given and may be null.
     */
    private fun fillOtherAddressBlocks(address: Address) {
        if (address.thoroughfare != null) {
            getAnketaQuestionFromId(anketaQuestions, "street").odgovor = address.thoroughfare
        } else if (address.getAddressLine(0) != null) {
            getAnketaQuestionFromId(anketaQuestions, "street").odgovor = address.getAddressLine(0)
        } else {
            getAnketaQuestionFromId(anketaQuestions, "street").odgovor = ""
        }

        getAnketaQuestionFromId(anketaQuestions, "city").odgovor = address.locality
        getAnketaQuestionFromId(anketaQuestions, "country").odgovor = address.countryName
        getAnketaQuestionFromId(anketaQuestions, "zip").odgovor = address.postalCode
        getAnketaQuestionFromId(anketaQuestions, "state").odgovor = address.adminArea

        view.updateAddress(anketaQuestions)

        view.getChildAutocompleteText()?.let {
            if (it.isNotEmpty())
                view.setChildAutocompleteSelection(it.length)
        }

        view.childAutocompleteDismissDropDown()
    }

    /**
     * Coordinates from the picker intent take priority. When gps was null, the fallback is the
     * address coordinates, or 0.0 when there is no address, and the case is logged. When gps
     * already exists, the fallback keeps its current values.
     */
    fun onActivityResult(address: Address?, latitudeIntent: Double, longitudeIntent: Double) {
        if (gps == null) {
            gps = GPS()
            if (address != null) {
                setLatLngToGpsObject(address.latitude, address.longitude, latitudeIntent, longitudeIntent)
                BrabetixAnalytics.log(Exception("GPS is null - read from address object"))
            } else {
                setLatLngToGpsObject(0.0, 0.0, latitudeIntent, longitudeIntent)
                BrabetixAnalytics.log(Exception("GPS is null - address object is null"))
            }
        } else {
            gps?.let {
                setLatLngToGpsObject(it.latitude!!, it.longitude!!, latitudeIntent, longitudeIntent)
            }
        }

        if (address != null) {
           fillOtherAddressBlocks(address)
        }
    }

    private fun setLatLngToGpsObject(
        latitude: Double,
        longitude: Double,
        latitudeIntent: Double,
        longitudeIntent: Double
    ) {
        // Either intent coordinate being -1.0 makes both fall back, e.g. intent (-1.0, 16.4) keeps
        // the fallback latitude and longitude.
        if(latitudeIntent == -1.0 || longitudeIntent == -1.0) {
            gps?.latitude = latitude
            gps?.longitude = longitude
        } else {
            gps?.latitude = latitudeIntent
            gps?.longitude = longitudeIntent
        }
    }

    /**
     * On gaining focus with existing text, the suggestions are refreshed and the drop-down is
     * shown; losing focus does nothing.
     */
    fun onFocusChange(hasFocus: Boolean) {
       val text = view.getChildAutocompleteText()
        if(hasFocus) {
            if (text.isNullOrEmpty().not()) {
                view.notifyGooglePlacesAutocompleteAdapter(text!!)
                view.childAutocompleteShowDropDown()
            }
        }
    }

    fun onMenuDoneClicked(placeNameText: String?) = launch {
        // requiredQuestions fails on a null or empty name, so the !! only runs once a name is
        // present.
        if (requiredQuestions(placeNameText)) {
            getTerritories(placeNameText!!)
        } else {
            checkRequired(placeNameText)
            view.showSnacbackPollRequiredWarning()
        }
    }

    /**
     * Holds the last text typed before pick-from-map is chosen, so it can be put back in the
     * field; it is updated by autocompleteTextChange and updateGeocoding.
     */
    val textBeforeClickingOnPickFromMap = AutocompleteResponse("", "")

    /**
     * Replaces the selection and rebuilds all tag views from scratch in the given order.
     */
    fun saveSelectedTags(selectedTags: ArrayList<TagFilter>) {
        this.selectedTags = selectedTags
        view.addRemoveAllViewsFromTags()
        selectedTags.forEach { tagFilter ->
            view.addViewToTagsLayout(tagFilter)
        }
    }

    /**
     * Acts as a toggle: picking the account that is already selected clears the selection. All
     * isSelected flags are reset first, so at most one account is marked. An id not found in
     * accounts leaves nothing selected.
     */
    fun saveSelectedAccount(selectionItem: SelectionItem?) {
        accounts?.let { it.forEach { account -> account.isSelected = false } }
        if (selectionItem?.itemId == selectedAccount?.accountId) {
            selectedAccount = null
        } else {
            selectedAccount = accounts?.firstOrNull { it.accountId == selectionItem?.itemId }
            selectedAccount?.isSelected = true
        }

        view.showSelectedAccount(selectedAccount)
    }
}
