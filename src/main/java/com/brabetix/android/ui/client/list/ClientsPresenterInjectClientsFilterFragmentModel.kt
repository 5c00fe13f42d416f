/*
 * Resolves a ClientsFilterFragmentModel from Koin on each call, so it can be passed wherever a
 * plain supplier function is expected.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.android.ui.client.filter.ClientsFilterFragmentModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectClientsFilterFragmentModel(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->ClientsFilterFragmentModel {
    override operator fun invoke(): ClientsFilterFragmentModel {
        // A scoped component looks in its own scope, which can see scoped definitions; any other
        // component falls back to the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ClientsFilterFragmentModel::class, qualifier, parameters)
    }
}
