/*
 * Returns a Koin definition lambda that builds a RestPeriodReviewViewModel, resolving the
 * scheduler and dispatcher providers from the scope it receives.
 */
package com.brabetix.app

import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Suppression covers the capitalized name; any supplied parameters are ignored, and each lambda
 * invocation yields a separate view model instance.
 */
@Suppress("FunctionName")
internal fun RestPeriodReviewViewModelFactory() = { scope: Scope, _: ParametersHolder ->
    RestPeriodReviewViewModel(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
