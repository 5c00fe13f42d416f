/*
 * Fetches a summary report from the server and reads the settings, stored filter values and config
 * flags that the report screen needs. Every suspend method moves its work onto the injected IO
 * dispatcher, so callers can await it from the main thread. getSummary builds one request per call
 * from a date range, an optional representative id and a fixed period, then returns the parsed
 * report or null. The other methods read preferences, the config helper or the local dictionary,
 * and clearFilterForReport resets the stored report filter; all dependencies come from Koin
 * injection.
 */
package com.brabetix.android.ui.report

import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.JsonReadObject
import com.brabetix.core.data.entity.extended.JsonSummaryReportData
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.RestClient
import com.brabetix.core.data.remote.ServerActionEnum
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.util.ClearFilterHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import java.util.Date
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class SummaryReportModel : KoinComponent {

    private val configHelper: ConfigHelper by inject()
    private val dbHelper: SpDbHelper by inject()
    private val filterHelper: FilterHelper by inject()
    private val dispatcher: BaseDispatcherProvider by inject()
    private val preferenceManager: PreferenceManager by inject()

    suspend fun getSummary(startDate: String?, endDate: String?, repId: String?): JsonSummaryReportData? {
        return withContext(dispatcher.io) {
            // A new client is built on each call, so parameters added for one request never carry
            // over to the next.
            val restClient = RestClient(configHelper.appConfig as CommonConfig, dbHelper)

            // When the start date converts to null, today's date is used instead.
            var dateAsString = filterHelper.getDateREString(startDate)
            if (dateAsString == null) {
                dateAsString = filterHelper.getDateREString(filterHelper.getDateRE(Date()))
            }
            restClient.addParam(DATE_BEGIN_PARAM, dateAsString)

            // End date uses the same fallback, so with both dates null the range runs from today
            // to today.
            dateAsString = filterHelper.getDateREString(endDate)
            if (dateAsString == null) {
                dateAsString = filterHelper.getDateREString(filterHelper.getDateRE(Date()))
            }
            restClient.addParam(DATE_END_PARAM, dateAsString)

            // The representative parameter is sent only when repId is non-null; otherwise the
            // request has no representative filter.
            repId?.let {
                restClient.addParam(REPRESENTATIVE_ID, it)
            }
            restClient.addParam(DATE_PERIOD_PARAM, "d")

            try {
                // Any exception from sending, parsing or the cast to JsonReadObject is logged and
                // turned into null, so callers see a failure the same way as a missing report.
                restClient.execute(RestClient.RequestMethod.POST, ServerActionEnum.REPS_REPORT)
                (restClient.getResponseParsed<Any?>() as JsonReadObject?)?.jsonSummaryReportData
            } catch (e: Exception) {
                Timber.d(e)
                null
            }
        }
    }

    suspend fun getDefaults(): CDefaults? {
        return withContext(dispatcher.io) {
            // Casts the "defaults" dictionary entry; a null entry yields null.
            DbHandler.getDbHandler().getAppDictionary("defaults") as CDefaults?
        }
    }

    suspend fun getHasVisitPlans(): Boolean {
        return withContext(dispatcher.io) {
            configHelper.hasVisitPlans()
        }
    }

    suspend fun getDateToRE(): String? {
        return withContext(dispatcher.io) {
            preferenceManager.getDateToRE()
        }
    }

    suspend fun getDateFromRE(): String? {
        return withContext(dispatcher.io) {
            preferenceManager.getDateFromRE()
        }
    }

    /**
     * Unlike the other preference getters, this one returns a non-null String.
     */
    suspend fun getRepRE(): String {
        return withContext(dispatcher.io) {
            preferenceManager.getPutnikRowIdRE()
        }
    }

    suspend fun getCompanyRE(): String? {
        return withContext(dispatcher.io) {
            preferenceManager.getCompanyRE()
        }
    }

    suspend fun clearFilterForReport() {
        withContext(dispatcher.io) {
            ClearFilterHelper.clearFilterForReport()
        }
    }

    suspend fun getCompanyIdFromConfig(): String {
        return withContext(dispatcher.io) {
            configHelper.companyId
        }
    }

    suspend fun isUsingDocumentTypes(): Boolean {
        return withContext(dispatcher.io) {
            configHelper.isUsingDocumentTypes
        }
    }

    suspend fun isEmailingEnabled(): Boolean {
        return withContext(dispatcher.io) {
            configHelper.isEmailingEnabled
        }
    }

    suspend fun isFilteringByRE(): Boolean {
        return withContext(dispatcher.io) {
            preferenceManager.getFilteringRE()
        }
    }

    /**
     * Not a suspend function, so it runs on the caller's thread.
     */
    fun getDateForSendByEmail(date: String?): String? {
        return filterHelper.getDateStringForSendByEmailSummary(date)
    }

    /**
     * Request parameter names for the summary report call.
     */
    companion object {
        private const val REPRESENTATIVE_ID = "PutnikId"
        private const val DATE_PERIOD_PARAM = "period"
        private const val DATE_BEGIN_PARAM = "datebegin"
        private const val DATE_END_PARAM = "dateend"
    }
}
