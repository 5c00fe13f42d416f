/*
 * Resolves a NetworkHelper from Koin whenever invoked, so it can be handed around as a () ->
 * NetworkHelper and resolved lazily.
 */
package com.brabetix.forms

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NetworkHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NetworkHelper {
    override fun invoke(): NetworkHelper {
        // Components with their own scope resolve from it; others use Koin's root scope, and Koin
        // throws if nothing matches.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
