/*
 * Defers resolving NetworkHelper until first use, forwarding the qualifier and parameter factory
 * to Koin unchanged.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [NetworkHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.workerInjectNetworkHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<NetworkHelper> = lazy {
    // Same lookup as the repository-side NetworkHelper resolver; a scoped component may get a
    // different instance than root-scope callers.
    if (this is KoinScopeComponent) scope.get<NetworkHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<NetworkHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
