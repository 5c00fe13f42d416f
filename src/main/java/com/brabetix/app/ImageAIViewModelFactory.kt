/*
 * Returns a Koin definition lambda that builds an ImageAIViewModel, pulling its scheduler and
 * dispatcher providers from the scope it is invoked with.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; any supplied parameters are ignored, and each
 * invocation produces a separate view model instance.
 */
@Suppress("FunctionName")
internal fun ImageAIViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    ImageAIViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
