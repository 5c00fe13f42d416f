/*
 * Returns a Koin definition lambda that builds a MoreNavigationViewModel with a scheduler provider
 * from the scope.
 */
package com.brabetix.app

import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike its siblings, this factory resolves no dispatcher provider; parameters are ignored and
 * each call gives a new instance.
 */
@Suppress("FunctionName")
internal fun MoreNavigationViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    MoreNavigationViewModel(
        scope.get<BaseSchedulerProvider>(),
    )
}
