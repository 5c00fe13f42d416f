/*
 * Builds a ClientsPresenter for Koin by looking up the BaseSchedulerProvider from the resolving
 * scope; the parameters holder is never read.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.list.ClientsPresenter
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientsPresenterProvider: Function2<Scope, ParametersHolder, ClientsPresenter> {
    /**
     * scope.get fails if no BaseSchedulerProvider is registered in that scope or its parents.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ClientsPresenter = ClientsPresenter(scope.get(BaseSchedulerProvider::class))
}
