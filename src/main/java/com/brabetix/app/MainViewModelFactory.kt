/*
 * Returns a Koin definition lambda that creates a MainViewModel from the scheduler and dispatcher
 * providers found in the given scope.
 */
package com.brabetix.app

import com.brabetix.app.main_viewmodel.MainViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Capitalized name needs the suppression; the ParametersHolder is unused, and each call of the
 * lambda creates a new view model.
 */
@Suppress("FunctionName")
internal fun MainViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    MainViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
