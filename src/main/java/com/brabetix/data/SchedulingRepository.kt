/*
 * Provides scheduling, routing, place and visit data to callers. Route lists, polylines, route
 * flags and settings are passed through to the injected local source, while schedule entries,
 * exceptions, places, visits and access checks go to the injected database helper. Most methods
 * only delegate. The few with logic load a schedule entry, change its deletion flag or end date,
 * set its status to 1 and save it back through the same helper, or narrow a visit query to a
 * single day.
 */
package com.brabetix.data

import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.RouteInfo
import com.brabetix.core.data.entity.RouteListItem
import com.brabetix.core.data.entity.RouteResult
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.extended.PlaceListResult
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.entity.schedule.ScheduleException
import com.brabetix.core.data.entity.schedule.ScheduleTask
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.data.local.ISchedulingLocalSource
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Date

/**
 * Both fields use Koin's lazy inject, so each dependency is looked up on first use, and Koin must
 * be started before any method here runs.
 */
class SchedulingRepository : KoinComponent {
    private val localSource: ISchedulingLocalSource by inject()
    private val dbHandler : SpDbHelper by inject()

    /**
     * Each route method below takes the selected date, so route data is read and written per day.
     */
    fun getRoutingList(selectedDate: Date): List<RouteListItem>? = localSource.getRoutingList(selectedDate)
    fun getRoutePolyline(selectedDate: Date): String? = localSource.getRoutePolyline(selectedDate)
    fun saveRouteOptimized(optimized: Boolean, selectedDate: Date) = localSource.saveRouteOptimized(optimized, selectedDate)
    fun saveRouteTimelineInterrupted(timeline:Boolean, selectedDate: Date) = localSource.saveRouteTimelineInterrupted(timeline, selectedDate)
    fun saveRouteInterrupted(interrupted: Boolean, selectedDate: Date) = localSource.saveRouteInterrupted(interrupted, selectedDate)


    /**
     * All five arguments are passed to the local source unchanged and in the same order.
     */
    fun saveRoutingList(
        items: List<RouteListItem>,
        selectedDate: Date,
        polyline: String,
        optimized: Boolean,
        areItemsFromDb: Boolean,
    ) = localSource.saveRoutingList(items, selectedDate, polyline, optimized, areItemsFromDb)
    fun getRouteInfo(selectedDate: Date): RouteInfo? = localSource.getRouteInfo(selectedDate)

    fun resetRoutingListAndPolyline(selectedDate: Date) = localSource.resetRoutingListAndPolyline(selectedDate)
    fun getRouteItems(selectedDate: Date): List<RouteListItem>? = localSource.getRouteItems(selectedDate)
    fun getRouteItemsOptimized(includeGps: Boolean, selectedDate: Date): List<RouteListItem>? = localSource.getRouteItemsOptimized(includeGps, selectedDate)

    fun getRouteDestinationItems(selecetedDate: Date): RouteResult? = localSource.getRouteDestinationItems(selecetedDate)
    /**
     * The annotation declares the checked exception for Java callers; Kotlin callers are not
     * forced to catch it.
     */
    @Throws(NoDataException::class)
    fun getLokacijaById(placeId: String): Lokacija = dbHandler.getLokacijaById(placeId)

    fun getScheduleTasks(id : String?): ArrayList<ScheduleTask>? = dbHandler.getScheduleTasks(id)

    /**
     * Defer postpones the database query until subscription, so each subscriber runs a fresh query
     * instead of sharing a result read when the Single was built.
     */
    fun getScheduleTasksSingle(id : String?): Single<ArrayList<ScheduleTask>> = Single.defer {
        return@defer Single.just(dbHandler.getScheduleTasks(id))
    }

    /**
     * All fifteen filter and paging arguments go to the database helper unchanged and in order.
     */
    fun getSimpleLokacijaArrayList(
        search: String?,
        limit: Int,
        offset: Int,
        tagovi: String?,
        statusi: String?,
        myLocation: GPS?,
        numberOfDays: Int,
        moreThanSelected: Int,
        territoryPath: String?,
        isDirectlyAssignedToMe: Boolean,
        numberOfPlacesNeeded: Boolean,
        numberOfJobsNeeded: Boolean,
        showOnlyPlacesWithJobs: Boolean,
        showOnlyAvailableJobs: Boolean,
        accounts: List<Account?>?
    ): PlaceListResult {
        return dbHandler.getSimpleLokacijaArrayList(
            search,
            limit,
            offset,
            tagovi,
            statusi,
            myLocation,
            numberOfDays,
            moreThanSelected,
            territoryPath,
            isDirectlyAssignedToMe,
            numberOfPlacesNeeded,
            numberOfJobsNeeded,
            showOnlyPlacesWithJobs,
            showOnlyAvailableJobs,
            accounts
        )
    }

    fun getScheduleEntry(id : String?): ScheduleEntry? = dbHandler.getScheduleEntry(id)

    /**
     * The helper's own database is passed in as the target of the write.
     */
    fun saveScheduleEntry(entry: ScheduleEntry){
        dbHandler.saveScheduleEntry(dbHandler.database, entry)
    }

    /**
     * Records that one date of a schedule is skipped; the new exception gets status 1 before it is
     * saved.
     */
    fun saveScheduleException(scheduleId: String, exceptionDate: Date){
        val e = ScheduleException(scheduleId, exceptionDate)
        e.status = 1
        dbHandler.saveScheduleException(dbHandler.database, e)

    }

    fun userCanAccessDocument(entityId: String?, putnikId: String?) = dbHandler.userCanAccessDocument(entityId, putnikId)

    fun userCanAccessDocumentBulk(
        entityId: String?,
        priceScanTemplate: String?,
        checkForRetailAudit: Boolean
    ) = dbHandler.userCanAccessDocumentBulk(entityId, priceScanTemplate, checkForRetailAudit)

    fun getAnketaTemplateBulkSchedule(formIds: List<String>?): List<String>? = localSource.getAnketaTemplateBulkSchedule(formIds)

    /**
     * The two unsent queries return non-null lists straight from the database helper.
     */
    fun getUnsentScheduleEntries(): ArrayList<ScheduleEntry> = dbHandler.getUnsentScheduleEntries()

    fun getUnsentScheduleExceptions(): ArrayList<ScheduleException> = dbHandler.getUnsentScheduleExceptions()

    /**
     * These settings and identity getters only delegate to the local source.
     */
    fun getCheckInRadius() = localSource.getCheckInRadius()

    fun isRepsCanEditSchedule() = localSource.isRepsCanEditSchedule()

    fun repHasFullControllSchedule() = localSource.repHasFullControllSchedule()

    fun getAppType() = localSource.getAppType()

    fun getPutnikId(): String? = localSource.getPutnikId()

    fun hasVisitPlans() = localSource.hasVisitPlans()

    /**
     * The integer date is used as both the start and the end of the period, so only visits on that
     * one day match. The first match is returned, or null if there are none.
     */
    fun getVisitBySchedule(id : String?, date : Date) : Obilazak? {
        val intDate = DateTimeUtil.getDate(date)
        val visits = dbHandler.getScheduledVisitsForPeriod(null, intDate, intDate, id)
        return if (visits.isNotEmpty()) visits.first() else null
    }


    fun getVisitById(id: String?): Obilazak? = dbHandler.getObilazak(id)

    /**
     * The delete is soft: the entry is flagged as deleted, set to status 1, saved and returned. If
     * no entry is found, nothing is written and null is returned.
     */
    fun deleteSchedule(id: String?) : ScheduleEntry? {
        getScheduleEntry(id)?.apply {
            isDeleted = true
            status = 1
            saveScheduleEntry(this)
            return this
        }
        return null
    }

    /**
     * If the selected date is the series start date, the whole series is flagged as deleted.
     * Otherwise the series is cut short so that earlier occurrences stay. If no entry is found,
     * nothing happens.
     */
    fun deleteRecurringSchedule(scheduleId: String, selectedDate: Date) {
        getScheduleEntry(scheduleId)?.apply {
            if (intDateBegin == DateTimeUtil.getDate(selectedDate)){
                isDeleted = true
            }else{
                // End the recurrence on the day before the selected date
                val calendar = Calendar.getInstance().apply { time = selectedDate; add(Calendar.DAY_OF_MONTH, -1) }
                // Calendar handles month ends: a selected date of 1 March gives an end date of the
                // last day of February.
                intDateEnd = DateTimeUtil.getDate(calendar.time)
            }
            // Status 1 is set in both branches, so any change is saved the same way.
            status = 1
            saveScheduleEntry(this)
        }
    }

    /**
     * Unlike most lookups here, this one comes from the local source as a Single rather than from
     * the database helper.
     */
    fun getScheduleEntryByJobVisitId(jobVisitId: String): Single<ScheduleEntry> = localSource.getScheduleEntryByJobVisitId(jobVisitId)

    /**
     * This call runs right away on the calling thread, with no Single wrapper.
     */
    fun getScheduleExceptionsByEntryId(entryId: String): List<ScheduleException> = dbHandler.getScheduleExceptionsByEntryId(entryId)


}
