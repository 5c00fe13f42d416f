/*
 * Returns a Koin definition lambda that constructs a FormsVisibilityViewModel using scheduler and
 * dispatcher providers resolved from the supplied scope.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.visibility.FormsVisibilityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; parameters are discarded, and each invocation of the
 * lambda yields a new view model instance.
 */
@Suppress("FunctionName")
internal fun FormsVisibilityViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    FormsVisibilityViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
