/*
 * Acts as a supplier of ClientsModel: each invoke asks Koin again instead of caching, so the
 * declared Koin definition decides whether instances are shared.
 */
package com.brabetix.android.ui.client.list

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectClientsModel(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->ClientsModel {
    override operator fun invoke(): ClientsModel {
        // Own scope for scope components, root scope otherwise, so unscoped callers still resolve.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ClientsModel::class, qualifier, parameters)
    }
}
