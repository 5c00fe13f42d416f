/*
 * Keeps per-day routing state in the SQLCipher table RouteCaching, builds route item lists from
 * the day's calendar schedule, and passes through scheduling settings from ConfigHelper. Every
 * RouteCaching access is keyed by the day string from fromDateToString, so reads and writes for
 * the same calendar day hit the same row whatever the time of day. Boolean flags are stored as the
 * strings "2" (true) and "1" (false). Every write is an upsert: update the row for the day, and
 * insert the same values only when no row matched.
 */
package com.brabetix.data.local

import android.content.ContentValues
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.brabetix.core.R
import com.brabetix.core.data.entity.RouteInfo
import com.brabetix.core.data.entity.RouteListItem
import com.brabetix.core.data.entity.RouteResult
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.data.local.CalendarManager
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.exception.NoScheduleException
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import io.reactivex.Single
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Dependencies are resolved lazily through Koin on first use, so Koin must be started before any
 * method here is called.
 */
class SchedulingLocalSource : ISchedulingLocalSource, KoinComponent {

    private val lokaliseHelper by inject<LokaliseHelper>()
    private val db by inject<SQLiteDatabase>()
    private val configHelper by inject<ConfigHelper>()
    private val dbHandler by inject<SpDbHelper>()

    /**
     * Only "2" maps to true; null, "1" or any other stored text maps to false.
     */
    private fun routeStringToBoolean(check: String?): Boolean {
        check?.let {
            return it == "2"
        }
        return false
    }

    /**
     * Inverse of routeStringToBoolean; writers must go through it so readers see "2" for true.
     */
    private fun routeBooleanToString(check: Boolean): String {
        return if (check) "2" else "1"
    }

    /**
     * Builds the RouteCaching key from day, month and four-digit year separated by " - ".
     * Locale.US keeps the digits ASCII on any device locale. Dropping the time makes every instant
     * of one day share a row; changing this pattern orphans rows saved earlier.
     */
    private fun fromDateToString(date: Date): String {
        return SimpleDateFormat("dd - MM - yyyy", Locale.US).format(date)
    }

    /**
     * Returns an empty list when the day has no row, the routes column is null or empty, or
     * parsing fails. The JSON string literal written by resetRoutingListAndPolyline is not an
     * array, so Gson throws and the catch turns it into an empty list.
     */
    override fun getRoutingList(selectedDate: Date): List<RouteListItem> {
        val query = "select routes from RouteCaching where routeDate = ?"
        val cursor = db.rawQuery(query, arrayOf(fromDateToString(selectedDate)))
        cursor.use {
            if (cursor.moveToFirst()) {
                return try {
                    val colIndex = cursor.getColumnIndex("routes")
                    val encResult = cursor.getString(colIndex)
                    if (!encResult.isNullOrEmpty()) {
                        // The TypeToken carries the element type past erasure so Gson builds
                        // RouteListItem objects rather than generic maps.
                        val type = object : TypeToken<ArrayList<RouteListItem?>?>() {}.type
                        return Gson().fromJson<Any>(encResult, type) as ArrayList<RouteListItem>
                    } else {
                        ArrayList()
                    }
                } catch (ex: Exception) {
                    ArrayList()
                }
            } else {
                return ArrayList()
            }
        }
    }

    /**
     * Returns "" when the day has no row, but the stored value, possibly null, when a row exists.
     */
    override fun getRoutePolyline(selectedDate: Date): String? {
        val query = "select polyline from RouteCaching where routeDate = ?"
        val cursor = db.rawQuery(query, arrayOf(fromDateToString(selectedDate)))
        cursor.use {
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndex("polyline")
                return cursor.getString(colIndex)
            } else {
                return ""
            }
        }
    }

    /**
     * Sets interrupted back to "1" and writes the same flag into both optimized and timeline. On
     * insert, routes and polyline stay null until saveRoutingList runs.
     */
    override fun saveRouteOptimized(optimized: Boolean, selectedDate: Date) {
        val query = "routeDate = ?"
        val date = fromDateToString(selectedDate)
        val values = ContentValues()
        values.put("routeDate", date)
        values.put("interrupted", "1")
        // The optimized and timeline columns both get the flag as passed.
        values.put("optimized", routeBooleanToString(optimized))
        values.put("timeline", routeBooleanToString(optimized))
        val rows = db.update("RouteCaching", values, query, arrayOf(date))
        if (rows == 0) {
            db.insert("RouteCaching", null, values)
        }
    }

    /**
     * Only timeline is changed on update; on insert every other column starts null, which
     * getRouteInfo reads as false.
     */
    override fun saveRouteTimelineInterrupted(timeline: Boolean, selectedDate: Date) {
        val query = "routeDate = ?"
        val date = fromDateToString(selectedDate)
        val values = ContentValues()
        values.put("routeDate", date)
        values.put("timeline", routeBooleanToString(timeline))
        val rows = db.update("RouteCaching", values, query, arrayOf(date))
        if (rows == 0) {
            db.insert("RouteCaching", null, values)
        }
    }

    /**
     * interrupted and timeline always move together here, so interrupting a route also turns off
     * its timeline.
     */
    override fun saveRouteInterrupted(interrupted: Boolean, selectedDate: Date) {
        val query = "routeDate = ?"
        val date = fromDateToString(selectedDate)
        val values = ContentValues()
        values.put("routeDate", date)
        values.put("interrupted", routeBooleanToString(interrupted))
        values.put("timeline", routeBooleanToString(interrupted))
        val rows = db.update("RouteCaching", values, query, arrayOf(date))
        if (rows == 0) {
            db.insert("RouteCaching", null, values)
        }
    }

    /**
     * When areItemsFromDb is true the stored flags are left untouched and only the list and
     * polyline are replaced; otherwise the flags reset as in saveRouteOptimized.
     */
    override fun saveRoutingList(items: List<RouteListItem>, selectedDate: Date, polyline: String, optimized: Boolean, areItemsFromDb: Boolean) {
        val query = "routeDate = ?"
        val date = fromDateToString(selectedDate)
        val gson = GsonBuilder().create()
        val values = ContentValues()
        values.put("routes", gson.toJson(items))
        values.put("routeDate", date)
        values.put("polyline", polyline)
        if (!areItemsFromDb) {
            values.put("interrupted", "1")
            values.put("optimized", routeBooleanToString(optimized))
            values.put("timeline", routeBooleanToString(optimized))
        }
        val rows = db.update("RouteCaching", values, query, arrayOf(date))
        if (rows == 0) {
            db.insert("RouteCaching", null, values)
        }
    }

    /**
     * Returns null when the day has no row. Null flag columns become false through
     * routeStringToBoolean.
     */
    override fun getRouteInfo(selectedDate: Date): RouteInfo? {
        val query = "select optimized, timeline, interrupted from RouteCaching where routeDate = ?"
        val date = fromDateToString(selectedDate)
        val cursor = db.rawQuery(query, arrayOf(date))
        cursor.use {
            if (it.moveToFirst()) {
                val optimizedString: String? = cursor.getString(cursor.getColumnIndex("optimized"))
                val timelineString: String? = cursor.getString(cursor.getColumnIndex("timeline"))
                val isOptimized = routeStringToBoolean(optimizedString)
                val isTimelined = routeStringToBoolean(timelineString)
                return RouteInfo(isOptimized, isTimelined)
            } else {
                return null
            }
        }
    }

    /**
     * Clears routes and polyline but leaves the optimized, timeline and interrupted flags as they
     * were.
     */
    override fun resetRoutingListAndPolyline(selectedDate: Date) {
        val query = "routeDate = ?"
        val date = fromDateToString(selectedDate)
        val gson = GsonBuilder().create()
        val values = ContentValues()
        values.put("routes", gson.toJson(""))
        values.put("routeDate", date)
        values.put("polyline", "")
        val rows = db.update("RouteCaching", values, query, arrayOf(date))
        if (rows == 0) {
            db.insert("RouteCaching", null, values)
        }
    }

    /**
     * Returns null when the day has no schedule items at all. Only PENDING and MISSED entries are
     * routed, and only those with both lat and lng non-zero become place items. If none qualify,
     * the error names missing GPS when at least one skipped entry lacked coordinates, otherwise
     * says all visits are completed.
     */
    override fun getRouteDestinationItems(selectedDate: Date): RouteResult? {
        val calendarManager = CalendarManager(true)
        val day = DateTimeUtil.getDate(selectedDate)
        // The range starts and ends on the same day, so index 0 is that day's entry; an empty
        // result would throw here.
        val calendarDay = calendarManager.getCalendarDays(day, day)[0]
        val scheduleList = calendarDay.toScheduleItems(true, true, false, false, false)
        if (scheduleList.isEmpty()) return null
        var noLatLng = false
        val routeList = ArrayList<RouteListItem>()
        for (scheduleEntry in scheduleList) {
            if (scheduleEntry.status != ScheduleStatus.PENDING && scheduleEntry.status != ScheduleStatus.MISSED) continue
            // A zero in either coordinate counts as no GPS; for example lat 45.1 with lng 0.0 sets
            // noLatLng and the entry is left out.
            if (scheduleEntry.lat != 0.0 && scheduleEntry.lng != 0.0) {
                val routeListItem = RouteListItem(RouteListItem.Type.place)
                routeListItem.scheduledTime = scheduleEntry.time
                routeListItem.createdDateTimeUTC = scheduleEntry.createdDateTimeUTC
                val destinationItem = LokacijaListView()
                destinationItem.id = scheduleEntry.placeId
                destinationItem.adresa = scheduleEntry.placeAddress
                destinationItem.latitude = scheduleEntry.lat
                destinationItem.longitude = scheduleEntry.lng
                destinationItem.naziv = scheduleEntry.placeName
                routeListItem.place = destinationItem
                routeList.add(routeListItem)
            } else {
                noLatLng = true
            }
        }
        var error: String? = null
        if (routeList.size == 0) {
            error = if (noLatLng) {
                lokaliseHelper.getStringFromLokalise(R.string.routing_error_msg_visits_without_gps)
            } else {
                lokaliseHelper.getStringFromLokalise(R.string.routing_error_msg_visits_completed)
            }
        }
        Collections.sort(routeList, DateTimeUtil.RoutingItemComparator())
        return RouteResult(routeList, error)
    }

    /**
     * Same PENDING/MISSED filter as getRouteDestinationItems, but entries without coordinates are
     * kept, every item is marked unvisited and no error text is produced.
     */
    override fun getRouteItems(selectedDate: Date): List<RouteListItem>? {
        val calendarManager = CalendarManager(true)
        val day = DateTimeUtil.getDate(selectedDate)
        val calendarDay = calendarManager.getCalendarDays(day, day)[0]
        val scheduleList = calendarDay.toScheduleItems(true, true, false, false, false)
        if (scheduleList.isEmpty()) return null
        val routeList = ArrayList<RouteListItem>()
        for (scheduleEntry in scheduleList) {
            if (scheduleEntry.status != ScheduleStatus.PENDING && scheduleEntry.status != ScheduleStatus.MISSED) continue
            val routeListItem = RouteListItem(RouteListItem.Type.place)
            routeListItem.scheduledTime = scheduleEntry.time
            routeListItem.createdDateTimeUTC = scheduleEntry.createdDateTimeUTC
            routeListItem.isVisited = false
            val destinationItem = LokacijaListView()
            destinationItem.id = scheduleEntry.placeId
            destinationItem.adresa = scheduleEntry.placeAddress
            destinationItem.latitude = scheduleEntry.lat
            destinationItem.longitude = scheduleEntry.lng
            destinationItem.naziv = scheduleEntry.placeName
            routeListItem.place = destinationItem
            routeList.add(routeListItem)
        }

        Collections.sort(routeList, DateTimeUtil.RoutingItemComparator())
        return routeList
    }

    /**
     * With includeGps false, the schedule is first ordered by ScheduleItemRoutingComparator and a
     * gps_title marker is placed before the first item whose latitude is 0.0. The final
     * RoutingItemComparator sort covers the marker too, so its final position depends on that
     * comparator.
     */
    override fun getRouteItemsOptimized(includeGps: Boolean, selectedDate: Date): List<RouteListItem>? {
        val calendarManager = CalendarManager(true)
        val day = DateTimeUtil.getDate(selectedDate)
        val calendarDay = calendarManager.getCalendarDays(day, day)[0]
        val scheduleList = calendarDay.toScheduleItems(true, true, false, false, false)
        if (scheduleList.isEmpty()) return null
        val routeList = ArrayList<RouteListItem>()
        // Always true here because the empty case already returned null.
        if (scheduleList.isNotEmpty()) {
            if (!includeGps) Collections.sort(scheduleList, ScheduleItem.ScheduleItemRoutingComparator())
            for (scheduleEntry in scheduleList) {
                if (scheduleEntry.status != ScheduleStatus.PENDING && scheduleEntry.status != ScheduleStatus.MISSED) continue
                val routeListItem = RouteListItem(RouteListItem.Type.place)
                routeListItem.scheduledTime = scheduleEntry.time
                routeListItem.createdDateTimeUTC = scheduleEntry.createdDateTimeUTC
                val destinationItem = LokacijaListView()
                destinationItem.id = scheduleEntry.placeId
                destinationItem.adresa = scheduleEntry.placeAddress
                destinationItem.latitude = scheduleEntry.lat
                destinationItem.longitude = scheduleEntry.lng
                destinationItem.naziv = scheduleEntry.placeName
                routeListItem.place = destinationItem
                routeList.add(routeListItem)
            }
        }
        // Insert a GPS title before the first place without coordinates
        if (!includeGps) {
            var first = true
            // The range is fixed when the loop starts, so the inserted title shifts later items
            // without extending the loop; first becomes false after one insert and the remaining
            // passes do nothing.
            for (i in 0 until routeList.size) {
                if (!first) continue
                if (routeList[i].place.latitude == 0.0) {
                    routeList.add(i, RouteListItem(RouteListItem.Type.gps_title))
                    first = false
                }
            }
        }
        Collections.sort(routeList, DateTimeUtil.RoutingItemComparator())
        return routeList
    }

    /**
     * Returns the ids from formIds whose template has aktivan=0; a null formIds returns an empty
     * list without querying. For ids a and b the built query ends in "(id='a' OR id='b');".
     */
    override fun getAnketaTemplateBulkSchedule(formIds: List<String>?): List<String> {
        val idsInactive = ArrayList<String>()
        formIds?.let {
            val query = StringBuilder("SELECT id FROM AnketaTemplate WHERE aktivan=0 AND (id='")
            var first = true
            for (id in formIds) {
                // Quotes are doubled so an id cannot end the SQL string literal
                if (first == true) {
                    query.append(id.replace("'", "''"))
                    first = false
                } else {
                    query.append("' OR id='").append(id.replace("'", "''"))
                }
            }
            query.append("');")
            val cursor = db.rawQuery(query.toString(), null)
            cursor.use {
                if (cursor.moveToFirst()) {
                    do {
                        idsInactive.add(cursor.getString(cursor.getColumnIndex("id")))
                    } while (cursor.moveToNext())
                }
            }
        }
        return idsInactive
    }

    /**
     * The getters from here through hasVisitPlans only forward ConfigHelper values and add no
     * caching.
     */
    override fun getCheckInRadius(): Int {
        return configHelper.checkInRadius
    }

    override fun isRepsCanEditSchedule(): Boolean {
        return configHelper.isRepsCanEditSchedule
    }

    override fun repHasFullControllSchedule(): Boolean {
        return configHelper.repHasFullControllSchedule()
    }

    override fun getAppType(): Int =
        configHelper.appConfig.appType

    override fun getPutnikId(): String {
        return configHelper.putnikId
    }

    override fun hasVisitPlans(): Boolean {
        return configHelper.hasVisitPlans()
    }

    /**
     * The query runs as soon as this method is called, not when the Single is subscribed. LEFT
     * JOINs keep entries with no place or no tasks, and GROUP BY per entry makes TasksCount that
     * entry's task count, 0 when it has none. No matching row yields Single.error with
     * NoScheduleException.
     */
    override fun getScheduleEntryByJobVisitId(jobVisitId: String): Single<ScheduleEntry> {
        db.rawQuery(
                "SELECT ScheduleEntry.*, Lokacija.naziv AS PlaceName, lokacija.naziv as PlaceName, lokacija.adresa1 as PlaceAddress, lokacija.napomena as PlaceComment, Lokacija.latitude, Lokacija.longitude, COUNT(ScheduleTask.ScheduleId) as TasksCount " +
                        " FROM ScheduleEntry LEFT JOIN Lokacija ON ScheduleEntry.PlaceId = Lokacija.id " +
                        "LEFT JOIN ScheduleTask on scheduleentry.id = ScheduleTask.ScheduleId " +
                        "WHERE ScheduleEntry.ProjectVisitId = ? GROUP BY ScheduleEntry.id",
                arrayOf(jobVisitId))
                .use {
                    return if (it.moveToFirst()) {
                        // Only the first row is mapped. The formatter handed to the mapper uses
                        // the "yyyy-MM-dd'T'HH:mm:ss" layout in Locale.US for the entry's
                        // date-time fields.
                        return Single.just(dbHandler.mapScheduleEntryFromCursor(Calendar.getInstance(), it, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), false))
                    } else {
                        Single.error(
                                NoScheduleException()
                        )
                    }
                }
    }
}
