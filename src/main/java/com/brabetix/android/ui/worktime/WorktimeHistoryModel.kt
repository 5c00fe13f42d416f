/*
 * Loads work-day records for the history screen on the IO dispatcher. When a network connection is
 * present, it first syncs workdays and then requests the same range with dates converted by
 * DateTimeUtil. It then always returns the range read from the local database, so the screen still
 * gets data offline.
 */
package com.brabetix.android.ui.worktime

import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.repository.WorkdayUseCase
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WorktimeHistoryModel(private val dbHandler: SpDbHelper,
                           private val dispatcher: BaseDispatcherProvider,
                           private val networkHelper: NetworkHelper,
                           private val configHelper: ConfigHelper) : KoinComponent {

    /**
     * Resolved through Koin on first use rather than passed in the constructor.
     */
    private val workdayUseCase: WorkdayUseCase by inject()

    /**
     * The raw dateFrom and dateTo strings go straight to the local query; only the remote calls
     * get converted dates.
     */
    suspend fun getWorktimeHistory(dateFrom: String?, dateTo: String?): List<DnevnikRada> = withContext(dispatcher.io) {
        if (networkHelper.checkNetworkConnection()) {
            //Got network connection, sync workdays and fetch the requested range before reading local data
            val dateFromIso = DateTimeUtil.toISODateWithReturnNull(DateTimeUtil.fromIntDateTime(dateFrom))
            val dateToIso = DateTimeUtil.toISODateWithReturnNull(DateTimeUtil.fromIntDateTime(dateTo))
            // The sync runs before the range request and the local read so that the local query
            // sees the synced rows.
            workdayUseCase.syncWorkdaysBlocking()
            workdayUseCase.getWorkdays(dateFromIso, dateToIso)
        }
        dbHandler.getDnevnikRadaDateRange(dateFrom, dateTo)
    }

    suspend fun getManualTimeAndMileage(): Boolean = withContext(dispatcher.io) {
        configHelper.manualMileageAndTimeAllowed()
    }

}
