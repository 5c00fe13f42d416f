/*
 * Returns a Koin definition lambda that builds a ScheduleHeaderHolderViewModel, resolving its
 * scheduler and dispatcher providers from whichever scope invokes it.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; the ParametersHolder is ignored, so each resolution
 * yields a fresh instance built only from scope dependencies.
 */
@Suppress("FunctionName")
internal fun ScheduleHeaderHolderViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    ScheduleHeaderHolderViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
