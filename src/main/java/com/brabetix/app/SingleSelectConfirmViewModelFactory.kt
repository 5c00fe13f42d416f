/*
 * Returns a Koin definition lambda that constructs a SingleSelectConfirmViewModel using scheduler
 * and dispatcher providers resolved from the supplied scope.
 */
package com.brabetix.app

import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; any supplied parameters are dropped, and each
 * invocation of the lambda creates a new view model.
 */
@Suppress("FunctionName")
internal fun SingleSelectConfirmViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    SingleSelectConfirmViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
