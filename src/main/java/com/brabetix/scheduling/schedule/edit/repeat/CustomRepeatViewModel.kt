/*
 * Holds the seven weekday toggles behind the custom repeat screen. start rebuilds the list from a
 * date, marking that date's weekday as selected. It then publishes the same mutable list through
 * LiveData. Each item's callback flips its own selection, and a tap that would leave no day
 * selected is undone. getSelectedDays returns the positions that are still selected.
 */
package com.brabetix.scheduling.schedule.edit.repeat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabetix.core.R
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import org.koin.core.component.KoinComponent

internal class CustomRepeatViewModel : ViewModel(), KoinComponent {

    private val mutableData = MutableLiveData<List<DayItemViewModel>>()
    private val viewData = mutableListOf<DayItemViewModel>()

    val data: LiveData<List<DayItemViewModel>>
        get() = mutableData

    fun start(date: Date) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date

        val selectedDay = DateTimeUtil.getSelectedDayInWeek(calendar)
        val week = DateFormatSymbols(LocaleHelper.getSystemLocale()).weekdays

        viewData.clear()
        // Calendar numbers the days from SUNDAY=1 to SATURDAY=7, which also indexes the weekdays
        // array. Subtracting 1 gives positions 0..6, so Monday (2) becomes position 1.
        for (position in Calendar.SUNDAY..Calendar.SATURDAY) {
            // Each label is the uppercased first letter of the localized weekday name.
            val letter = week[position].uppercase(LocaleHelper.getSystemLocale()!!)[0].toString()
            viewData.add(DayItemViewModel(
                letter,
                position - 1,
                selectedDay == position - 1,
                if (selectedDay == position - 1) R.color.white else R.color.black,
                ::buttonPressed
            ))
        }

        mutableData.value = viewData
    }

    /**
     * The position doubles as the list index. For example, tapping the only selected day flips it
     * off, the all-unselected check flips it back on, and the color stays white.
     */
    private fun buttonPressed(position: Int) {
        val item = viewData[position]
        item.isSelected = !item.isSelected

        // At least one day has to stay selected
        if (viewData.all { dayItemViewModel -> !dayItemViewModel.isSelected }) {
            item.isSelected = true
        }

        item.textColor = if (item.isSelected) R.color.white else R.color.black

        // The same list instance is assigned again so that observers are notified of the change.
        mutableData.value = viewData
    }

    /**
     * The result is in ascending position order, because the items are scanned from Sunday to
     * Saturday.
     */
    fun getSelectedDays(): ArrayList<Int> {
        val list = arrayListOf<Int>()

        for (item in viewData) {
            if (item.isSelected) {
                list.add(item.position)
            }
        }

        return list
    }
}
