/*
 * Builds a ScheduleDetailsViewModel by resolving the scheduler provider and then the dispatcher
 * provider from the scope, passing them by position in that order.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.scheduling.schedule.details.ScheduleDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScheduleDetailsViewModelFactory : Function2<Scope, ParametersHolder, ScheduleDetailsViewModel> {
	/**
	 * Nothing is cached here, so each call returns a new view model.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleDetailsViewModel {
		return ScheduleDetailsViewModel(
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>(),
		)
	}
}
