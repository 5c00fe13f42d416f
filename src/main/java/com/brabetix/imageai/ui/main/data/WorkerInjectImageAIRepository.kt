/*
 * Defers the lookup of this package's ImageAIRepository to first use, forwarding the qualifier and
 * parameters to Koin.
 */
package com.brabetix.imageai.ui.main.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [ImageAIRepository] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.workerInjectImageAIRepository(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<ImageAIRepository> = lazy {
    // The first read resolves and caches the repository; a missing definition makes Koin throw
    // there rather than at declaration.
    if (this is KoinScopeComponent) scope.get<ImageAIRepository>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<ImageAIRepository>(
        qualifier = qualifier,
        parameters = parameters
    )
}
