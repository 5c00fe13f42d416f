/*
 * Returns a Koin definition lambda that builds an AccountPresenter from the scheduler and
 * dispatcher providers resolved in the given scope.
 */
package com.brabetix.app

import com.brabetix.account.account.AccountPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The suppression is needed only because the function name is capitalized; parameters are ignored,
 * and each lambda call creates a new presenter.
 */
@Suppress("FunctionName")
internal fun AccountPresenterFactory() = { scope: Scope, _: ParametersHolder ->
    AccountPresenter(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
