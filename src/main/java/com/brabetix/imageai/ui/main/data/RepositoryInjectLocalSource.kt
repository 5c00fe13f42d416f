/*
 * Builds a lazy handle to the local data source, passing the optional qualifier and parameter
 * factory straight through to Koin.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.imageai.ui.main.data.local.IImageAILocalSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [IImageAILocalSource] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectLocalSource(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<IImageAILocalSource> = lazy {
    // This runs on first access only, so the scope choice follows the receiver's runtime type at
    // that moment; a null qualifier asks for the unqualified definition.
    if (this is KoinScopeComponent) scope.get<IImageAILocalSource>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<IImageAILocalSource>(
        qualifier = qualifier,
        parameters = parameters
    )
}
