/*
 * Drives the document details screen: it loads a document and its settings once through
 * orderModel, then pushes dates, discount, tax, signature, tags and custom fields into a
 * DocumentDetailsView. attachView and attachVariables must run before start, since start reads the
 * ids and its result handler calls the view. User edits to due days, discount rate or amount and
 * tax rate are written into the shared Dokument and published to orderModel with the
 * FOR_ORDERS_MAIN_ACTIVITY action. resume listens for FOR_DOCUMENT_DETAILS updates and re-renders
 * the whole screen from them. Rx work is subscribed on the io scheduler and handled on the ui
 * scheduler, and errors are only logged.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import com.brabetix.android.ui.ordersnew.models.DocumentSubjectAction
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.android.ui.util.TagHelper
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.DocumentType
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.PoreznaPolitikaEnum
import com.brabetix.core.data.entity.RabatnaPolitikaEnum
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Every collaborator has a default, mostly a getInstance singleton, and can be replaced through
 * the constructor; activitiesUseCase is the only one resolved through Koin instead.
 */
class DocumentDetailsPresenter(
    private val orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance(),
    private val dateTimeUtil: DateTimeUtil = DateTimeUtil(),
    private val numberHelper: NumberHelper = NumberHelper.getInstance(),
    private val fileHelper: FileHelper = FileHelper.getInstance(),
    private val photoModel: PhotoModel = PhotoModel(),
    private val networkHelper: NetworkHelper = NetworkHelper.getInstance()
) : BaseDisposable(schedulerProvider), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which here happens only in canSubmitActivity.
     */
    private val activitiesUseCase: ActivitiesUseCase by inject()

    /**
     * Set only from the loaded init model in start; handleDiscountDetails and handleTaxDetails
     * read it, so it must be assigned before the first render.
     */
    lateinit var docFunctions: DocFunctions
        private set
    /**
     * The document being edited; every change handler mutates this object in place and then
     * publishes it. The nullable document getter is the checked way to read it.
     */
    private lateinit var documentBacking: Dokument
    /**
     * Settings loaded together with the document, such as flags, tax text and the signature photo;
     * kept so document updates from orderModel can be re-rendered without reloading.
     */
    private lateinit var documentDetailsInitModel: DocumentDetailsInitModel
    /**
     * When true the screen is rendered for a sent document: inputs are disabled, the document
     * number is resolved, and empty signature or tag sections are hidden.
     */
    private var readOnly: Boolean = false
    internal var locationId: String = ""
    /**
     * Only passed on to getAllInfoDocumentDetails when loading.
     */
    private var locationDiskontId: String = ""
    var documentId: String = ""
        private set
    /**
     * Current tag selection; start keeps it when it is already set, so a selection made through
     * setNewTags is not replaced by the loaded one.
     */
    var tagFilter: ArrayList<TagFilter>? = null
        private set
    /**
     * Remembers which custom-field question a photo is being taken for, between photoClicked and
     * onSingleImageSelected.
     */
    var questionId: String? = null

    /**
     * Must be attached with attachView before start or any handler runs, otherwise the lateinit
     * access throws.
     */
    private lateinit var view: DocumentDetailsView

    fun attachView(view: DocumentDetailsView) {
        this.view = view
    }

    /**
     * Get selected (used) tags
     */
    val selectedTags: ArrayList<String>
        get() = TagHelper.toStringList(tagFilter)

    /**
     * Get location id
     */
    fun getLocation(): String {
        return locationId
    }

    /**
     * Returns the document, if not initialized returns null
     */
    val document: Dokument?
        get() {
            // isInitialized lets callers ask for the document before start has delivered it
            // without triggering the lateinit exception.
            if (!::documentBacking.isInitialized) {
                return null
            }
            return documentBacking
        }

    /**
     * Setups the initial data and then set the document to be viewed
     */
    fun attachVariables(
        locationId: String?, documentId: String?,
        locationDiskontId: String?, readOnly: Boolean
    ) {
        // A null argument leaves the previous value in place rather than clearing it, which is why
        // the id fields default to empty strings.
        if (locationId != null) {
            this.locationId = locationId
        }
        if (documentId != null) {
            this.documentId = documentId
        }
        if (locationDiskontId != null) {
            this.locationDiskontId = locationDiskontId
        }
        // Unlike the ids, readOnly is always overwritten.
        this.readOnly = readOnly
    }

    /**
     * Starts the viewing of the document details with a single call that gets all the needed data
     */
    fun start() {
        // One call returns the whole init model, fetched on io and handled on ui.
        addDisposable(
            orderModel.getAllInfoDocumentDetails(locationId, documentId, locationDiskontId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { result ->
                        documentDetailsInitModel = result
                        // docFunctions and the document are assigned only when present, but
                        // fetchDocumentDetailsSuccess reads both unconditionally, so the first
                        // result must carry them.
                        result.docFunctions?.let { docFunctions = it }
                        result.document?.let { documentBacking = it }
                        if (tagFilter == null) {
                            tagFilter = result.tagFilter
                        }
                        fetchDocumentDetailsSuccess(result)
                    }
                ) { e -> handleError(e) }
        )
    }

    /**
     * Listen to document changes, when action=FOR_DOCUMENT_DETAILS comes
     * then it is updating the current view with new document information
     */
    fun resume() {
        listenToDocumentChanges()
    }

    private fun listenToDocumentChanges() {
        // Only FOR_DOCUMENT_DETAILS events are taken; this presenter publishes with
        // FOR_ORDERS_MAIN_ACTIVITY, so its own notifyDocumentChanges calls do not come back here.
        // The document check drops events that arrive before start has loaded.
        addDisposable(
            orderModel.valueDocument
                .filter { t ->
                    t.action == DocumentSubjectAction.Action.FOR_DOCUMENT_DETAILS && document != null
                }
                .subscribe { action ->
                    view.removeTextWatcherTaxRate()
                    // Watchers are detached before re-rendering so values written by the render
                    // are not handled as user edits; the render attaches the tax-rate and due-days
                    // watchers again where their settings allow.
                    view.removeTextWatcherDiscountAmount()
                    view.removeTextWatcherDiscountRate()
                    view.removeTextWatcherDueDays()
                    documentBacking = action.document
                    view.updateDocumentChanges()
                    // The stored init model is pointed at the new document so that this render and
                    // later ones use it.
                    documentDetailsInitModel.document = documentBacking
                    fetchDocumentDetailsSuccess(documentDetailsInitModel)
                }
        )
    }

    /**
     * Renders every section from the init model in a fixed order; the price visibility check runs
     * first, before the discount and tax handlers fill their fields. Several handlers read
     * documentBacking rather than the model's document.
     */
    private fun fetchDocumentDetailsSuccess(documentDetailsInitModel: DocumentDetailsInitModel) {

        handleShowProductPricesDetails(documentDetailsInitModel.document?.documentType)

        handleLocationDetails(documentDetailsInitModel.location)

        // Check for custom order number
        handleCustomOrderNumberDetails(documentDetailsInitModel)

        // check for order note
        handleOrderNote(documentBacking.napomena)

        // Set the date details
        // -> due date, document date, due days
        handleDatesDetails(documentDetailsInitModel)

        // DISCOUNT logic
        handleDiscountDetails(documentDetailsInitModel)

        // TAX logic
        handleTaxDetails(documentDetailsInitModel)

        // SIGNATURE logic
        handleSignatureDetails(documentDetailsInitModel)

        // TAGS logic
        handleTagsDetails(documentDetailsInitModel)

        // Document Type Custom Fields logic
        handleDocumentTypeCustomFields(documentDetailsInitModel.document?.anketaQuestion)

        // Read-only mode disables inputs only after every section has been filled, and then
        // resolves the document number.
        if (readOnly) {
            //make all inputs disabled when viewing sent document
            view.disableAllInputsReadOnlyDocument()
            handleDocumentNumber(documentBacking)
        }
    }

    /**
     * A stored number is shown directly. Otherwise a coroutine checks the connection: offline,
     * only a message is shown; online, progress is shown while orderModel fetches the document,
     * followed by its number or an error message.
     */
    private fun handleDocumentNumber(localDocument: Dokument) {
        if (!localDocument.documentNumber.isNullOrEmpty()) {
            view.setDocumentNumber(localDocument.documentNumber!!)
            return
        }
        launch {
            if (!NetworkHelper.getInstance().checkNetworkConnection()) {
                view.setDocumentNumberOfflineMessage()
                return@launch
            }
            view.setDocumentNumberProgressMessage()
            val dokument = orderModel.getDocumentForDocumentNumber(localDocument)
            if (dokument?.documentNumber != null) {
                view.setDocumentNumber(dokument.documentNumber!!)
            } else {
                view.setDocumentNumberErrorMessage()
            }
        }
    }

    private fun handleLocationDetails(location: Lokacija?) {
        location?.let { view.setLocationInfo(it) }
    }

    private fun handleCustomOrderNumberDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // When the custom order number is off the field is hidden; when on, a missing
        // brojNarudzbeKupca shows as an empty value under customOrderNumberName.
        if (documentDetailsInitModel.isCustomOrderNumberActive) {
            val customOrderNumberValue = documentBacking.brojNarudzbeKupca ?: ""
            view.setCustomOrderNumberInfo(
                documentDetailsInitModel.customOrderNumberName,
                customOrderNumberValue
            )
        } else {
            view.hideCustomOrderNumberInfo()
        }
    }

    private fun handleOrderNote(note: String?) {
        // check for order note
        note?.let { view.setDocumentNote(it) }
    }

    /**
     * datumValute and datumDVO are converted by dateTimeUtil to a Date and formatted in
     * DateFormat.MEDIUM, the same format dueDaysChanged parses back.
     */
    private fun handleDatesDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // due date
        val dueDateString = dateTimeUtil.getStringDateFromStandardFormatNonStatic(
            DateFormat.MEDIUM,
            dateTimeUtil.getDateNonStatic(documentBacking.datumValute)
        )
        view.setValueDueDate(dueDateString)

        // document date
        val documentDateString = dateTimeUtil.getStringDateFromStandardFormatNonStatic(
            DateFormat.MEDIUM,
            dateTimeUtil.getDateNonStatic(documentBacking.datumDVO)
        )
        view.setValueDate(documentDateString)

        // due days
        if (documentBacking.rokPlacanja > 0) {
            view.setDeadlineDays(documentBacking.rokPlacanja.toString())
        } else {
            view.setDeadlineDays("")
        }

        if (documentDetailsInitModel.hasRokoviPlacanja) {
            view.addDatePickerHasRokoviplacanja()
        }

        if (documentDetailsInitModel.hasUnosDatumaDokument) {
            view.addDateHasUnosDatumaDokument()
        }

        // check TextWatcherDueDays
        if (documentDetailsInitModel.cdefaults?.imaRokPlacanja == 1) {
            view.setTextWatcherDueDays()
        } else {
            view.disableDueDays()
        }
    }

    private fun handleDiscountDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // The discount section is shown only when the discount policy is SVE or ZAGLAVLJE and
        // imaRabatZaglavlje is 1. Otherwise rabatDodatniPostotak is reset to 0.0 and published, so
        // no discount stays on a document whose settings hide the section.
        if ((docFunctions.rabatnaPolitika == RabatnaPolitikaEnum.SVE
                    || docFunctions.rabatnaPolitika == RabatnaPolitikaEnum.ZAGLAVLJE)
            && documentDetailsInitModel.cdefaults?.imaRabatZaglavlje == 1
        ) {
            val discountRateNumber: String = StringHelper.formatDiscount(documentBacking.rabatDodatniPostotak)
            view.setDiscountRateValues(discountRateNumber)
            // The amount is the rounded ukupnoIznosBezZaglavlja minus the rounded osnovicaIznos,
            // e.g. 200.0 − 180.0 = 20.0. It is a plain number while the field has focus and
            // currency-formatted otherwise, matching how discountAmountChanged parses it.
            if (view.discountAmountHasFocus()) {
                // ako inputi imaju focus
                view.setDiscountAmountValues(
                    (numberHelper.roundDouble(documentBacking.ukupnoIznosBezZaglavlja)
                            - numberHelper.roundDouble(documentBacking.osnovicaIznos)).toString()
                )
            } else {
                // currency formatter
                val totalAmountWithRatesString: String = numberHelper.addCurrencyAndFormatNumber(
                    numberHelper.roundDouble(documentBacking.ukupnoIznosBezZaglavlja)
                            - numberHelper.roundDouble(documentBacking.osnovicaIznos)
                )
                view.setDiscountAmountValues(totalAmountWithRatesString)
            }
            view.showDiscountLayout()
        } else {
            documentBacking.rabatDodatniPostotak = 0.0
            notifyDocumentChanges()
            view.hideDiscountLayout()
        }
    }

    private fun handleTaxDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // NISTA hides tax; POREZ_NA_PROMET shows an editable rate with its watcher; PDV and any
        // other policy show tax read-only. Every shown case displays porezIznos with currency
        // formatting.
        when (docFunctions.poreznaPolitika) {
            PoreznaPolitikaEnum.NISTA -> view.hideTaxLayout()
            PoreznaPolitikaEnum.POREZ_NA_PROMET -> {
                val taxDocument = documentDetailsInitModel.taxDocument
                val totalTaxStringVal = numberHelper.addCurrencyAndFormatNumber(
                    documentBacking.porezIznos
                )
                view.showAndEnableInputTaxLayout(taxDocument, totalTaxStringVal)
                view.setTextWatcherTaxRate()
            }
            PoreznaPolitikaEnum.PDV -> {
                val taxDocument = documentDetailsInitModel.taxDocument
                val totalTaxStringVal = numberHelper.addCurrencyAndFormatNumber(
                    documentBacking.porezIznos
                )
                view.showAndDisableInputTaxLayout(taxDocument, totalTaxStringVal)
            }
            else -> {
                //default check for Poreza Politika
                val taxDocument = documentDetailsInitModel.taxDocument
                val totalTaxStringVal = numberHelper.addCurrencyAndFormatNumber(
                    documentBacking.porezIznos
                )
                view.showAndDisableInputTaxLayout(taxDocument, totalTaxStringVal)
            }
        }
    }

    private fun handleSignatureDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // A stored signature photo is shown from its local filePath when that file exists, else
        // loaded from fileUrl. Without a photo the section is hidden only in read-only mode; with
        // signatures off the same hide call runs in either mode.
        if (documentDetailsInitModel.hasSignature) {
            if (documentDetailsInitModel.signatureFoto != null) {
                // if picture is available show it
                val signatureFoto = documentDetailsInitModel.signatureFoto
                if (signatureFoto != null) {
                    val fileAvailable = fileHelper.isFileAvailable(signatureFoto.filePath)
                    if (fileAvailable) {
                        view.setSignatureImageBitmap(signatureFoto.filePath)
                    } else {
                        view.setSignatureImagePicasso(signatureFoto.fileUrl)
                    }
                }
            } else {
                // Hide/show signature Layout, depending if its readonly
                if (readOnly) {
                    view.hideSignatureLayoutIfReadOnly()
                }
            }
        } else {
            view.hideSignatureLayoutIfReadOnly()
        }
    }

    private fun handleTagsDetails(documentDetailsInitModel: DocumentDetailsInitModel) {
        // TAGS logic
        if (documentDetailsInitModel.hasOrderTags) {
            // remove all tags before every update
            view.removeAllTagsFromView()
            // Only tags with selected set are drawn. In read-only mode the whole section is hidden
            // when none is selected or the list is empty; in edit mode an empty list only calls
            // hideTags and the edit listener is still set.
            if (tagFilter != null && tagFilter!!.size > 0) {
                // Add
                var hasTags = false
                for (filter in tagFilter!!) {
                    if (filter.selected) {
                        view.setTag(filter.naziv)
                        hasTags = true
                    }
                }
                if (readOnly && !hasTags) {
                    view.hideWholeTagsLayout()
                }
            } else {
                // if readonly and tags in DB are empty then hide the whole tags layout
                if (readOnly) {
                    view.hideWholeTagsLayout()
                } else {
                    view.hideTags()
                }
            }

            // set click listener for add and edit icon
            view.setClickListenerEditTags()
        } else {
            // hide the whole section
            view.hideWholeTagsLayout()
        }
    }

    private fun handleDocumentTypeCustomFields(anketaQuestion: List<AnketaQuestion>?) {
        // Custom fields are shown only for a non-empty anketaQuestion list, with readOnly passed
        // along.
        if (anketaQuestion != null && anketaQuestion.size > 0) {
            view.showCustomFields(readOnly, anketaQuestion)
        }
    }

    private fun handleShowProductPricesDetails(documentType: DocumentType?) {
        // A null document type leaves the tax and discount area as it is.
        if (documentType != null) {
            if (!documentType.showItemPrices) {
                view.hideTaxAndDiscountLayout()
            }
        }
    }

    /**
     * Input value changed for due days
     */
    fun dueDaysChanged(
        dueDays: String,
        calendar: Calendar,
        documentDetailsDateText: String
    ) {
        // Empty input counts as 0 days, so the due date equals the document date. Values above
        // 10000 are clamped and the field is rewritten, e.g. input 12000 becomes 10000 days with a
        // toast.
        var deadLineDays = 0
        if (dueDays.isNotEmpty()) {
            deadLineDays = numberHelper.parseInt(dueDays)
            if (deadLineDays > 10000) {
                view.setDeadlineDays(10000.toString())
                view.showToastMessageMaxDueDays()
                deadLineDays = 10000
            }
        }
        // The start date is parsed back from the date text shown in the view, not from datumDVO,
        // and the given calendar is overwritten with it before the days are added.
        val parsedDateFromUI = dateTimeUtil.getParseDateFromStandardFormatNonStatic(
            DateFormat.MEDIUM,
            documentDetailsDateText
        )
        calendar.time = parsedDateFromUI
        calendar.add(Calendar.DATE, deadLineDays)
        val newDate = dateTimeUtil.getStringDateFromStandardFormatNonStatic(
            DateFormat.MEDIUM, calendar.time
        )
        view.setValueDueDate(newDate)
    }

    /**
     * Change for discount rate
     */
    fun discountRateChanged(discountRateText: String) {
        // Check if there is decimal point as first character to make sure that input is always double
        if (!orderModel.checkDecimalPointForDiscountAndTaxTextFields(discountRateText)) {
            notifyDiscountRateChanged(discountRateText)
        }
    }

    /**
     * Notify for discount rate
     */
    private fun notifyDiscountRateChanged(discountRateText: String) {
        // Rates above 100 are capped, e.g. 150 is stored as 100.0. Negative input is stored as
        // given and falls into the empty-field branch below.
        val discountRate = numberHelper.parseDouble(discountRateText)
        if (discountRate > 100.0) {
            documentBacking.rabatDodatniPostotak = 100.0
        } else {
            documentBacking.rabatDodatniPostotak = discountRate
        }

        // Both discount watchers are detached while either field is rewritten, so the rate and
        // amount fields do not trigger each other; both are attached again near the end.
        view.removeTextWatcherDiscountRate()
        view.removeTextWatcherDiscountAmount()

        if (documentBacking.rabatDodatniPostotak > 0) {
            val discountStringResult: String =
                StringHelper.formatDiscount(documentBacking.rabatDodatniPostotak)
            view.setDiscountRateValues(discountStringResult)
            view.setDiscountRateSelection()
        } else {
            view.setDiscountRateValues("")
        }

        // The document is published before the amount and tax are read, so the displayed discount
        // amount and porezIznos are taken after the new rate has been handed to orderModel.
        notifyDocumentChanges()

        val totalAmountWithDiscountString = numberHelper.addCurrencyAndFormatNumber(
            numberHelper.roundDouble(documentBacking.ukupnoIznosBezZaglavlja)
                    - numberHelper.roundDouble(documentBacking.osnovicaIznos)
        )
        view.setDiscountAmountValues(totalAmountWithDiscountString)

        // set listeners
        view.setTextWatcherDiscountAmount()
        view.setTextWatcherDiscountRate()

        val totalTaxStringVal = numberHelper.addCurrencyAndFormatNumber(documentBacking.porezIznos)
        view.setTaxAmount(totalTaxStringVal)
    }

    /**
     * Change for discount amount
     */
    fun discountAmountChanged(discountAmount: String, hasFocus: Boolean) {
        view.removeTextWatcherDiscountRate()
        view.removeTextWatcherDiscountAmount()

        // With focus the field holds a plain number; without it the text is currency-formatted, so
        // it is parsed with getNumberFromCurrencry instead.
        var discountAmountValue: Double = if (hasFocus) {
            // when has focus input value is in decimal numbers
            numberHelper.parseDouble(discountAmount)
        } else {
            // if it doesnt have focus input value is currency
            numberHelper.getNumberFromCurrencry(discountAmount)
        }

        // The amount must share the sign of ukupnoIznosBezZaglavlja and not exceed it: a total of
        // 200 limits input 250 to 200 and resets −10 to 0; a total of −200 limits −250 to −200 and
        // resets 10 to 0. A total of exactly zero skips both checks.
        if (documentBacking.ukupnoIznosBezZaglavlja < 0) {
            // uneseni iznos rabata ili povrata ne smije biti veci po vrijednosti od ukupnoIznosa i ne smije biti pozitivnog prefiksa:
            if (discountAmountValue < documentBacking.ukupnoIznosBezZaglavlja) {
                discountAmountValue = documentBacking.ukupnoIznosBezZaglavlja
                val discountStringResult: String = StringHelper.formatDiscount(discountAmountValue)
                view.setDiscountAmountValues(discountStringResult)
            }
            if (discountAmountValue > 0) {
                view.setDiscountAmountValues("")
                discountAmountValue = 0.0
            }
        } else if (documentBacking.ukupnoIznosBezZaglavlja > 0) {
            // uneseni iznos rabata ili povrata ne smije biti veci po vrijednosti od ukupnoIznosa i ne smije biti negativnog prefiksa:
            if (discountAmountValue > documentBacking.ukupnoIznosBezZaglavlja) {
                discountAmountValue = documentBacking.ukupnoIznosBezZaglavlja
                val discountStringResult = StringHelper.formatDiscount(discountAmountValue)
                view.setDiscountAmountValues(discountStringResult)
            }
            if (discountAmountValue < 0) {
                view.setDiscountAmountValues("")
                discountAmountValue = 0.0
            }
        }

        // onda sukladno unesenom iznosu promjenimo postotak rabata
        documentBacking.rabatDodatniPostotak =
            100 * discountAmountValue / documentBacking.ukupnoIznosBezZaglavlja

        // The rate follows from the amount, e.g. 50 of a 200 total gives 25. A zero total yields
        // NaN or an infinite value, and those, like a zero or negative-zero result, are stored as
        // 0.0 with the field set to 0.
        if (documentBacking.rabatDodatniPostotak == -0.0 ||
            documentBacking.rabatDodatniPostotak == 0.0
            || documentBacking.rabatDodatniPostotak.isNaN() ||
            documentBacking.rabatDodatniPostotak.isInfinite()
        ) {
            documentBacking.rabatDodatniPostotak = 0.0
            view.setDiscountRateValues("0")
        } else {
            val discountRateValueFormatted: String =
                StringHelper.formatDiscount(documentBacking.rabatDodatniPostotak)
            view.setDiscountRateValues(discountRateValueFormatted)
        }

        // set listeners
        view.setTextWatcherDiscountAmount()
        view.setTextWatcherDiscountRate()

        // Unlike notifyDiscountRateChanged, the document is published here after the fields and
        // watchers are restored, just before the tax amount is read.
        notifyDocumentChanges()
        val totalTaxString = numberHelper.addCurrencyAndFormatNumber(documentBacking.porezIznos)
        view.setTaxAmount(totalTaxString)
    }

    /**
     * Change for tax rate
     */
    fun taxRateChanged(taxRateText: String) {
        // Check if there is decimal point as first character, if there is we do not notify
        if (!orderModel.checkDecimalPointForDiscountAndTaxTextFields(taxRateText)) {
            notifyTaxRateChanged(taxRateText)
        }
    }

    /**
     * Notify for tax rate change
     */
    private fun notifyTaxRateChanged(
        taxRateText: String
    ) {
        // vidi da li uneseni broj nije veci od dozovljenog
        view.removeTextWatcherTaxRate()
        // Rates above 100 become 100.0, and the same rate is written to every item in stavke; a
        // null stavke list leaves the items untouched, but the document is still published.
        var taxRate = numberHelper.parseDouble(taxRateText)
        if (taxRate > 100) {
            taxRate = 100.0
        }
        // setaj tu vrijednost novu
        if (documentBacking.stavke != null) {
            for (stavka in documentBacking.stavke!!) {
                stavka.porezPostotak = taxRate
            }
        }
        notifyDocumentChanges()

        // saljem porez iznos
        val totalTaxStringVal = numberHelper.addCurrencyAndFormatNumber(documentBacking.porezIznos)
        view.setTaxAmount(totalTaxStringVal)

        if (taxRate > 0) {
            // saljem novu vrijednost poreza da prikaz
            val taxStringResult = StringHelper.formatDiscount(taxRate)
            view.setTaxRate(taxStringResult)
            view.setTaxRateSelection()
        } else {
            view.setTaxRate("")
        }

        // taxDocument is updated so a later full re-render passes the new rate to the tax layout
        // instead of the loaded one.
        documentDetailsInitModel.taxDocument = taxRate.toString()
        // set listeners
        view.setTextWatcherTaxRate()
    }

    /**
     * Call this method every time for some changes in the document so that the orderModel is updated with
     * this document changes
     */
    fun notifyDocumentChanges() {
        // Publishes the same Dokument instance that the handlers mutate, wrapped with the
        // FOR_ORDERS_MAIN_ACTIVITY action.
        orderModel.setValueDocument(
            DocumentSubjectAction(
                documentBacking,
                DocumentSubjectAction.Action.FOR_ORDERS_MAIN_ACTIVITY
            )
        )
    }

    /**
     * Discount amount listener. Will format the number if lost focus and not format it when the
     * input text field is in focus
     */
    fun focusChangeDiscountAmount(hasFocus: Boolean, documentDetailsDiscountAmount: String) {
        // Gaining focus turns the currency text into a plain number and moves the cursor to the
        // end; losing it parses the plain number and formats it as currency. The watcher is
        // detached during the rewrite.
        view.removeTextWatcherDiscountAmount()
        if (hasFocus) {
            // if input has focus set the normal number without currency formating
            view.setDiscountAmountValues(
                numberHelper.getNumberFromCurrencry(
                    documentDetailsDiscountAmount
                ).toString()
            )
            // moving cursor to the end of string
            view.setDiscountAmountSelection()
        } else {
            // when it doesnt have focus add the currency formatting
            val amount = numberHelper.parseDouble(documentDetailsDiscountAmount)
            val formattedAmount = numberHelper.addCurrencyAndFormatNumber(amount)
            view.setDiscountAmountValues(formattedAmount)
        }
        view.setTextWatcherDiscountAmount()
    }

    /**
     * Update image for signature
     */
    fun updateSignatureImage() {
        // Reloads the signature by documentId and shows it by the same local-file-then-URL rule as
        // the initial render; a null photo leaves the view unchanged.
        addDisposable(
            orderModel.getSignaturePhoto(documentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { signaturePhoto ->
                        fetchSignaturePhotoSuccess(
                            signaturePhoto
                        )
                    }
                ) { e -> handleError(e) }
        )
    }

    /**
     * Success fetch of signature photo
     */
    private fun fetchSignaturePhotoSuccess(signaturePhoto: Foto?) {
        if (signaturePhoto != null) {
            val fileAvailable = fileHelper.isFileAvailable(signaturePhoto.filePath)
            if (fileAvailable) {
                view.setSignatureImageBitmap(signaturePhoto.filePath)
            } else {
                view.setSignatureImagePicasso(signaturePhoto.fileUrl)
            }
        }
    }

    /**
     * Delete signature photo
     */
    fun deleteSignatureImage() {
        addDisposable(
            orderModel.deleteSignaturePhoto(documentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // Clearing signatureFoto keeps later re-renders from drawing the deleted
                        // signature.
                        documentDetailsInitModel.signatureFoto = null
                        view.signaturePhotoDeletedSuccess()
                    }
                ) { e ->
                    handleError(e)
                }
        )
    }

    /**
     * Set the the new tags that we get from different place
     */
    fun setNewTags(tagFilter: ArrayList<TagFilter>?) {
        // The list replaces tagFilter and only selected tags are added to the view; unlike
        // handleTagsDetails this neither clears existing tags first nor applies the read-only
        // rules.
        this.tagFilter = tagFilter
        if (tagFilter != null && tagFilter.size > 0) {
            for (filter in tagFilter) {
                if (filter.selected) {
                    view.setTag(filter.naziv)
                }
            }
        } else {
            view.hideTags()
        }
    }

    /**
     * Mark the photos for upload if exists in the document. Then generate a basic feed item and
     * continue with the flow and show the activity finish UI
     */
    fun generateFeedItemFromBasicAndCheckSignature(sendEmail: Boolean) {
        // Pictures referenced by anketaQuestion are marked first, and the feed item is generated
        // only after that completes, via andThen; a failure in either step skips
        // feedItemGeneratedSuccess and is only logged.
        addDisposable(
            orderModel.markPicturesForSending(documentBacking.anketaQuestion)
                .subscribeOn(schedulerProvider.io())
                .andThen(
                    orderModel.generateFeedItemActivityFromBasic(documentBacking)
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        feedItemGeneratedSuccess(
                            sendEmail
                        )
                    }
                ) { e ->
                    handleError(e)
                }
        )
    }

    /**
     * Feed item generated with success
     */
    private fun feedItemGeneratedSuccess(sendEmail: Boolean) {
        // Email needs a connection at this point; without one only a toast is shown and
        // feedItemGeneratedSuccessSendEmail is not called.
        if (sendEmail) {
            // if is is needed to sent email in the same time
            if (networkHelper.checkNetworkConnection()) {
                view.feedItemGeneratedSuccessSendEmail(locationId, documentId)
            } else {
                view.showToastNoInternetConnectionForEmail()
            }
        } else {
            // finish the new order submission, without sending email
            view.feedItemGeneratedSuccess(locationId)
        }
    }

    /**
     * Open Dialog for sending document sending an email prompt to choose type
     */
    fun showDialogForSendingDocument() {
        // Nothing is shown before the document has loaded. Both dialogs receive
        // vrstaTransakcijeName and the document type name; isEmailingEnabled only picks which
        // dialog opens.
        if (document != null) {
            if (documentDetailsInitModel.isEmailingEnabled) {
                // if emailing is enabled
                val documentTypeAlias = documentDetailsInitModel.vrstaTransakcijeName
                view.showDialogSendDocumentAndEmail(documentTypeAlias, documentBacking.documentType?.name)
            } else {
                // if emailing is not enabled
                val documentTypeAlias = documentDetailsInitModel.vrstaTransakcijeName
                view.showDialogSendDocument(documentTypeAlias, documentBacking.documentType?.name)
            }
        }
    }

    /**
     * Check if document is dated with today's date before submitting it
     */
    fun checkDocumentDateBeforeSubmitting(sendEmail: Boolean) {
        // get today's date
        val todayDate: Int = dateTimeUtil.getDateNonStatic(Date())
        // Today is converted with the same dateTimeUtil mapping as datumDVO so the two integers
        // can be compared. A match goes straight to submission or email; otherwise the matching
        // date warning dialog is shown first.
        if (todayDate == documentBacking.datumDVO) {
            if (sendEmail) {
                view.sendDocumentOpenEmail()
            } else {
                view.submitDocument()
            }
        } else {
            if (sendEmail) {
                view.showDateNotTodayDialogOpenEmail()
            } else {
                view.showDateNotTodayDialog()
            }
        }
    }

    /**
     * Handle errors in the presenter
     */
    internal fun handleError(throwable: Throwable?) {
        Timber.e(throwable)
    }

    /**
     * Sets the document directly, without rendering it or publishing it to orderModel.
     */
    fun setDocumentValue(document: Dokument) {
        documentBacking = document
    }

    fun setDocumentInitModel(documentDetailsInitModel: DocumentDetailsInitModel) {
        this.documentDetailsInitModel = documentDetailsInitModel
    }

    fun focusChangeDiscountRate(hasFocus: Boolean, discountRateText: String) {
        // Gaining focus does nothing; only focus loss can push a held-back rate.
        if (!hasFocus) {
            // Notify only when the decimal point check held the change back while typing
            if (orderModel.checkDecimalPointForDiscountAndTaxTextFields(
                    discountRateText
                )
            ) {
                notifyDiscountRateChanged(discountRateText)
            }
        }
    }

    fun focusChangeTaxRate(hasFocus: Boolean, taxRateText: String) {
        if (!hasFocus) {
            // Notify only when the decimal point check held the change back while typing
            if (orderModel.checkDecimalPointForDiscountAndTaxTextFields(
                    taxRateText
                )
            ) {
                notifyTaxRateChanged(taxRateText)
            }
        }
    }

    fun barcodeClicked(id: String) {
        // Barcode scanning needs only a camera, while photoClicked also requires storage.
        if (!documentDetailsInitModel.hasCamera) {
            view.showToastCameraNotAvailable()
        } else {
            view.showNavigateToBarcodeScanning(id)
        }
    }

    /**
     * questionId is set only when navigation to photo taking happens; onSingleImageSelected later
     * uses and clears it.
     */
    fun photoClicked(id: String?) {
        if (!documentDetailsInitModel.hasCamera) {
            view.showToastCameraNotAvailable()
        } else if (!documentDetailsInitModel.hasSd) {
            view.showToastStorageNotAvailable()
        } else {
            // set questionId
            questionId = id
            // navigate to camera activity
            if (documentDetailsInitModel.isGalleryEnabled) {
                view.showNavigateToPhotoTakingActivityGallery()
            } else {
                view.showNavigateToPhotoTakingActivity()
            }
        }
    }

    fun onSingleImageSelected(uri: String?) {
        if (!uri.isNullOrEmpty()) {
            addDisposable(
                photoModel.savePhoto(uri, documentBacking.documentTypeId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { foto ->
                            val id = foto.id
                            val path = foto.filePath
                            // A saved photo counts only with both id and filePath, and is passed
                            // on only if a question is pending. questionId is cleared after every
                            // delivered result, but stays set if saving throws.
                            if (!id.isNullOrEmpty() && !path.isNullOrEmpty()) {
                                if (questionId != null) {
                                    view.onPhotoSaved(foto, questionId!!)
                                }
                            } else {
                                view.showErrorMessageSavingImage()
                            }
                            questionId = null
                        }
                    ) { e -> handleError(e) }
            )
        } else {
            view.showErrorMessageSavingImage()
        }
    }

    fun onBarcodeScannedSuccess(barcode: String?, questionId: String?) {
        // Both barcode and question id must be non-empty; the barcode is converted by
        // DocFunctions.checkBarcodeType before being shown as the answer.
        if (!barcode.isNullOrEmpty() && !questionId.isNullOrEmpty()) {
            // construct barcode string for storage in local table
            val value: String = DocFunctions.checkBarcodeType(barcode)
            // display the info to barcode edit text
            view.setAnswer(questionId, value)
        }
    }

    fun saveQuestionData(items: List<AnketaQuestion>) {
        // Replaces the whole answer list on the document and publishes it.
        documentBacking.anketaQuestion = items
        notifyDocumentChanges()
    }

    fun canSubmitActivity(): Boolean {
        // Delegates to activitiesUseCase for the current locationId, which stays empty until
        // attachVariables sets it.
        return activitiesUseCase.canSubmitActivity(locationId)
    }
}
