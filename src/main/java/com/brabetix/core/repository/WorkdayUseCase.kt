/*
 * Keeps a local SQLCipher table of workdays, DnevnikRada, in step with a server through
 * NetworkService. getWorkdays pulls workdays down and saves each one through SpDbHelper.
 * syncWorkdays pushes rows flagged 1 in startStatus, endStatus, editStatus or updateStatus, in
 * that order, and sets a flag to 2 only when the reply's status is 0. Error statuses read from
 * failed replies drive recovery: the start is requeued, marked sent, deleted and pulled again, or
 * the flag is cleared. The three runBlocking wrappers let callers outside coroutines run the
 * suspend work.
 */
package com.brabetix.core.repository

import android.content.ContentValues
import android.text.format.DateUtils
import com.google.gson.Gson
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.data.entity.WorkdayExtraData
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.data.remote.request.EditWorkdayRequest
import com.brabetix.core.data.remote.request.EndWorkdayRequest
import com.brabetix.core.data.remote.request.StartWorkdayRequest
import com.brabetix.core.data.remote.request.UpdateWorkdayRequest
import com.brabetix.core.data.remote.response.WorkdaySyncResponse
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves each of the five dependencies lazily on first access. Reads and flag updates go
 * through the injected database, while getWorkdays saves through dbHelper.database.
 */
class WorkdayUseCase : KoinComponent {
    private val networkService: NetworkService by inject()
    private val database: SQLiteDatabase by inject()
    private val dbHelper: SpDbHelper by inject()
    private val networkHelper: NetworkHelper by inject()
    private val preferenceManager: PreferenceManager by inject()

    /**
     * Does nothing when offline or when the reply is unsuccessful or has a null body. Any
     * exception is logged and swallowed, so rows saved before a failure stay saved and the rest of
     * the list is dropped.
     */
    suspend fun getWorkdays(dateFrom: String?, dateTo: String?) {
        if (!networkHelper.checkNetworkConnection()) {
            return
        }
        try {
            val response = networkService.getWorkday(dateFrom, dateTo)
            if (response.isSuccessful) {
                val workdayList = response.body() ?: return

                for (workdayResponse in workdayList) {
                    val workday = DnevnikRada()
                    val currentDay = DateTimeUtil.fromISODate(workdayResponse.date, true)

                    workday.id = workdayResponse.rowId
                    // datum keeps only the date part of the parsed day, while datumVrijeme keeps
                    // the full value.
                    workday.datum = DateTimeUtil.getDate(currentDay)
                    workday.datumVrijeme = currentDay
                    workday.vrijemePocetka = DateTimeUtil.parseISODateTime(workdayResponse.timeStart)
                    workday.vrijemeKraja = DateTimeUtil.parseISODateTime(workdayResponse.timeEnd)
                    workday.kilometriPocetak = workdayResponse.mileageStart?.toLong() ?: 0L
                    workday.kilometriKraj = workdayResponse.mileageEnd?.toLong() ?: 0L
                    workday.pauseTotal = workdayResponse.pauseTotal?.toInt() ?: 0
                    workday.extraData = workdayResponse.extraData
                    // Missing coordinates become 0.0. The start and end readers later send a pair
                    // that is 0.0 on both sides as null.
                    workday.latitudeStart = workdayResponse.latitudeStart ?: 0.0
                    workday.latitudeEnd = workdayResponse.latitudeEnd ?: 0.0
                    workday.longitudeStart = workdayResponse.longitudeStart ?: 0.0
                    workday.longitudeEnd = workdayResponse.longitudeEnd ?: 0.0

                    // Pulled rows get startStatus 2, so getWorkdaysWithStartStatusReady, which
                    // selects 1, never sends them back.
                    workday.startStatus = 2

                    // A workday from today that has not ended yet keeps its end status open
                    workday.endStatus =
                        if (workday.vrijemeKraja != null || currentDay != null && !DateUtils.isToday(
                                currentDay.time
                            )
                        ) {
                            // Example: a row with an end time gets 2. A row from yesterday with no
                            // end also gets 2. A row from today with no end, or with an
                            // unparseable date and no end, gets 0, which the end loop does not
                            // select because it only selects 1.
                            2
                        } else {
                            0
                        }

                    // Each server row is written on its own. There is no transaction around the
                    // loop.
                    dbHelper.saveDnevnikRada(dbHelper.database, workday)
                }
            }
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    /**
     * runBlocking holds the calling thread until the whole push pass returns, so a UI thread
     * calling it stalls for every network round trip.
     */
    fun syncWorkdaysBlocking() = runBlocking {
        syncWorkdays()
    }

    /**
     * Null bounds are passed straight to getWorkday, asking for workdays without a date range.
     */
    fun getWorkdaysBlocking() = runBlocking {
        getWorkdays(null, null)
    }

    fun syncUpdateWorkdayMileageBlocking() = runBlocking {
        syncUpdateWorkdayMileage()
    }

    /**
     * Acts only on today's workday while it has no end time. Preference mileage 1520 against extra
     * mileage 1500 sends an update carrying 1520. Extra mileage 1520 against preference 1500 sends
     * nothing.
     */
    private suspend fun syncUpdateWorkdayMileage() {
        try {
            if (!networkHelper.checkNetworkConnection()) {
                return
            }

            val dnevnikRada = dbHelper.getDnevnikRada(DateTimeUtil.getDate(Date()))
            if (dnevnikRada != null && dnevnikRada.vrijemeKraja == null) {
                val currentMileage = preferenceManager.mileage
                // A null or malformed extraData makes this step throw, and the catch below logs
                // it, so no request is sent.
                val extra = Gson().fromJson(dnevnikRada.extraData, WorkdayExtraData::class.java)
                val extraMileage = extra.mileage ?: 0L

                if (currentMileage > extraMileage) {
                    extra.mileage = currentMileage
                    // The changed extraData lives only in memory here. It reaches the database
                    // through updateWorkdayUpdateStatus, and only after the server accepts it with
                    // status 0 or returns -12.
                    dnevnikRada.extraData = extra.convertToExtraData()
                    val updateWorkdayRequest = UpdateWorkdayRequest(
                        id = dnevnikRada.id,
                        extraData = dnevnikRada.extraData,
                        pauseTotal = dnevnikRada.pauseTotal,
                    )

                    // The new JSON is passed as extraData so the local row takes it only once the
                    // server accepts it.
                    syncUpdateWorkday(updateWorkdayRequest, updateWorkdayRequest.extraData)
                }
            }
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
        }
    }

    /**
     * The start, end, edit and update phases run in this order on purpose. A start marked sent on
     * -14 is followed by its queued end in the same pass. An end or edit that gets -13 puts the
     * start back at 1, but the start loop has already run, so the start goes out on the next pass.
     */
    private suspend fun syncWorkdays() {
        try {
            if (!networkHelper.checkNetworkConnection()) {
                return
            }
            // The list is read once before any request. Rows deleted or pulled again during the
            // loop are not re-read.
            val startWorkdayRequests = getWorkdaysWithStartStatusReady()
            for (workdayRequest in startWorkdayRequests) {
                val response = networkService.startWorkday(workdayRequest)
                if (response.isSuccessful) {
                    val workdaySyncResponse = response.body()
                    // A successful HTTP reply with a null body or a non-zero status leaves
                    // startStatus at 1, so the row is retried on the next pass.
                    if (workdaySyncResponse?.status == 0) {
                        updateWorkdayStartStatus(workdayRequest.id)
                    }
                } else {
                    // A null or unlisted status code changes nothing, so the row stays queued.
                    when (parseErrorBody(response.errorBody())) {
                        -14 -> {
                            // On -14 a row with a queued end is marked as started, so its end is
                            // sent later in this pass. Otherwise the local row is deleted and all
                            // workdays are pulled again, so the server's copy replaces it. The
                            // pulled row comes back with startStatus 2 and is not resent.
                            if (isWorkdayEndReady(workdayRequest.id)) {
                                markWorkdayStartSent(workdayRequest.id)
                            } else {
                                deleteWorkdayIfAlreadyStarted(workdayRequest.id)
                                getWorkdays(null, null)
                            }
                        }
                        -15 -> {
                            // -15 is only logged. The row keeps startStatus 1 and is sent again on
                            // every pass.
                            BrabetixAnalytics.log(Exception("Workday mileage out of range"))
                        }
                    }
                }
            }

            // This list is read after the start loop, so rows marked by markWorkdayStartSent on
            // -14 are included. Selection depends on endStatus alone, whatever startStatus holds.
            val endWorkdayRequests = getWorkdaysWithEndStatusReady()
            for (workdayRequest in endWorkdayRequests) {
                val response = networkService.endWorkday(workdayRequest)
                if (response.isSuccessful) {
                    val workdaySyncResponse = response.body()
                    if (workdaySyncResponse?.status == 0) {
                        updateWorkdayEndStatus(workdayRequest.id)
                    }
                } else {
                    when (parseErrorBody(response.errorBody())) {
                        -13 -> {
                            // endStatus stays 1, so on the next pass the start is resent first and
                            // then the end.
                            updateWorkdayStartStatusToReady(workdayRequest.id)
                        }
                    }
                }
            }

            // Rows whose start or end succeeded earlier in this pass had editStatus set to 2, so
            // they are absent from this list.
            val editWorkdayRequests = getWorkdaysWithEditStatusReady()
            for (workdayRequest in editWorkdayRequests) {
                val response = networkService.editWorkday(workdayRequest)
                if (response.isSuccessful) {
                    val workdaySyncResponse = response.body()
                    if (workdaySyncResponse?.status == 0) {
                        updateWorkdayEditStatus(workdayRequest.id)
                    }
                } else {
                    when (parseErrorBody(response.errorBody())) {
                        -13 -> {
                            // The edit stays queued, and the start goes back to 1 for the next
                            // pass.
                            updateWorkdayStartStatusToReady(workdayRequest.id)
                        }
                        -15 -> {
                            BrabetixAnalytics.log(Exception("Workday mileage out of range"))
                        }
                    }
                }
            }

            // The update list is read last, so ends accepted earlier in this pass are already
            // cleared. null extraData keeps the stored extraData unchanged when the flag is
            // cleared.
            val updateWorkdayRequests = getWorkdaysWithUpdateStatusReady()
            for (workdayRequest in updateWorkdayRequests) {
                syncUpdateWorkday(workday = workdayRequest, null)
            }
        } catch (e: Exception) {
            // One exception in any phase ends the whole pass, and the later phases are skipped
            // until the next call.
            BrabetixAnalytics.log(e)
        }
    }

    /**
     * Has no try block of its own, so network or parse errors go to the caller's catch. -12 is
     * treated like success and clears updateStatus. -13 requeues the start but leaves updateStatus
     * at 1.
     */
    private suspend fun syncUpdateWorkday(workday: UpdateWorkdayRequest, extraData: String?) {
        val response = networkService.updateWorkday(workday)
        if (response.isSuccessful) {
            val workdaySyncResponse = response.body()
            if (workdaySyncResponse?.status == 0) {
                updateWorkdayUpdateStatus(workday.id, extraData)
            }
        } else {
            when (parseErrorBody(response.errorBody())) {
                -12 -> {
                    updateWorkdayUpdateStatus(workday.id, extraData)
                }
                -13 -> {
                    updateWorkdayStartStatusToReady(workday.id)
                }
            }
        }
    }

    /**
     * ResponseBody.string() consumes the body, so this can read it only once. A body that is not
     * JSON makes Gson throw, and the calling try block handles that.
     */
    private fun parseErrorBody(errorBody: ResponseBody?): Int? {
        val errorBodyString = errorBody?.string() ?: return null
        val response = Gson().fromJson(errorBodyString, WorkdaySyncResponse::class.java)
        return response.status
    }

    /**
     * Selects rows with startStatus 1. A row is skipped when it has no id, an unparseable
     * vrijemePocetka or an empty extraData. Skipped rows stay at 1 and are never sent.
     */
    private fun getWorkdaysWithStartStatusReady(): List<StartWorkdayRequest> {
        val dnevniciRada = ArrayList<StartWorkdayRequest>()
        val selectQuery = "SELECT * FROM DnevnikRada where startStatus = ?"
        try {
            database.rawQuery(selectQuery, arrayOf(1))
                .use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val dnevnikRadaId =
                                cursor.getString(cursor.getColumnIndexOrThrow("id"))
                            val vrijemePocetka =
                                cursor.getString(cursor.getColumnIndexOrThrow("vrijemePocetka"))
                            val extraData =
                                cursor.getString(cursor.getColumnIndexOrThrow("extraData"))
                            val timeStartParsed =
                                DateTimeUtil.fromISODateTimeWithReturnNull(vrijemePocetka)

                            var latStart: Double? =
                                cursor.getDouble(cursor.getColumnIndexOrThrow("latStart"))
                            var longStart: Double? =
                                cursor.getDouble(cursor.getColumnIndexOrThrow("longStart"))
                            // Both 0.0 means no fix was recorded, and both become null. A pair
                            // such as (0.0, 15.9) is sent as is.
                            if (latStart == 0.0 && longStart == 0.0) {
                                latStart = null
                                longStart = null
                            }

                            if (!dnevnikRadaId.isNullOrEmpty() && timeStartParsed != null
                            ) {
                                if (!extraData.isNullOrEmpty()) {
                                    // startDate and timeStart both come from the same parsed start
                                    // instant, in two server formats.
                                    val startDate =
                                        DateTimeUtil.toISODateWithReturnNull(timeStartParsed)
                                    val startTime =
                                        DateTimeUtil.toServerDateTime2(timeStartParsed)
                                    val kilometriPocetak =
                                        cursor.getLong(cursor.getColumnIndexOrThrow("kilometriPocetak"))

                                    dnevniciRada.add(
                                        StartWorkdayRequest(
                                            id = dnevnikRadaId,
                                            startDate = startDate,
                                            timeStart = startTime,
                                            mileageStart = kilometriPocetak,
                                            latitudeStart = latStart,
                                            longitudeStart = longStart,
                                            extraData = extraData
                                        )
                                    )
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                }
        } catch (e: Exception) {
            // Rows read before the failure are still returned
        }
        return dnevniciRada
    }

    /**
     * Clearing editStatus as well keeps this pass's edit loop from also sending the row whose
     * start was just accepted.
     */
    private fun updateWorkdayStartStatus(workdayId: String) {
        val cv = ContentValues()
        cv.put("startStatus", 2)
        cv.put("editStatus", 2)
        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }

    /**
     * Deletes by id with no status check. The -14 branch in syncWorkdays calls getWorkdays right
     * after so the server's copy replaces the row.
     */
    private fun deleteWorkdayIfAlreadyStarted(workdayId: String) {
        database.delete("DnevnikRada", "id = ? ", arrayOf(workdayId))
    }

    /**
     * True only if the row exists and its endStatus is exactly 1. The cursor is closed by use.
     */
    private fun isWorkdayEndReady(workdayId: String): Boolean {
        database.rawQuery(
            "SELECT endStatus FROM DnevnikRada where id = ?",
            arrayOf<Any>(workdayId)
        ).use { cursor ->
            return cursor.moveToFirst() && cursor.getInt(0) == 1
        }
    }

    /**
     * Unlike updateWorkdayStartStatus, this leaves editStatus as it is.
     */
    private fun markWorkdayStartSent(workdayId: String) {
        val cv = ContentValues()
        cv.put("startStatus", 2)
        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }

    /**
     * Resetting to 1 puts the row back into the start query for the next syncWorkdays pass.
     */
    private fun updateWorkdayStartStatusToReady(workdayId: String) {
        val cv = ContentValues()
        cv.put("startStatus", 1)
        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }

    /**
     * Mirrors the start reader: an id, a parseable vrijemeKraja and a non-empty extraData are
     * required, or the row is skipped and stays queued.
     */
    private fun getWorkdaysWithEndStatusReady(): List<EndWorkdayRequest> {
        val dnevniciRada = ArrayList<EndWorkdayRequest>()
        val selectQuery = "SELECT * FROM DnevnikRada where endStatus = ?"
        try {
            database.rawQuery(selectQuery, arrayOf(1)).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val dnevnikRadaId = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                        val vrijemeKraja = cursor.getString(cursor.getColumnIndexOrThrow("vrijemeKraja"))
                        val extraData = cursor.getString(cursor.getColumnIndexOrThrow("extraData"))
                        val timeEndParsed = DateTimeUtil.fromISODateTimeWithReturnNull(vrijemeKraja)

                        var latEnd: Double? = cursor.getDouble(cursor.getColumnIndexOrThrow("latEnd"))
                        var longEnd: Double? = cursor.getDouble(cursor.getColumnIndexOrThrow("longEnd"))
                        if (latEnd == 0.0 && longEnd == 0.0) {
                            latEnd = null
                            longEnd = null
                        }
                        // pauseTotal is read for every row and sent with the end request.
                        val pauseTotal = cursor.getInt(cursor.getColumnIndexOrThrow("pauseTotal"))

                        if (!dnevnikRadaId.isNullOrEmpty() && timeEndParsed != null
                        ) {
                            if (!extraData.isNullOrEmpty()) {
                                val endTime = DateTimeUtil.toServerDateTime2(timeEndParsed)
                                val kilometriKraj =
                                    cursor.getLong(cursor.getColumnIndexOrThrow("kilometriKraj"))

                                dnevniciRada.add(
                                    EndWorkdayRequest(
                                        id = dnevnikRadaId,
                                        timeEnd = endTime,
                                        mileageEnd = kilometriKraj,
                                        pauseTotal = pauseTotal,
                                        latitudeEnd = latEnd,
                                        longitudeEnd = longEnd,
                                        extraData = extraData
                                    )
                                )
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // Rows read before the failure are still returned
        }
        return dnevniciRada
    }

    /**
     * An accepted end also clears the edit and update flags, so those later loops in the same pass
     * skip the row.
     */
    private fun updateWorkdayEndStatus(workdayId: String) {
        val cv = ContentValues()
        cv.put("endStatus", 2)
        cv.put("editStatus", 2)
        cv.put("updateStatus", 2)

        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }

    /**
     * Only editStatus changes. The start, end and update flags are untouched.
     */
    private fun updateWorkdayEditStatus(workdayId: String) {
        val cv = ContentValues()
        cv.put("editStatus", 2)
        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }

    /**
     * Needs an id, a parseable start and a non-empty extraData. The end parts are optional. A row
     * with no end time and kilometriKraj 0 is sent with timeEnd null and mileageEnd null.
     */
    private fun getWorkdaysWithEditStatusReady(): List<EditWorkdayRequest> {
        val dnevniciRada = ArrayList<EditWorkdayRequest>()
        val selectQuery = "SELECT * FROM DnevnikRada where editStatus = ?"
        try {
            database.rawQuery(selectQuery, arrayOf(1)).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val dnevnikRadaId = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                        val vrijemePocetka =
                            cursor.getString(cursor.getColumnIndexOrThrow("vrijemePocetka"))
                        val vrijemeKraja = cursor.getString(cursor.getColumnIndexOrThrow("vrijemeKraja"))
                        val extraData = cursor.getString(cursor.getColumnIndexOrThrow("extraData"))
                        val timeStartParsed = DateTimeUtil.fromISODateTimeWithReturnNull(vrijemePocetka)
                        val timeEndParsed = DateTimeUtil.fromISODateTimeWithReturnNull(vrijemeKraja)
                        val kilometriKrajRow =
                            cursor.getLong(cursor.getColumnIndexOrThrow("kilometriKraj"))
                        // A stored end mileage of 0 is sent as null rather than 0.
                        val kilometriKraj = if (kilometriKrajRow == 0L) null else kilometriKrajRow

                        if (!dnevnikRadaId.isNullOrEmpty() && timeStartParsed != null
                        ) {
                            if (!extraData.isNullOrEmpty()) {
                                val startTime = DateTimeUtil.toServerDateTime2(timeStartParsed)
                                val endTime =
                                    timeEndParsed?.let { DateTimeUtil.toServerDateTime2(it) }
                                val kilometriPocetak =
                                    cursor.getLong(cursor.getColumnIndexOrThrow("kilometriPocetak"))

                                dnevniciRada.add(
                                    EditWorkdayRequest(
                                        id = dnevnikRadaId,
                                        timeStart = startTime,
                                        timeEnd = endTime,
                                        mileageStart = kilometriPocetak,
                                        mileageEnd = kilometriKraj,
                                        extraData = extraData
                                    )
                                )
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // Rows read before the failure are still returned
        }
        return dnevniciRada
    }

    /**
     * Needs only an id and a non-empty extraData. pauseTotal is sent as stored.
     */
    private fun getWorkdaysWithUpdateStatusReady(): List<UpdateWorkdayRequest> {
        val dnevniciRada = ArrayList<UpdateWorkdayRequest>()
        val selectQuery = "SELECT * FROM DnevnikRada where updateStatus = ?"
        try {
            database.rawQuery(selectQuery, arrayOf(1)).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val dnevnikRadaId = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                        val extraData = cursor.getString(cursor.getColumnIndexOrThrow("extraData"))
                        val pauseTotal = cursor.getInt(cursor.getColumnIndexOrThrow("pauseTotal"))

                        if (!dnevnikRadaId.isNullOrEmpty()) {
                            if (!extraData.isNullOrEmpty()) {
                                dnevniciRada.add(
                                    UpdateWorkdayRequest(
                                        id = dnevnikRadaId,
                                        extraData = extraData,
                                        pauseTotal = pauseTotal
                                    )
                                )
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            // Rows read before the failure are still returned
        }
        return dnevniciRada
    }

    /**
     * extraData is written only when non-empty. Calls from syncWorkdays pass null, so they only
     * clear the flag.
     */
    private fun updateWorkdayUpdateStatus(workdayId: String, extraData: String?) {
        val cv = ContentValues()
        cv.put("updateStatus", 2)
        if (!extraData.isNullOrEmpty()) {
            cv.put("extraData", extraData)
        }
        database.update("DnevnikRada", cv, "id = ? ", arrayOf(workdayId))
    }
}
