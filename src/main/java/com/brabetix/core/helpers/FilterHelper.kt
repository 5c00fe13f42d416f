/*
 * Builds the option lists for feed filter screens and converts report dates between the device's
 * short format and two fixed server patterns. The per-item lists start with a summary row that has
 * a fixed negative id, followed by one row per item read from DbHandler or the Koin-injected
 * IDataRouter. A row is marked selected when its id matches the caller's current choice.
 * getActivities wraps getAllActivitiesForFeedFilter, whose rows depend on the CDefaults flags, the
 * screen type string and config. The date helpers never share a formatter, because each call
 * builds its own SimpleDateFormat in Locale.US.
 */
package com.brabetix.core.helpers

import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.CVrstaTransakcije
import com.brabetix.core.data.entity.SimpleFeedFilter
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.EnumUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.StringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FilterHelper : KoinComponent {

    /**
     * Month/day/year pattern used by the RE helpers; with Locale.US the digits stay ASCII whatever
     * the device locale is.
     */
    private const val SUMMARY_REPORT_SERVER_DATE_FORMAT = "MM/dd/yyyy"
    /**
     * Year-month-day pattern used by getDate and getDateString, and by the send-by-email
     * conversion.
     */
    private const val SEND_BY_EMAIL_SUMMARY_REPORT_SERVER_DATE_FORMAT = "yyyy-MM-dd"

    fun getDateRE(dateObject: Date): String {
        // A new formatter is built on each call, since SimpleDateFormat keeps mutable state and
        // cannot be shared across threads.
        val dateFormat: DateFormat = SimpleDateFormat(SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
        return dateFormat.format(dateObject)
    }

    fun getDateRE(dateString: String?): Date? {
        var parseDate: Date? = null
        try {
            // Any failure leaves parseDate null; formatting null then throws in the next step, so
            // the method returns null instead of throwing.
            parseDate = DateTimeUtil.getParseDateFromStandardFormat(DateFormat.SHORT, dateString)
        } catch (e: Exception) {
            //Empty
        }
        val simpleFormatter: DateFormat = SimpleDateFormat(SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
        var returnDate: Date? = null

        try {
            // Formatting and then re-parsing through a pattern with no time fields drops the time
            // of day, so a value at 15:30 comes back as 00:00 on the same day in the default time
            // zone.
            returnDate = simpleFormatter.parse(simpleFormatter.format(parseDate))
        } catch (e: Exception) {
            //Empty
        }

        return returnDate
    }

    /**
     * Rewrites short-format input as month/day/year text, returning null when the input is null,
     * empty or unparseable, since formatting a null parseDate throws and the catch keeps strDate
     * null.
     */
    fun getDateREString(dateString: String?): String? {
        var strDate: String? = null
        if (!StringHelper.isNullOrEmpty(dateString)) {
            var parseDate: Date? = null
            try {
                parseDate = DateTimeUtil.getParseDateFromStandardFormat(DateFormat.SHORT, dateString)
            } catch (e: Exception) {
                //Empty
            }

            val simpleFormatter: DateFormat = SimpleDateFormat(SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
            try {
                strDate = simpleFormatter.format(parseDate)
            } catch (e: Exception) {
                //Empty
            }
        }

        return strDate
    }

    fun getDate(dateString: String?): Date? {
        var parseDate: Date? = null
        try {
            // Only ParseException is swallowed here; any other exception from the parse reaches
            // the caller.
            parseDate = DateTimeUtil.getParseDateFromStandardFormat(DateFormat.SHORT, dateString)
        } catch (e: ParseException) {
            //Empty
        }
        // Performs the same day-truncating round trip as getDateRE, but through year-month-day;
        // the pattern changes only the intermediate text, not the resulting Date.
        val simpleFormatter: DateFormat = SimpleDateFormat(SEND_BY_EMAIL_SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
        var reportDate: Date? = null

        try {
            reportDate = simpleFormatter.parse(simpleFormatter.format(parseDate))
        } catch (e: Exception) {
            //Empty
        }

        return reportDate
    }

    /**
     * Works like getDateREString but yields year-month-day text, and returns null for null, empty
     * or unparseable input.
     */
    fun getDateString(dateString: String?): String? {
        var strDate: String? = null
        if (!StringHelper.isNullOrEmpty(dateString)) {
            var parseDate: Date? = null
            try {
                parseDate = DateTimeUtil.getParseDateFromStandardFormat(DateFormat.SHORT, dateString)
            } catch (e: Exception) {
                //Empty
            }

            val simpleFormatter: DateFormat = SimpleDateFormat(SEND_BY_EMAIL_SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
            try {
                strDate = simpleFormatter.format(parseDate)
            } catch (e: Exception) {
                //Empty
            }
        }

        return strDate
    }

    /**
     * Goes through getDateRE, so the time of day is dropped first, then prints the result as
     * year-month-day.
     */
    fun getDateStringForSendByEmailSummary(dateString: String?): String? {
        var strDate: String? = null
        if (!StringHelper.isNullOrEmpty(dateString)) {
            val dateRE = getDateRE(dateString)
            val simpleFormatter: DateFormat = SimpleDateFormat(SEND_BY_EMAIL_SUMMARY_REPORT_SERVER_DATE_FORMAT, Locale.US)
            // Nothing catches here, so when getDateRE returns null for unparseable input, format
            // throws to the caller; only strings the short-format parse accepts should reach this
            // point.
            strDate = simpleFormatter.format(dateRE)
        }

        return strDate
    }

    /**
     * Lists the price-scan templates from the local database as filter rows; when there are no
     * templates (null or empty), the result is an empty list without even the summary row.
     */
    fun getRetails(formId: String?): ArrayList<SimpleFeedFilter> {
        val simpleFeedFilters = ArrayList<SimpleFeedFilter>()
        var selected: Boolean
        val dbHandler = DbHandler.getDbHandler()
        val audits = dbHandler.allPriceScanTemplateArrayList
        if (audits != null && audits.size > 0) {
            // The summary row shares id -601 with the retail-audit row of
            // getAllActivitiesForFeedFilter, and only the loop rows below can be marked selected.
            simpleFeedFilters.add(
                SimpleFeedFilter(
                    "-601",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.all_retail_audits),
                    DogadjajTypeEnum.priceScan,
                    R.drawable.price_scans_light_gray
                )
            )
            for (i in audits.indices) {
                val simpleFeedFilter = SimpleFeedFilter()
                simpleFeedFilter.id = audits[i].id
                simpleFeedFilter.naziv = audits[i].naziv
                simpleFeedFilter.typeId = DogadjajTypeEnum.priceScan
                // A null or empty formId selects nothing; otherwise every template with an equal
                // id is marked, so duplicate ids would mark several rows.
                selected = !(formId.isNullOrEmpty()) && formId == simpleFeedFilter.id
                if (selected) {
                    simpleFeedFilter.selected = true
                }
                simpleFeedFilters.add(simpleFeedFilter)
            }
        }

        return simpleFeedFilters
    }

    fun getSalesDocuments(salesDocumentId: String?): ArrayList<SimpleFeedFilter> {
        val simpleFeedFilters = ArrayList<SimpleFeedFilter>()
        var selected: Boolean
        val dbHandler = DbHandler.getDbHandler()
        val salesDocuments = dbHandler.documentTypes
        if (salesDocuments != null && salesDocuments.size > 0) {
            simpleFeedFilters.add(
                SimpleFeedFilter(
                    "-602",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.all_sales_documents),
                    DogadjajTypeEnum.dokument,
                    R.drawable.filter_purchase_order
                )
            )
            for (i in salesDocuments.indices) {
                val simpleFeedFilter = SimpleFeedFilter()
                // Ids are compared as text, so documentTypeId 7 matches "7" but not "07".
                simpleFeedFilter.id = salesDocuments[i].documentTypeId.toString()
                simpleFeedFilter.naziv = salesDocuments[i].name
                simpleFeedFilter.typeId = DogadjajTypeEnum.dokument
                selected = !(salesDocumentId.isNullOrEmpty()) && salesDocumentId == simpleFeedFilter.id
                if (selected) {
                    simpleFeedFilter.selected = true
                }
                simpleFeedFilters.add(simpleFeedFilter)
            }
        }

        return simpleFeedFilters
    }

    /**
     * Builds the activity-type rows in a fixed display order, and a null defaults yields an empty
     * list. For example, type client_feed_fragment with every flag 0 and an empty vrsteTransakcije
     * gives only -603 and -606, while another type with every flag 1, a non-empty array and
     * hideWorkday false gives nine rows.
     */
    fun getAllActivitiesForFeedFilter(
        type: String,
        defaults: CDefaults?,
        vrsteTransakcije: Array<CVrstaTransakcije?>,
        configHelper: ConfigHelper,
    ): ArrayList<SimpleFeedFilter> {
        val activities = ArrayList<SimpleFeedFilter>()
        defaults ?: return activities

        if (type != "client_feed_fragment") {
            activities.add(
                SimpleFeedFilter(
                    "-1",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_client_visit_title),
                    DogadjajTypeEnum.posjeta,
                    R.drawable.client_visit_light_gray
                )
            )
        }

        // Each flag enables its row only when it is exactly 1; any other value, including 0, hides
        // the row.
        if (defaults.koristiForme == 1) {
            activities.add(
                SimpleFeedFilter(
                    "-600",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_forms_title),
                    DogadjajTypeEnum.anketa,
                    R.drawable.forms_light_gray
                )
            )
        }

        if (defaults.koristiPricescan == 1) {
            activities.add(
                SimpleFeedFilter(
                    "-601",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_retail_audits_title),
                    DogadjajTypeEnum.priceScan,
                    R.drawable.price_scans_light_gray
                )
            )
        }

        // Null slots count too, so an array that holds only nulls still adds the documents row.
        if (vrsteTransakcije.isNotEmpty()) {
            val stringFromLokalise =   if (configHelper.isUsingDocumentTypes) {
                // The !! turns a null lookup result into a NullPointerException.
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.sales_documents)!!
            } else {
                 LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_purchase_orders_title)!!
            }

            activities.add(
                SimpleFeedFilter(
                    "-602",
                    stringFromLokalise,
                    DogadjajTypeEnum.dokument,
                    R.drawable.filter_purchase_order
                )
            )
        }

        // The client notes and status change rows are added for every type and every set of flags.
        activities.add(
            SimpleFeedFilter(
                "-603",
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_client_notes_title),
                DogadjajTypeEnum.porukaKlijent,
                R.drawable.client_notes_light_gray
            )
        )
        if (defaults.koristiPhoto == 1) {
            activities.add(
                SimpleFeedFilter(
                    "-604",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_photos_title),
                    DogadjajTypeEnum.foto,
                    R.drawable.photos_light_gray
                )
            )
        }
        activities.add(
            SimpleFeedFilter(
                "-606",
                LokaliseHelper.getInstance().getStringFromLokalise(R.string.notification_status_change),
                DogadjajTypeEnum.promjenaStatusa,
                R.drawable.ic_status_change_filter
            )
        )
        // The workday row appears only when hideWorkday() returns false and the screen is not the
        // client feed.
        if (!LaunchDarklyHelper.hideWorkday()
            && type != "client_feed_fragment"
        ) {
            activities.add(
                SimpleFeedFilter(
                    "-2",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_client_visits_title),
                    DogadjajTypeEnum.radnoVrijemePocetak,
                    R.drawable.working_time_light_gray
                )
            )
        }
        if (type != "client_feed_fragment") {
            activities.add(
                SimpleFeedFilter(
                    "-6",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.notifications_announcement),
                    DogadjajTypeEnum.billboard,
                    R.drawable.billboard_icon_gray
                )
            )
        }

        return activities
    }

    /**
     * Puts an all-activities row in front of getAllActivitiesForFeedFilter's rows and returns
     * copies of them. Selection comes from comparing formId with
     * EnumUtil.getServerDogadjajTypeForFilter applied to each row's type.
     */
    fun getActivities(
        formId: Int,
        type: String,
        defaults: CDefaults?,
        vrsteTransakcije: Array<CVrstaTransakcije?>,
        configHelper: ConfigHelper,
    ): ArrayList<SimpleFeedFilter> {
        val simpleFilterList = ArrayList<SimpleFeedFilter>()
        val allActivities = ArrayList<SimpleFeedFilter>()
        val allActivitiesFilter = SimpleFeedFilter()
        allActivitiesFilter.iconResourceId = R.drawable.drawer_today_light_gray
        allActivitiesFilter.naziv = LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_all_activites_title)
        allActivitiesFilter.id = "all"
        allActivitiesFilter.typeId = DogadjajTypeEnum.undefined
        allActivitiesFilter.selected = true
        allActivities.add(allActivitiesFilter)
        // When defaults is null this adds nothing, leaving only the all-activities row.
        allActivities.addAll(getAllActivitiesForFeedFilter(type, defaults, vrsteTransakcije, configHelper))

        if (allActivities.size > 0) {
            for (i in allActivities.indices) {
                // Each row is copied with its id, name, icon and type only, and its selected flag
                // comes solely from the test below.
                val simpleFeedFilter = SimpleFeedFilter()
                simpleFeedFilter.id = allActivities[i].id
                simpleFeedFilter.naziv = allActivities[i].naziv
                simpleFeedFilter.iconResourceId = allActivities[i].iconResourceId
                simpleFeedFilter.typeId = allActivities[i].typeId

                // Zero or Constants.NO_FILTER selects nothing; otherwise every row whose mapped
                // type equals formId is marked, and a null typeId is never matched.
                val selected = formId != 0 && formId != Constants.NO_FILTER && simpleFeedFilter.typeId != null && formId == EnumUtil.getServerDogadjajTypeForFilter(
                    simpleFeedFilter.typeId
                )
                if (selected) {
                    simpleFeedFilter.selected = true
                }
                simpleFilterList.add(simpleFeedFilter)
            }
        }
        return simpleFilterList
    }

    /**
     * Lists the form templates that IDataRouter returns for placeId, headed by an all-forms row
     * with id -600 when any exist, and returns an empty list otherwise.
     */
    fun getPolls(formId: String?, placeId: String?): ArrayList<SimpleFeedFilter> {
        val simpleFeedFilters = ArrayList<SimpleFeedFilter>()

        // Koin resolves this delegated local lazily, on first access in the next line, not when
        // the object is created.
        val dataRouter: IDataRouter by inject()
        val forms: List<FormTemplate> = dataRouter.getSurveysForFilter(placeId)
        if (forms.isNotEmpty()) {
            simpleFeedFilters.add(
                SimpleFeedFilter(
                    "-600",
                    LokaliseHelper.getInstance().getStringFromLokalise(R.string.all_forms),
                    DogadjajTypeEnum.anketa,
                    R.drawable.forms_light_gray
                )
            )

            for (i in forms.indices) {
                val simpleFeedFilter = SimpleFeedFilter()
                simpleFeedFilter.id = forms[i].id
                simpleFeedFilter.naziv = forms[i].name
                simpleFeedFilter.typeId = DogadjajTypeEnum.anketa

                // A null or empty formId selects nothing, and only the per-form rows can be
                // marked.
                val selected = formId.isNullOrEmpty().not() && formId == simpleFeedFilter.id
                if (selected) {
                    simpleFeedFilter.selected = true
                }
                simpleFeedFilters.add(simpleFeedFilter)
            }
        }

        return simpleFeedFilters
    }

    /**
     * Because && binds tighter than ||, this means (feed_fragment and rep filtering available) or
     * (client_feed_fragment and rep filtering available on place). Any other source returns false,
     * and config is read only for a matching source.
     */
    fun checkFilteringByRep(source: String): Boolean {
        return source == "feed_fragment" && with(ConfigHelper.getInstance()) {
            isFilterByRepAvailable()
        } || source == "client_feed_fragment" && with(ConfigHelper.getInstance()) {
            isFilteringByRepAvailableOnPlace()
        }
    }
}
