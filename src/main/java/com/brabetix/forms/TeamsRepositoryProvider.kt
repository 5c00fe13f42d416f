/*
 * Resolves a TeamsRepository from Koin every time it is invoked, acting as a () -> TeamsRepository
 * factory for callers that resolve it later.
 */
package com.brabetix.forms

import com.brabetix.core.repository.teams.TeamsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TeamsRepositoryProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TeamsRepository {
    override fun invoke(): TeamsRepository {
        // Each call repeats the lookup, so the returned instance follows the Koin definition's
        // lifetime rather than being cached here.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
