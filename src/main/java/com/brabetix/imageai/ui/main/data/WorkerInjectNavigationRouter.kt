/*
 * Lazily resolves the navigation router interface for a Koin component, leaving the choice of
 * implementation to Koin's definitions.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.router.INavigationRouter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [INavigationRouter] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.workerInjectNavigationRouter(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<INavigationRouter> = lazy {
    // Resolution and any call to the parameter factory happen on first read only; later reads
    // reuse the cached router.
    if (this is KoinScopeComponent) scope.get<INavigationRouter>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<INavigationRouter>(
        qualifier = qualifier,
        parameters = parameters
    )
}
