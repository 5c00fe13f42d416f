/*
 * Declares the local storage contract for daily routes and schedule settings. Route lists,
 * polylines and the interrupted and optimized flags are saved and read per Date. The other methods
 * read single settings or look up one schedule entry. Route reads return nullable results, so
 * callers must handle a date with nothing stored.
 */
package com.brabetix.data.local

import com.brabetix.core.data.entity.RouteInfo
import com.brabetix.core.data.entity.RouteListItem
import com.brabetix.core.data.entity.RouteResult
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import io.reactivex.Single
import java.util.Date

interface ISchedulingLocalSource {
    fun resetRoutingListAndPolyline(selectedDate: Date)
    /**
     * Items, polyline and the optimized flag are passed together for one date in a single call.
     */
    fun saveRoutingList(items: List<RouteListItem>, selectedDate: Date, polyline: String, optimized: Boolean, areItemsFromDb: Boolean)
    fun getRouteItemsOptimized(includeGps: Boolean, selected: Date): List<RouteListItem>?
    fun getRouteDestinationItems(date: Date): RouteResult?
    fun getCheckInRadius(): Int
    fun getRouteItems(date: Date): List<RouteListItem>?
    fun saveRouteInterrupted(isInterrupted: Boolean, date: Date)
    fun saveRouteTimelineInterrupted(isInterrupted: Boolean, date: Date)
    fun saveRouteOptimized(isOptimized: Boolean, date: Date)
    fun getRouteInfo(date: Date): RouteInfo?
    fun getRoutePolyline(date: Date): String?
    fun getRoutingList(date: Date): List<RouteListItem>?
    fun getScheduleEntryByJobVisitId(jobVisitId: String): Single<ScheduleEntry>
    fun getPutnikId(): String
    fun repHasFullControllSchedule(): Boolean
    fun hasVisitPlans(): Boolean
    /**
     * Accepts a null id list but always returns a non-null list.
     */
    fun getAnketaTemplateBulkSchedule(bulkScheduleIds: List<String>?): List<String>
    fun isRepsCanEditSchedule(): Boolean
    fun getAppType(): Int
}
