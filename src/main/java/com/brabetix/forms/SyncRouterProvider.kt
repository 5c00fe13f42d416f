/*
 * Looks up an ISyncRouter in Koin on each invocation, exposing the lookup as a () -> ISyncRouter
 * that defers resolution until it is needed.
 */
package com.brabetix.forms

import com.brabetix.core.router.ISyncRouter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SyncRouterProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ISyncRouter {
    override fun invoke(): ISyncRouter {
        // A scoped component resolves from its own scope, otherwise the root scope is used.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
