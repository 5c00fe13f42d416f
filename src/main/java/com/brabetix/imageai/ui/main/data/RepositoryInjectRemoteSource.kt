/*
 * Supplies a deferred lookup of the remote data source for a Koin component, passing the qualifier
 * and parameters through.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.imageai.ui.main.data.remote.IImageAIRemoteSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [IImageAIRemoteSource] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectRemoteSource(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<IImageAIRemoteSource> = lazy {
    // Koin invokes the parameter factory, if given, only during this first resolution; later reads
    // return the cached instance.
    if (this is KoinScopeComponent) scope.get<IImageAIRemoteSource>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<IImageAIRemoteSource>(
        qualifier = qualifier,
        parameters = parameters
    )
}
