package com.brabetix.android.ui.worktime.restperiod.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brabetix.android.ui.worktime.restperiod.adapter.RestPeriodItem
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RestPeriodReviewViewModel constructor(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val dbHandler: SpDbHelper by inject()

    private val mutableData = MutableLiveData<List<RestPeriodItem>>()
    val data: LiveData<List<RestPeriodItem>>
        get() = mutableData

    private val mutableCloseScreenAction = MutableLiveData<Boolean>()
    val closeScreenAction: LiveData<Boolean>
        get() = mutableCloseScreenAction

    /**
     * Must be assigned before getRestPeriods runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workdayId: String

    fun getRestPeriods(): Job = launch {
        // Only rest periods whose paid flag is false are kept, so the paid ones never appear in
        // the review list.
        val restPeriods = dbHandler.getAllowedRestPeriodsHistory(workdayId).filter {
            !it.paid
        }
        val listItems = mutableListOf<RestPeriodItem>()
        // The text item always comes first, so the list is one longer than the rest periods. For
        // example, three histories with one paid give a text item plus two rest period items, and
        // no unpaid ones give only the text item.
        listItems.add(RestPeriodItem.RestPeriodTextType())
        restPeriods.forEach {
            listItems.add(RestPeriodItem.RestPeriodType(it))
        }
        mutableData.value = listItems
    }

    fun restPeriodUpdated(restPeriodHistories: List<RestPeriodItem>): Job = launch {
        restPeriodHistories.forEach {
            // Every element must be a RestPeriodType, because a RestPeriodTextType in the list
            // would make this cast throw.
            val restPeriodType = it as RestPeriodItem.RestPeriodType
            // The status is set to 1 before saving, so the stored record carries it.
            restPeriodType.restPeriodHistory.status = 1
            dbHandler.saveRestPeriodHistory(
                null,
                restPeriodType.restPeriodHistory,
                true
            )
        }

        // Set after the loop, so the close signal follows every save, and it also fires for an
        // empty list.
        mutableCloseScreenAction.value = true
    }

}
