/*
 * Returns a Koin definition lambda that constructs an UpcomingVisitsViewModel, pulling scheduler
 * and dispatcher providers from the scope it is called with.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; the ParametersHolder is unused, and every invocation of
 * the lambda produces a new view model.
 */
@Suppress("FunctionName")
internal fun UpcomingVisitsViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    UpcomingVisitsViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
