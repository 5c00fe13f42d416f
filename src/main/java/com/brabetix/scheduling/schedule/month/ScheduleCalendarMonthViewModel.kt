/*
 * Builds month-calendar data from locally stored schedule items for a date range and publishes it
 * through LiveData. getSchedulesForMonthRemote may first read visit history from the server before
 * it loads, and onRefresh first requests schedules through RxJava; both then fall through to
 * getSchedulesForMonth. That method sorts the items, turns each into a calendar Schedule and posts
 * a ScheduleMonthScreenModel that also carries the rep's add/delete permission. placeId is shared
 * state that every load reads, so it should be set before any load is started.
 */
package com.brabetix.scheduling.schedule.month

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brabetix.core.AppController
import com.brabetix.core.BaseDisposable
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.SchedulingRepository
import com.brabetix.scheduling.schedule.ScheduleHelper
import com.brabetix.scheduling.schedule.ScheduleModel
import com.brabetix.scheduling.schedule.usecase.ScheduleUseCase
import com.syvono.collapsiblecalendarview.data.Day
import com.syvono.collapsiblecalendarview.data.Schedule
import com.syvono.collapsiblecalendarview.data.ScheduleType

import java.text.DateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScheduleCalendarMonthViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * Passed unchanged to ScheduleHelper on every load, so changing it only affects the next load.
     */
    var placeId: String? = null
    private val scheduleRepository by inject<SchedulingRepository>()
    private val scheduleModel by inject<ScheduleModel>()
    private val scheduleUseCase by inject<ScheduleUseCase>()
    private val scheduleMonthItemsObservable = MutableLiveData<ScheduleMonthScreenModel>()
    val scheduleMonthItemsModel: LiveData<ScheduleMonthScreenModel>
        get() = scheduleMonthItemsObservable

    private val networkHelper by inject<NetworkHelper>()
    private val preferenceManager by inject<PreferenceManager>()

    /**
     * Loads the schedule items for the range and posts them, together with
     * the schedules to show on the month calendar, to [scheduleMonthItemsModel].
     */
    fun getSchedulesForMonth(startDate: Date, endDate: Date) = launch {
        val scheduleItems = ScheduleHelper.getScheduleItemsForRange(startDate, endDate, placeId)
        // Sorting before mapping keeps the schedules list in the same order as scheduleItems, and
        // both lists are posted together.
        Collections.sort(scheduleItems, ScheduleItem.MonthlyViewComparator())
        // One Calendar is reused for all items; each mapping sets its time before reading year,
        // month and day.
        val calendar = Calendar.getInstance()
        val schedules = ArrayList<Schedule>()
        schedules.addAll(scheduleItems.map { scheduleItem ->
            val date = scheduleItem.calendarDayDate ?: scheduleItem.time
            // The calendar day date takes precedence over the start time when choosing the day the
            // entry appears on.
            calendar.time = date
            // These placeholders stay in the title when the item has no start time.
            var startSectionStr = "xxxx"
            var endSectionStr = "xxxx"
            if (scheduleItem.time != null) {
                startSectionStr =
                    DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, scheduleItem.time)
                // Duration is in minutes, e.g. a 10:00 start with duration 90 adds 90*60*1000 =
                // 5,400,000 ms, giving an end of 11:30.
                val toDate = Date(scheduleItem.time.time + (scheduleItem.duration * 60 * 1000))
                endSectionStr = DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, toDate)
            }
            // The title joins start, end, the status name and the ISO day with underscores, so its
            // parts appear in that fixed order.
            val title = "${startSectionStr}_${endSectionStr}_Schedule_${scheduleItem.status}_${
                DateTimeUtil.toISODate(
                    scheduleItem.calendarDayDate ?: scheduleItem.time
                )
            }"
            // Calendar.MONTH is zero-based (January is 0) and is passed through without
            // adjustment.
            return@map Schedule(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), mapToScheduleType(scheduleItem),
                scheduleItem.placeName ?: "", scheduleItem.id, title
            )
        })

        // postValue is used because this runs inside a coroutine that may not be on the main
        // thread; observers receive only the latest posted value.
        scheduleMonthItemsObservable.postValue(
            ScheduleMonthScreenModel(
                scheduleItems,
                schedules,
                canRepsAddOrDeleteSchedule()
            )
        )
    }

    /**
     * Only UNPLANNED, MISSED and PENDING have their own calendar types; every other status is
     * shown as DONE.
     */
    internal fun mapToScheduleType(scheduleItem: ScheduleItem): ScheduleType {
        return when (scheduleItem.status) {
            ScheduleStatus.UNPLANNED -> ScheduleType.UNPLANNED
            ScheduleStatus.MISSED -> ScheduleType.MISSED
            ScheduleStatus.PENDING -> ScheduleType.SCHEDULED
            else -> ScheduleType.DONE
        }
    }

    fun fromDayToCalendar(day: Day, cal: Calendar? = null): Calendar =
        scheduleUseCase.fromDayToCalendar(day, cal)

    internal fun canRepsAddOrDeleteSchedule(): Boolean =
        scheduleRepository.repHasFullControllSchedule()

    /**
     * The local reload runs in both the success and the error callback, so the calendar is rebuilt
     * from stored data even when the request fails.
     */
    fun onRefresh(startDate: Date, endDate: Date) {
        scheduleModel.requestSchedules()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                getSchedulesForMonth(startDate, endDate)
            }, {
                getSchedulesForMonth(startDate, endDate)
            }).also { addDisposable(it) }
    }

    /**
     * Reads the history from the server first when online and the range starts
     * before the last visit sync date, then loads the schedules for the range.
     */
    fun getSchedulesForMonthRemote(fromDate: Date, toDate: Date) =
        launch {
            val fromDay = DateTimeUtil.getDate(fromDate)
            val toDay = DateTimeUtil.getDate(toDate)
            // The server read is skipped when offline or when the range starts on or after the
            // last visit sync date, since those days need no history fetch.
            if (!networkHelper.checkNetworkConnection() || fromDay >= preferenceManager.lastVisitSyncDate) {
                getSchedulesForMonth(fromDate, toDate)
            } else {
                // The history read runs on the IO dispatcher with the range end passed first and
                // the range start last; the local load follows once the call returns.
                withContext(dispatcher.io) {
                    AppController.serverReadHistory(
                        toDay,
                        AppController.HISTORY_TYPE_OBILAZAK,
                        null,
                        ConfigHelper.getInstance().appConfig as CommonConfig,
                        DbHandler.getDbHandler(),
                        fromDay
                    )
                    getSchedulesForMonth(fromDate, toDate)
                }
            }
        }

}
