package com.brabetix.scheduling.schedule.headerholder

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.data.SchedulingRepository
import com.brabetix.scheduling.schedule.ScheduleHelper
import com.brabetix.scheduling.schedule.ScheduleModel
import com.brabetix.scheduling.schedule.usecase.ScheduleUseCase
import com.syvono.collapsiblecalendarview.data.Day
import com.syvono.collapsiblecalendarview.data.Event
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScheduleHeaderHolderViewModel : KoinComponent {

    val scheduleMonthItemsObservable = MutableLiveData<List<Event>>()

    private val schedulingRepository: SchedulingRepository by inject()
    private val scheduleModel: ScheduleModel by inject()
    private val scheduleUseCase: ScheduleUseCase by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val serverSyncModel: ServerSyncModel by inject()
    val networkHelper: NetworkHelper by inject()
    val preferenceManager: PreferenceManager by inject()

    /**
     * Both the empty and the offline or recent-week paths end in setSelectedWeek, so the week is
     * still selected without a server fetch.
     */
    fun getSchedulesForWeekRemote(weekDays: List<Day>) {
        GlobalScope.launch {
            // Guards first() and last(), which throw NoSuchElementException on an empty list.
            if (weekDays.isNotEmpty()) {
                val startDate = DateTimeUtil.getDate(fromDayToCalendar(weekDays.first()).time)
                val endDate = DateTimeUtil.getDate(fromDayToCalendar(weekDays.last()).time)

                // Only fetch from the server for weeks older than the last visit sync
                if (networkHelper.checkNetworkConnection() && (startDate) < preferenceManager.lastVisitSyncDate) {
                    withContext(dispatcher.io) {
                        loadSchedulesForWeek(endDate, startDate, weekDays)
                    }
                } else {
                    setSelectedWeek(weekDays)
                }
            } else {
                setSelectedWeek(weekDays)
            }
        }
    }

    fun hasScheduleItemsForShownDates(
        startDate: Date,
        endDate: Date,
        daysShown: List<Day>,
        eventColor: Int
    ) {
        GlobalScope.launch(dispatcher.io) {
            val listOfScheduleItems = ScheduleHelper.getScheduleItemsForRange(
                startDate,
                endDate,
                placeId
            )

            var calendar = Calendar.getInstance()

            val mutableListEventObject = mutableListOf<Event>()

            daysShown.forEach { day ->
                calendar = fromDayToCalendar(day, calendar)

                // Each shown day gets at most one Event, matched on calendarDayDate, or on time
                // when that is null.
                val scheduleItem = listOfScheduleItems!!.firstOrNull {
                    DateTimeUtil.isSameDay(calendar.time, it.calendarDayDate ?: it.time)
                }

                if (scheduleItem != null) {
                    mutableListEventObject.add(
                        Event(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            eventColor
                        )
                    )
                }
            }
            // postValue because this runs on the IO dispatcher, off the main thread. An empty list
            // is still posted when no day matches.
            this@ScheduleHeaderHolderViewModel.scheduleMonthItemsObservable.postValue(mutableListEventObject)
        }
    }

}
