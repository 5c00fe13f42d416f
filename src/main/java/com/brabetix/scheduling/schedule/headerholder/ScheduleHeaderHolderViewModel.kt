/*
 * Turns locally stored schedule items into screen models for a list, day, week and month view, and
 * handles drag edits and day or week swipes. Loaders pull items from ScheduleHelper for the
 * current placeId, then sort them, lay them out and keep them in the cache fields before
 * publishing through LiveData. The any-time lists and the two status-filtered views are rebuilt
 * from those caches without reloading. Refresh methods call requestSchedules first and then rerun
 * a loader whether the request succeeds or fails. Edits check the new slot, save through the
 * repository, start a background sync and reload the visible day or week; when a check fails, that
 * same range is re-requested and redrawn instead.
 */
package com.brabetix.scheduling.schedule.headerholder

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.entity.schedule.ScheduleStatus
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.ui.view.SnackBarType
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.extensions.toDp
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.SchedulingRepository
import com.brabetix.scheduling.schedule.ScheduleHelper
import com.brabetix.scheduling.schedule.ScheduleModel
import com.brabetix.scheduling.schedule.day.ScheduleDayItemModel
import com.brabetix.scheduling.schedule.day.ScheduleDayScreenModel
import com.brabetix.scheduling.schedule.day.adapter.AnyTimeItem
import com.brabetix.scheduling.schedule.list.ScheduleListScreenModel
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListItem
import com.brabetix.scheduling.schedule.usecase.ScheduleUseCase
import com.brabetix.scheduling.schedule.week.ScheduleWeekScreenModel
import com.brabetix.scheduling.schedule.week.adapter.AnyTimeOneDayItem
import com.syvono.collapsiblecalendarview.data.Day
import com.syvono.collapsiblecalendarview.data.Event
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin's by inject() resolves each dependency below lazily on first access; the scheduler and
 * dispatcher providers are handed to BaseDisposable.
 */
class ScheduleHeaderHolderViewModel(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) :
    BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val scheduleRepository: SchedulingRepository by inject()
    private val scheduleModel: ScheduleModel by inject()
    private val scheduleUseCase: ScheduleUseCase by inject()
    private val lokaliseHelper: LokaliseHelper by inject()
    private val syncModel: ServerSyncModel by inject()
    internal val networkHelper: NetworkHelper by inject()
    internal val preferenceManager: PreferenceManager by inject()

    /**
     * Passed to every ScheduleHelper query here, so a change affects the next load only; models
     * already published keep their old items.
     */
    var placeId: String? = null

    //Schedule items cache
    private var allListScheduleItems: MutableList<ScheduleItem> = mutableListOf()
    /**
     * Untimed, non-due items of the loaded day, filled by getScheduleItemsForDay and read by
     * populateAnyTimeItemScreenModel on each day load and each expand or collapse.
     */
    private var anyTimeDayScheduleItems: MutableList<ScheduleItem> = mutableListOf()
    /**
     * All items of the loaded day, due-date ones included; scheduleItemsWithoutUnplannedAndDone
     * filters this cache.
     */
    private var allDayScheduleItems: MutableList<ScheduleItem> = mutableListOf()
    /**
     * ISO date key to that day's untimed items; seeded in week order from weekChangeObservable so
     * a day without items still has an empty entry.
     */
    private val anyTimeWeekScheduleItems: LinkedHashMap<String, MutableList<ScheduleItem>> =
        linkedMapOf()
    /**
     * Replaced by each week load and walked right after to split timed items from untimed ones.
     */
    private var allWeekScheduleItems: MutableList<ScheduleItem> = mutableListOf()

    /**
     * Handle of the running minute ticker; replaced on each startTimeLineObservable call.
     */
    private var timeLineDisposable: Disposable? = null
    /**
     * Shared by the day and week any-time lists: when true, a day with more than two any-time
     * items shows all of them instead of two plus a counter.
     */
    var areAnyTimeSchedulesExpanded: Boolean = false
    /**
     * True until the first day or week model is published, and again after resetData, so only that
     * first model asks the view to scroll to the timeline.
     */
    private var scrollToTimeline: Boolean = true
    private var weekPosition: Int? = null
    var refreshItems: Boolean = false
    /**
     * Set true by the timer after one second; every goTo method and the cancel call set it back to
     * false.
     */
    var changeDayWeek: Boolean = false
    /**
     * Guards startTimerChangeDayWeek against starting the timer twice; cleared when the timer
     * finishes or is cancelled.
     */
    var changeDayWeekTimerStarted: Boolean = false

    /**
     * Emits minutes since local midnight once a minute while the ticker runs, e.g. 14:05 gives 14
     * * 60 + 5 = 845.
     */
    val timeLineMovedAction = MutableLiveData<Int>()

    /**
     * These private mutable holders are exposed as read-only LiveData by the getters below; a null
     * value means resetData cleared it.
     */
    private val scheduleListScreenModelObservable = MutableLiveData<ScheduleListScreenModel?>()
    private val scheduleDayScreenModelObservable = MutableLiveData<ScheduleDayScreenModel?>()
    private val scheduleAnyTimeModelObservable = MutableLiveData<List<AnyTimeItem>>()
    internal val scheduleMonthItemsObservable = MutableLiveData<List<Event>>()
    private val scheduleWeekScreenModelObservable = MutableLiveData<ScheduleWeekScreenModel?>()
    private val scheduleAnyTimeWeekModelObservable =
        MutableLiveData<LinkedHashMap<String, List<AnyTimeOneDayItem>>>()

    val selectedDateObservable = MutableLiveData<Date>()
    val openScheduleDetailsAction = MutableLiveData<ScheduleItem>()
    private val openUpcomingVisits = MutableLiveData<Boolean?>()
    /**
     * Days of the week now shown; builders read it to seed one key per day, and onRefreshItems and
     * syncSchedules take its first and last day as the range.
     */
    val weekChangeObservable = MutableLiveData<List<Day>>()
    private val weekViewOnlyObservable = MutableLiveData<Boolean>()
    /**
     * Calendar of the day reached by goToNextDay or goToPastDay; reset to null by
     * cancelChangeDayWeekTimer.
     */
    val changeDayObservable = MutableLiveData<Calendar>()
    /**
     * true after goToNextWeek, false after goToPastWeek, null after a cancel.
     */
    val changeWeekObservable = MutableLiveData<Boolean>()

    val scheduleListScreenModel: LiveData<ScheduleListScreenModel?>
        get() = scheduleListScreenModelObservable
    val scheduleDayScreenModel: LiveData<ScheduleDayScreenModel?>
        get() = scheduleDayScreenModelObservable
    val scheduleAnyTimeModel: LiveData<List<AnyTimeItem>>
        get() = scheduleAnyTimeModelObservable
    val scheduleMonthItemsModel: LiveData<List<Event>>
        get() = scheduleMonthItemsObservable
    val scheduleWeekScreenModel: LiveData<ScheduleWeekScreenModel?>
        get() = scheduleWeekScreenModelObservable
    val scheduleAnyTimeWeekModel: LiveData<LinkedHashMap<String, List<AnyTimeOneDayItem>>>
        get() = scheduleAnyTimeWeekModelObservable

    val openUpcomingVisitsAction: LiveData<Boolean?>
        get() = openUpcomingVisits

    val isWeekViewOnlyObservable: LiveData<Boolean>
        get() = weekViewOnlyObservable

    /**
     * One-shot timer of one second; the 200 ms ticks do nothing, and only onFinish matters, where
     * it marks that a day or week change may now happen.
     */
    private val changeDayWeekTimer = object : CountDownTimer(1000, 200) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            changeDayWeek = true
            changeDayWeekTimerStarted = false
        }
    }

    //Schedule data
    fun getWeekPosition(): Int? {
        return weekPosition
    }

    fun setWeekPosition(weekPosition: Int?) {
        this.weekPosition = weekPosition
    }

    /**
     * Builds the list view for one day: each item gets a time text, a visits header and an
     * upcoming header are added, the upcoming part is capped, and the result is published. It runs
     * in launch and returns a Job, and the result arrives through scheduleListScreenModel. It also
     * reassigns allListScheduleItems, the cache behind scheduleListItemsWithoutUnplannedAndDone.
     */
    fun getScheduleItemsForListDay(calendar: Calendar) = launch {
        allListScheduleItems = ScheduleHelper.getScheduleItemsForDay(calendar.time, placeId)
        var scheduleListItems: MutableList<ScheduleListItem> = mutableListOf()
        // Due-date items sort last, then by time with null first. Next, items with an empty
        // location name come before named ones, and last the order is by name.
        allListScheduleItems = allListScheduleItems
            .sortedWith(
                compareBy<ScheduleItem> { it.isDueDate }
                    .thenBy {
                        it.time
                    }
                    .thenBy { !it.placeName?.isEmpty()!! }
                    .thenBy {
                        it.placeName
                    })
            .toMutableList()
        // Due-date items with a due date show that date, untimed ones the localized any text, and
        // the rest either the start time alone or start and end on two lines.
        allListScheduleItems.forEach {
            //Format time/date string
            val durationText = if (it.isDueDate && it.dueDate != null) {
                DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, it.dueDate)
            } else {
                when {
                    it.time == null -> {
                        lokaliseHelper.getStringFromLokalise(R.string.any)
                    }
                    //just show start time if
                    //1.duration is 0 and
                    //2.status is not planned or unplanned
                    it.duration == 0 && it.status != ScheduleStatus.PLANNED && it.status != ScheduleStatus.UNPLANNED -> {
                        DateTimeUtil.getStringTimeFromStandardFormat(3, it.time)
                    }
                    else -> {
                        val startTime = DateTimeUtil.getStringTimeFromStandardFormat(3, it.time)
                        // The end is the start plus duration minutes in milliseconds, e.g. a 09:00
                        // start with duration 45 gives 09:45 on the second line.
                        val endTime = it.time.time + it.duration * 60 * 1000
                        val dateWithEndTime = Date(endTime)
                        "$startTime\n" + DateTimeUtil.getStringTimeFromStandardFormat(
                            3,
                            dateWithEndTime
                        )
                    }
                }

            }

            scheduleListItems.add(
                ScheduleListItem.ScheduleType(
                    it,
                    durationText
                )
            )
        }

        // The visits header is added only when at least one non-due item exists, and always at
        // index 0.
        if (scheduleListItems.any { listItem ->
                listItem is ScheduleListItem.ScheduleType && !listItem.scheduleItem.isDueDate
            }) {
            // Counts items whose status is PLANNED or UNPLANNED; numberOfVisits counts every
            // non-due item, and both values fill the header text.
            val visitedSchedulesCount =
                scheduleListItems.count { listItem ->
                    listItem is ScheduleListItem.ScheduleType &&
                            (listItem.scheduleItem.status == ScheduleStatus.PLANNED ||
                                    listItem.scheduleItem.status == ScheduleStatus.UNPLANNED)
                }

            val numberOfVisits = scheduleListItems.count { listItem ->
                listItem is ScheduleListItem.ScheduleType && !listItem.scheduleItem.isDueDate
            }

            val titleVisitsText = lokaliseHelper.getStringFromLokalise(
                R.string.visits_completed,
                visitedSchedulesCount,
                numberOfVisits
            )
            //Add first TitleType for visits
            scheduleListItems.add(
                0,
                ScheduleListItem.TitleType(
                    title = titleVisitsText,
                    hasButton = false,
                    titleId = "visits_today_id"
                ),
            )
        }

        //Add visits title for upcoming visits
        var indexOfTitle = scheduleListItems.indexOfFirst { listItem ->
            listItem is ScheduleListItem.ScheduleType && listItem.scheduleItem.isDueDate
        }
        // Because the sort put due-date items last, the first due item found above marks where
        // every upcoming item starts, with the visits header already counted in its index.
        val numberOfUpcomingVisits = scheduleListItems.count { listItem ->
            listItem is ScheduleListItem.ScheduleType && listItem.scheduleItem.isDueDate
        }

        if (indexOfTitle != -1) {
            val upcomingLabel = lokaliseHelper.getStringFromLokalise(R.string.upcoming_visits)
            // Inserting at that index puts the header just before the first due item; the button
            // shows only when more than five items are upcoming.
            scheduleListItems.add(
                indexOfTitle,
                ScheduleListItem.TitleType(
                    title = upcomingLabel,
                    hasButton = numberOfUpcomingVisits > 5,
                    titleId = "upcoming_visits_id"
                )
            )

            if (numberOfUpcomingVisits > 5) {
                //Keep the title and the first five upcoming visits
                indexOfTitle += 6
                // Example: three visits plus their header leave the upcoming header at index 4;
                // with eight upcoming items the cut falls at 10, keeping four rows, the header and
                // five items.
                scheduleListItems = scheduleListItems.subList(0, indexOfTitle)
            }
        }

        // Queried from the repository on every load and stored in the published model.
        val canAddOrDeleteSchedule = canRepsAddOrDeleteSchedule()
        scheduleListScreenModelObservable.value =
            ScheduleListScreenModel(scheduleListItems, canAddOrDeleteSchedule)
    }

    /**
     * Builds the day view: timed non-due items become positioned models, untimed non-due items go
     * to the any-time cache, and due-date items are left out of both. It publishes the day model
     * and the any-time list together, then clears scrollToTimeline.
     */
    fun getScheduleItemsForDay(calendar: Calendar) = launch {
        // Cleared first because the loop below only appends; allDayScheduleItems is replaced
        // outright instead.
        anyTimeDayScheduleItems.clear()
        allDayScheduleItems = ScheduleHelper.getScheduleItemsForDay(calendar.time, placeId)

        val scheduleItems = mutableListOf<ScheduleDayItemModel>()
        val cal = Calendar.getInstance()
        for (item in allDayScheduleItems) {
            if (item.isDueDate) continue
            //Add all schedules with time to ScheduleDayItemModel and have them sorted
            if (item.time != null) {
                // Get time as minutes from start of day.
                cal.time = item.time
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]
                // Minutes from midnight plus 12, e.g. 09:30 gives 570 + 12 = 582, which becomes
                // the item's top offset.
                val timeInMinutesFromStartOfDay = hour * 60 + minute + 12

                val topMargin = timeInMinutesFromStartOfDay
                // Never shorter than the configured minimum, so a zero-duration item still gets
                // that minimum height.
                val height = Integer.max(Constants.SCHEDULE_DAY_VIEW_MIN_DURATION_MINUTES, item.duration)

                scheduleItems.add(
                    ScheduleDayItemModel(
                        scheduleItem = item,
                        durationMinutes = height,
                        marginTop = topMargin
                    )
                )
            } else {
                anyTimeDayScheduleItems.add(item)
            }
        }

        // Order matters for prepareItemsForView, which places items one at a time against those
        // placed before them; ties on the top offset fall back to place name.
        val sortedItems = scheduleItems
            .sortedWith(compareBy<ScheduleDayItemModel> {
                it.marginTop
            }
                .thenBy {
                    it.scheduleItem.placeName
                })
            .toMutableList()

        // Cluster ids start at 1000 for a single day; the returned next free id is not needed
        // here.
        sortedItems.prepareItemsForView(1000)
        // The any-time cache is sorted before populateAnyTimeItemScreenModel reads it, so the
        // collapsed view's first two rows follow AnyTimeComparator.
        anyTimeDayScheduleItems.sortWith(ScheduleHelper.AnyTimeComparator())
        scheduleDayScreenModelObservable.value = ScheduleDayScreenModel(
            sortedItems,
            calendar,
            canRepsAddOrDeleteSchedule = canRepsAddOrDeleteSchedule(),
            scrollToTimeline = scrollToTimeline
        )
        scheduleAnyTimeModelObservable.value = populateAnyTimeItemScreenModel()
        scrollToTimeline = false
    }

    /**
     * Builds the week view from one range query. Timed non-due items are grouped by ISO date,
     * sorted and laid out, untimed ones fill the pre-seeded per-day any-time map, and due-date
     * items are skipped. It depends on weekChangeObservable already holding the shown week,
     * because that value seeds the any-time keys.
     */
    fun getScheduleItemsForWeek(startDate: Date, endDate: Date) = launch {
        anyTimeWeekScheduleItems.clear()

        //Init all days in week as empty lists in anyTimeWeekScheduleItems
        weekChangeObservable.value?.forEach { dayRes ->
            val cal = fromDayToCalendar(dayRes)
            val dateStr = DateTimeUtil.toISODate(cal.time)
            anyTimeWeekScheduleItems[dateStr] = mutableListOf()
        }

        allWeekScheduleItems = ScheduleHelper.getScheduleItemsForRange(
            startDate,
            endDate,
            placeId
        )
        val scheduleItems = mutableListOf<ScheduleDayItemModel>()
        val anyTimeItems = mutableListOf<ScheduleItem>()
        val cal = Calendar.getInstance()
        for (item in allWeekScheduleItems) {
            if (item.isDueDate) continue
            //Add all schedules with time to ScheduleDayItemModel and have them sorted
            if (item.time != null) {
                //Get time as minutes from start of day.
                cal.time = item.time
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]
                val timeInMinutesFromStartOfDay = hour * 60 + minute + 12

                val topMargin = timeInMinutesFromStartOfDay
                val height = Integer.max(Constants.SCHEDULE_DAY_VIEW_MIN_DURATION_MINUTES, item.duration)
                scheduleItems.add(
                    ScheduleDayItemModel(
                        scheduleItem = item,
                        durationMinutes = height,
                        marginTop = topMargin
                    )
                )
            } else {
                anyTimeItems.add(item)
            }
        }

        //Create hashmap where key is local date string from item and value is list
        val newMapRegular =
            LinkedHashMap<String, MutableList<ScheduleDayItemModel>>()
        // Items with a calendarDayDate are grouped under it, others under their time; the map
        // keeps the order in which dates first appear, and a day with no timed items gets no key.
        scheduleItems.forEach { item ->
            val dateForKey =
                item.scheduleItem.calendarDayDate ?: item.scheduleItem.time
            val key = DateTimeUtil.toISODate(dateForKey)

            val list = newMapRegular[key] ?: mutableListOf()
            list.add(item)
            newMapRegular[key] = list
        }

        //Sort all items in list from each day
        val mapListSorted =
            LinkedHashMap<String, MutableList<ScheduleDayItemModel>>()
        // Within a day, items are ordered by time and then by place name before cluster
        // preparation.
        for ((key, value) in newMapRegular) {
            mapListSorted[key] = value.sortedWith(compareBy<ScheduleDayItemModel> {
                it.scheduleItem.time
            }
                .thenBy {
                    it.scheduleItem.placeName
                })
                .toMutableList()
        }

        //Copy of the sorted map, prepared for the view
        val clonedMapRegular = LinkedHashMap(mapListSorted)
        // The cluster id carries over from day to day, so ids stay unique across the week: if
        // Monday uses 1000 to 1002, Tuesday starts at 1003. Copying a LinkedHashMap is shallow, so
        // the lists prepared here are the same objects held in mapListSorted.
        var previousClusterIdentifier = 1000
        for ((_, value) in clonedMapRegular) {
            previousClusterIdentifier = value.prepareItemsForView(previousClusterIdentifier)
        }

        // Untimed items use the same key rule as timed ones; a date outside the seeded week gets a
        // new entry appended at the end.
        anyTimeItems.forEach {
            val dateForKey =
                it.calendarDayDate ?: it.time
            val key = DateTimeUtil.toISODate(dateForKey)
            val list = anyTimeWeekScheduleItems[key] ?: mutableListOf()
            list.add(it)
            anyTimeWeekScheduleItems[key] = list
        }

        //Sort any time items in day
        for ((_, value) in anyTimeWeekScheduleItems) {
            value.sortWith(ScheduleHelper.AnyTimeComparator())
        }

        // The model receives another shallow copy of the map, typed with read-only lists.
        scheduleWeekScreenModelObservable.value = ScheduleWeekScreenModel(
            LinkedHashMap<String, List<ScheduleDayItemModel>>(clonedMapRegular),
            canRepsAddOrDeleteSchedule = canRepsAddOrDeleteSchedule(),
            scrollToTimeline = scrollToTimeline
        )
        // Built from the cache just filled, using the current expand state.
        scheduleAnyTimeWeekModelObservable.value = populateAnyTimeWeekItemScreenModel()
        scrollToTimeline = false
    }


    /**
     * Marks month-calendar days that have any schedule; due-date and untimed items count too,
     * since nothing is filtered before the dates are collected. Days are matched by the ISO date
     * of their calendar, and each mark carries the given color.
     */
    fun hasScheduleItemsForShownDates(
        days: List<Day>,
        startDate: Date,
        endDate: Date,
        color: Int
    ) = launch {
        //Mark every shown day that has at least one schedule
        val scheduleDates = ScheduleHelper.getScheduleItemsForRange(startDate, endDate, placeId)
            .map { DateTimeUtil.toISODate(it.calendarDayDate ?: it.time) }
            .toSet()
        scheduleMonthItemsObservable.value = days
            .filter { scheduleDates.contains(DateTimeUtil.toISODate(fromDayToCalendar(it).time)) }
            .map { Event(it.year, it.month, it.day, color) }
    }

    /**
     * A collapsed list with more than two items shows the first two and a counter, e.g. five items
     * give two rows and "+ 3". An expanded list shows all items, with a chevron on the last row
     * only. Two or fewer items always show plainly.
     */
    private fun populateAnyTimeItemScreenModel(): List<AnyTimeItem> {
        val anyTimeScreenModelItems = mutableListOf<AnyTimeItem>()
        if (anyTimeDayScheduleItems.size > 2) {
            if (areAnyTimeSchedulesExpanded) {
                for ((index, scheduleItem) in anyTimeDayScheduleItems.withIndex()) {
                    anyTimeScreenModelItems.addAnyTimeScheduleType(
                        scheduleItem,
                        index == anyTimeDayScheduleItems.size - 1
                    )
                }
            } else {
                anyTimeScreenModelItems.addAnyTimeScheduleType(anyTimeDayScheduleItems.first(), false)
                anyTimeScreenModelItems.addAnyTimeScheduleType(anyTimeDayScheduleItems[1], false)
                anyTimeScreenModelItems.add(
                    AnyTimeItem.ShowMoreType(
                        "+ ${anyTimeDayScheduleItems.size - 2}"
                    )
                )
            }
        } else {
            anyTimeDayScheduleItems.forEach {
                anyTimeScreenModelItems.addAnyTimeScheduleType(it, false)
            }
        }

        return anyTimeScreenModelItems
    }

    private fun MutableList<AnyTimeItem>.addAnyTimeScheduleType(
        scheduleItem: ScheduleItem,
        showChevron: Boolean
    ) {
        this.add(
            AnyTimeItem.AnyTimeScheduleType(
                scheduleItem = scheduleItem,
                showChevron = showChevron
            )
        )
    }

    /**
     * Rebuilds both any-time lists from the caches without reloading, so the day and week views
     * follow the same expand state.
     */
    private fun toggleAnyTime(newState: Boolean) {
        this.areAnyTimeSchedulesExpanded = newState
        scheduleAnyTimeModelObservable.value = populateAnyTimeItemScreenModel()
        scheduleAnyTimeWeekModelObservable.value = populateAnyTimeWeekItemScreenModel()
    }

    /**
     * Uses the same two-plus-counter rule as the day list, without chevrons. Keys come from the
     * current weekChangeObservable, and the safe calls skip any cached date missing from it.
     * Returns a fresh copy of the map.
     */
    private fun populateAnyTimeWeekItemScreenModel(): LinkedHashMap<String, List<AnyTimeOneDayItem>> {
        val temporaryList = LinkedHashMap<String, MutableList<AnyTimeOneDayItem>>()
        //Init all days in week
        weekChangeObservable.value?.forEach { dayRes ->
            val cal = fromDayToCalendar(dayRes)
            val dateStr = DateTimeUtil.toISODate(cal.time)
            temporaryList[dateStr] = mutableListOf()
        }

        for ((key, listByDay) in anyTimeWeekScheduleItems) {
            if (listByDay.size > 2) {
                if (areAnyTimeSchedulesExpanded) {
                    listByDay.forEach {
                        temporaryList[key]?.add(AnyTimeOneDayItem.AnyTimeScheduleType(it))
                    }

                } else {
                    temporaryList[key]?.add(AnyTimeOneDayItem.AnyTimeScheduleType(listByDay.first()))
                    temporaryList[key]?.add(AnyTimeOneDayItem.AnyTimeScheduleType(listByDay[1]))
                    temporaryList[key]?.add(
                        AnyTimeOneDayItem.OtherItemsType(
                            "+ ${listByDay.size - 2}"
                        )
                    )
                }
            } else {
                listByDay.forEach {
                    temporaryList[key]?.add(AnyTimeOneDayItem.AnyTimeScheduleType(it))
                }
            }
        }
        return LinkedHashMap(temporaryList)
    }

    private fun canRepsAddOrDeleteSchedule(): Boolean {
        return scheduleRepository.repHasFullControllSchedule()
    }

    val isRepsCanEditSchedule: Boolean
        get() = scheduleRepository.isRepsCanEditSchedule()

    // --------------------------------------------------------------------------------------------- //
    // ---------------------------------  TAB ACTIONS --------------------------------------------- //
    // --------------------------------------------------------------------------------------------- //

    fun startTimeLineObservable(dateStart: Date) {
        // Any previous ticker is stopped first, so only one subscription emits.
        removeTimeLineObservable()

        // The first tick waits the delay nextTickInSeconds returns for dateStart with a 60-second
        // step; after that it ticks every 60 seconds.
        val syncDelay = DateTimeUtil.nextTickInSeconds(dateStart, 60)
        val syncInterval = 60L

        timeLineDisposable = Observable.interval(syncDelay, syncInterval, TimeUnit.SECONDS)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe {
                // Each tick reads the wall clock instead of counting ticks, so the value reflects
                // the actual current minute.
                val cal = Calendar.getInstance()
                val hour = cal[Calendar.HOUR_OF_DAY]
                val min = cal[Calendar.MINUTE]
                val timeInMinutesToInt = hour * 60 + min
                timeLineMovedAction.value = timeInMinutesToInt
            }
    }

    /**
     * Only a live subscription is disposed and cleared; a handle that is already disposed stays in
     * the field.
     */
    fun removeTimeLineObservable() {
        if (timeLineDisposable?.isDisposed == false) {
            timeLineDisposable?.dispose()
            timeLineDisposable = null
        }
    }

    fun expandAnyTime() {
        toggleAnyTime(true)
    }

    fun collapseAnyTime() {
        toggleAnyTime(false)
    }

    /**
     * Keeps items of the last day load whose status is neither UNPLANNED nor PLANNED.
     */
    val scheduleItemsWithoutUnplannedAndDone: List<ScheduleItem>
        get() = allDayScheduleItems.filter { it.status != ScheduleStatus.UNPLANNED && it.status != ScheduleStatus.PLANNED }

    /**
     * Keeps items of the last list load whose status is neither UNPLANNED nor PLANNED.
     */
    val scheduleListItemsWithoutUnplannedAndDone: List<ScheduleItem>
        get() = allListScheduleItems.filter { it.status != ScheduleStatus.UNPLANNED && it.status != ScheduleStatus.PLANNED }

    fun getRoutePolyline(dateWithNoTime: Date): String? {
        return scheduleRepository.getRoutePolyline(dateWithNoTime)
    }

    // --------------------------------------------------------------------------------------------- //
    // ----------------------------------  DATE ACTIONS ------------------------------------------- //
    // --------------------------------------------------------------------------------------------- //

    fun onRefreshList(calendar: Calendar) {
        // Requests schedules on the io scheduler, then reloads the list day on the ui scheduler
        // after either outcome, so the list is rebuilt from ScheduleHelper in both cases.
        addDisposable(
            scheduleModel.requestSchedules()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    getScheduleItemsForListDay(calendar)
                }) {
                    //Update the items even if requesting fails
                    getScheduleItemsForListDay(calendar)
                }
        )
    }

    /**
     * Same request-then-reload pattern for the day view.
     */
    fun onRefreshDay(calendar: Calendar) {
        addDisposable(
            scheduleModel.requestSchedules()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    getScheduleItemsForDay(calendar)
                }) {
                    //Update the items even if requesting fails
                    getScheduleItemsForDay(calendar)
                }
        )
    }

    /**
     * Same request-then-reload pattern for the week range.
     */
    fun onRefreshWeek(startDate: Date, endDate: Date) {
        addDisposable(
            scheduleModel.requestSchedules()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    getScheduleItemsForWeek(startDate, endDate)
                }) {
                    //Update the items even if requesting fails
                    getScheduleItemsForWeek(startDate, endDate)
                }
        )
    }

    fun fromDayToCalendar(day: Day, calendar: Calendar? = null): Calendar {
        return scheduleUseCase.fromDayToCalendar(day, calendar)
    }

    /**
     * Falls back to today with the time stripped when nothing has been selected; setting it
     * publishes to selectedDateObservable.
     */
    var selectedDate: Date
        get() = selectedDateObservable.value ?: DateTimeUtil.getDateWithNoTime(Calendar.getInstance().time)
        set(date) {
            selectedDateObservable.value = date
        }

    internal fun setSelectedWeek(weekDays: List<Day>) {
        // postValue hands the copy to the main thread later, so weekChangeObservable.value may
        // still hold the old week right after this call.
        weekChangeObservable.postValue(ArrayList(weekDays))
    }

    // --------------------------------------------------------------------------------------------- //
    // ----------------------------------  ACTIONS OBSERVABLE ------------------------------------ //
    // --------------------------------------------------------------------------------------------- //
    fun openScheduleDetails(scheduleItem: ScheduleItem?) {
        openScheduleDetailsAction.value = scheduleItem
    }

    fun openUpcomingVisits() {
        openUpcomingVisits.value = true
    }

    fun setIsWeeklyViewOnly(isWeeklyViewOnly: Boolean) {
        weekViewOnlyObservable.value = isWeeklyViewOnly
    }
    // --------------------------------------------------------------------------------------------- //
    // ---------------------------------  LIST PREPARATION ---------------------------------------- //
    // --------------------------------------------------------------------------------------------- //

    private fun MutableList<ScheduleDayItemModel>.prepareItemsForView(
        clusterIdentifier: Int
    ): Int {
        // Walks items in list order and places each one. It starts a new cluster when nothing
        // placed so far overlaps it, opens a new column in the overlapping cluster when every
        // column there overlaps it, or stacks it under the first column head with room. Returns
        // the next unused cluster id.
        var previousClusterIdentifier = clusterIdentifier
        //Loop items to prepare item.childViews and identify all items that are overlapping
        this.forEach { item ->
            val clusterItem = getClusterOfOverlappingSchedule(this, item)
            val clusterId = clusterItem?.clusterViewId
            // No placed item overlaps, so the item takes a fresh cluster id and heads its own
            // first column; the copy in childViews lets later items test against it.
            if (clusterItem == null) { //It is not overlapping with anything
                item.clusterViewId = previousClusterIdentifier++
                item.clusterViewMarginTop = item.marginTop
                item.childViews.add(item.copyItem())
            } else {
                val parentItem =
                    getFirstScheduleWithNoOverlappingInCluster(
                        this,
                        item,
                        clusterItem.clusterViewId
                    )
                // No column in the cluster has room, so the item opens a new column. Its offset is
                // measured from the cluster's top. For example, a cluster top of 540 and an item
                // marginTop of 560 give 20.toDp.
                if (parentItem == null) { //New column
                    // clusterId is non-null here because getClusterOfOverlappingSchedule only
                    // matches items that already have an id.
                    item.clusterViewId = clusterId
                    item.clusterViewMarginTop = clusterItem.clusterViewMarginTop
                    item.isInNewColumn = true
                    item.newColumnMarginTop =
                        (item.marginTop - (clusterItem.clusterViewMarginTop ?: 0)).toDp
                    item.childViews.add(item.copyItem())
                } else { //Parent item exists with no overlap
                    // The item joins parentItem's column, offset by the gap below that column's
                    // last entry, e.g. a last entry at 552 lasting 30 ends at 582, so an item at
                    // 600 gets 18.toDp.
                    item.clusterViewId = clusterId
                    item.clusterViewMarginTop = clusterItem.clusterViewMarginTop
                    item.isChild = true
                    val lastParentItem = parentItem.childViews.last()
                    item.childViewMarginTop =
                        (item.marginTop - (lastParentItem.marginTop + lastParentItem.durationMinutes)).toDp
                    // The item itself, not a copy, is appended, so it becomes the column's last
                    // entry for the next check.
                    parentItem.childViews.add(item)
                }
            }
        }
        return previousClusterIdentifier
    }

    /**
     * Returns the first placed item, meaning one with a clusterViewId, whose span overlaps
     * compareWith, or null. Spans are compared after toDp conversion.
     */
    private fun getClusterOfOverlappingSchedule(
        scheduleDayItems: MutableList<ScheduleDayItemModel>,
        compareWith: ScheduleDayItemModel
    ): ScheduleDayItemModel? {
        scheduleDayItems.forEach {
            if (it.clusterViewId != null && isOverlapping(
                    it.marginTop.toDp,
                    (it.marginTop + it.durationMinutes).toDp,
                    compareWith.marginTop.toDp,
                    (compareWith.marginTop + compareWith.durationMinutes).toDp
                )
            ) {
                return it
            }
        }
        return null
    }

    /**
     * Scans the column heads of the given cluster, meaning items with a filled childViews, and
     * returns the first whose entries are all clear of compareWith. The labelled return inside the
     * inner loop only ends the check of the current head and moves on to the next one.
     */
    private fun getFirstScheduleWithNoOverlappingInCluster(
        scheduleDayItems: MutableList<ScheduleDayItemModel>,
        compareWith: ScheduleDayItemModel,
        clusterId: Int?
    ): ScheduleDayItemModel? {
        scheduleDayItems.forEachIndexed { _, it ->
            if (it.clusterViewId == clusterId && it.childViews.isNotEmpty()) {
                it.childViews.forEach { childViewItem ->
                    if (isOverlapping(
                            childViewItem.marginTop.toDp,
                            (childViewItem.marginTop + childViewItem.durationMinutes).toDp,
                            compareWith.marginTop.toDp,
                            (compareWith.marginTop + compareWith.durationMinutes).toDp
                        )
                    ) {
                        return@forEachIndexed
                    }
                }
                return it
            }
        }
        return null
    }

    /**
     * Touching spans count as overlapping: 540 to 570 and 570 to 600 overlap because 570 >= 570.
     */
    private fun isOverlapping(start1: Int, end1: Int, start2: Int, end2: Int): Boolean {
        return start1 <= end2 && end1 >= start2
    }

    // --------------------------------------------------------------------------------------------- //
    // ----------------------------------  RESET DATA -------------------------------------------- //
    // --------------------------------------------------------------------------------------------- //

    fun resetData() {
        // Makes the next published day or week model request a scroll; the any-time models and
        // cached item lists are not cleared here.
        scrollToTimeline = true
        scheduleListScreenModelObservable.value = null
        scheduleDayScreenModelObservable.value = null
        scheduleWeekScreenModelObservable.value = null
        scheduleMonthItemsObservable.value = null
        openUpcomingVisits.value = null
    }

    // --------------------------------------------------------------------------------------------- //
    // ---------------------------------  SCHEDULE ACTIONS ---------------------------------------- //
    // --------------------------------------------------------------------------------------------- //

    fun getScheduleEntryById(scheduleId: String): ScheduleEntry? {
        return scheduleRepository.getScheduleEntry(scheduleId)
    }

    /**
     * Publishes the week, reads server history on the io dispatcher when needed, then refreshes
     * the range from the first to the last day. An empty list only posts the empty week.
     */
    fun getSchedulesForWeekRemote(weekDays: List<Day>) = launch {
        setSelectedWeek(weekDays)
        if (weekDays.isNotEmpty()) {
            val startDate = DateTimeUtil.getDate(fromDayToCalendar(weekDays.first()).time)
            val endDate = DateTimeUtil.getDate(fromDayToCalendar(weekDays.last()).time)
            // Only fetch the history from the server for weeks older than the last visit sync
            if (networkHelper.checkNetworkConnection() && startDate < preferenceManager.lastVisitSyncDate) {
                // withContext suspends until readWeekHistory returns, so onRefreshWeek starts only
                // after it.
                withContext(dispatcher.io) {
                    readWeekHistory(endDate, startDate, weekDays)
                }
            }
            onRefreshWeek(
                fromDayToCalendar(weekDays.first()).time,
                fromDayToCalendar(weekDays.last()).time
            )
        }
    }

    fun getSchedulesForMonthRemote(
        days: List<Day>,
        fromDate: Date,
        toDate: Date,
        color: Int
    ) = launch {
        // Same request-then-mark pattern as the other refreshes, for the month calendar.
        addDisposable(
            scheduleModel.requestSchedules()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    hasScheduleItemsForShownDates(days, fromDate, toDate, color)
                }) {
                    //Update the items even if requesting fails
                    hasScheduleItemsForShownDates(days, fromDate, toDate, color)
                }
        )
    }

    /**
     * Moves a single entry in place by setting the new values on scheduleEntry, then checks the
     * project frame, past times and next-day overflow in that order. Each failed check redraws the
     * visible day or week and returns a warning; the fields are already changed on the passed
     * object by then. On success it saves, syncs, logs, and returns a message with the target
     * weekday.
     */
    fun editNonRecurringSchedule(
        scheduleEntry: ScheduleEntry,
        time: String?,
        date: Date,
        refreshDayItems: Boolean,
        isAnyTime: Boolean
    ): Pair<SnackBarType, String> {


        if (isAnyTime) {
            val cal = Calendar.getInstance()
            cal.time = date
            // Any-time form: no time and no duration, with begin and end both on the target day.
            scheduleEntry.duration = 0
            scheduleEntry.isDueDate = false
            scheduleEntry.time = null
            scheduleEntry.status = 1
            scheduleEntry.intDateBegin = DateTimeUtil.getDate(cal.time)
            scheduleEntry.intDateEnd = DateTimeUtil.getDate(cal.time)
            if (!checkIfVisitInProjectTimeFrame(scheduleEntry, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_must_be_scheduled_in_project_time_frame)
                )
            }

            // For any-time moves only the day is checked, not the clock time.
            if (checkIfVisitIsMovedToPastDay(date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_cannot_be_rescheduled_to_past)
                )
            }

            scheduleRepository.saveScheduleEntry(scheduleEntry)
            syncSchedules(refreshDayItems)
            logSuccessDrag(scheduleEntry)
            return Pair(
                SnackBarType.SUCCESS,
                lokaliseHelper.getStringFromLokalise(
                    R.string.visit_moved_to,
                    DateTimeUtil.getDayOfWeek(cal.time)
                )
            )
        }

        //SET TIME
        val timeStamp = if (!time.isNullOrEmpty()) {
            time
        } else {
            null
        }
        // A null or empty time cannot be placed on the timeline, so the move is refused without a
        // redraw.
        if (timeStamp.isNullOrEmpty()) {
            return Pair(
                SnackBarType.WARNING,
                lokaliseHelper.getStringFromLokalise(R.string.this_visit_cannot_be_rescheduled)
            )
        } else {
            // Expects hour:minute text and uses the first and last parts, e.g. 9:05 gives 9 and 5;
            // a non-numeric part makes toInt throw NumberFormatException.
            val splitTime = timeStamp.split(":")
            val hour = splitTime.first().toInt()
            val minute = splitTime.last().toInt()

            val cal = Calendar.getInstance()
            cal.time = date
            if (scheduleEntry.time == null
                || scheduleEntry.duration == 0
            ) {
                // Untimed or zero-length entries get 30 minutes; an existing duration is kept.
                scheduleEntry.duration = 30 //default standard time
            }
            scheduleEntry.isDueDate = false
            // Only the clock time is kept here, on 1 January 1970; the day lives in intDateBegin
            // and intDateEnd.
            scheduleEntry.time = createDateObjectForSchedule(hour, minute)
            scheduleEntry.status = 1
            scheduleEntry.intDateBegin = DateTimeUtil.getDate(cal.time)
            scheduleEntry.intDateEnd = DateTimeUtil.getDate(cal.time)
            if (!checkIfVisitInProjectTimeFrame(scheduleEntry, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_must_be_scheduled_in_project_time_frame)
                )
            }

            if (checkIfVisitIsMovedToPast(hour, minute, scheduleEntry.duration, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_cannot_be_rescheduled_to_past)
                )
            }

            if (checkIfDurationOfVisitGoesToNextDay(hour, scheduleEntry)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.duration_of_visit_cannot)
                )
            }

            scheduleRepository.saveScheduleEntry(scheduleEntry)
            syncSchedules(refreshDayItems)
            logSuccessDrag(scheduleEntry)
            return Pair(
                SnackBarType.SUCCESS,
                lokaliseHelper.getStringFromLokalise(
                    R.string.visit_moved_to_at,
                    DateTimeUtil.getDayOfWeek(cal.time),
                    timeStamp
                )
            )
        }
    }

    /**
     * Redraws without syncing, either the selected day or the range of the shown week; in week
     * mode nothing happens when no week is set.
     */
    private fun onRefreshItems(refreshDay: Boolean) {
        if (refreshDay) {
            val cal = Calendar.getInstance()
            cal.time = selectedDate
            onRefreshDay(cal)
        } else {
            weekChangeObservable.value?.let {
                val minDate = fromDayToCalendar(it.first())
                val maxDate = fromDayToCalendar(it.last())
                onRefreshWeek(minDate.time, maxDate.time)
            }
        }
    }

    /**
     * Starts a full background sync, then rebuilds the day or week from local data whether the
     * sync succeeds or fails. The week bounds are computed when the sync ends, from the week
     * captured at call time.
     */
    private fun syncSchedules(refreshDay: Boolean) {
        if (refreshDay) {
            val cal = Calendar.getInstance()
            cal.time = selectedDate
            addDisposable(
                syncModel.startFullSyncAndSchedulesJobInBackground()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        getScheduleItemsForDay(cal)
                    }) {
                        //Update the items even if requesting fails
                        getScheduleItemsForDay(cal)
                    }
            )
        } else {
            weekChangeObservable.value?.let { weekChange ->
                addDisposable(
                    syncModel.startFullSyncAndSchedulesJobInBackground()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            val minDate = fromDayToCalendar(weekChange.first())
                            val maxDate = fromDayToCalendar(weekChange.last())
                            getScheduleItemsForWeek(minDate.time, maxDate.time)
                        }) {
                            //Update the items even if requesting fails
                            val minDate = fromDayToCalendar(weekChange.first())
                            val maxDate = fromDayToCalendar(weekChange.last())
                            getScheduleItemsForWeek(minDate.time, maxDate.time)
                        }
                )
            }
        }
    }

    private fun logSuccessDrag(scheduleItemDto: ScheduleEntry) {
        val firebaseProperties = HashMap<String, Any>()
        // true when the entry has a non-empty projectId.
        firebaseProperties["project"] = (!scheduleItemDto.projectId.isNullOrEmpty())
        firebaseProperties["method"] = "calendarDrag"
        BrabetixAnalytics.logTrack("Visit Edited", "Mobile", firebaseProperties)
    }

    /**
     * Without both project dates there is no limit. Otherwise the start date counts as inside and
     * the end date as outside, so a move to exactly projectEndDate is refused.
     */
    private fun checkIfVisitInProjectTimeFrame(scheduleItem: ScheduleEntry, date: Date): Boolean {
        return if (scheduleItem.projectStartDate == null || scheduleItem.projectEndDate == null) {
            true
        } else {
            return (date == scheduleItem.projectStartDate || date.after(scheduleItem.projectStartDate))
                    && date.before(scheduleItem.projectEndDate)
        }
    }

    /**
     * A visit is in the past when its day is before today, or when it falls on the current day and
     * now is later than its end minute. At 14:00 (840), a 13:00 visit of 30 minutes ends at 810
     * and is refused, while 13:30 with 45 minutes ends at 855 and passes.
     */
    private fun checkIfVisitIsMovedToPast(
        hour: Int,
        minute: Int,
        duration: Int,
        date: Date
    ): Boolean {
        val currentTimeCal = Calendar.getInstance()
        val currentTimeToInt =
            currentTimeCal[Calendar.HOUR_OF_DAY] * 60 + currentTimeCal[Calendar.MINUTE]
        return checkIfVisitIsMovedToPastDay(date)
                || (DateTimeUtil.isSameDay(
            currentTimeCal.time,
            date
        ) && currentTimeToInt > (hour * 60 + minute + duration))
    }

    private fun checkIfVisitIsMovedToPastDay(date: Date): Boolean {
        return DateTimeUtil.isYesterdayOrBefore(
            date,
            Calendar.getInstance().time
        )
    }

    /**
     * Hour 24 is refused outright; otherwise the end must fall on the start's day. It reads
     * scheduleItem.time, so it must run after the new time has been assigned.
     */
    private fun checkIfDurationOfVisitGoesToNextDay(hour: Int, scheduleItem: ScheduleEntry): Boolean {
        return if (hour == 24) {
            true
        } else {
            return !isEndTimeInSameDayAsStartTime(scheduleItem.time!!, scheduleItem.duration)
        }
    }

    /**
     * The calendar starts from now, so year, month and day are overwritten and seconds and
     * milliseconds zeroed, leaving only hour and minute.
     */
    private fun createDateObjectForSchedule(hour: Int, minute: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 1970)
        calendar.set(Calendar.MONTH, 0)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * Moves one occurrence of an entry. It builds a new non-recurring entry linked back through
     * editedScheduleId, checks it, then records an exception for the original occurrence day and
     * saves the new entry. The original entry is left unchanged, and the project dates are checked
     * on it, not on the new entry.
     */
    fun editOnlyCurrentDay(
        scheduleEntry: ScheduleEntry,
        time: String?,
        date: Date,
        refreshDayItems: Boolean,
        scheduleItemDate: Date,
        isAnyTime: Boolean
    ): Pair<SnackBarType, String> {

        if (isAnyTime) {
            val entry = ScheduleEntry(
                scheduleEntry.locationId,
                DateTimeUtil.getDate(date)
            ).apply {
                this.isDueDate = false
                intDateBegin = DateTimeUtil.getDate(date)
                intDateEnd = DateTimeUtil.getDate(date)
                this.time = null
                this.duration = 0
                this.note = scheduleEntry.note
                this.tasks = scheduleEntry.tasks
                editedScheduleId = scheduleEntry.id
                isRecurring = false
                recurringPeriod = ScheduleEntry.RecurringPeriod.none
                recurringInterval = 0
                status = 1
            }

            val cal = Calendar.getInstance()
            cal.time = date

            if (!checkIfVisitInProjectTimeFrame(scheduleEntry, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_must_be_scheduled_in_project_time_frame)
                )
            }

            if (checkIfVisitIsMovedToPastDay(date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_cannot_be_rescheduled_to_past)
                )
            }

            // The exception is stored before the replacement entry, and both only after every
            // check has passed, so a refused move saves nothing.
            scheduleRepository.saveScheduleException(
                scheduleId = scheduleEntry.id,
                exceptionDate = DateTimeUtil.getDateWithNoTime(scheduleItemDate)
            )
            scheduleRepository.saveScheduleEntry(entry)
            syncSchedules(refreshDayItems)
            logSuccessDrag(entry)
            return Pair(
                SnackBarType.SUCCESS,
                lokaliseHelper.getStringFromLokalise(
                    R.string.visit_moved_to,
                    DateTimeUtil.getDayOfWeek(cal.time)
                )
            )
        }

        //SET TIME
        val timeStamp = if (!time.isNullOrEmpty()) {
            time
        } else {
            null
        }
        if (timeStamp.isNullOrEmpty()) {
            return Pair(
                SnackBarType.WARNING,
                lokaliseHelper.getStringFromLokalise(R.string.this_visit_cannot_be_rescheduled)
            )
        } else {
            val splitTime = timeStamp.split(":")
            val hour = Integer.parseInt(splitTime.first())
            val minute = Integer.parseInt(splitTime.last())

            val entry = ScheduleEntry(
                scheduleEntry.locationId,
                DateTimeUtil.getDate(date)
            ).apply {
                this.isDueDate = false
                this.intDateBegin = DateTimeUtil.getDate(date)
                this.intDateEnd = DateTimeUtil.getDate(date)
                this.time = createDateObjectForSchedule(hour, minute)
                // Same 30-minute default as the single-entry edit, decided from the original
                // entry's time and duration.
                this.duration =
                    if (scheduleEntry.time == null || scheduleEntry.duration == 0) {
                        30
                    } else {
                        scheduleEntry.duration
                    }
                this.note = scheduleEntry.note
                this.tasks = scheduleEntry.tasks
                editedScheduleId = scheduleEntry.id
                isRecurring = false
                recurringPeriod = ScheduleEntry.RecurringPeriod.none
                recurringInterval = 0
                status = 1
            }

            val cal = Calendar.getInstance()
            cal.time = date

            if (!checkIfVisitInProjectTimeFrame(scheduleEntry, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_must_be_scheduled_in_project_time_frame)
                )
            }

            // Uses the new entry's duration, so the 30-minute default is what gets checked.
            if (checkIfVisitIsMovedToPast(hour, minute, entry.duration, date)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.visit_cannot_be_rescheduled_to_past)
                )
            }

            if (checkIfDurationOfVisitGoesToNextDay(hour, entry)) {
                onRefreshItems(refreshDayItems)
                return Pair(
                    SnackBarType.WARNING,
                    lokaliseHelper.getStringFromLokalise(R.string.duration_of_visit_cannot)
                )
            }

            scheduleRepository.saveScheduleException(
                scheduleId = scheduleEntry.id,
                exceptionDate = DateTimeUtil.getDateWithNoTime(scheduleItemDate)
            )
            scheduleRepository.saveScheduleEntry(entry)
            syncSchedules(refreshDayItems)
            logSuccessDrag(entry)
            return Pair(
                SnackBarType.SUCCESS,
                lokaliseHelper.getStringFromLokalise(
                    R.string.visit_moved_to_at,
                    DateTimeUtil.getDayOfWeek(cal.time),
                    timeStamp
                )
            )
        }

    }

    /**
     * Subtracts one millisecond so a visit ending exactly at midnight still counts: 23:30 plus 30
     * minutes gives 00:00, checked as 23:59:59.999.
     */
    private fun isEndTimeInSameDayAsStartTime(startTime: Date, durationMinutes: Int): Boolean {
        val endTime = startTime.time + durationMinutes.toLong() * 60 * 1000
        val dateWithEndTime = Date(endTime - 1)
        return DateTimeUtil.isSameDay(startTime, dateWithEndTime)
    }

    /**
     * Starts the one-second timer only once per hold; calls made while it runs are ignored.
     */
    fun startTimerChangeDayWeek() {
        if (!changeDayWeekTimerStarted) {
            changeDayWeekTimerStarted = true
            changeDayWeekTimer.start()
        }
    }

    /**
     * Clears both flags and publishes null on the change observables before stopping the timer.
     */
    fun cancelChangeDayWeekTimer() {
        changeDayWeekTimerStarted = false
        changeDayWeek = false
        changeDayObservable.value = null
        changeWeekObservable.value = null
        changeDayWeekTimer.cancel()
    }

    /**
     * Resets changeDayWeek so another change waits for the timer again, then moves selectedDate
     * one day forward and publishes the new calendar.
     */
    fun goToNextDay() {
        changeDayWeek = false

        val cal = Calendar.getInstance()
        cal.time = selectedDate
        cal.add(Calendar.DAY_OF_MONTH, +1)
        selectedDate = cal.time
        changeDayObservable.value = cal
    }

    /**
     * Mirror of goToNextDay, moving one day back.
     */
    fun goToPastDay() {
        changeDayWeek = false

        val cal = Calendar.getInstance()
        cal.time = selectedDate
        cal.add(Calendar.DAY_OF_MONTH, -1)
        selectedDate = cal.time
        changeDayObservable.value = cal
    }

    /**
     * Publishes only the direction, true for next; no dates change here.
     */
    fun goToNextWeek() {
        changeDayWeek = false
        changeWeekObservable.value = true
    }

    fun goToPastWeek() {
        changeDayWeek = false
        changeWeekObservable.value = false
    }

}
