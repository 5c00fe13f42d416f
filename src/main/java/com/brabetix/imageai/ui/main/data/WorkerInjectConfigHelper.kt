/*
 * Lazily resolves the ConfigHelper for a Koin component, handing the qualifier and parameter
 * factory to Koin as given.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [ConfigHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.workerInjectConfigHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<ConfigHelper> = lazy {
    // Scope selection waits for the first read and uses the receiver's runtime type; the resolved
    // instance is cached from then on.
    if (this is KoinScopeComponent) scope.get<ConfigHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<ConfigHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
