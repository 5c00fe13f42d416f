/*
 * Resolves an ActivitiesUseCase from Koin each time it is invoked, so it can stand in wherever a
 * plain () -> ActivitiesUseCase factory is expected.
 */
package com.brabetix.forms

import com.brabetix.core.util.ActivitiesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActivitiesUseCaseProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ActivitiesUseCase {
    override fun invoke(): ActivitiesUseCase {
        // A scoped component resolves from its own scope and any other component from the root
        // scope; Koin throws when no matching definition exists.
        return if (thisInject is KoinScopeComponent) {
            thisInject.scope
        } else {
            thisInject.getKoin().scopeRegistry.rootScope
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
