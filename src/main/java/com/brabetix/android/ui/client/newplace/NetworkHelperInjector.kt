/*
 * Looks up a NetworkHelper through Koin each time it is invoked, acting as a () -> NetworkHelper
 * factory built from a component, an optional qualifier and optional parameters.
 */
package com.brabetix.android.ui.client.newplace

import com.brabetix.core.util.NetworkHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NetworkHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NetworkHelper
{
    override operator fun invoke(): NetworkHelper
    {
        // KoinScopeComponent instances supply their own scope; other components use the root
        // scope.
        val scope = when (component)
        {
            is KoinScopeComponent -> component.scope
            else                  -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(NetworkHelper::class, qualifier, parameters)
    }
}
