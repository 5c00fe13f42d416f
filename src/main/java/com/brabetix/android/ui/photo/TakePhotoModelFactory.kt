/*
 * Builds a TakePhotoPresenter for ViewModelProvider from the given place id and schedule task
 * position, taking its other dependencies from singletons. The unchecked cast returns that
 * presenter whatever modelClass is asked for.
 */
package com.brabetix.android.ui.photo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.core.util.schedulers.SchedulerProvider

class TakePhotoModelFactory(private val placeId: String, private val scheduleTaskPosition: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TakePhotoPresenter(placeId, scheduleTaskPosition, PhotoModel(), PreferenceManager.getInstance(), ActivitiesUseCase(),
            SchedulerProvider.getInstance(), DispatcherProvider) as T

}
