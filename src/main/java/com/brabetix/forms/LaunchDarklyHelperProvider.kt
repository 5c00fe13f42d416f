/*
 * Resolves a LaunchDarklyHelper from Koin on every invocation, turning the lookup into a () ->
 * LaunchDarklyHelper that callers can run later.
 */
package com.brabetix.forms

import com.brabetix.core.util.LaunchDarklyHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LaunchDarklyHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LaunchDarklyHelper {
    override fun invoke(): LaunchDarklyHelper {
        // A KoinScopeComponent resolves from its own scope, any other component from the root
        // scope; a missing definition makes Koin throw.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
