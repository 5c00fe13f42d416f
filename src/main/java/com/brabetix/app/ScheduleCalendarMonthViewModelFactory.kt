/*
 * Returns a Koin definition lambda that constructs a ScheduleCalendarMonthViewModel from scheduler
 * and dispatcher providers resolved in the given scope.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.scheduling.schedule.month.ScheduleCalendarMonthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; parameters are unused, and the lambda creates a new
 * view model every time it is invoked.
 */
@Suppress("FunctionName")
internal fun ScheduleCalendarMonthViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    ScheduleCalendarMonthViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
