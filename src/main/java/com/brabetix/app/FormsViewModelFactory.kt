/*
 * Returns a Koin definition lambda that builds a FormsViewModel from one caller-supplied
 * SavedStateHandle plus scheduler, dispatcher and FormsRepository instances resolved from the
 * scope.
 */
package com.brabetix.app

import androidx.lifecycle.SavedStateHandle
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.forms.FormsViewModel
import com.brabetix.forms.data.FormsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike most sibling factories, this one reads parameters: the SavedStateHandle must be the first
 * parameter (index 0), so resolving without one cannot build the model.
 */
@Suppress("FunctionName")
internal fun FormsViewModelFactory() = { scope: Scope, parameters: ParametersHolder ->
    FormsViewModel(
        parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
        scope.get<FormsRepository>()
    )
}
