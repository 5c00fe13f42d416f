/*
 * Each invoke fetches a NetworkHelper from Koin with the stored qualifier and parameters, letting
 * the caller defer resolution until the helper is needed.
 */
package com.brabetix.android.ui.client.list

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClientsPresenterInjectNetworkHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()->ParametersHolder)?
): ()->NetworkHelper {
    override operator fun invoke(): NetworkHelper {
        // Falls back to the root scope when the component carries no scope of its own.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(NetworkHelper::class, qualifier, parameters)
    }
}
