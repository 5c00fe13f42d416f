/*
 * Creates a new ClientsFilterFragmentPresenter for each lookup from the scheduler provider and the
 * dispatcher provider. Both are singles, so every presenter built here shares them; the lookup
 * parameters go unused.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.filter.ClientsFilterFragmentPresenter
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientsFilterFragmentPresenterFactory : (Scope, ParametersHolder) -> ClientsFilterFragmentPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): ClientsFilterFragmentPresenter {
        return ClientsFilterFragmentPresenter(
            scope.get<BaseSchedulerProvider>(),
            scope.get<BaseDispatcherProvider>()
        )
    }
}
