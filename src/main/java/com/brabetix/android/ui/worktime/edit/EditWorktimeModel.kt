/*
 * Loads or creates the DnevnikRada record for a yyyyMMdd date and saves it back, with database and
 * preference work run on the IO dispatcher. getInitModelData bundles the record with the
 * working-time state and unit flag into EditWorktimeInitModel. saveWorkday recomputes the mileage
 * kept in extraData and writes it to both preferences and the database.
 */
package com.brabetix.android.ui.worktime.edit

import com.google.gson.Gson
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.data.entity.WorkdayExtraData
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.WorkdayHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import java.util.Calendar
import kotlinx.coroutines.withContext

class EditWorktimeModel(
    private val dbHandler: SpDbHelper,
    private val dispatcher: BaseDispatcherProvider = DispatcherProvider,
    private val preferenceManager: PreferenceManager,
    private val localeHelper: LocaleHelper,
) {
    // date is encoded as yyyyMMdd
    fun setCalendarToDate(date: Int): Calendar =
        Calendar.getInstance().apply {
            set(date / 10000, date % 10000 / 100 - 1, date % 100)
        }

    /**
     * A dateParameter of 0 is replaced by DateTimeUtil.getDate(null) before the lookup.
     */
    suspend fun getInitModelData(dateParameter: Int): EditWorktimeInitModel =
        withContext(dispatcher.io) {
            val mode: Int = WorkdayHelper.getWorkingTimeState()
            val isImperial: Boolean = localeHelper.isImperial()
            val date = if (dateParameter == 0) DateTimeUtil.getDate(null) else dateParameter
            // When no record is stored for the date, a fresh one is built; init() runs first so
            // the date and times set afterwards are not overwritten.
            val currentWorkday: DnevnikRada =
                dbHandler.getDnevnikRada(date) ?: run {
                    val currentWorkday = DnevnikRada()
                    currentWorkday.init()
                    currentWorkday.apply {
                        datum = date
                        // Only year, month and day are set on a current Calendar, so the start
                        // time keeps the present time of day.
                        vrijemePocetka = setCalendarToDate(date).time
                        vrijemeKraja = null
                    }
                }
            return@withContext EditWorktimeInitModel(date, mode, currentWorkday, isImperial)
        }

    suspend fun saveWorkday(dnevnik: DnevnikRada): Unit =
        withContext(dispatcher.io) {
            // Mileage is the odometer difference floored at zero: start 120 and end 150 give 30,
            // while start 120 and end 100 give 0.
            var pendingMileage = 0L.coerceAtLeast(dnevnik.kilometriKraj - dnevnik.kilometriPocetak)
            // Only the mileage is replaced; the pause value is carried over from the existing
            // extraData JSON.
            dnevnik.extraData = WorkdayExtraData(
                pendingMileage,
                Gson().fromJson(dnevnik.extraData, WorkdayExtraData::class.java).pause
            ).convertToExtraData()
            preferenceManager.setMileage(pendingMileage)
            // The record is saved through the database handle of the DbHandler singleton, after
            // the preference update.
            dbHandler.saveDnevnikRada(DbHandler.getDbHandler().database, dnevnik)
        }

    fun getLocation(): GPS = LocationHelper.getLocation()
}
