/*
 * Returns a Koin definition lambda that builds a SingleSelectSearchViewModel from the scheduler
 * and dispatcher providers resolved in the given scope.
 */
package com.brabetix.app

import com.brabetix.core.ui.single_select.SingleSelectSearchViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; parameters are ignored, and each time the lambda runs
 * it constructs a separate view model instance.
 */
@Suppress("FunctionName")
internal fun SingleSelectSearchViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    SingleSelectSearchViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
