/*
 * Gives Koin a ClientsFilterFragmentModel by constructing ClientsFilterFragmentModelImpl with no
 * dependencies.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModel
import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientsFilterFragmentModelFactory : Function2<Scope, ParametersHolder, ClientsFilterFragmentModel> {
    /**
     * Neither the scope nor params is read, and each call returns a new instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ClientsFilterFragmentModel =
        ClientsFilterFragmentModelImpl()
}
