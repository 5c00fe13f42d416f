/*
 * Lazily looks up the SpDbHelper for a Koin component, forwarding the qualifier and parameter
 * factory without change.
 */
package com.brabetix.imageai.ui.main.data

import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [SpDbHelper] from the component's own scope, or from the root scope otherwise. */
internal fun KoinComponent.repositoryInjectSpDbHelper(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): Lazy<SpDbHelper> = lazy {
    // Evaluated once on first access and cached; a missing definition surfaces as a Koin exception
    // at that read.
    if (this is KoinScopeComponent) scope.get<SpDbHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
    else getKoin().scopeRegistry.rootScope.get<SpDbHelper>(
        qualifier = qualifier,
        parameters = parameters
    )
}
