/*
 * Looks up a ConfigHelper through Koin on every invocation, letting callers hold a () ->
 * ConfigHelper instead of the instance itself.
 */
package com.brabetix.forms

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConfigHelperProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConfigHelper {
    override fun invoke(): ConfigHelper {
        // The lookup scope is the component's own one when it has a scope, otherwise Koin's root
        // scope.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
