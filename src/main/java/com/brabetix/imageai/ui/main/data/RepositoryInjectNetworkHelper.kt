/*
 * Provides a lazily resolved NetworkHelper to the calling Koin component, with the qualifier and
 * parameter factory forwarded as given.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.util.NetworkHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [NetworkHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectNetworkHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<NetworkHelper> = lazy {
    // Resolution happens at first read and is cached afterwards; if Koin has no matching
    // definition, that read throws.
    if (this is KoinScopeComponent) scope.get<NetworkHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<NetworkHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
