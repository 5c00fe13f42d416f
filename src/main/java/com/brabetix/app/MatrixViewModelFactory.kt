/*
 * Returns a Koin definition lambda that builds a MatrixViewModel from scope-resolved scheduler and
 * dispatcher providers and the same FormsRepository type the forms view model uses.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.data.FormsRepository
import com.brabetix.forms.matrix.MatrixViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; parameters are ignored, and all three dependencies come
 * from the scope, so each must have a definition there.
 */
@Suppress("FunctionName")
internal fun MatrixViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    MatrixViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
        scope.get<FormsRepository>()
    )
}
