/*
 * Returns a Koin definition lambda that constructs a MultipleSelectionSearchViewModel, taking its
 * scheduler and dispatcher providers from the scope passed in.
 */
package com.brabetix.app

import com.brabetix.core.ui.multi_select.MultipleSelectionSearchViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The suppression is needed only because the function name is capitalized; parameters are
 * discarded, and every invocation of the lambda builds a new view model.
 */
@Suppress("FunctionName")
internal fun MultipleSelectionSearchViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    MultipleSelectionSearchViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
