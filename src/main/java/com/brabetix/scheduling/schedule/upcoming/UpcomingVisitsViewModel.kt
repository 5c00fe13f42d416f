package com.brabetix.scheduling.schedule.upcoming

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.data.SchedulingRepository
import com.brabetix.scheduling.schedule.ScheduleHelper
import com.brabetix.scheduling.schedule.list.ScheduleListScreenModel
import com.brabetix.scheduling.schedule.list.adapter.ScheduleListItem
import java.text.DateFormat
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UpcomingVisitsViewModel(
	schedulerProvider: BaseSchedulerProvider,
	dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

	private val scheduleRepository: SchedulingRepository by inject()
	private val lokaliseHelper by inject<LokaliseHelper>()

	/**
	 * Class attributes
	 */
	private var upcomingVisits: MutableList<ScheduleItem> = mutableListOf()

	/**
	 * Observers get a read-only view, and only this class posts new screen models.
	 */
	val scheduleListScreenModel: LiveData<ScheduleListScreenModel>
		get() = scheduleListScreenModelObservable

	private val scheduleListScreenModelObservable = MutableLiveData<ScheduleListScreenModel>()

	var placeId: String? = null
	var selectedDate: String? = null

	/**
	 * Methods
	 */
	//region Upcoming visits
	fun getUpcomingVisits(calendar: Calendar) = launch {
		upcomingVisits = ScheduleHelper.getScheduleItemsForDay(calendar.time, placeId)
		var items = mutableListOf<ScheduleListItem>()

		//filter visits and remove scheduledVisit type if any
		upcomingVisits = upcomingVisits.filter {
			// Only due-date items survive this filter, so the due-date checks further down hold
			// for every remaining item.
			it.isDueDate
		}.toMutableList()

		upcomingVisits = upcomingVisits.sortedWith(
			compareBy<ScheduleItem>(
				// The sort keys are the time of day (as 24-hour text, so 9:00 comes before 10:00
				// in every locale), then the due date; an item without one sorts first, and ties
				// fall back to the lowercase place name.
				{ DateTimeUtil.toServerTime(it.time) },
				{ it.dueDate }
			).thenBy { it.placeName.lowercase() }
		).toMutableList()

		//convert schedule item to right view types
		for (upcomingVisit in upcomingVisits) {
			// Items without a due date get an empty label rather than null.
			val time =
				if (upcomingVisit.isDueDate && upcomingVisit.dueDate != null)
					DateTimeUtil.getStringDateFromStandardFormat(
						DateFormat.MEDIUM,
						upcomingVisit.dueDate
					)
				else ""

			items.add(ScheduleListItem.ScheduleType(upcomingVisit, time))
		}

		//add Upcoming visits title
		val upcomingVisitsIndex = items.indexOfFirst { it is ScheduleListItem.ScheduleType && it.scheduleItem.isDueDate }
		// Because every item is a due-date item, the title goes at index 0 whenever the list is
		// non-empty. An empty list gets no title but is still published.
		if (upcomingVisitsIndex != -1) {
			items.add(
				upcomingVisitsIndex,
				ScheduleListItem.TitleType(lokaliseHelper.getStringFromLokalise(R.string.upcoming_visits),
					false, "upcoming_visits_id")
			)
		}

		//Update view model
		scheduleListScreenModelObservable.value =
			ScheduleListScreenModel(
				scheduleDayItems = items,
				canRepsAddOrDeleteSchedule = canRepsAddOrDeleteSchedule()
			)
	}
	//endregion

	private fun canRepsAddOrDeleteSchedule(): Boolean {
		return scheduleRepository.repHasFullControllSchedule()
	}

}
